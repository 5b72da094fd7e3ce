/*
 * Plain data holder for app-wide settings, all as public fields with no logic, so callers read and
 * write each value directly.
 */
package struct;

public class StructApp {
    public int     id;
    public int     VersionCode;
    public String  VersionName;
    public int     UpdateVC;
    public String  VOR;
    public int     BigNews;
    public String  BigNewsNote;
    public int     showAparat;
    public int     showAd;
    public String  urlStore;
    public String  urlMaterials;
    public String  apiMain;
    public String  MecToken;
    public int     DatabaseVer;
    public String  apiMembers;
    public String  urlMe;
    public int     showAdMob;
    public int     adCountShow;
    public int     adEveryHour;
    public boolean isMeActive;
    public int     coinsToActive;
    public int     coinsDailyLimit;
    public int     noAdsLimit;
}
