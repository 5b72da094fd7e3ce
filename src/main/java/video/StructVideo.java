package video;

/**
 * One video of the academy: the MEM:/Video/ reply as ActivityVideo reads it, and a row of
 * ActivityVideos' list.
 */
public class StructVideo {
    public int id;
    public String logo;
    public String producer;
    public String title;
    public String body;
    public String buy;
    public int duration;
    public String date;
    public String teacher;
    public String category_name;
    public String aparat_code;
    public String aparat_frame;
    public String video_link;
    public String video_link720;
    public String video_link480;
    public String video_link360;
    public String site_link;
    public String buy_link;
    public String cover_image;
    /**
     * like and view_click are counts. user_like is this user's own like.
     */
    public int like;
    public int view_click;
    /**
     * The previous_video_* and next_video_* fields describe the neighbouring videos by id, title
     * and image.
     */
    public int previous_video_id;
    public String previous_video_title;
    public String previous_video_image;
    public int next_video_id;
    public String next_video_title;
    public String next_video_image;
    public boolean user_like;
}
