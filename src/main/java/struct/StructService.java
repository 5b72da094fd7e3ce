/*
 * Plain data holder for one service listing, with public fields only.
 */
package struct;

public class StructService {
    public int    id;
    public int    appid;
    public int    status;
    public int    groupid;
    public int    is_vip;
    public String group_name;
    public int    state;
    public String state_name;
    public int    city;
    public String city_name;
    public String link;
    public String title;
    public String tel;
    public int    priority;
    public int    click_limit;
    /**
     * expire_date and publish_date are doubles, not Strings.
     */
    public double expire_date;
    public double publish_date;
    public String address;
    public String img;
    public String website;
    public String body;
    public int    visit;
    public int    code;
}
