/*
 * Plain data holder for one price entry; every field except id is a String.
 */
package struct;

public class StructPrice {
    public int    id;
    public String type;
    public String name;
    public String description;
    public String size;
    public String weight;
    public String price;
    public String change;
    public String unit;
    public String operator;
    public String website;
    public String note;
}
