/*
 * Plain data holder for one earthquake record, with public fields only.
 */
package struct;

public class StructEarthquake {
    public int    id;
    public String date;
    public int    depth;
    public float  magnitude;
    public int    dis1;
    public int    dis2;
    public int    dis3;
    public String place1;
    public String place2;
    public String place3;
    public float  lat;
    public float  lon;
    public int    code;
    /**
     * datems is a double, stored apart from the String date.
     */
    public double datems;
}
