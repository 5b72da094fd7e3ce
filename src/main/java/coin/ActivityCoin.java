/*
 * Shows the user's coin balance and lets them spend coins to activate the app or watch a rewarded
 * ad. onCreate binds the views, fills in the ad-interval message and initializes Google Mobile
 * Ads, and the ad SDK's completion callback preloads a rewarded interstitial ad into a field. Each
 * onResume shows the cached G.USER_COINS, refreshes the balance from the server on a background
 * thread, and uses G.LastAdMobShowMS and G.adEveryHour to decide whether the ad button is open or
 * a countdown runs. Each server call sends an integer status, or the local codes 501 and 502, to a
 * matching result method that posts to G.HANDLER before it touches views or shows toasts.
 */
package coin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleWebServiceVolley;

import org.json.JSONException;
import org.json.JSONObject;

import project.ActivityHelp;
import project.ActivityRoot;

/**
 * The views, userAccountActive, the ad references and dialogWait are instance fields because click
 * handlers, the network result runnables, the ad callbacks and the countdown timer all read or
 * write them at different times.
 */
public class ActivityCoin extends ActivityEnhanced {

    //==============================================================================================
    // define varibales
    //==============================================================================================
    //-------------------------------TextViews------------------------------------------------------
    private TextView txtYourCoin, txtTimeLeft, txtAdEveryHour, txtIconToolbarMenu;
    //-------------------------------Buttons--------------------------------------------------------
    private Button btnShowRewardedVideo, btnActiveApp;

    //==============================================================================================
    // define varibales
    //==============================================================================================
    private int CONNECTION_EXCEPTION = 501;
    /**
     * 501 means the response could not be parsed and 502 means the request failed. No switch in
     * the result methods has a case for either code, so resultCoinEarn and resultCoinUse show the
     * Coin_Msg_3 default toast, and resultReadCoins only resets the activation button to green.
     */
    private int CONNECTION_FAIL = 502;

    /**
     * Only resultReadCoins status 2 sets this to false, and no code here sets it back to true.
     * After that, the activation button shows the Coin_Msg_2 toast instead of opening the dialog
     * for as long as this activity instance lives.
     */
    private boolean userAccountActive = true; // true >> account is active   false >> account is inactive

    /**
     * The visibility of this layout is the ad-availability flag. onClick opens an ad only when it
     * is GONE. checkButtonShowAd and the countdown's onFinish hide it, and checkButtonShowAd shows
     * it while the interval is still running.
     */
    private ViewGroup layoutAdEveryHour;

    /**
     * Set to true when a rewarded interstitial load starts, and back to false in both the loaded
     * and the failed callback.
     */
    boolean isLoadingAds;
    private RewardedAd mRewardedVideoAd;

    private boolean isButtonAdClick; // true >> User Click On the Ad Buttons

    private boolean isVideoAdmobShow = false;
    private boolean isVideoAdadShow = false;
    private boolean isVideoTapSellShow = false;

    /**
     * Holds the ad delivered by showRewardedAd's load callback. It is cleared when that load fails
     * or when the ad is dismissed.
     */
    private RewardedAd mRewardedAd;
    private RewardedAd rewardedAd;

    /**
     * Holds the preloaded rewarded interstitial. Null means no ad is ready. It is cleared after
     * the ad is dismissed or fails to show, and a reload is then started.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    //----------------------------------------------------------------------------------------------
    // onCreate 
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        // HelperUiFont walks the decor view's children, so it must run after setContentView has
        // inflated the layout.
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());
        // Must come before defaultPageCondition, which writes to txtAdEveryHour and would hit a
        // null field if the views were not bound yet.
        definePageComponents();
        defaultPageCondition();

        // Initialization is asynchronous, and the first interstitial load starts only in its
        // completion callback. A click before that load succeeds finds rewardedInterstitialAd
        // null, so showRewardedInterstitialAd only logs and returns.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadRewardedInterstitialAd();
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // click
    //----------------------------------------------------------------------------------------------
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.txtIconToolbarMenu:
                showPopup(txtIconToolbarMenu);
                break;

            case R.id.txtIconCoinInfo:
                try {
                    // Opens the coin info page in whatever app handles ACTION_VIEW. If
                    // startActivity throws, for example when no app can handle the intent, the
                    // catch shows a toast instead of crashing.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/coin/"));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btnReferApp:
                Intent intentActivityReferApp = new Intent(G.currentActivity, ActivityReferApp.class);
                G.currentActivity.startActivity(intentActivityReferApp);
                break;

            case R.id.btnActiveApp:
                // The activation dialog appears only while the account has not been reported
                // inactive by the last status-2 read.
                if (userAccountActive) {
                    showDialogActivation();
                } else {
                    Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_2));
                }
                break;

            case R.id.btnShowRewardedVideo:
                // The ad flags are reset on every press, before the availability check, so they
                // reflect the current attempt even when the interval blocks it.
                isButtonAdClick = true;
                //------------------------------------------------------------------
                isVideoAdmobShow = false;
                isVideoAdadShow = false;
                //------------------------------------------------------------------
                if (layoutAdEveryHour.getVisibility() == View.GONE) {
                    showDialogWait();
                    showRewardedInterstitialAd();

                } else {
                    // The same interval text as defaultPageCondition, ending with an exclamation
                    // mark, shown while the countdown layout is visible.
                    Commands.showToast("هر " + G.adEveryHour + " ساعت امکان مشاهده تبلیغ وجود دارد!");
                }
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    // definePageComponents
    //----------------------------------------------------------------------------------------------
    private void definePageComponents() {

        // Caches the views used later by the result runnables, the countdown timer and
        // checkButtonShowAd. Each of those dereferences these fields, so this must run first.
        txtYourCoin = (TextView) findViewById(R.id.txtYourCoin);
        txtTimeLeft = (TextView) findViewById(R.id.txtTimeLeft);
        txtAdEveryHour = (TextView) findViewById(R.id.txtAdEveryHour);
        txtIconToolbarMenu = (TextView) findViewById(R.id.txtIconToolbarMenu);

        layoutAdEveryHour = (ViewGroup) findViewById(R.id.layoutAdEveryHour);

        btnShowRewardedVideo = (Button) findViewById(R.id.btnShowRewardedVideo);
        btnActiveApp = (Button) findViewById(R.id.btnActiveApp);

    }

    //----------------------------------------------------------------------------------------------
    // defaultPageCondition
    //----------------------------------------------------------------------------------------------
    private void defaultPageCondition() {
        // The text is built once from G.adEveryHour when the activity is created. A later change
        // to G.adEveryHour is not shown until the activity is created again.
        String messageToShow = "هر " + G.adEveryHour + " ساعت امکان مشاهده تبلیغ وجود دارد.";
        txtAdEveryHour.setText(messageToShow);
    }

    //----------------------------------------------------------------------------------------------
    // Net Read Coin
    //----------------------------------------------------------------------------------------------
    private void NetReadCoins() {

        // Status values below 2 skip the request entirely, and no result method is called. The
        // screen then keeps the cached balance that onResume has already shown.
        if (Commands.readNetworkStatus() < 2)
            return;

        // Each call starts a new thread that builds its own ModuleWebServiceVolley. Because the
        // listener may run off the main thread, every result path goes through resultReadCoins,
        // which posts to G.HANDLER.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley net = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listenerNet = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String response) {

                        try {

                            if (response != null) {

                                JSONObject jsonResponse = new JSONObject(response);
                                // The status is posted before CoinSettings.setUserCoins runs. The
                                // posted runnable reads G.USER_COINS only when it executes, so it
                                // displays whatever G.USER_COINS holds at that moment.
                                resultReadCoins(jsonResponse.getInt("status"));
                                if (jsonResponse.getInt("status") == 1) {
                                    CoinSettings.setUserCoins(jsonResponse.getInt("coin_balance"));
                                }
                            }

                        } catch (JSONException ex) {
                            // getInt throws JSONException when "status" or "coin_balance" is
                            // missing or not a number, and any other exception is mapped to the
                            // same 501 code. A null response calls no result method at all.
                            resultReadCoins(CONNECTION_EXCEPTION);
                        } catch (Exception ex) {
                            resultReadCoins(CONNECTION_EXCEPTION);
                        }

                    }

                    @Override
                    public void onDataSend(boolean b) {

                    }

                    @Override
                    public void onFail(int i) {
                        resultReadCoins(CONNECTION_FAIL);
                    }
                };

                // The user token, together with fixed product and OS identifiers, identifies who
                // is asking. The same three keys are sent by NetCoinEarn and NetCoinUse.
                HashMap<String, String> argumentsNet = new HashMap<String, String>();
                argumentsNet.put("user_token", G.USER_TOKEN);
                argumentsNet.put("product_id", "2");
                argumentsNet.put("os_id", "4");

                // Both the connection and socket timeouts are 10,000 ms. read() starts the
                // request, and its outcome arrives only through listenerNet.
                net.url(G.WEBSITE_WEBSERVICE_COMMAND + "readCoins").inputArguments(argumentsNet).listener(listenerNet).connectionTimeout(10000).socketTimeout(10000).read();
            }
        });
        t.start();
    }

    private void resultReadCoins(int result) {
        // The status is copied into a final local so the anonymous Runnable can capture it.
        final int status = result;
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // The button is reset to green before the switch, so status 2 is the only path
                // that leaves it gray. For example, 501 ends with a green button and
                // userAccountActive unchanged.
                btnActiveApp.setBackgroundDrawable(ContextCompat.getDrawable(G.context, R.drawable.ripple_green_green));

                switch (status) {
                    case 1:
                        // Status 1 shows the balance. Any status other than 1 or 2 leaves the
                        // balance text as it was.
                        txtYourCoin.setText(G.USER_COINS + "");
                        break;

                    case 2:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_2));
                        btnActiveApp.setBackgroundDrawable(ContextCompat.getDrawable(G.context, R.drawable.ripple_gray_gray));
                        userAccountActive = false;
                        break;
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Net Coin earn
    //----------------------------------------------------------------------------------------------
    private void NetCoinEarn(final int coin) {

        if (Commands.readNetworkStatus() < 2)
            return;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley net = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listenerNet = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String response) {

                        try {

                            if (response != null) {
                                JSONObject jsonResponse = new JSONObject(response);
                                // Only the status code is read from the response. Unlike the read
                                // call, no balance comes back, so the displayed coin count is not
                                // changed here.
                                resultCoinEarn(jsonResponse.getInt("status"));
                            }

                        } catch (JSONException ex) {
                            resultCoinEarn(CONNECTION_EXCEPTION);
                        } catch (Exception ex) {
                            resultCoinEarn(CONNECTION_EXCEPTION);
                        }

                    }

                    @Override
                    public void onDataSend(boolean b) {

                    }

                    @Override
                    public void onFail(int i) {
                        resultCoinEarn(CONNECTION_FAIL);
                    }
                };

                HashMap<String, String> argumentsNet = new HashMap<String, String>();
                argumentsNet.put("user_token", G.USER_TOKEN);
                argumentsNet.put("product_id", "2");
                argumentsNet.put("os_id", "4");
                // The amount is sent as a decimal string. The only caller in this class passes 1.
                argumentsNet.put("coin_earn", coin + "");

                net.url(G.WEBSITE_WEBSERVICE_COMMAND + "insertCoinsEarn").inputArguments(argumentsNet).listener(listenerNet).connectionTimeout(10000).socketTimeout(10000).read();
            }
        });
        t.start();
    }

    private void resultCoinEarn(int result) {
        final int status = result;
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {

                // The login check runs before the status switch. A logged-out user gets the login
                // toast even when the server reported success, and no status toast is shown.
                if(!G.isUserLogin) {
                    Toast.makeText(G.context, "برای دریافت سکه، یابد وارد حساب کاربری خود شوید !", Toast.LENGTH_LONG).show();
                    return;
                }

                // Status 1 is success, 2 shows the same message as an inactive account, 0 and 3
                // have their own messages, and anything else, including 501 and 502, falls to
                // Coin_Msg_3.
                switch (status) {
                    case 1:
                        CoinSettings.isShowRewardedVideoNextTime();
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_1));
                        break;

                    case 2:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_2));
                        break;

                    case 0:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_0));
                        break;

                    case 3:
                        Commands.showToast("لطفا دوباره تلاش نمایید");
                        break;

                    default:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_3));
                        break;
                }

            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Net USe
    //----------------------------------------------------------------------------------------------
    private void NetCoinUse(final int coin) {

        if (Commands.readNetworkStatus() < 2)
            return;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley net = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listenerNet = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String response) {

                        try {

                            if (response != null) {
                                JSONObject jsonResponse = new JSONObject(response);
                                resultCoinUse(jsonResponse.getInt("status"));
                            }

                        } catch (JSONException ex) {
                            resultCoinUse(CONNECTION_EXCEPTION);
                        } catch (Exception ex) {
                            resultCoinUse(CONNECTION_EXCEPTION);
                        }

                    }

                    @Override
                    public void onDataSend(boolean b) {

                    }

                    @Override
                    public void onFail(int i) {
                        resultCoinUse(CONNECTION_FAIL);
                    }
                };

                HashMap<String, String> argumentsNet = new HashMap<String, String>();
                argumentsNet.put("user_token", G.USER_TOKEN);
                argumentsNet.put("product_id", "2");
                // The amount sent to the server comes from the argument. Both callers pass
                // G.coinsToActive.
                argumentsNet.put("coin_use", coin + "");
                argumentsNet.put("os_id", "4");

                net.url(G.WEBSITE_WEBSERVICE_COMMAND + "insertCoinsUse").inputArguments(argumentsNet).listener(listenerNet).connectionTimeout(10000).socketTimeout(10000).read();
            }
        });
        t.start();
    }

    private void resultCoinUse(int result) {
        final int status = result;
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case 1:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_11));
                        // The local balance is reduced by G.coinsToActive, not by the argument
                        // sent to the server. The two match because both callers pass
                        // G.coinsToActive. Example: a balance of 50 with a cost of 30 leaves 20 on
                        // screen.
                        CoinSettings.setUserCoins(G.USER_COINS - G.coinsToActive);
                        txtYourCoin.setText(G.USER_COINS + "");
                        break;

                    case 2:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_2));
                        break;

                    case 0:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_0));
                        break;

                    default:
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_3));
                        break;
                }

            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // check Time Last AdMob Rewarded Video
    //----------------------------------------------------------------------------------------------
    private void checkButtonShowAd() {
        // 3,600,000 ms per hour. With adEveryHour = 2 and the last ad shown one hour ago,
        // 3,600,000 ms remain, so the layout becomes visible and the countdown starts with that
        // value.
        int adHourToMS = 60 * 60 * 1000;

        if (G.LastAdMobShowMS + (G.adEveryHour * adHourToMS) <= System.currentTimeMillis()) {
            layoutAdEveryHour.setVisibility(View.GONE);

            // Once the interval has passed, a seen-counter that has reached the limit is reset to
            // 0, which gives the user a fresh quota.
            if(G.noAdsUserSee >= G.noAdsLimit) {
                CoinSettings.setNoAdsUserSee(0);
            }
            
        } else {
            layoutAdEveryHour.setVisibility(View.VISIBLE);
            long timer = (G.LastAdMobShowMS + (G.adEveryHour * adHourToMS)) - System.currentTimeMillis();
            CountDownTimer(timer);
            // The button turns gray while the interval runs. Only the countdown's onFinish turns
            // it blue again, and the elapsed branch above leaves its background unchanged.
            btnShowRewardedVideo.setBackgroundDrawable(ContextCompat.getDrawable(G.context, R.drawable.ripple_gray_gray));
        }

        // The label shows the ads left, noAdsLimit minus noAdsUserSee, read after any reset above.
        // With a limit of 5 and 2 seen, the label ends in "(3)".
        btnShowRewardedVideo.setText("مشاهده تبلیغ  (" + (G.noAdsLimit - G.noAdsUserSee) + ")");
    }

    //----------------------------------------------------------------------------------------------
    // Show Dialog Activation
    //----------------------------------------------------------------------------------------------
    private void showDialogActivation() {
        OnDialogButtonListener listenerDialog = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int whichButton) {
                // Only button 1 triggers a charge. The balance is checked locally first, so a user
                // short of coins gets the Coin_Msg_7 toast and no request is sent.
                if (whichButton == 1) {

                    if (G.USER_COINS >= G.coinsToActive) {
                        NetCoinUse(G.coinsToActive);
                    } else {
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_7));
                    }
                }

            }
        };

        ModuleDialog dialog1 = new ModuleDialog();
        String message = "جهت فعال سازی برنامه به مدت 1 ماه تعداد " + G.coinsToActive + " سکه از شما کسر خواهد شد";
        // Non-cancelable, with the extra button and progress bar hidden, so the user must pick one
        // of the two labelled buttons.
        dialog1.title("فعال سازی").message(message).listener(listenerDialog).btnYes("فعال سازی").btnNo("انصراف").btnOtherV(View.GONE).prgV(View.GONE).cancelable(false).execute(this);
    }

    //==============================================================================================
    // showDialogWait
    //==============================================================================================
    ModuleDialog dialogWait;

    /**
     * The dialog is stored in dialogWait so closeDialogWait can dismiss it later from an ad
     * callback.
     */
    private void showDialogWait() {
        OnDialogButtonListener listenerDialog = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int whichButton) {
                if (whichButton == 1) {

                    if (G.USER_COINS >= G.coinsToActive) {
                        NetCoinUse(G.coinsToActive);
                    } else {
                        Commands.showToast(G.context.getResources().getString(R.string.Coin_Msg_7));
                    }
                }

            }
        };

        dialogWait = new ModuleDialog();
        String message = "لطفا منتظر بمانید";
        // The button row is hidden and the dialog is cancelable, so the user can dismiss it with
        // back or an outside tap.
        dialogWait.title("تبلیغ").message(message).listener(listenerDialog).layoutbtnV(View.GONE).cancelable(true).execute(this);
    }

    /**
     * Every branch dismisses the dialog only if it is showing. "Toast" and "Filter" also show
     * their own long toasts, and any other string, such as "", only dismisses. dialogWait must
     * already be set by showDialogWait, and a null argument throws on equals.
     */
    private void closeDialogWait(String messageToUser) {
        if (messageToUser.equals("Toast")) {
            if (dialogWait.isShow())
                dialogWait.dismiss();
            Toast.makeText(getBaseContext(), "تبلیغی جهت نمایش وجود ندارد. لطفا بعدا تلاش فرمایید.", Toast.LENGTH_LONG).show();
        } else if (messageToUser.equals("Filter")) {
            if (dialogWait.isShow())
                dialogWait.dismiss();
            Toast.makeText(getBaseContext(), "جهت مشاهده تبلیغ از فیلترشکن های مجاز استفاده نمایید !!!", Toast.LENGTH_LONG).show();
        } else {
            if (dialogWait.isShow())
                dialogWait.dismiss();
        }

    }

    //==============================================================================================
    // CountDownTimer
    //==============================================================================================
    private void CountDownTimer(long time) {
        // The method shares its name with android.os.CountDownTimer, but Java keeps method and
        // type names apart, so new CountDownTimer here builds the Android timer, which ticks every
        // 1,000 ms.
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as hours : minutes : seconds. For example, 5,025,000
                // ms gives 1 : 23 : 45.
                String times = String.format(Locale.getDefault(), "%01d : %02d : %02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                txtTimeLeft.setText(times);
            }

            @Override
            public void onFinish() {
                // Hiding the layout reopens the ad path in onClick, and the blue background marks
                // the button as usable.
                layoutAdEveryHour.setVisibility(View.GONE);
                btnShowRewardedVideo.setBackgroundDrawable(ContextCompat.getDrawable(G.context, R.drawable.ripple_blue_blue));
            }
        }.start();
    }

    //==============================================================================================
    // showRewardedAd
    //==============================================================================================
    private void showRewardedAd() {

        // Builds a default request and loads a rewarded ad for G.ADMOB_REWARDVIDEO_ID. The result
        // arrives asynchronously in the callbacks below.
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, G.ADMOB_REWARDVIDEO_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                Log.d("AppLog", "onAdFailedToLoad");
                Log.d("AppLog", loadAdError.getMessage());
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.d("AppLog", "onAdLoaded");
                // A load success dismisses the wait dialog with no toast, because the empty string
                // selects the plain-dismiss branch of closeDialogWait.
                closeDialogWait("");

                mRewardedAd = rewardedAd;
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("AppLog", "Ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.d("AppLog", "Ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Log.d("AppLog", "Ad was dismissed.");
                        mRewardedAd = null;
                    }
                });
            }
        });

        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The reward is a fixed 1 coin regardless of rewardItem, and it is credited on
                    // the server through NetCoinEarn.
                    int rewardAmount = 1;
                    Log.d("AppLog", "The user earned the reward.");
                    NetCoinEarn(rewardAmount);
                }
            });
        } else {
            Log.d("AppLog", "The rewarded ad wasn't ready yet.");
        }


    }

    //==============================================================================================
    // Show Rewarded Interstitial
    //==============================================================================================
    private void loadRewardedInterstitialAd() {
        // An ad that is already loaded is not replaced. The field is filled only in onAdLoaded.
        if (rewardedInterstitialAd == null) {
            isLoadingAds = true;
            AdRequest adRequest1 = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(
                    G.context,
                    G.ADMOB_REWARDED_INTERSTITIAL_ID,
                    adRequest1,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            Log.d("AppLog", "onAdLoaded");
                            // The ad is stored and loading is marked finished. The short toast
                            // reports the load result on screen.
                            rewardedInterstitialAd = ad;
                            isLoadingAds = false;
                            Toast.makeText(G.context, "onAdLoaded", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("AppLog", "onAdFailedToLoad: " + loadAdError.getMessage());
                            rewardedInterstitialAd = null;
                            isLoadingAds = false;
                            Toast.makeText(G.context, "onAdFailedToLoad", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }
    }


    private void showRewardedInterstitialAd() {
        // With no preloaded ad, this returns after logging, and any open wait dialog stays as it
        // is.
        if(rewardedInterstitialAd == null) {
            Log.d("AppLog", "The rewarded interstitial ad wasn't ready yet.");
            return;
        }

        // The callback is attached before show() so that dismissal and show failure can clear the
        // field and start the next preload.
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("AppLog", "onAdShowedFullScreenContent");
                Toast.makeText(G.context, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d("AppLog", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                // A failed show makes this ad unusable, so it is dropped and a new load starts for
                // the next press.
                rewardedInterstitialAd = null;
                loadRewardedInterstitialAd();
                Toast.makeText(G.context, "onAdFailedToShowFullScreenContent", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedInterstitialAd = null;
                Log.d("AppLog", "onAdDismissedFullScreenContent");
                Toast.makeText(G.context, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();


                // A fresh interstitial is loaded right after dismissal, so the next press can show
                // a new ad.
                loadRewardedInterstitialAd();
            }
        });

        // Shown over this activity. The reward listener only logs, and no coin request is made
        // from this path.
        rewardedInterstitialAd.show(
                this,
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        Log.d("AppLog", "The user earned the reward.");
                    }
                });
    }

    //----------------------------------------------------------------------------------------------
    // showPopup
    //----------------------------------------------------------------------------------------------
    public void showPopup(View v) {
        // The menu is always anchored to txtIconToolbarMenu, whatever view is passed in.
        PopupMenu popup = new PopupMenu(ActivityCoin.this, txtIconToolbarMenu);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.option_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each known item opens its own screen, and unknown ids do nothing.
                switch (item.getItemId()) {

                    case R.id.OMsettings:
                        Intent intent = new Intent(G.currentActivity, Preferences.class);
                        startActivity(intent);
                        break;

                    case R.id.OMhelp:
                        Intent intent1 = new Intent(G.currentActivity, ActivityHelp.class);
                        startActivity(intent1);
                        break;

                    case R.id.OMhome:
                        Intent intentActivityRoot = new Intent(G.currentActivity, ActivityRoot.class);
                        startActivity(intentActivityRoot);
                        break;
                }
                // Returns true for every item, including unknown ones, which marks the click as
                // handled.
                return true;
            }
        });

        popup.show();
    }

    //==============================================================================================
    // Activity Managment
    //==============================================================================================
    @Override
    public void onResume() {

        // The cached balance is shown first so the screen has a value at once. NetReadCoins may
        // replace it later, and checkButtonShowAd then sets the ad button state and countdown.
        txtYourCoin.setText(G.USER_COINS + "");

        NetReadCoins();

        checkButtonShowAd();

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
