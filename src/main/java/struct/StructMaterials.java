/*
 * Plain data holder for one materials entry, with public fields only.
 */
package struct;

public class StructMaterials {
    public int    id;
    public int    type;
    public String title;
    public String name;
    public String weight;
    public int    computable;
    public int    row;
}
