/*
 * Plain data holder for one ad entry, with public fields only, read and written directly by
 * callers.
 */
package struct;

public class StructAds {
    public int    id;
    public int    code;
    public String title;
    public String description;
    public String image;
    public String link;
    public String page;
    public String place;
    public int    status;
    public int    appid;
    public String type;
    public int    priority;
    /**
     * Explicit zero defaults equal Java's own numeric defaults, so an ad with nothing assigned to
     * these four fields reads zero for each.
     */
    public double timeStart   = 0;
    public double timeLimit   = 0;
    public int    clickLimit  = 0;
    public int    noClick     = 0;
}
