package video;

/**
 * One video category of WEB:readVideosCatV2; parentId 0 is a top-level category.
 */
public class StructVideoCat {
    public int id;
    /**
     * parentId 0 marks a top-level category. FragmentAcademy lists only those.
     */
    public int parentId;
    public String category;
    public String description;
    public int text_size;
    public String text_color;
    public String box_color;
    public String img;
    public String icon;
    public String icon_color;
    public String buy_link;
    public String buy_comment;
}
