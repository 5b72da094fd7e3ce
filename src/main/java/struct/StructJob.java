/*
 * Plain data holder for one job entry, with public fields only.
 */
package struct;

public class StructJob {
    public int    id;
    public String state;
    public String city;
    public String description;
    public String email;
    public String tel;
    public String mobile;
    public String field;
    public String date;
    public double datems;
    public int    jShow;
}
