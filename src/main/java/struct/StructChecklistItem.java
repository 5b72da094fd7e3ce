/*
 * Plain data holder for one checklist item; every field except id is a String.
 */
package struct;

public class StructChecklistItem {
    public int    id;
    public String code;
    public String row;
    public String task;
    public String description;
    public String source;
    public String clause;
    public String videoLink;
    public String status;
}
