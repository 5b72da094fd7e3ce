/*
 * Plain data holder for one news entry; its constructor only sets show to false.
 */
package struct;

public class StructNews {
    public int    id;
    public int    visit;
    public String field;
    public String category;
    public String date;
    public String source;
    public String title;
    public String link;
    public String image;
    public String description;
    public boolean show;

    /**
     * Assigning false here has the same effect as the boolean field's Java default.
     */
    public StructNews() {
        show = false;
    }
}
