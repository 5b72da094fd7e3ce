/*
 * Plain record of user fields, all public and with no behavior. ActivityUserProfile fills some of
 * them from its form and sends them to the server.
 */
package user;

public class StructUser
{
    public int id;
    public int osid;
    public String picture;
    public String userid;
    public String date;
    public String barcode;
    public String userToken;
    public String bazarToken;
    public String mobile;
    public String mobileInfo;
    public String password;
    public String name;
    public String email;
    public String deviceId;
    public String smsActivation;
    public String activeDate;
    public String expireDate;
    public String timeRegistered;
    public int laActiveBazar;
    /**
     * ActivityUserProfile stores 1396 minus the entered age here, not the age itself.
     */
    public int age;
    public int appid;
    public int aaActiveBazar;
    public int eaActiveBazar;
    public int bazarPremiumUser;
    public int EP_Premium;
    public int EP_LifeTime;
    public String sex;
    public String favorite;
    public String familiarity;
    public String appVersion;
    public String osVersion;
}
