/*
 * Plain data holder for one article listing entry; its constructor only sets show to false.
 */
package struct;

public class StructArticles {
    public int     id;
    public int     visit;
    public String  field;
    public String  category;
    public String  date;
    public String  source;
    public String  title;
    public String  link;
    public String  image;
    public String  text;
    public boolean show;

    /**
     * Setting show to false matches the default Java already gives a boolean field, so a new entry
     * starts with show false either way.
     */
    public StructArticles() {
        show = false;
    }
}
