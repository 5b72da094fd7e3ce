/*
 * Runs the purchase page for premium access, where a logged-in user picks a yearly or lifetime
 * plan, optionally enters a discount code, and is sent to a payment screen. Prices and discount
 * checks come from web-service calls whose listeners post results back through G.HANDLER before
 * touching views. The discount check runs on a new thread and writes DiscountStatus,
 * DiscountPercent and DataStatus, which the posted serverConnectionListener then reads. A status
 * of 1 stores the code in G.DiscountCode and calls buyProduct. The static onBuyCreditListener
 * later consumes that code on the server and closes the page, and onResume also closes it once a
 * user-info refresh reports success.
 */
package project;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import calendar.ModuleSHCalendar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import torlelia.ActivityWebViewBuy;

import java.util.HashMap;

import listener.OnBuyCreditListener;
import listener.OnDialogButtonListener;
import listener.OnDoCompleteListener;
import listener.OnServerConnectionListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleInfo;
import modules.ModulePaymentCafeBazar;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import user.ActivityUser;
import user.ActivityUserLogin;
import user.ActivityUserRegistration;

public class ActivityPremiumUser extends ActivityEnhanced {

    // *************************************   VARIABLES  **********************************

    //region Variables ***********************************************************************************
    private String DiscountCode = "";

    /**
     * Status code from the readDiscount response: 1 accepts the code and starts buyProduct, while
     * 0 and 2 to 5 each mark an error and show their own message.
     */
    private int DiscountStatus = 0;
    /**
     * Percent from the same response; buyProduct also uses it to pick the store SKU, and it keeps
     * the last server value between attempts.
     */
    private int DiscountPercent = 0;
    /**
     * One of the CONNECTION_* values, set on the worker thread just before the post that hands it
     * to serverConnectionListener.
     */
    private int DataStatus = 0;
    /**
     * Set true by each rejected or failed path, and false when a check starts, when the code is
     * empty, or when it is accepted.
     */
    private Boolean Error;
    /**
     * These three values are the only ones serverConnectionListener reacts to.
     */
    private final int CONNECTION_ESTABLISHED = 1;
    private final int CONNECTION_EXCEPTION = 2;
    private final int CONNECTION_FAIL = 3;
    private int PriceSubscribe;
    /**
     * Both prices are filled from the readProductPrice response and stay 0 until it arrives, so
     * toggling the switch before then shows "0  تومان".
     */
    private int PriceLifeTime;
    private int PriceOneYear;
    /**
     * Text for the yearly-plan comment: either a fixed one-year label or the solar date of the
     * current expiry, set in defaultPageCondition.
     */
    private String DATE_EXPIRE;
    /**
     * Only BUY_COMPLETE triggers any action in onBuyCreditListener; any other value is ignored.
     */
    private int BUY_COMPLETE = 1;
    private int BUY_NOT_COMPLETE = 2;
    //endregion ******************************************************************************************


    // *************************************   DESIGN COMPONENTS  **********************************

    //region Components **********************************************************************************
    private TextView txtPrice;
    private TextView txtComment;
    private EditText edtDiscountCode;
    /**
     * Checked means the yearly plan and unchecked means lifetime; buyProduct reads it to choose
     * the SKU or the isLifeTime extra.
     */
    private SwitchCompat switchType;
    private Button btnPremiumUser;
    private ProgressBar prgProgress;
    /**
     * layoutMessage wraps the progress bar and txtMessage; it is hidden at the start of each
     * discount check and shown again with the result.
     */
    private TextView txtMessage;
    private ViewGroup layoutMessage;
    //endregion ******************************************************************************************


    // *************************************   INTERFACE  CALLBACK  **********************************
    public static OnBuyCreditListener onBuyCreditListener;
    /**
     * Receives the outcome of NetReadDiscount, but only through G.HANDLER.post, so the view
     * updates happen in the posted runnable and not on the worker thread.
     */
    private OnServerConnectionListener serverConnectionListener;


    // *************************************   CLASS DEFINITION  **********************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_user);
        // Applies the font to the whole decor view once the layout is set, so every text view
        // inflated above is covered.
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());
        Toolbar toolbar = (Toolbar) findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityPremiumUser));

        // Views must be bound before defaultPageCondition, which sets switch state and text on
        // them and starts the price request.
        definePageComponents();
        defaultPageCondition();

        // Clears any code left from an earlier visit, so onBuyCreditListener consumes only a code
        // accepted on this page.
        G.DiscountCode = "";

        //-----------------------------------------------------
        btnPremiumUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No network connection
                if (Commands.readNetworkStatus() < 2) {
                    // A network status below 2 counts as offline; the click stops here and makes
                    // no request.
                    Commands.showToast(G.context.getResources().getString(R.string.Persian_Disconnect));
                    return;
                }

                //User is not login
                if (!G.isUserLogin ||
                        G.USER_ID == null || G.USER_ID.length() < 3 ||
                        G.USER_TOKEN == null || G.USER_TOKEN.length() < 3) {
                    // Login needs the flag plus an id and a token of at least 3 characters each;
                    // otherwise the user is offered login or registration.
                    showDialogYouAreNotLogin();
                    return;
                }

                // Check Discount Code
                NetReadDiscount();
            }
        });
        //-----------------------------------------------------
        onBuyCreditListener = new OnBuyCreditListener() {
            @Override
            public void onBuyCredit(int value) {
                // The code is consumed only when it is longer than 3 characters, so a
                // three-character code accepted by NetReadDiscount is not sent to updateDiscount.
                if (value == BUY_COMPLETE) {
                    // Consume Discount Code
                    if (G.DiscountCode != null && G.DiscountCode.length() > 3)
                        consumedDiscountCode();

                    // Closes the page once a purchase completes, whether or not a code was
                    // consumed.
                    finish();
                }
            }
        };
        //-----------------------------------------------------
        serverConnectionListener = new OnServerConnectionListener() {
            @Override
            public void OnServerConnection(int value) {
                if (value == CONNECTION_ESTABLISHED) {
                    layoutMessage.setVisibility(View.VISIBLE);
                    prgProgress.setVisibility(View.GONE);
                    txtMessage.setVisibility(View.VISIBLE);
                    // Any status outside 0 to 5 matches no branch, so txtMessage stays visible
                    // with whatever text it already held.
                    if (DiscountStatus == 0) {
                        txtMessage.setText("کد تخفیف معتبر نمی باشد.");
                        Error = true;
                    } else if (DiscountStatus == 1) {
                        Error = false;
                        // The code is copied to G.DiscountCode only on acceptance, so
                        // onBuyCreditListener never consumes a rejected code.
                        G.DiscountCode = DiscountCode;
                        txtMessage.setText(DiscountPercent + "% تخفیف ثبت شد");
                        buyProduct();
                    } else if (DiscountStatus == 2) {
                        Error = true;
                        txtMessage.setText("کد تخفیف منقضی شده است.");
                    } else if (DiscountStatus == 3) {
                        Error = true;
                        txtMessage.setText("کد تخفیف قبلا استفاده شده است !!!");
                    } else if (DiscountStatus == 4) {
                        Error = true;
                        txtMessage.setText("کد تخفیف برای سیستم گوشی شما نمی باشد.");
                    } else if (DiscountStatus == 5) {
                        Error = true;
                        txtMessage.setText("کد تخفیف برای این نسخه از برنامه نمی باشد.");
                    }
                } else if (value == CONNECTION_EXCEPTION) {
                    // Parse errors and request failures show the same retry message and do not
                    // start a purchase.
                    Error = true;
                    layoutMessage.setVisibility(View.VISIBLE);
                    prgProgress.setVisibility(View.GONE);
                    txtMessage.setVisibility(View.VISIBLE);
                    txtMessage.setText(G.context.getResources().getString(R.string.Persian_PleaseTryAgain));
                } else if (value == CONNECTION_FAIL) {
                    Error = true;
                    layoutMessage.setVisibility(View.VISIBLE);
                    prgProgress.setVisibility(View.GONE);
                    txtMessage.setVisibility(View.VISIBLE);
                    txtMessage.setText(G.context.getResources().getString(R.string.Persian_PleaseTryAgain));
                }
            }
        };
        //-----------------------------------------------------
        switchType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the yearly price; the review flag swaps the expiry-date comment
                // for a fixed one-year text.
                if (isChecked) {
                    txtPrice.setText(PriceOneYear + "  تومان");
                    if (G.isAppOnReview) {
                        txtComment.setText("برنامه به مدت 1 سال برای شما فعال می گردد.");
                    } else {
                        txtComment.setText("برنامه تا تاریخ" + "  " + DATE_EXPIRE + "  فعال می گردد. (مطالعه راهنما)");
                    }
                } else {
                    // Unchecked shows the lifetime price and a lifetime comment whatever the
                    // review flag is.
                    txtPrice.setText(PriceLifeTime + "  تومان");
                    txtComment.setText("برنامه به صورت مادام العمر فعال می گردد.");
                }
            }
        });

    }

    //region Internet Request *******************************************************************************************
    private void NetReadDiscount() {
        // Resets the result of any earlier attempt before the new code is read.
        Error = false;
        layoutMessage.setVisibility(View.GONE);
        try {
            // The code is lowercased and passed through Commands.convertToEnglishDigits before it
            // is checked or sent.
            String eTxt = edtDiscountCode.getText().toString().toLowerCase();
            DiscountCode = Commands.convertToEnglishDigits(eTxt);
            // An empty field skips the server and buys at once with no discount code stored.
            if (DiscountCode == "" || DiscountCode.length() == 0) {
                layoutMessage.setVisibility(View.GONE);
                Error = false;
                buyProduct();
                return;
            } else if (DiscountCode.length() < 3) {
                layoutMessage.setVisibility(View.VISIBLE);
                prgProgress.setVisibility(View.GONE);
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText("کد تخفیف مناسب وارد نمایید");
                Error = true;
                return;
            }
        } catch (Exception e) {
            layoutMessage.setVisibility(View.VISIBLE);
            prgProgress.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText("کد تخفیف مناسب وارد نمایید");
            Error = true;
            return;
        }

        // The request is started from a new thread, and every listener path hands its result back
        // through G.HANDLER.post.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley webService = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String result) {
                        Log.i("LOG", "Discount - DATA = " + result);
                        // A null result produces no callback, so the message area stays hidden and
                        // nothing happens.
                        if (result != null) {
                            try {
                                // Expects a JSON array of objects with string fields "status" and
                                // "percent"; each element overwrites both fields and posts a
                                // callback, so with several elements the last one decides.
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    DiscountStatus = Integer.parseInt(object.getString("status"));
                                    DiscountPercent = Integer.parseInt(object.getString("percent"));
                                    DataStatus = CONNECTION_ESTABLISHED;
                                    G.HANDLER.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            serverConnectionListener.OnServerConnection(DataStatus);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                DataStatus = CONNECTION_EXCEPTION;
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        serverConnectionListener.OnServerConnection(DataStatus);
                                    }
                                });
                                e.printStackTrace();
                            } catch (Exception e) {
                                DataStatus = CONNECTION_EXCEPTION;
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        serverConnectionListener.OnServerConnection(DataStatus);
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onFail(int responseCode) {
                        // Every failure response code is reported as CONNECTION_FAIL, whatever its
                        // value.
                        DataStatus = CONNECTION_FAIL;
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                serverConnectionListener.OnServerConnection(DataStatus);
                            }
                        });
                    }

                    @Override
                    public void onDataSend(boolean success) {
                    }
                };
                // The server gets the normalized code together with the app version from
                // ModuleInfo.
                HashMap<String, String> params = new HashMap<>();
                params.put("productid", "2");
                params.put("code", "" + DiscountCode);
                params.put("os", "4");
                params.put("version", ModuleInfo.getVersionName());

                // The endpoint name is appended to G.WEBSITE_WEBSERVICE_COMMAND, and read() starts
                // the request.
                webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "readDiscount")
                        .inputArguments(params)
                        .listener(listener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }
        });
        thread.start();
    }
    //endregion *********************************************************************************************************

    //region Methods *****************************************************************************************************
    private void buyProduct() {
        // Payment from Cafe Bazar
        if (G.isAppOnReview && isPackageInstalled("com.farsitel.bazaar")) {
            // The store path runs only when the review flag is set and the store package is
            // installed; otherwise the web view path is used.
            if (switchType.isChecked()) {
                // The yearly plan has one SKU, so the discount percent does not change it.
                G.SKU_PRODUCT = "PremiumUserYearly20";
            } else {
                // Only 30, 50, 70 and 100 map to discount SKUs; for example 30 gives
                // "PremiumUser30", while 40 or 0 fall back to "PremiumUser".
                if (DiscountPercent == 30)
                    G.SKU_PRODUCT = "PremiumUser30";
                else if (DiscountPercent == 50)
                    G.SKU_PRODUCT = "PremiumUser50";
                else if (DiscountPercent == 70)
                    G.SKU_PRODUCT = "PremiumUser70";
                else if (DiscountPercent == 100)
                    G.SKU_PRODUCT = "PremiumUser100";
                else
                    G.SKU_PRODUCT = "PremiumUser";
            }
            // The chosen SKU is left in G.SKU_PRODUCT before the payment activity is started from
            // G.currentActivity.
            Intent _Intent = new Intent(G.currentActivity, ModulePaymentCafeBazar.class);
            G.currentActivity.startActivity(_Intent);
        }

        // Payment through the web view
        else {
            // The web view path passes only the plan type in the intent; the accepted code stays
            // in G.DiscountCode.
            Intent intent_webview_buy = new Intent(G.currentActivity, ActivityWebViewBuy.class);
            Boolean isLifeTime = !switchType.isChecked();
            intent_webview_buy.putExtra("isLifeTime", (isLifeTime) ? 1 : 0);    // 1 = LifeTime , 0 = Subscribe
            G.currentActivity.startActivity(intent_webview_buy);
        }

    }
    //endregion **********************************************************************************************************

    //region NetWork Methods *********************************************************************************************************
    private void consumedDiscountCode() {
        // Consume Discount Code in server
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the code is sent, and no listener is attached, so the outcome of the update is not
        // observed here.
        params.put("code", "" + G.DiscountCode);
        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();
        webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateDiscount")
                .inputArguments(params)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    private void getProductPrice() {
        // Offline, the price request is skipped after a long toast, so both prices stay 0.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }
        ModuleWebServiceVolley webService = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(final String result) {
                if (result != null) {
                    try {
                        // Expects a JSON object whose PriceLifeTime and PriceOneYear fields are
                        // numeric strings; any parse error hides the price instead.
                        JSONObject jsonObject = new JSONObject(result);
                        PriceLifeTime = Integer.parseInt(jsonObject.getString("PriceLifeTime"));
                        PriceOneYear = Integer.parseInt(jsonObject.getString("PriceOneYear"));
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                txtPrice.setVisibility(View.VISIBLE);
                                // The text is set directly because the switch is already checked
                                // by defaultPageCondition, and setChecked(true) on a checked
                                // switch does not call its listener.
                                txtPrice.setText(PriceOneYear + "  تومان");
                                switchType.setChecked(true);// OneYear subscribtion selected by default
                            }
                        });
                    } catch (Exception e) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                // On parse errors or a failed request the price view is hidden,
                                // and the switch still shows the 0 prices if toggled.
                                txtPrice.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(int responseCode) {
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same handling as a parse error: the price view is hidden and the stored
                        // prices are left as they were.
                        txtPrice.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onDataSend(boolean success) {

            }
        };
        HashMap<String, String> params = new HashMap<>();
        // Price lookup sends only the product id.
        params.put("productid", "2");
        webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "readProductPrice")
                .inputArguments(params)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }
    //endregion **********************************************************************************************************

    //region Default Methods *********************************************************************************************************
    private void definePageComponents() {
        // Each lookup casts to the widget type the rest of the class expects from these ids.
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtComment = (TextView) findViewById(R.id.txtComment);
        edtDiscountCode = (EditText) findViewById(R.id.edtDiscountCode);
        switchType = (SwitchCompat) findViewById(R.id.switchType);
        btnPremiumUser = (Button) findViewById(R.id.btnPremiumUser);
        prgProgress = (ProgressBar) findViewById(R.id.prgProgress);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        layoutMessage = (ViewGroup) findViewById(R.id.layoutMessage);
    }

    private void defaultPageCondition() {
        try {
            // USER_EXPIRE_DATE is read as epoch milliseconds; an expiry in the past gives the
            // fixed label, a future one gives its solar date, and a null or unparsable value falls
            // to the catch with the same label.
            if (Long.parseLong(G.USER_EXPIRE_DATE) < System.currentTimeMillis()) {
                DATE_EXPIRE = "1 سال";
            } else {
                ModuleSHCalendar shCalendar = new ModuleSHCalendar();
                DATE_EXPIRE = shCalendar.getSolarDateFromMiliseconds(
                        Long.parseLong(G.USER_EXPIRE_DATE),
                        "DateFormat", "Time");
            }
        } catch (Exception e) {
            DATE_EXPIRE = "1 سال";
        }
        // Set Switch Default
        switchType.setChecked(true);
        // The switch listener is not yet registered when this runs, so the comment text must be
        // set here by hand.
        if (G.isAppOnReview) {
            Log.i("LOG", "AppOnReview = True True");
            txtComment.setText("برنامه به مدت 1 سال برای شما فعال می گردد.");
        } else
            txtComment.setText("برنامه تا " + " " + DATE_EXPIRE + "  فعال می گردد. (مطالعه راهنما)");
        layoutMessage.setVisibility(View.GONE);
        // Colors are applied after the default state is set; they do not depend on it because both
        // states share them.
        setSwitchColors();
        // Get Price Of Products
        getProductPrice();
    }

    private void setSwitchColors() {
        // Thumb and track get the same color in checked and unchecked states, so only the price
        // and comment text show which plan is selected.
        DrawableCompat.setTintList(DrawableCompat.wrap(switchType.getThumbDrawable()),
                new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked}, // unchecked
                                new int[]{android.R.attr.state_checked}  // checked
                        },
                        new int[]{
                                Color.WHITE,
                                Color.WHITE
                        }
                )
        );
        DrawableCompat.setTintList(DrawableCompat.wrap(switchType.getTrackDrawable()),
                new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked}, // unchecked
                                new int[]{android.R.attr.state_checked}  // checked
                        },
                        new int[]{
                                Color.GRAY,
                                Color.GRAY
                        }
                )
        );
    }

    //endregion **********************************************************************************************************

    public static boolean isPackageInstalled(String packagename) {
        // Returns false only when the package manager throws NameNotFoundException for the given
        // name.
        PackageManager pm = G.context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from a payment screen; if the user-info
        // refresh reports success, a toast is posted and the page closes.
        OnDoCompleteListener listener = new OnDoCompleteListener() {
            @Override
            public void onDoComplete(boolean success) {
                if (success)
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityPremiumUser.this, "برنامه با موفقیت فعال شد.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
            }
        };

        // The refresh is started before super.onResume, and its listener acts only on success, so
        // a failure leaves the page open.
        new ActivityUser().NetUserInfo(listener);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Logs only; the stop does not cancel a discount or price request that is still running.
        Log.i("LOG", "APU onStop");
        super.onStop();
    }


    private void showDialogYouAreNotLogin() {
        // Dialog Listener
        OnDialogButtonListener listener = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int value) {
                // Button value 1 opens login and 2 opens registration; any other value, such as
                // cancel, does nothing.
                if (value == 1) //Login
                {
                    Intent _Intent = new Intent(G.currentActivity, ActivityUserLogin.class);
                    G.currentActivity.startActivity(_Intent);
                } else if (value == 2)  //Registration
                {
                    Intent _Intent = new Intent(G.currentActivity, ActivityUserRegistration.class);
                    G.currentActivity.startActivity(_Intent);
                }
            }
        };
        // Dialog
        ModuleDialog dialog = new ModuleDialog();
        // Shown on G.currentActivity with the progress view hidden, and cancelable, so dismissing
        // it leaves the user on this page.
        dialog.listener(listener)
                .title(G.context.getResources().getString(R.string.Persian_RegistrationLogin))
                .message(G.context.getResources().getString(R.string.Persian_YouAreNotLogin))
                .btnYes(G.context.getResources().getString(R.string.Persian_Login))
                .btnNo(G.context.getResources().getString(R.string.Persian_Registration))
                .btnOther(G.context.getResources().getString(R.string.Persian_Cancel))
                .prgV(View.GONE)
                .icon(G.context.getResources().getString(R.string.Icon_Login))
                .iconColor("#757575")
                .cancelable(true)
                .execute(G.currentActivity);
    }

}
