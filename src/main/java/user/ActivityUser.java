/*
 * Shows the user screen and loads the signed-in user's details from the members web service.
 * onCreate sets the layout and fonts, then calls NetUserInfo. NetUserInfo posts the stored user
 * token on a background thread. A success code copies the response into G.USER, updates
 * CoinSettings and saves everything to Preferences through saveUserInfo, and a token-not-found
 * code clears the saved login through userLogout. onClick sends each tapped view to its screen or
 * intent, and onBackPressed exits only after a second press within two seconds.
 */
package user;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import coin.CoinSettings;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import torlelia.ActivityWebView;

import java.util.HashMap;

import listener.OnDoCompleteListener;

import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import org.json.JSONObject;

import project.ActivityRoot;

public class ActivityUser extends ActivityEnhanced {

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable, so only a second
     * press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private int                                     networkTimeOut    = 10000;
    /**
     * Values of the response's msg field. Only LOGIN_SUCCESSFUL and USER_TOKEN_NOT_FOUND cause any
     * work; the other codes hit empty cases.
     */
    private final int LOGIN_SUCCESSFUL      = 8;
    private final int PASSWORD_INCORRECT    = 6;
    private final int MOBILE_NOT_EXIST      = 3;
    private final int USER_NOT_ACTIVE       = 4;
    private final int USER_BAN_SYSTEM       = 1;
    private final int USER_BAN_MANAGER      = 5;
    private final int USER_TOKEN_NOT_FOUND  = 15;
    private final int CONNECTION_EXCEPTION  = 101;
    private final int CONNECTION_FAIL       = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user);

        // Runs after setContentView, so the inflated layout is already under the decor view handed
        // to setFont.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        definePageComponents();

        defaultPageCondition();

        // A network request is started on every onCreate, including recreation after a
        // configuration change.
        NetUserInfo();
    }

    private void defaultPageCondition() {
    }

    private void definePageComponents() {




    }

    /**
     * Chooses the action by the id of the tapped view; a view whose id is not listed does nothing.
     */
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.btnLogin:
                intent = new Intent(G.currentActivity, ActivityUserLogin.class);
                G.currentActivity.startActivity(intent);
                break;
            case R.id.btnEnter:
                // Records that the user chose to enter without registering before opening the root
                // screen.
                Preferences.setIsUserDontWantSubmit(true);
                intent = new Intent(G.currentActivity, ActivityRoot.class);
                G.currentActivity.startActivity(intent);
                break;
            case R.id.btnRegistration:
                intent = new Intent(G.currentActivity, ActivityUserRegistration.class);
                G.currentActivity.startActivity(intent);
                break;
            case R.id.layoutTel:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent c = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02100000000"));
                startActivity(c);
                break;
            case R.id.layoutEmail:
                // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle mail;
                // EXTRA_EMAIL supplies the same address as a recipient.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@app-maker.example", null));
                email.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@app-maker.example"});
                startActivity(Intent.createChooser(email, "Send Email..."));
                break;
            case R.id.imgLogo:
                // If no app can handle the VIEW intent, startActivity throws, and the catch only
                // prints the stack trace.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app-maker.example/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtForgotPassword:
                // Any failure while opening the web view is swallowed with no message to the user.
                try {
                    intent = new Intent(G.currentActivity, ActivityWebView.class);
                    intent.putExtra("URL", "http://members.app-maker.example/ForgotPasswordMobile/FPM/");
                    G.currentActivity.startActivity(intent);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            try {
                // finishAffinity needs API 16, so older devices fall back to finish, which closes
                // only this activity.
                if (Build.VERSION.SDK_INT >= 16) {
                    finishAffinity();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
            return;
        }

        // First press: arm the flag and show a toast instead of leaving.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(
                this,
                "برای خروج یکبار دیگر بازگشت را بزنید.",
                Toast.LENGTH_SHORT
        ).show();

        // If no second press arrives within 2000 ms, the flag resets and the next press starts the
        // cycle again.
        G.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void NetUserInfo(){
        // The request is built on a new thread so that starting it does not block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley volley = new ModuleWebServiceVolley();

                ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {

                    @Override
                    public void onDataReceive(String data) {
                        if (data != null) {
                            try {
                                JSONObject j = new JSONObject(data);
                                JSONObject json = j;
                                // msg arrives as a string. A missing or non-numeric value throws,
                                // and the empty catch then drops the whole response silently.
                                int msg = Integer.parseInt(json.getString("msg"));
                                // Logout runs before the switch, which has no case for this code,
                                // so nothing else follows it.
                                if (msg == USER_TOKEN_NOT_FOUND) {
                                    userLogout();
                                }
                                switch (msg) {
                                    case LOGIN_SUCCESSFUL:
                                        // getString and getInt throw when a key is missing. The
                                        // catch then skips the remaining assignments and
                                        // saveUserInfo, which leaves G.USER partly updated.
                                        G.USER.name          = json.getString("name");
                                        G.USER.mobile        = json.getString("mobile");
                                        G.USER.userid        = json.getString("userid");
                                        G.USER.expireDate    = json.getString("expireDate");
                                        G.USER.barcode       = json.getString("barcode");
                                        G.USER.picture       = json.getString("picture");
                                        // The response key EA_Premium is stored into EP_Premium.
                                        G.USER.EP_Premium    = json.getInt("EA_Premium");

                                        int coins = Integer.parseInt(json.getString("coins"));
                                        CoinSettings.setUserCoins(coins);
                                        CoinSettings.setUserCoinsActiveUntil(json.getString("activeUntil"));

                                        // Saving comes last, after the coin values have been
                                        // handed to CoinSettings.
                                        saveUserInfo();
                                        break;

                                    case PASSWORD_INCORRECT:
                                        break;

                                    case MOBILE_NOT_EXIST:
                                        break;

                                    case USER_NOT_ACTIVE:
                                        break;

                                    case USER_BAN_SYSTEM:
                                        break;

                                    case USER_BAN_MANAGER:
                                        break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onDataSend(boolean delivered) {
                    }

                    @Override
                    public void onFail(int errorType) {
                    }
                };

                // The request sends the in-memory token and a fixed productId of "2"; both go to
                // the GetInfoUser command.
                HashMap<String, String> input = new HashMap<>();
                input.put("userToken", G.USER_TOKEN);
                input.put("productId", "2");

                // Connection and socket timeouts are both 10 seconds, and read() sends the
                // request.
                volley.url(G.MEMBERS_WEBSERVICE_COMMAND + "/GetInfoUser/")
                        .inputArguments(input)
                        .listener(listener)
                        .connectionTimeout(10 * 1000)
                        .socketTimeout(10 * 1000)
                        .read();

            }
        }).start();
    }

    protected void saveUserInfo(StructUser USER) {
    }

    // Same as NetUserInfo(), and also tells the listener whether the user is premium.
    public void NetUserInfo(final OnDoCompleteListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley volley = new ModuleWebServiceVolley();

                ModuleWebServiceVolley.Listener netListener = new ModuleWebServiceVolley.Listener() {

                    @Override
                    public void onDataReceive(String data) {
                        if (data != null) {
                            try {
                                JSONObject j = new JSONObject(data);
                                JSONObject json = j;
                                int msg = Integer.parseInt(json.getString("msg"));
                                if (msg == USER_TOKEN_NOT_FOUND) {
                                    userLogout();
                                }
                                switch (msg) {
                                    case LOGIN_SUCCESSFUL:
                                        G.USER.name          = json.getString("name");
                                        G.USER.mobile        = json.getString("mobile");
                                        G.USER.userid        = json.getString("userid");
                                        G.USER.expireDate    = json.getString("expireDate");
                                        G.USER.barcode       = json.getString("barcode");
                                        G.USER.picture       = json.getString("picture");
                                        G.USER.EP_Premium    = json.getInt("EA_Premium");

                                        int coins = Integer.parseInt(json.getString("coins"));
                                        CoinSettings.setUserCoins(coins);
                                        CoinSettings.setUserCoinsActiveUntil(json.getString("activeUntil"));

                                        // The listener gets true only when EP_Premium is 1, and it
                                        // is called before saveUserInfo. For any other msg code, a
                                        // null response or a parse error, the listener is never
                                        // called.
                                        if(G.USER.EP_Premium == 1){
                                            listener.onDoComplete(true);
                                        } else {
                                            listener.onDoComplete(false);
                                        }
                                        saveUserInfo();
                                        break;

                                    case PASSWORD_INCORRECT:
                                        break;

                                    case MOBILE_NOT_EXIST:
                                        break;

                                    case USER_NOT_ACTIVE:
                                        break;

                                    case USER_BAN_SYSTEM:
                                        break;

                                    case USER_BAN_MANAGER:
                                        break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onDataSend(boolean delivered) {
                    }

                    @Override
                    public void onFail(int errorType) {
                    }
                };

                HashMap<String, String> input = new HashMap<>();
                input.put("userToken", G.USER_TOKEN);
                input.put("productId", "2");

                volley.url(G.MEMBERS_WEBSERVICE_COMMAND + "/GetInfoUser/")
                        .inputArguments(input)
                        .listener(netListener)
                        .connectionTimeout(10 * 1000)
                        .socketTimeout(10 * 1000)
                        .read();

            }
        }).start();
    }

    /**
     * Copies the in-memory G.USER fields into Preferences and decides the stored premium flag.
     * EP_LifeTime is saved as G.USER holds it, because the responses handled here never set it.
     */
    protected void saveUserInfo() {
        Preferences.setUserName(G.USER.name);
        Preferences.setUserMobile(G.USER.mobile);
        Preferences.setUserId(G.USER.userid);
        Preferences.setUserPicture(G.USER.picture);
        Preferences.setUserBarcode(G.USER.barcode);
        Preferences.setUserExpireDate(G.USER.expireDate);
        Preferences.setUserIsPremium(G.USER.EP_Premium);
        Preferences.setUserIsLifeTime(G.USER.EP_LifeTime);

        // Premium when the server flag is 1 or the coin activation time is later than now in
        // milliseconds. For example, flag 0 with an activation time in the past stores false,
        // while flag 2 with no active coins matches neither branch and leaves the stored flag
        // unchanged.
        if(G.USER.EP_Premium==1||G.USER_COINS_ACTIVE_UNTIL>System.currentTimeMillis()){
            Preferences.setIsPremiumUser(true);
        } else if(G.USER.EP_Premium==0){
            Preferences.setIsPremiumUser(false);
        }

        // Passes G.USER_COINS to CoinSettings after the profile fields have been saved.
        CoinSettings.setUserCoins(G.USER_COINS);
    }

    /**
     * Clears the login flag, id, token, mobile, name and both premium values in Preferences. The
     * picture, barcode and expire date are left stored, and G.USER in memory is not reset.
     */
    private void userLogout() {
        Preferences.setIsUserLogin(false);
        Preferences.setUserId("");
        Preferences.setUserToken("");
        Preferences.setUserMobile("");
        Preferences.setUserName("");
        Preferences.setIsPremiumUser(false);
        Preferences.setUserIsPremium(0);
        Preferences.setUserIsLifeTime(0);
    }
}
