/*
 * Plain data holder for one test entry, with public fields only.
 */
package struct;

public class StructTests {
    public int id;
    public String testTitle;
    public String testType;
    public String testSource;
    public int testRow;
    public String testFileName;
}
