/*
 * Holds the app's shared state in static fields: Android helpers, storage folders, databases,
 * fonts, server settings, persisted user values and session lists. onCreate fills them in a fixed
 * order: helpers, then preferences, then fonts, then folders, and last the database and download
 * modules. Every field is static, so all screens and modules share the same values. Code that runs
 * before onCreate finishes sees the defaults or null.
 */
package com.lorrivex.app.civil.engineer_assistant;

import AdMob.MyApplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;

import java.io.File;
import java.util.ArrayList;

import calendar.AdapterDay;
import calendar.AdapterEvent;
import calendar.StructCalendar;
import calendar.StructEvent;
import calendar.StructToday;

import modules.DownloadRequest;
import modules.ModuleDatabase;
import modules.ModuleDownload;
import modules.ModulePaymentCafeBazar;

import quiz.StructQuiz;
import quiz.StructQuizInfo;

import struct.StructAds;
import struct.StructApp;
import struct.StructArticles;
import struct.StructData;
import struct.StructMaterials;
import struct.StructPrice;
import struct.StructPriceList;
import struct.StructProfiles;

import user.StructUser;

import util.IabHelper;

import video.StructVideoCat;

/**
 * The application: global state of the app. Persisted values are read here under the keys that
 * Preferences and CoinSettings write.
 */
public class G extends MyApplication {

    // Constants
    public static final String PACKAGE_NAME = "com.lorrivex.app.civil.engineer_assistant";
    public static String BAZAR_APP_ADDRESS = "bazaar://details?id=" + PACKAGE_NAME;
    public static String APP_STORE_ADDRESS = BAZAR_APP_ADDRESS;
    public static String base64EncodedPublicKey = "PUBLIC-KEY-PLACEHOLDER";
    public static String SKU_PRODUCT = "PremiumUser";
    public static String ADMOB_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ADMOB_REWARDVIDEO_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String ADMOB_REWARDED_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String urlGrow = "https://portal.example/grow/";
    /**
     * These are String.format patterns that pad year, month and day to 4, 2 and 2 digits, so 12, 3
     * and 4 give 0012/03/04. The full form adds hours and minutes after two spaces.
     */
    public static String DateFormat = "%04d/%02d/%02d";
    public static String TimeFormat = "%02d:%02d";
    public static String DateFullFormat = "%04d/%02d/%02d  %02d:%02d";
    /**
     * A lunar date correction in whole days; 0 leaves the computed date as it is.
     */
    public static int LunarCorrection = 0;
    public static int UserCoinPrize = 10;
    public static int ReferCoinPrize = 20;
    /**
     * The number of pixels in one density-independent pixel; it is 1 until onCreate works it out
     * from the display.
     */
    public static int ONE_DIP = 1;

    // Android
    public static Context context;
    /**
     * ActivityEnhanced sets this in both onCreate and onResume, so it follows whichever screen was
     * created or resumed last.
     */
    public static Activity currentActivity;
    /**
     * Posts work to the main thread, because it is built on the main looper in onCreate.
     */
    public static Handler HANDLER;
    /**
     * An inflater built from the application context, which AdapterDay uses to inflate its cells.
     */
    public static LayoutInflater inflater;
    public static SharedPreferences preferences;
    public static IabHelper mHelper;

    // Folders
    public static String DIR_APP_DATABASE;
    public static String DIR_APP_DOWNLOAD;
    public static String DIR_APP_IMAGE;
    public static String DIR_APP_TEMP;

    // Databases
    public static SQLiteDatabase database;
    public static SQLiteDatabase databasePrice;
    public static SQLiteDatabase databaseVideo;

    // Fonts
    public static Typeface typefaceFont;
    public static Typeface typefaceFontBold;
    public static Typeface typefaceFontLight;
    public static Typeface typefaceFontMedium;
    public static Typeface typefaceFontUltraLight;
    public static Typeface typefaceIcon;

    // Server configuration (Commands.APP_DATA)
    public static StructApp AppData = new StructApp();
    /**
     * Stays false as its default; the fields below keep their built-in values until some code
     * assigns them.
     */
    public static boolean getAppDataComplete = false;
    public static boolean isShowAdMob = false;
    public static int coinsToActive = 100;
    public static int adEveryHour = 1;
    /**
     * CoinSettings compares noAdsUserSee with this using >=, so with 3 the third rewarded ad seen
     * stores LastAdMobShowMS.
     */
    public static int noAdsLimit = 3;

    // Persisted values
    public static String WEBSITE_WEBSERVICE_COMMAND;
    public static String MEMBERS_WEBSERVICE_COMMAND;
    public static boolean isPremiumUser;
    public static boolean isAppOnReview;
    public static boolean firstUse;
    public static boolean isDiscountActive;
    public static boolean isStoreActive;
    public static boolean isCampaign96;
    public static boolean isRegisterInCampaign96;
    public static int PosNewsRss;
    public static int LockUpdateVC;
    public static String USER_APP_VERSION;
    public static int appVersionCodeAvailable;
    public static String MEC_TOKEN;
    public static String AppVOR;
    public static boolean isShowAparat;
    public static int BIG_NEWS_NO;
    public static int newVersionChanges;
    public static boolean newVersionNotice;
    public static boolean newVersionAvailable;
    public static int UserExist;
    public static int DataBaseVersion;
    public static long LastPriceUpdateMS;
    public static long LastEventsUpdateMS;
    public static int LastFileUpdateId;
    public static boolean showDbUpdateExist;
    public static long LasDataBaseUpdateMS;
    public static String appVersionNameAvailable;
    public static boolean isUserLogin;
    public static boolean isUserDontWantSubmit;
    public static String USER_NAME;
    public static String USER_EMAIL;
    public static String USER_MOBILE;
    public static String USER_BARCODE;
    public static String USER_ID;
    public static int USER_IS_PREMIUM;
    public static int USER_LIFE_TIME;
    public static int noGuestUseApp;
    public static String USER_TOKEN;
    public static String USER_PICTURE;
    public static String USER_EXPIRE_DATE;
    public static boolean bazarGetData;
    public static boolean bazarPremiumUser;
    public static String bazarToken;
    public static String urlStore;
    public static String urlMaterials;
    public static String urlMe;
    public static boolean isMeActive;
    public static int USER_COINS;
    /**
     * Epoch milliseconds; while this is later than now, CoinSettings.isShowInterstitialAds returns
     * false.
     */
    public static long USER_COINS_ACTIVE_UNTIL;
    public static boolean isShowRefereeSubmit;
    public static int noAdsUserSee;
    public static long LastAdMobShowMS;

    // Session state
    public static String DiscountCode = "";
    public static StructUser USER = new StructUser();
    public static StructQuizInfo QuizInfo = new StructQuizInfo();
    public static StructData selectedData;
    public static StructArticles selectedArticles;
    public static StructMaterials selectedMaterial;
    public static StructProfiles selectedProfile;
    public static StructEvent SelectedEvent;
    /**
     * Today and SelectedDay start as objects rather than null, so AdapterDay's null checks pass
     * and its field comparisons run from the first bind.
     */
    public static StructToday Today = new StructToday();
    public static StructCalendar SelectedDay = new StructCalendar();
    public static StructCalendar nowDate = new StructCalendar();
    public static StructCalendar nextDate = new StructCalendar();
    public static AdapterDay AdapterDay;
    public static AdapterEvent AdapterEvents;

    // Lists
    public static ArrayList<StructAds> Ads = new ArrayList<>();
    public static ArrayList<StructAds> Slider = new ArrayList<>();
    public static ArrayList<StructAds> FullAds = new ArrayList<>();
    public static ArrayList<StructPrice> FullPrice = new ArrayList<>();
    public static ArrayList<StructPrice> selectedPriceList = new ArrayList<>();
    public static ArrayList<StructData> DataIranNR = new ArrayList<>();
    public static ArrayList<StructData> DataIranCodes = new ArrayList<>();
    public static ArrayList<StructData> DataIranCirculars = new ArrayList<>();
    public static ArrayList<StructData> DataIranIndex = new ArrayList<>();
    public static ArrayList<StructData> DataIranStandards = new ArrayList<>();
    public static ArrayList<StructData> DataChecklists = new ArrayList<>();
    public static ArrayList<StructData> DataForms = new ArrayList<>();
    public static ArrayList<StructData> DataContracts = new ArrayList<>();
    public static ArrayList<StructData> DataDetails = new ArrayList<>();
    public static ArrayList<StructData> DataEngineeringExams = new ArrayList<>();
    public static ArrayList<StructData> DataBooklets = new ArrayList<>();
    public static ArrayList<StructData> DataSelected = new ArrayList<>();
    public static ArrayList<StructData> dlDATAOld = new ArrayList<>();
    public static ArrayList<StructPriceList> DataSelected_PL = new ArrayList<>();
    public static ArrayList<StructQuiz> DataQuiz = new ArrayList<>();
    public static ArrayList<StructVideoCat> VideoCats = new ArrayList<>();
    public static ArrayList<StructEvent> DataFullEvents = new ArrayList<>();
    public static ArrayList<StructEvent> NetFullEvents = new ArrayList<>();
    public static ArrayList<ArrayList<ArrayList<StructCalendar>>> CalendarFullMonth = new ArrayList<>();

    @Override
    public void onCreate() {
        // super.onCreate runs first, so MyApplication creates its ad manager and registers its
        // lifecycle observer before the setup below.
        super.onCreate();

        context = getApplicationContext();
        HANDLER = new Handler(Looper.getMainLooper());
        inflater = LayoutInflater.from(context);
        // applyDimension returns the display density for 1 dp, and the int cast truncates it, so a
        // density of 2.625 gives 2.
        ONE_DIP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // readPreferences reads through this field, so it has to come after the assignment and
        // before any code that uses the persisted values.
        readPreferences();

        typefaceFont = loadFont("fonts/sans.ttf");
        typefaceFontBold = loadFont("fonts/sans_bold.ttf");
        typefaceFontLight = loadFont("fonts/sans_light.ttf");
        typefaceFontMedium = typefaceFont; // one regular file serves regular, medium and the icon glyphs
        typefaceFontUltraLight = loadFont("fonts/sans_ultralight.ttf");
        typefaceIcon = typefaceFont;

        // Temp and Image differ only in that segment: finished downloads are moved by replacing it.
        String DIR_APP = context.getExternalFilesDir(null).getAbsolutePath();
        // All four paths end in a slash, so callers can add file names directly.
        DIR_APP_DATABASE = DIR_APP + "/Database/";
        DIR_APP_DOWNLOAD = DIR_APP + "/Download/";
        DIR_APP_IMAGE = DIR_APP + "/Image/";
        DIR_APP_TEMP = DIR_APP + "/Temp/";
        // mkdirs also creates missing parent folders and does nothing once a folder exists, so
        // running it on every start only creates what is missing.
        new File(DIR_APP_DATABASE).mkdirs();
        new File(DIR_APP_DOWNLOAD).mkdirs();
        new File(DIR_APP_IMAGE).mkdirs();
        new File(DIR_APP_TEMP).mkdirs();

        // These modules start last, after the preferences, fonts and folders above are set.
        ModuleDatabase.BuildDatabases();
        DownloadRequest.initialize();
        ModuleDownload.initialize();
    }

    /**
     * Loads every persisted field, using the default when a key is missing. Some keys differ from
     * their field names (firstUse reads FIRST_USE and UserExist reads USER_EXIST), so match a
     * change against the key that writers use, not the field name.
     */
    private static void readPreferences() {
        SharedPreferences p = preferences;
        WEBSITE_WEBSERVICE_COMMAND = p.getString("WEBSITE_WEBSERVICE_COMMAND", "https://service-host.example/service.php?action=");
        MEMBERS_WEBSERVICE_COMMAND = p.getString("MEMBERS_WEBSERVICE_COMMAND", "https://members.app.example/api");
        // Premium status is kept as a string: the field is true only when the stored text equals
        // that exact marker, and the default NO gives false.
        isPremiumUser = p.getString("isPremiumUserStr", "NO").equals("EA@Active.PH");
        isAppOnReview = p.getBoolean("isAppOnReview", false);
        // Defaults to true, so a fresh install counts as first use.
        firstUse = p.getBoolean("FIRST_USE", true);
        isDiscountActive = p.getBoolean("isDiscountActive", false);
        isStoreActive = p.getBoolean("isStoreActive", false);
        isCampaign96 = p.getBoolean("isCampaign96", false);
        isRegisterInCampaign96 = p.getBoolean("isRegisterInCampaign96", false);
        PosNewsRss = p.getInt("PosNewsRss", 0);
        LockUpdateVC = p.getInt("LockUpdateVC", 0);
        USER_APP_VERSION = p.getString("USER_APP_VERSION", "");
        appVersionCodeAvailable = p.getInt("APP_VERSION_CODE_AVAILABLE", 0);
        MEC_TOKEN = p.getString("MEC_TOKEN", "");
        AppVOR = p.getString("AppVOR", "1.0.0");
        isShowAparat = p.getBoolean("isShowAparat", false);
        BIG_NEWS_NO = p.getInt("BIG_NEWS_NO", 0);
        newVersionChanges = p.getInt("newVersionChanges", 0);
        newVersionNotice = p.getBoolean("NEW_VERSION_NOTICE", false);
        newVersionAvailable = p.getBoolean("NEW_VERSION_AVAILABLE", false);
        UserExist = p.getInt("USER_EXIST", 0);
        DataBaseVersion = p.getInt("DataBaseVersion", 0);
        LastPriceUpdateMS = p.getLong("LastPriceUpdateMS", 0);
        LastEventsUpdateMS = p.getLong("LastEventsUpdateMS", 0);
        LastFileUpdateId = p.getInt("LastFileUpdateId", 0);
        showDbUpdateExist = p.getBoolean("showDbUpdateExist", false);
        LasDataBaseUpdateMS = p.getLong("LasDataBaseUpdateMS", 0);
        appVersionNameAvailable = p.getString("appVersionNameAvailable", "");
        isUserLogin = p.getBoolean("isUserLogin", false);
        isUserDontWantSubmit = p.getBoolean("isUserDontWantSubmit", false);
        USER_NAME = p.getString("USER_NAME", "");
        USER_EMAIL = p.getString("USER_EMAIL", "");
        USER_MOBILE = p.getString("USER_MOBILE", "");
        USER_BARCODE = p.getString("USER_BARCODE", "");
        USER_ID = p.getString("USER_ID", "");
        USER_IS_PREMIUM = p.getInt("USER_IS_PREMIUM", 0);
        USER_LIFE_TIME = p.getInt("USER_LIFE_TIME", 0);
        noGuestUseApp = p.getInt("noGuestUseApp", 0);
        USER_TOKEN = p.getString("USER_TOKEN", "");
        USER_PICTURE = p.getString("USER_PICTURE", "");
        // Defaults to the text 0 rather than an empty string.
        USER_EXPIRE_DATE = p.getString("USER_EXPIRE_DATE", "0");
        bazarGetData = p.getBoolean("bazarGetData", false);
        bazarPremiumUser = p.getBoolean("bazarPremiumUser", false);
        bazarToken = p.getString("bazarToken", "");
        urlStore = p.getString("urlStore", "https://shop-site.example/");
        urlMaterials = p.getString("urlMaterials", "https://portal.example/materials/");
        urlMe = p.getString("urlMe", "https://portal.example/me/");
        isMeActive = p.getBoolean("isMeActive", false);
        USER_COINS = p.getInt("USER_COINS", 0);
        USER_COINS_ACTIVE_UNTIL = p.getLong("USER_COINS_ACTIVE_UNTIL", 0);
        // Unlike most flags here it defaults to true, so it stays on until
        // CoinSettings.setIsShowRefereeSubmit stores false.
        isShowRefereeSubmit = p.getBoolean("isShowRefereeSubmit", true);
        noAdsUserSee = p.getInt("noAdsUserSee", 0);
        LastAdMobShowMS = p.getLong("LastAdMobShowMS", 0);
    }

    /**
     * Needs context to be set already, so it only works once onCreate has assigned it;
     * createFromAsset throws when the asset is missing.
     */
    private static Typeface loadFont(String asset) {
        return Typeface.createFromAsset(context.getAssets(), asset);
    }

    /**
     * Passes both arguments unchanged to the payment module.
     */
    public static void prepareInAppBilling(boolean says, IabHelper.QueryInventoryFinishedListener listener) {
        ModulePaymentCafeBazar.prepareInAppBilling(says, listener);
    }
}
