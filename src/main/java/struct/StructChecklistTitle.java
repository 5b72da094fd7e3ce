/*
 * Plain data holder for one checklist title entry, with public fields only.
 */
package struct;

public class StructChecklistTitle {
    public int    id;
    public String title;
    public String code;
    public String type;
    public int    status;
}
