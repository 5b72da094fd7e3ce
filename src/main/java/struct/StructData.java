/*
 * Plain data holder for one data or file entry, with public fields only.
 */
package struct;

public class StructData {
    public int    id;
    public String title;
    public String subtitle;
    public String description;
    public String fileName;
    /**
     * fileSize is a long, so it holds sizes beyond the int range.
     */
    public long   fileSize;
    public String type;
    public String date;
    public int    edition;
    public int    code;
    public int    done;
    public String name;
    public int    row;
    public int    fshow;
    public int    favorite;
}
