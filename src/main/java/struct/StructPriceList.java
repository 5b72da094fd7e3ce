/*
 * Plain data holder for one price list row, with public fields only.
 */
package struct;

public class StructPriceList {
    public int    id;
    public String number;
    public String price;
    public String unit;
    public String description;
    public String title;
    /**
     * The suffixed price fields are all Strings, one field per suffix, so a caller picks a column
     * by naming the field directly.
     */
    public String price87;
    public String price88;
    public String price92;
    public String price93;
    public String price94;
    public String price95;
    public String price96;
    public String price97;
    public String price98;
    public String seasonName;
    /**
     * seasonNo is an int, kept alongside the String seasonName.
     */
    public int seasonNo;
    public int favorite;
}
