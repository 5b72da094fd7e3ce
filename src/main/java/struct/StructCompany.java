/*
 * Plain data holder for one company record, with public fields and no methods, so callers set and
 * read each value directly.
 */
package struct;

public class StructCompany {
    public int    id;
    public int    code;
    public String name;
    public String cerSoil;
    public String cerConcrete;
    public String cerWelding;
    public String cerBase;
    public String cerExpire;
    public String activity;
    public String defaultActivity;
    public String fullActivity;
    public String field;
    public String city;
    public String address;
    public String postalCode;
    public String tel;
    public String fax;
    public String website;
    public String email;
    /**
     * The names lan and lot are used as they stand; both are doubles.
     */
    public double lan;
    public double lot;
    public int    more;
    public int    appid;
    public String state;
    public int    status;
    public int    searchUp;
    /**
     * searchUpUntil and activityUpUntil are doubles, not dates or longs.
     */
    public double searchUpUntil;
    public double activityUpUntil;
    public String factory;
}
