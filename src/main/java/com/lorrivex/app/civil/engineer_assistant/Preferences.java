/*
 * A settings screen with four tappable rows. The first checks the download table against the files
 * on disk. The second asks for storage permissions on Android 6 and later. The third opens the
 * store page. The fourth restores a purchase: it reads the in-app billing inventory, then sends
 * the purchase token to a members web service. Every static setter at the bottom writes one key to
 * G.preferences and copies the value into the matching G field, so the stored copy and the
 * in-memory copy change together. The dialog field is created by purchaseRecovery and closed by
 * the billing and network callbacks, so purchaseRecovery must run before them.
 */
package com.lorrivex.app.civil.engineer_assistant;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.HashMap;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleInfo;
import modules.ModuleWebServiceVolley;

import org.json.JSONObject;

import struct.StructData;

import user.ActivityUser;

import util.IabHelper;
import util.IabResult;
import util.Inventory;

public class Preferences extends ActivityEnhanced {

    /**
     * Request code that onRequestPermissionsResult matches on, so it handles only the request made
     * by checkPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    private ViewGroup layoutPreferencesUpdateDownloadsList;
    private ViewGroup layoutActivatePermission;
    private ViewGroup layoutUpdateApp;
    private ViewGroup layoutPurchaseRecovery;
    private TextView txtNowVersion;
    private TextView txtLatestVersion;
    /**
     * Holds the purchase-recovery dialog so the asynchronous billing and web service callbacks can
     * dismiss it later. The downloads-list handler uses its own local dialog and never touches
     * this field.
     */
    private ModuleDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);

        // Applies the app font to the whole view tree, so it must come after setContentView has
        // inflated the layout.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        // Must run before defaultPageCondition and before the listeners are attached, because both
        // dereference the view fields it fills.
        definePageComponents();

        // صفحه اولیه
        defaultPageCondition();

        // ست کردن منوی بالای صفحه و متن عنوان آن
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.Persian_Setting));



        // لود لیست فایل های دانلودی
        layoutPreferencesUpdateDownloadsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // باز نمایش دیالوگ برای کاربر
                ModuleDialog dialog = new ModuleDialog();
                dialog.title("بروزرسانی")
                        .message("در حال بروز رسانی لیست فایل های دانلود شده.")
                        .layoutbtnV(View.GONE)
                        .prgV(View.VISIBLE)
                        .cancelable(false)
                        .execute(Preferences.this);


                // داده های مربوط به فایلهای دانلودی خوانده شوند
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Every row of DataDls is read on this background thread, so the file
                        // existence and length checks do not block the screen.
                        Cursor c = G.database.rawQuery("SELECT * FROM 'DataDls' ORDER BY 'id'", null);
                    while (c.moveToNext()) {
                        StructData mStructData = new StructData();
                        mStructData.id = c.getInt(c.getColumnIndex("id"));
                        mStructData.fileName = c.getString(c.getColumnIndex("fileName"));
                        mStructData.fileSize = c.getLong(c.getColumnIndex("fileSize"));
                        mStructData.done = c.getInt(c.getColumnIndex("done"));

                        // The path is G.DIR_APP_DOWNLOAD followed directly by the stored file
                        // name; no separator is added here.
                        File f = new File(G.DIR_APP_DOWNLOAD + mStructData.fileName);
                        // A row counts as downloaded only when its file exists and the file's byte
                        // length equals the stored fileSize. For example, stored 2048 with a
                        // 2048-byte file sets done to 1 if it was 0. A 2000-byte file or a missing
                        // file resets done to 0 if it was 1. Rows whose flag already matches the
                        // disk are not written.
                        if (f.exists() && f.length() == mStructData.fileSize) {
                            if (mStructData.done == 0)
                                G.database.execSQL("UPDATE 'DataDls' SET 'done'=1 WHERE id=" + mStructData.id);
                        } else
                        if (mStructData.done == 1)
                            //مواردی که فایل آنان وجود ندارد یا سایز آنها برابر سایز موجود در جدول نمی باشد به حالت ایتدایی تنظیم می شود
                            G.database.execSQL("UPDATE 'DataDls' SET 'done'=0 WHERE id=" + mStructData.id);

                    }
                    c.close();
                        dialog.dismiss();
                        // The toast is posted through G.HANDLER rather than created on this worker
                        // thread.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(G.context, "به روز رسانی لیست با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                            }
                        });

                        // خواندن مجدد داده های دانلودی برای بروز رسانی فهرست ها
                        readDlData();

                    }
                }).start();
            }
        });

        // فعال سازی دسترسی ها
        layoutActivatePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LOLLIPOP_MR1 is API 22, so this branch runs only on API 23 and later, where
                // runtime permissions exist. Older versions get only a toast.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    checkPermission();
                } else {
                    Toast.makeText(G.context, "نسخه اندروید شما کمتر از 6 می باشد", Toast.LENGTH_LONG).show();
                }
            }
        });

        // بخش بروزرسانی برنامه
        layoutUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdate();
            }
        });

        // قسمت بازیابی اطلاعات خرید از بازار
        layoutPurchaseRecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseRecovery();
            }
        });



    }

    ///بخش اکتیویت کردن قسمت مجوزهای نصب برنامه
    private void checkPermission() {
        //مشکلی نداره
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Both storage permissions are already granted, so the user is only told so and no
            // request is made.
            Toast.makeText(G.context, "دسترسی های مورد نیاز برنامه فعال می باشند", Toast.LENGTH_LONG).show();
        }
        else {
            // The rationale check returns true when the user has denied the permission before. In
            // that case an extra hint toast is shown, but the permission request below is made in
            // either case.
            if (ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //این بخش که اجرا میشه یعنی کاربر دسترسی لازم رو تحویل برنامه نداده

                //در اینجا می توان کاربر را قانع سازی کنیم یا بگیم که صبر کنی با درخواست دسترسی
                Toast.makeText(G.context, "دسترسی های مورد نیاز را لطفا تایید فرمایید.", Toast.LENGTH_LONG).show();
            }
            //اینم بخش درخواست دسترسی ها از کاربر
            ActivityCompat.requestPermissions(G.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //بخش نتایج را بررسی کرده

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults can be shorter than requested, for example when the request is
            // interrupted, so the length is checked before indexing. Index 0 is WRITE and index 1
            // is READ, in the order they were requested, and both must be granted. Any other
            // outcome shows the warning toast in the else branch.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.i("LOG", "Activate Permission");
                //کاربر دسترسی را تحویل برنامه داده
                Toast.makeText(G.context, "لطفا برنامه را ببندید و مجددا راه اندازی نمایید", Toast.LENGTH_LONG).show();

            } else {
                //کاربر قرار نیست دسترسی لازم رو تحویل برنامه بده
                Toast.makeText(G.context, "برنامه به طور کامل اجرا نخواهد شد", Toast.LENGTH_LONG).show();

            }

        }
    }

    // خواندن مجدد داده های دانلودی
    private void readDlData() {
        // All eleven lists are emptied first, so after this call they hold only what
        // transferDlData loads on this pass. This method is called from the download-scan worker
        // thread after the done flags have been corrected.
        G.DataIranNR.clear();
        G.DataIranCodes.clear();
        G.DataIranCirculars.clear();
        G.DataIranIndex.clear();
        G.DataIranStandards.clear();
        G.DataChecklists.clear();
        G.DataForms.clear();
        G.DataContracts.clear();
        G.DataDetails.clear();
        G.DataEngineeringExams.clear();
        G.DataBooklets.clear();

        // خواندن داده ها برای فایل های دریافتی
        Commands.transferDlData(G.DataIranNR, "01");                // Category = 01
        Commands.transferDlData(G.DataIranCodes, "02");             // Category = 02
        Commands.transferDlData(G.DataIranCirculars, "03");         // Category = 03
        Commands.transferDlData(G.DataIranIndex, "04");             // Category = 04
        Commands.transferDlData(G.DataIranStandards, "05");         // Category = 05
        Commands.transferDlData(G.DataChecklists, "06");            // Category = 06
        Commands.transferDlData(G.DataForms, "07");                 // Category = 07
        Commands.transferDlData(G.DataContracts, "08");             // Category = 08
        Commands.transferDlData(G.DataDetails, "09");               // Category = 09
        Commands.transferDlData(G.DataEngineeringExams, "10");      // Category = 10
        Commands.transferDlData(G.DataBooklets, "11");              // Category = 11
    }

    /**
     * findViewById searches the current content view, so this must follow setContentView.
     */
    private void definePageComponents() {
        layoutPreferencesUpdateDownloadsList = findViewById(R.id.layoutPreferencesUpdateDownloadsList);
        layoutActivatePermission = findViewById(R.id.layoutActivatePermission);
        layoutUpdateApp = findViewById(R.id.layoutUpdateApp);
        layoutPurchaseRecovery = findViewById(R.id.layoutPurchaseRecovery);
        txtNowVersion = findViewById(R.id.txtNowVersion);
        txtLatestVersion = findViewById(R.id.txtLatestVersion);
    }

    // وضعیت پیشفرض صفحه
    private void defaultPageCondition() {
        // Any exception from the version lookup is caught and printed, so the screen still opens.
        // A null available-version name appears as the text "null" through string concatenation.
        try {
            txtNowVersion.setText("نسخه فعلی :   " + ModuleInfo.getVersionName());
            txtLatestVersion.setText("آخرین نسخه :   " + G.appVersionNameAvailable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // سیاست های بروز رسانی
    private void appUpdate() {
        try {
            // The version code from G.AppData is stored as the available code before the store is
            // opened. If no activity can handle the ACTION_VIEW intent, startActivity throws and
            // the catch shows the cannot-show-page toast instead.
            setAppVersionCodeAvailable(G.AppData.VersionCode);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(G.APP_STORE_ADDRESS));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
        }

    }

    // بازیابی اطلاعات خرید
    private void purchaseRecovery() {
        // The dialog is stored in the field before CheckBazarProductActivation runs, because that
        // method and the network callbacks dismiss it. The button listener does nothing, only the
        // cancel button is left visible, and the dialog is not cancelable.
        dialog = new ModuleDialog();
        dialog.listener(new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int which) { }
        }).title(G.context.getResources().getString(R.string.Persian_PurchaseRecovery))
                .message(G.context.getResources().getString(R.string.Persian_PleaseWait))
                .btnOtherV(View.GONE)
                .btnYesV(View.GONE)
                .btnNo(G.context.getResources().getString(R.string.Persian_Cancel))
                .cancelable(false)
                .execute(this);

        CheckBazarProductActivation();
    }

    private void CheckBazarProductActivation() {
        //بررسی نصب بودن کافه بازار
        if (!isPackageInstalled("com.farsitel.bazaar")) {
            // Without the store app installed, the dialog is closed and the method returns before
            // any billing call.
            dialog.dismiss();
            Commands.showToast("لطفا برنامه کافه بازار را بروی دستگاه گوشی نصب کنید ");
            return;
        }

        // بررسی فعال بودن محصول خریداری شده قبلی
        G.prepareInAppBilling(true, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // On a successful query the product ids are checked in a fixed order: PremiumUser,
                // then 30, 50, 70 and 100. The first owned product supplies the token, so if two
                // are owned, the one earlier in the chain wins. If none is owned, the premium flag
                // is set false and the token is cleared to an empty string.
                if (!result.isFailure()) {
                    boolean isPurchaseWeb = inventory.hasPurchase("PremiumUser");
                    boolean isPurchase30 = inventory.hasPurchase("PremiumUser30");
                    boolean isPurchase50 = inventory.hasPurchase("PremiumUser50");
                    boolean isPurchase70 = inventory.hasPurchase("PremiumUser70");
                    boolean isPurchase100 = inventory.hasPurchase("PremiumUser100");
                    // Records that the inventory was read successfully. The failure branch below
                    // sets it false.
                    setBazarGetData(true);
                    if (isPurchaseWeb) {
                        setBazarPremiumUser(true);
                        // Appending "" turns a null token into the literal text "null" rather than
                        // a null stored value.
                        setBazarToken(inventory.getPurchase("PremiumUser").getToken() + "");
                    }else if (isPurchase30) {
                        setBazarPremiumUser(true);
                        setBazarToken(inventory.getPurchase("PremiumUser30").getToken() + "");
                    }else if (isPurchase50) {
                        setBazarPremiumUser(true);
                        setBazarToken(inventory.getPurchase("PremiumUser50").getToken() + "");
                    } else if (isPurchase70) {
                        setBazarPremiumUser(true);
                        setBazarToken(inventory.getPurchase("PremiumUser70").getToken() + "");
                    } else if (isPurchase100) {
                        setBazarPremiumUser(true);
                        setBazarToken(inventory.getPurchase("PremiumUser100").getToken() + "");
                    } else
                    {
                        setBazarPremiumUser(false);
                        setBazarToken("");
                    }
                    // Copies the bazar flag just stored into the general premium flag. This
                    // happens only when the query succeeds.
                    setIsPremiumUser(G.bazarPremiumUser);
                } else {
                    // On failure only bazarGetData changes. bazarPremiumUser and bazarToken keep
                    // their stored values, so the check below may still call NetBazarUpdate using
                    // the flag and token from an earlier run.
                    setBazarGetData(false);
                }
                // A premium result goes on to the server update, which closes the dialog itself.
                // Otherwise a not-purchased toast is shown and the dialog is closed here.
                if (G.bazarPremiumUser) {
                    NetBazarUpdate();
                } else {
                    Toast.makeText(G.context, "شما برنامه را تهیه نکرده اید!!!", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found, which maps to
     * false. Any lookup that returns maps to true. The method is static and uses G.context, so it
     * can be called without an activity instance.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = G.context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Builds and sends the purchase update request on a new thread. The listener below receives
     * the reply and handles the dialog and the user messages.
     */
    private void NetBazarUpdate() {

        // اجرای در یک تهرد دیگر
        new Thread(new Runnable() {
            @Override
            public void run() {

                ModuleWebServiceVolley mWebServiceVolley = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener mListener = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(final String data) {
                        // The dialog is closed first, so it closes whatever the response holds. A
                        // null response does nothing beyond closing the dialog.
                        dialog.dismiss();
                        if (data != null) {
                            try {
                                String msg = new JSONObject(data).getString("msg");
                                // The reply's "msg" field must be an integer string. A missing
                                // field, bad JSON or a non-numeric value throws, which the catch
                                // below only logs, and no toast is shown.
                                final int Status = Integer.parseInt(msg);
                                // Status is final so the posted runnable can capture it. The
                                // switch runs inside that runnable because every branch shows a
                                // toast.
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (Status) {
                                            case 23:
                                                // Status 23 refreshes the user info through
                                                // NetUserInfo and then shows the success toast.
                                                // Status 15 reports that the user is not signed in.
                                                // Any other code shows the generic retry message.
                                                new ActivityUser().NetUserInfo();
                                                Toast.makeText(G.context, "اطلاعات خرید با موفقیت بازیابی شد.", Toast.LENGTH_LONG).show();
                                                break;
                                            case 15:
                                                Toast.makeText(G.context, "شما وارد حساب کاربری خود نشده اید.", Toast.LENGTH_LONG).show();
                                                break;
                                            default:
                                                Toast.makeText(G.context, "بازیابی انجام نشد. لطفا بعدا تلاش کنید.", Toast.LENGTH_LONG).show();
                                                break;
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                Log.i("LOG", "NetBazarUpdate - Exception");
                            }
                        }
                    }

                    @Override
                    public void onFail(int ErrorCode) {
                        // On a network failure the dialog is closed and the error is only logged;
                        // the user sees no message.
                        dialog.dismiss();
                        Log.i("LOG", "NetBazarUpdate - onFail");
                    }

                    @Override
                    public void onDataSend(boolean IsDataSend) {

                    }

                };


                // Appending "" turns a null user token or bazar token into the text "null".
                // laActive and aaActive are always sent as empty strings from here.
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("userToken", G.USER_TOKEN + "");
                parameters.put("eaActive", G.bazarToken + "");
                parameters.put("laActive", "");
                parameters.put("aaActive", "");



                // The endpoint is G.MEMBERS_WEBSERVICE_COMMAND with "/BazarUpdate/" appended. The
                // connection and socket timeouts are 10000 ms each.
                mWebServiceVolley
                        .url(G.MEMBERS_WEBSERVICE_COMMAND + "/BazarUpdate/")
                        .inputArguments(parameters)
                        .listener(mListener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();

            }
        }).start();

    }




    /**
     * This setter stores a string, not a boolean: the fixed marker literal when true and "NO" when
     * false. The boolean itself goes only to G.isPremiumUser, so anything reading the key must
     * compare it against these exact strings.
     */
    public static void setIsPremiumUser(boolean IsPremiumUser) {
        SharedPreferences.Editor editor = G.preferences.edit();
        if (IsPremiumUser) {
            editor.putString("isPremiumUserStr", "EA@Active.PH");
            editor.apply();
        } else {
            editor.putString("isPremiumUserStr", "NO");
            editor.apply();
        }
        G.isPremiumUser = IsPremiumUser;
    }

    /**
     * This setter and every setter after it follow the same steps. Each opens an editor, puts one
     * key, calls apply() and then assigns the matching G field. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static void setIsAppOnReview(boolean isAppOnReview) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isAppOnReview", isAppOnReview);
        editor.apply();
        G.isAppOnReview = isAppOnReview;
    }

    /**
     * The stored key is FIRST_USE, in upper case, while the G field is firstUse. Readers must use
     * the key exactly as written here.
     */
    public static void setFirstUse(boolean FirstUse) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("FIRST_USE", FirstUse);
        editor.apply();
        G.firstUse = FirstUse;
    }

    public static void setIsDiscountActive(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isDiscountActive", value);
        editor.apply();
        G.isDiscountActive = value;
    }

    public static void setIsStoreActive(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isStoreActive", value);
        editor.apply();
        G.isStoreActive = value;
    }

    public static void setIsCampaign96(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isCampaign96", value);
        editor.apply();
        G.isCampaign96 = value;
    }

    public static void setIsRegisterInCampaign96(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isRegisterInCampaign96", value);
        editor.apply();
        G.isRegisterInCampaign96 = value;
    }

    /**
     * Stored with putInt. Reading this key with another type getter would throw
     * ClassCastException.
     */
    public static void setPosNewsRss(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("PosNewsRss", value);
        editor.apply();
        G.PosNewsRss = value;
    }

    public static void setLockUpdateVC(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("LockUpdateVC", value);
        editor.apply();
        G.LockUpdateVC = value;
    }

    /**
     * The key is USER_APP_VERSION, not a name derived from the method name.
     */
    public static void setAppVersion(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_APP_VERSION", value);
        editor.apply();
        G.USER_APP_VERSION = value;
    }

    /**
     * Also called by appUpdate each time the store page is opened, with the code taken from
     * G.AppData.
     */
    public static void setAppVersionCodeAvailable(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("APP_VERSION_CODE_AVAILABLE", value);
        editor.apply();
        G.appVersionCodeAvailable = value;
    }

    public static void setMecToken(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("MEC_TOKEN", value);
        editor.apply();
        G.MEC_TOKEN = value;
    }

    public static void setAppVOR(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("AppVOR", value);
        editor.apply();
        G.AppVOR = value;
    }

    public static void setIsShowAparat(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isShowAparat", value);
        editor.apply();
        G.isShowAparat = value;
    }

    public static void setBigNewsNo(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("BIG_NEWS_NO", value);
        editor.apply();
        G.BIG_NEWS_NO = value;
    }

    public static void setNewVersionChanges(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("newVersionChanges", value);
        editor.apply();
        G.newVersionChanges = value;
    }

    public static void setNewVersionNotice(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("NEW_VERSION_NOTICE", value);
        editor.apply();
        G.newVersionNotice = value;
    }

    public static void setNewVersionAvailable(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("NEW_VERSION_AVAILABLE", value);
        editor.apply();
        G.newVersionAvailable = value;
    }

    /**
     * The key is USER_EXIST and the field is G.UserExist; the value is an int, not a boolean.
     */
    public static void setUserExist(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("USER_EXIST", value);
        editor.apply();
        G.UserExist = value;
    }

    public static void setDataBaseVersion(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("DataBaseVersion", value);
        editor.apply();
        G.DataBaseVersion = value;
    }

    /**
     * Stored with putLong, so it must be read back with getLong. An int getter on this key would
     * throw ClassCastException.
     */
    public static void setLastPriceUpdateMS(long LastPriceUpdateMS) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putLong("LastPriceUpdateMS", LastPriceUpdateMS);
        editor.apply();
        G.LastPriceUpdateMS = LastPriceUpdateMS;
    }

    /**
     * Same long storage rule as the price timestamp above.
     */
    public static void setLastEventsUpdateMS(long LastEventsUpdateMS) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putLong("LastEventsUpdateMS", LastEventsUpdateMS);
        editor.apply();
        G.LastEventsUpdateMS = LastEventsUpdateMS;
    }

    public static void setLastFileUpdateId(int LastFileUpdateId) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("LastFileUpdateId", LastFileUpdateId);
        editor.apply();
        G.LastFileUpdateId = LastFileUpdateId;
    }

    public static void setShowDbUpdateExist(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("showDbUpdateExist", value);
        editor.apply();
        G.showDbUpdateExist = value;
    }

    /**
     * The key is spelled LasDataBaseUpdateMS here, and readers must use that exact spelling.
     */
    public static void setLasDataBaseUpdateMS(long value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putLong("LasDataBaseUpdateMS", value);
        editor.apply();
        G.LasDataBaseUpdateMS = value;
    }

    /**
     * defaultPageCondition reads this value only when the screen is created, so setting it while
     * the screen is open does not update the label.
     */
    public static void setAppVersionNameAvailable(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("appVersionNameAvailable", value);
        editor.apply();
        G.appVersionNameAvailable = value;
    }

    public static void setIsUserLogin(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isUserLogin", value);
        editor.apply();
        G.isUserLogin = value;
    }

    public static void setIsUserDontWantSubmit(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isUserDontWantSubmit", value);
        editor.apply();
        G.isUserDontWantSubmit = value;
    }

    public static void setUserName(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_NAME", value);
        editor.apply();
        G.USER_NAME = value;
    }

    public static void setUserEmail(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_EMAIL", value);
        editor.apply();
        G.USER_EMAIL = value;
    }

    public static void setUserMobile(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_MOBILE", value);
        editor.apply();
        G.USER_MOBILE = value;
    }

    public static void setUserBarcode(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_BARCODE", value);
        editor.apply();
        G.USER_BARCODE = value;
    }

    public static void setUserId(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_ID", value);
        editor.apply();
        G.USER_ID = value;
    }

    /**
     * Stored as an int under USER_IS_PREMIUM. It is separate from the string-valued
     * isPremiumUserStr key written by setIsPremiumUser.
     */
    public static void setUserIsPremium(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("USER_IS_PREMIUM", value);
        editor.apply();
        G.USER_IS_PREMIUM = value;
    }

    /**
     * The key is USER_LIFE_TIME, which does not follow the method name.
     */
    public static void setUserIsLifeTime(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("USER_LIFE_TIME", value);
        editor.apply();
        G.USER_LIFE_TIME = value;
    }

    /**
     * The key is the lower-camel noGuestUseApp, unlike the upper-case user keys around it.
     */
    public static void setNoGuestUseApp(int NoGuestUseApp) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("noGuestUseApp", NoGuestUseApp);
        editor.apply();
        G.noGuestUseApp = NoGuestUseApp;
    }

    /**
     * NetBazarUpdate sends this value as the userToken parameter.
     */
    public static void setUserToken(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_TOKEN", value);
        editor.apply();
        G.USER_TOKEN = value;
    }

    public static void setUserPicture(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_PICTURE", value);
        editor.apply();
        G.USER_PICTURE = value;
    }

    public static void setUserExpireDate(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("USER_EXPIRE_DATE", value);
        editor.apply();
        G.USER_EXPIRE_DATE = value;
    }

    /**
     * Written by CheckBazarProductActivation to record whether the last inventory query succeeded.
     */
    public static void setBazarGetData(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("bazarGetData", value);
        editor.apply();
        G.bazarGetData = value;
    }

    /**
     * CheckBazarProductActivation reads this flag right after setting it, both to set the general
     * premium flag and to decide whether to contact the server.
     */
    public static void setBazarPremiumUser(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("bazarPremiumUser", value);
        editor.apply();
        G.bazarPremiumUser = value;
    }

    /**
     * NetBazarUpdate sends this value as the eaActive parameter. An empty string means no product
     * was found on the last successful query.
     */
    public static void setBazarToken(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("bazarToken", value);
        editor.apply();
        G.bazarToken = value;
    }


    /**
     * The key and the G field share the name urlStore.
     */
    public static void setUrlStore(String urlStore) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("urlStore", urlStore);
        editor.apply();
        G.urlStore = urlStore;
    }

    public static void setUrlMaterials(String urlMaterials) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("urlMaterials", urlMaterials);
        editor.apply();
        G.urlMaterials = urlMaterials;
    }

    public static void setUrlMe(String urlMe) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("urlMe", urlMe);
        editor.apply();
        G.urlMe = urlMe;
    }

    public static void setIsMeActive(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isMeActive", value);
        editor.apply();
        G.isMeActive = value;
    }

    public static void setWEBSITE_WEBSERVICE_COMMAND(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("WEBSITE_WEBSERVICE_COMMAND", value);
        editor.apply();
        G.WEBSITE_WEBSERVICE_COMMAND = value;
    }

    /**
     * NetBazarUpdate builds its endpoint from this value, so requests built after this call go to
     * the new base.
     */
    public static void setMEMBERS_WEBSERVICE_COMMAND(String value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putString("MEMBERS_WEBSERVICE_COMMAND", value);
        editor.apply();
        G.MEMBERS_WEBSERVICE_COMMAND = value;
    }
}
