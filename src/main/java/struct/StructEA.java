/*
 * Plain data holder for an id, a version code and a version name.
 */
package struct;

public class StructEA {
    public int    id;
    public int    versionCode;
    public String versionName;
}
