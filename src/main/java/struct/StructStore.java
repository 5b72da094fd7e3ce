/*
 * Plain data holder for one store item, with public fields only.
 */
package struct;

public class StructStore {
    public int    id;
    public String title;
    public String category;
    public String link;
    public String image;
    public String price;
    public int    discount;
    public int    row;
    public int    show;
    public String description;
}
