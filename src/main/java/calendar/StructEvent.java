/*
 * Plain record for one event. ModuleUpdateEvents fills most of its fields from JSON and writes
 * them to the Events table.
 */
package calendar;

public class StructEvent {

    public String category;
    public String title;
    public String note;
    public String description;
    public String image;
    public String website;
    public String startDate;
    public String finishDate;
    public long startDateMS;
    public long finishDateMS;
    public int id;

}
