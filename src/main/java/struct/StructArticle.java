/*
 * Plain data holder for one article entry, with public fields only.
 */
package struct;

public class StructArticle {
    public int    id;
    public int    row;
    public String type;
    public String link;
    public String title;
    public String article;
}
