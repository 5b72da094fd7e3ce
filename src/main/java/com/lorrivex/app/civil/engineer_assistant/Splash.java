/*
 * Runs the launch screen: it shows the app name and version, then starts setup work in
 * doInitialize (app data request, start sound, store purchase check, login flag, user info fetch,
 * ads database update). Three seconds later a posted runnable picks the next step: a one-time news
 * dialog when app data is ready, then goToMain. goToMain either blocks outdated versions with a
 * non-cancelable update dialog or routes to ActivityRoot or ActivityUser. All state is shared
 * through the static G fields and the Preferences setters rather than through instance fields.
 */
package com.lorrivex.app.civil.engineer_assistant;

import AdMob.MyApplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import calendar.ModuleAHCalendar;
import calendar.ModuleCalendar;
import calendar.ModuleSHCalendar;

import java.util.HashMap;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.ModuleDialog;
import modules.ModuleInfo;
import modules.ModuleUpdate;
import modules.ModuleWebServiceVolley;

import org.json.JSONObject;

import project.ActivityRoot;

import user.ActivityUser;

import util.IabHelper;
import util.IabResult;
import util.Inventory;

public class Splash extends Activity {
    /**
     * Delay in milliseconds before the routing decision runs; 3000 means three seconds on screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    private TextView txtAppName, txtAppVersion;
    /**
     * Kept as a field so the news dialog built in noticeBigNews stays referenced while it is
     * shown.
     */
    private ModuleDialog dialog;

    public Splash() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        txtAppName = (TextView) findViewById(R.id.txtAppName);
        txtAppName.setTypeface(G.typefaceFontBold);
        txtAppVersion.setTypeface(G.typefaceFontBold);
        // Runs before the delayed runnable is posted, so G.isUserLogin and the background requests
        // are already started when the routing decision reads shared state.
        doInitialize();
        /* New Handler to start the Menu-Activity
         * and close this Splash-Screen after some seconds.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception while reading G.AppData falls through to goToMain, so the splash
                // never stays on screen without moving on.
                try {
                    // The news dialog needs G.AppData, so it is only attempted when the data flag
                    // is set; otherwise routing goes straight on.
                    if (G.getAppDataComplete)
                        noticeBigNews();
                    else
                        goToMain();
                } catch (Exception e) {
                    goToMain();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    private void doInitialize() {
        // The version name comes from ModuleInfo at runtime, so the label always matches the
        // installed build.
        txtAppVersion.setText("نسخه : " + ModuleInfo.getVersionName());
        Commands.APP_DATA();
        playSound();
        CheckBazarActivation();
        // Clears the new-version notice flag on each launch.
        Preferences.setNewVersionNotice(false);
        // A user counts as logged in only if the stored id contains "EPM" and the token is longer
        // than 7 characters; an 8-character token passes, a 7-character one or a null id or token
        // does not.
        if (G.USER_ID != null && G.USER_ID.contains("EPM") &&
                G.USER_TOKEN != null && G.USER_TOKEN.length() > 7)
            G.isUserLogin = true;
        else
            G.isUserLogin = false;
        // Must follow the login check above, because it fetches user info only when G.isUserLogin
        // is true.
        NetGetUserInfo();
        new ModuleUpdate().dbName("Ads").execute();

    }

    private void playSound() {
        try {
            MediaPlayer mp = new MediaPlayer();
            // MediaPlayer.create returns an already prepared player, replacing the one made on the
            // line above; if it returns null, start throws and the catch swallows it so the splash
            // goes on silently.
            mp = MediaPlayer.create(getBaseContext(), R.raw.splash);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void NetGetUserInfo() {
        if (G.isUserLogin) {
            new ActivityUser().NetUserInfo();
        }
    }

    private void noticeBigNews() {
        // Checks run in order: a first-time user, a news note equal to the literal "BigNews", or a
        // news number equal to G.BIG_NEWS_NO each skip the dialog.
        if (G.firstUse)
            goToMain();
        else if (G.AppData.BigNewsNote.matches("BigNews") ||
                G.AppData.BigNews == G.BIG_NEWS_NO)
            goToMain();
        else {
            OnDialogButtonListener listener = new OnDialogButtonListener() {
                @Override
                public void OnDialogButton(int which) {
                    // Only the yes button is visible and the dialog is not cancelable, so this is
                    // the only way out; it passes the current news number to
                    // Preferences.setBigNewsNo before leaving.
                    if (which == 1) {
                        Preferences.setBigNewsNo(G.AppData.BigNews);
                        goToMain();
                    }
                }
            };
            dialog = new ModuleDialog();
            dialog.listener(listener).title(G.context.getResources().getString(R.string.Persian_BigNews))
                    .message(G.AppData.BigNewsNote)
                    .btnYes(G.context.getResources().getString(R.string.Persian_INoticed))
                    .btnNoV(View.GONE).btnOtherV(View.GONE).prgV(View.GONE).cancelable(false)
                    .execute(Splash.this);
        }
    }

    private void goToMain() {
        // A build below the locked version code cannot continue; for example code 40 against a
        // lock of 42 shows the update dialog instead of opening any screen.
        if (ModuleInfo.getVersionCode() < G.LockUpdateVC) {
            OnDialogButtonListener listener = new OnDialogButtonListener() {
                @Override
                public void OnDialogButton(int which) {
                    // Button 1 opens the project site in a browser, button 2 opens the store page
                    // from G.APP_STORE_ADDRESS; a missing handler for the intent shows a toast
                    // instead of crashing.
                    if (which == 1) {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://site.example/EA/"));
                            startActivity(myIntent);
                        } catch (Exception e) {
                            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                        }
                    } else if (which == 2) {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse(G.APP_STORE_ADDRESS));
                            startActivity(myIntent);
                        } catch (Exception e) {
                            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs for every button, so the outdated app closes whether or not a page
                    // could be opened.
                    finish();
                }
            };
            new ModuleDialog().listener(listener).title(G.context.getResources().getString(R.string.Persian_Update)).
                    message(G.context.getResources().getString(R.string.Persian_UpdateMessageLock)).
                    btnYes("سایت").btnNo(G.context.getResources().getString(R.string.Persian_AppStore)).
                    btnOtherV(View.GONE).prgV(View.GONE).cancelable(false).execute(Splash.this);
        } else {

            Intent intentMain;
            // Routing order: logged-in users, then review mode or an empty G.AppVOR, then guests
            // who declined sign-up, all go to ActivityRoot; everyone else goes to ActivityUser.
            if (G.isUserLogin)
                intentMain = new Intent(Splash.this, ActivityRoot.class);
            else if (G.isAppOnReview || G.AppVOR.equals("")) {
                intentMain = new Intent(Splash.this, ActivityRoot.class);
            } else if (G.isUserDontWantSubmit && G.noGuestUseApp < 30) {
                Preferences.setNoGuestUseApp(++G.noGuestUseApp);
                intentMain = new Intent(Splash.this, ActivityRoot.class);
            } else
                intentMain = new Intent(Splash.this, ActivityUser.class);

            startActivity(intentMain);
            // Finishing removes the splash from the back stack, so back from the next screen does
            // not return here.
            finish();
        }
    }

    private void CheckBazarActivation() {
        // Skips the billing query when the store app is absent or when G.bazarGetData already says
        // the data was fetched.
        if (!isPackageInstalled("com.farsitel.bazaar"))
            return;
        if (G.bazarGetData)
            return;

        G.prepareInAppBilling(true, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // A failed query stores false for the fetched flag and leaves the premium values
                // untouched.
                if (result.isFailure()) {
                    Preferences.setBazarGetData(false);
                    return;
                }

                boolean BS = inventory.hasPurchase("PremiumUser");
                boolean BS1 = inventory.hasPurchase("PremiumUser30");
                boolean BS2 = inventory.hasPurchase("PremiumUser50");
                boolean BS3 = inventory.hasPurchase("PremiumUser70");
                boolean BS4 = inventory.hasPurchase("PremiumUser100");

                // The first purchased SKU in this order wins; its purchase token is stored with
                // the premium flag, and when none is owned both the flag and token are cleared.
                if (BS) {
                    Preferences.setBazarPremiumUser(true);
                    Preferences.setBazarToken("" + inventory.getPurchase("PremiumUser").getToken());
                } else if (BS1) {
                    Preferences.setBazarPremiumUser(true);
                    Preferences.setBazarToken("" + inventory.getPurchase("PremiumUser30").getToken());
                } else if (BS2) {
                    Preferences.setBazarPremiumUser(true);
                    Preferences.setBazarToken("" + inventory.getPurchase("PremiumUser50").getToken());
                } else if (BS3) {
                    Preferences.setBazarPremiumUser(true);
                    Preferences.setBazarToken("" + inventory.getPurchase("PremiumUser70").getToken());
                } else if (BS4) {
                    Preferences.setBazarPremiumUser(true);
                    Preferences.setBazarToken("" + inventory.getPurchase("PremiumUser100").getToken());
                } else {
                    Preferences.setBazarPremiumUser(false);
                    Preferences.setBazarToken("");
                }

                // G.bazarPremiumUser is read after the setter above; the general premium flag is
                // only raised here, never lowered.
                if (G.bazarPremiumUser)
                    Preferences.setIsPremiumUser(G.bazarPremiumUser);

                Preferences.setBazarGetData(true);
            }
        });
    }

    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = G.context.getPackageManager();
        try {
            // The flag only affects how much info is loaded; existence is all that matters, and
            // NameNotFoundException means not installed.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true; // disable back button during splash-screen
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills G.Today from the current time, copies it into G.SelectedDay, then applies the lunar
     * correction through ModuleCalendar.dateConvert.
     */
    private void calendarInitialize() {
        int extraDayLun;
        ModuleSHCalendar newMC = new ModuleSHCalendar();
        newMC.type("Time").milliSeconds(System.currentTimeMillis()).execute();
        G.Today.year = newMC.getYear();
        G.Today.month = newMC.getMonth();
        G.Today.day = newMC.getDayOfMonth();
        G.Today.hour = newMC.getHourOfDay();
        G.Today.minute = newMC.getMinute();
        G.Today.dayOfWeek = newMC.getDayOfWeek();
        G.Today.miliseconds = System.currentTimeMillis();

        G.SelectedDay.yearSH = G.Today.year;
        G.SelectedDay.monthSH = G.Today.month;
        G.SelectedDay.daySH = G.Today.day;
        G.SelectedDay.hour = G.Today.hour;
        G.SelectedDay.minute = G.Today.minute;
        G.SelectedDay.dayOfWeek = G.Today.dayOfWeek;
        G.SelectedDay.miliseconds = G.Today.miliseconds;

        extraDayLun = ModuleAHCalendar.getLunarCorrection(G.SelectedDay, 1);
        G.SelectedDay = ModuleCalendar.dateConvert(G.SelectedDay, 1, extraDayLun);
        // G.nowDate is assigned the same object as G.SelectedDay, so later changes to one are seen
        // through the other.
        G.nowDate = G.SelectedDay;
    }

    private void showAddOnOpen() {
        Application application = getApplication();
        // Without the expected application class no ad can be shown, so the error is logged and
        // routing goes on directly.
        if (!(application instanceof MyApplication)) {
            Log.e("MPAndroidChart", "Failed to cast application to MyApplication.");
            goToMain();
            return;
        }
        ((MyApplication) application).showAdIfAvailable(this, new MyApplication.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
                goToMain();
            }
        });
    }

    private void getProductPurchase() {
        try {
            // The helper is stored in G.mHelper so other code can use it after setup completes.
            G.mHelper = new IabHelper(G.context, G.base64EncodedPublicKey);
            G.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (result.isSuccess()) {
                        // Setup failure, or a helper cleared while setup ran, closes this
                        // activity.
                        if (G.mHelper == null) finish();
                    } else {
                        Log.d("AppLog", "Problem setting up In-app Billing: " + result);
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CheckProductActivation2() {
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    return;
                }

                inventory.hasPurchase("PremiumMaterialPrice");
            }
        };

        G.prepareInAppBilling(true, new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    return;
                }

                inventory.hasPurchase("PremiumUser");
            }
        });
    }

    private void NetBazarUpdate(String UserToken, String BazarToken) {
        final String userToken = UserToken;
        final String bazarToken = BazarToken;
        // The web request is built on a separate thread; its results reach the UI only through
        // G.HANDLER.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataSend(boolean isSent) {
                    }

                    @Override
                    public void onDataReceive(String response) {
                        try {
                            if (response == null) return;

                            JSONObject jResponse = new JSONObject(response);
                            // The reply must be JSON whose "msg" field parses as an integer;
                            // anything else throws and only a log line is written.
                            final int status = Integer.parseInt(jResponse.getString("msg"));
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Status 23 refreshes user info through
                                    // ActivityUser.NetUserInfo before its toast; 15 and every
                                    // other value only show different toasts.
                                    switch (status) {
                                        case 15:
                                            Toast.makeText(G.context, "شما وارد حساب کاربری خود نشده اید.", Toast.LENGTH_LONG).show();
                                            break;
                                        case 23:
                                            new ActivityUser().NetUserInfo();
                                            Toast.makeText(G.context, "اطلاعات خرید با موفقیت بازیابی شد.", Toast.LENGTH_LONG).show();
                                            break;
                                        default:
                                            Toast.makeText(G.context, "بازیابی انجام نشد. لطفا بعدا تلاش کنید.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Log.i("LOG", "NetBazarUpdate - Exception");
                        }
                    }

                    @Override
                    public void onFail(int status) {
                        Log.i("LOG", "NetBazarUpdate - onFail");
                    }
                };

                HashMap<String, String> paramIn = new HashMap<>();
                paramIn.put("userToken", "" + userToken);
                paramIn.put("eaActive", "" + bazarToken);
                paramIn.put("laActive", "");
                paramIn.put("aaActive", "");
                // Connection and socket timeouts are both 10000 ms; the two empty activation
                // fields are sent with every request.
                new ModuleWebServiceVolley()
                        .url(G.MEMBERS_WEBSERVICE_COMMAND + "/BazarUpdate/")
                        .inputArguments(paramIn)
                        .listener(listener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }
        });
        thread.start();
    }
}
