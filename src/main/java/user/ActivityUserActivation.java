/*
 * Runs the activation step of sign-up: the user types the code received by SMS, it is checked
 * locally, and it is sent with device details to the Activation web service. The numeric msg field
 * of the JSON reply decides the next screen state. NetActivateUser and NetReSendActivationCode
 * each run their request on a new thread and send every parsed reply, parse failure and listener
 * failure through doUserActivationResult, which posts the view changes through G.HANDLER.
 * doActivate hides the buttons and disables input before a request; doErrorCondition restores
 * them, and doUserActivationComplete records the login and opens ActivityRoot. One CountDownTimer
 * instance, restarted on each resend, counts down the wait and reveals the resend and SMS fallback
 * options when it ends.
 */
package user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import custom.EditTextPersian;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleInfo;
import modules.ModuleWebServiceVolley;

import org.json.JSONObject;

import project.ActivityRoot;

/**
 * The screen is either editable (buttons visible, code field enabled) or waiting (buttons hidden,
 * field disabled, progress shown), and back is honored only in the editable state.
 */
public class ActivityUserActivation extends ActivityEnhanced {
    //<editor-fold desc="Definition">
    EditTextPersian edtMobile, edtActivationCode;
    TextView txtDialogIcon, txtMessage, txtIconMobile, txtIconPassword, txtIconActivationCode, txtTitle, txtCountDown;
    ViewGroup layoutButton, layoutMessage, layoutMobile, layoutPassword, layoutSmsNotRecieve, layoutReSend, layoutChangeMobile;
    ProgressBar prgDialogProgress;
    /**
     * Five minutes in milliseconds; a resend restarts the countdown with this full value, while
     * the first screen uses 120000 ms less.
     */
    private int smsActivationTimeOut = 300000;
    /**
     * Used as both the connection and the socket timeout of every web service call here, 10000 ms
     * being 10 seconds.
     */
    private int networkTimeOut = 10000;
    /**
     * Filled by getCheckActivateData with the typed code converted to English digits, then read by
     * the worker thread in NetActivateUser.
     */
    String activationCode;
    /**
     * Device details gathered by doUserInfo; the activation request sends only deviceId,
     * appVersion, osVersion and mobileInfo from it.
     */
    private StructUser UserInfo = new StructUser();
    private CountDownTimer myCountDown;
    /**
     * Values of the msg field in replies; doUserActivationResult switches on them, and any value
     * without its own case falls to the default branch.
     */
    private final int API_NOT_FOUND = 0;
    private final int USER_BAN_SYSTEM = 1;
    private final int API_FIELD_NOT_COMPLETE = 2;
    private final int MOBILE_NOT_EXIST = 3;
    private final int USER_NOT_ACTIVE = 4;
    private final int USER_BAN_MANAGER = 5;
    private final int PASSWORD_INCORRECT = 6;
    private final int DEVICE_LIMITS = 7;
    private final int LOGIN_SUCCESSFUL = 8;
    private final int MOBILE_PATTERN_INCORRECT = 9;
    private final int EMAIL_PATTERN_INCORRECT = 10;
    private final int MOBILE_EXIST = 11;
    private final int EMAIL_EXIST = 12;
    private final int USER_REGISTERED = 13;
    private final int SUBMIT_INFO_NOT_SUCCESSFUL = 14;
    private final int USER_TOKEN_NOT_FOUND = 15;
    private final int USER_ACTIVATE_ALREADY = 16;
    private final int SMS_ACTIVATION_TIME_OVER = 17;
    private final int SMS_ACTIVATION_ERROR = 18;
    private final int SMS_ACTIVATION_CODE_INCORRECT = 19;
    private final int SMS_ACTIVATION_TIME_NOT_OVER = 20;
    private final int SMS_ACTIVATION_RESEND = 21;
    private final int EDIT_PROFILE_ERROR = 22;
    private final int EDIT_PROFILE_SUCCESSFUL = 23;
    private final int SMS_RE_ACTIVATION_CODE_INCORRECT = 24;
    /**
     * Local codes that never come from a reply: 101 when a reply cannot be parsed, 102 when the
     * listener reports a failure.
     */
    private final int CONNECTION_EXCEPTION = 101;
    private final int CONNECTION_FAIL = 102;
    //</editor-fold>
    //<editor-fold desc="Error Configuration">
    private boolean Error;
    /**
     * Error and ErrorText are reset in doActivate and set by getCheckActivateData on a bad code;
     * ErrorText gathers messages one per line through newLine.
     */
    private String ErrorText;
    //</editor-fold>
    //<editor-fold desc="Android Life Cycle">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // definePageComponents must run before defaultPageCondition and the listeners below, since
        // they use the views it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activation);
        // Sizes the window to 95% of the screen width, e.g. 1080 px gives 1026 px after the int
        // cast truncates, with the height wrapping its content.
        getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.95);
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        definePageComponents();
        defaultPageCondition();
        // When the launching intent carries Activation=ReSend, a new code is requested at once,
        // which also replaces the shorter countdown started by defaultPageCondition with the full
        // five minutes.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Activation")) {
                if (extras.getString("Activation").equals("ReSend")) {
                    NetReSendActivationCode();
                }
            }
        }

        // Highlights the activation code icon only while its field has focus.
        edtActivationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setIconColor(txtIconActivationCode, true);
                } else {
                    setIconColor(txtIconActivationCode, false);
                }
            }
        });
        edtActivationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so any insertion sets 20sp and
                // an edit that only deletes sets 16sp; gravity is centered either way.
                if (count > 0) {
                    edtActivationCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                    edtActivationCode.setGravity(Gravity.CENTER);
                } else {
                    edtActivationCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    edtActivationCode.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    //</editor-fold>
    //<editor-fold desc="CountDown">
    private void CountDownTimer(long totalTime) {
        // Cancelling the previous timer means a restart leaves only one timer writing txtCountDown
        // and firing onFinish.
        if (myCountDown != null) {
            myCountDown.cancel();
        }
        myCountDown = new CountDownTimer(totalTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // Formats the time left as minutes and seconds, e.g. 185000 ms gives 3 minutes and
                // 185 % 60 = 5 seconds, shown as 03 : 05; the % 60 on minutes drops whole hours.
                String hms = String.format(Locale.getDefault(), "%02d : %02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                txtCountDown.setText(hms);
            }

            // The resend and SMS fallback options appear only here or on a time-over reply, never
            // while the wait is still running.
            public void onFinish() {
                txtCountDown.setText("00 : 00");
                layoutReSend.setVisibility(View.VISIBLE);
                layoutSmsNotRecieve.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    //</editor-fold>
    //<editor-fold desc="On Click">
    public void onClick(View v) {
        // Serves the views bound to this handler by id; an id without a case does nothing.
        switch (v.getId()) {
            case R.id.btnActivate:
                doActivate();
                break;
            case R.id.layoutReSend:
                NetReSendActivationCode();
                break;
            // Closes this screen and opens registration again so another number can be entered,
            // starting it from G.currentActivity.
            case R.id.layoutChangeMobile:
                ActivityUserActivation.this.finish();
                Intent intentSignUp = new Intent(G.currentActivity, ActivityUserRegistration.class);
                G.currentActivity.startActivity(intentSignUp);
                break;
            case R.id.btnCancel:
                ActivityUserActivation.this.finish();
                break;
            case R.id.layoutSmsNotRecieve:
                try {
                    // Builds an sms: view intent whose body is G.USER_MOBILE, so the user can send
                    // it from their own messaging app when no code arrived.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "sms:09000000000"));
                    intent.putExtra("sms_body", "" + G.USER_MOBILE);
                    startActivity(intent);
                } catch (Exception e) {
                    // no SMS app available; ignore
                }
                break;
        }
    }
    //</editor-fold>
    //<editor-fold desc="Do Activate">
    private void doActivate() {
        // Stops before touching the form when Commands.readNetworkStatus() is below 2, so a
        // disconnected device gets a toast and keeps an editable form.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }
        // Hides the buttons, resend and change-mobile options and disables input so a second
        // request cannot start while one is pending; doErrorCondition or doUserActivationComplete
        // ends this state.
        layoutMessage.setVisibility(View.VISIBLE);
        prgDialogProgress.setVisibility(View.VISIBLE);
        layoutButton.setVisibility(View.GONE);
        layoutReSend.setVisibility(View.GONE);
        layoutChangeMobile.setVisibility(View.GONE);
        edtActivationCode.setEnabled(false);
        txtMessage.setTextColor(this.getResources().getColor(R.color.Color_Black));
        // Reset here because getCheckActivateData only sets them on failure and appends to the
        // previous text.
        Error = false;
        ErrorText = "";
        txtMessage.setText(R.string.Persian_PleaseWait);
        // Validation runs synchronously, so Error is settled by the next line and only a valid
        // code reaches the network call.
        getCheckActivateData();
        if (!Error) {
            NetActivateUser();
        } else {
            txtMessage.setText(ErrorText);
            doErrorCondition();
        }
    }
    //</editor-fold>
    //<editor-fold desc="Get Check Activate Data">
    private void getCheckActivateData() {
        // Any exception while reading, converting or comparing the text counts as an invalid code,
        // with the same message as an empty one.
        try {
            activationCode = Commands.convertToEnglishDigits(edtActivationCode.getText().toString());
            // Rejects an empty code and a code equal to the field's hint text.
            if (activationCode.equals("") || activationCode.equals(edtActivationCode.getHint().toString())) {
                ErrorText = newLine(ErrorText) + "کد فعال سازی اشتباه می باشد.";
                Error = true;
            }
        } catch (Exception ex) {
            ErrorText = newLine(ErrorText) + "کد فعال سازی اشتباه می باشد.";
            Error = true;
        }
        // doUserInfo runs whether or not the code passed.
        doUserInfo();
    }
    private void doUserInfo() {
        // The app and OS ids are parsed from fixed strings; NetActivateUser sends the same
        // literals directly rather than these fields.
        UserInfo.appid = Integer.parseInt("2");
        UserInfo.deviceId = ModuleInfo.getAndroidID();
        UserInfo.appVersion = ModuleInfo.getVersionName();
        UserInfo.mobileInfo = ModuleInfo.getDeviceName();
        UserInfo.osid = Integer.parseInt("4");
        UserInfo.osVersion = ModuleInfo.getAndroidVersion();
        // The boolean is stored as 1 or 0.
        UserInfo.bazarPremiumUser = (G.bazarPremiumUser) ? 1 : 0;
        UserInfo.bazarToken = G.bazarToken;
    }
    //</editor-fold>
    //<editor-fold desc="Do Activation">
    public void NetActivateUser() {
        // Posts the mobile, code and device details to the Activation endpoint on a new thread;
        // the listener turns every outcome into a msgId for doUserActivationResult.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley volley = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String output) {
                        Log.i("LOG", "UserActivation Data received");
                        if (output != null) {
                            try {
                                JSONObject jObject = new JSONObject(output);
                                // msg is read as a string and parsed, so a missing field or a
                                // non-numeric value lands in the catch as CONNECTION_EXCEPTION.
                                int msgId = Integer.parseInt(jObject.getString("msg"));
                                // Only a fresh successful activation stores userid and userToken;
                                // USER_ACTIVATE_ALREADY completes the flow without storing new
                                // ones.
                                if (msgId == LOGIN_SUCCESSFUL) {
                                    Preferences.setUserId(jObject.getString("userid"));
                                    Preferences.setUserToken(jObject.getString("userToken"));
                                    G.USER.userToken = G.USER_TOKEN;
                                    G.USER.userid = G.USER_ID;
                                }
                                doUserActivationResult(msgId);
                            } catch (Exception ex) {
                                doUserActivationResult(CONNECTION_EXCEPTION);
                            }
                        }
                    }
                    @Override
                    public void onFail(int error) {
                        doUserActivationResult(CONNECTION_FAIL);
                    }
                    @Override
                    public void onDataSend(boolean isSuccess) {
                    }
                };
                // Each value is prefixed with an empty string, so a null field is sent as the text
                // null instead of throwing.
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", "" + G.USER_MOBILE);
                params.put("activationCode", "" + activationCode);
                params.put("appid", "2");
                params.put("deviceId", "" + UserInfo.deviceId);
                params.put("appVersion", "" + UserInfo.appVersion);
                params.put("osid", "4");
                params.put("osVersion", "" + UserInfo.osVersion);
                params.put("mobileInfo", "" + UserInfo.mobileInfo);
                // The same timeout limits both connecting and waiting on the socket.
                volley.url(G.MEMBERS_WEBSERVICE_COMMAND + "/Activation/")
                        .inputArguments(params)
                        .listener(listener)
                        .connectionTimeout(networkTimeOut)
                        .socketTimeout(networkTimeOut)
                        .read();
            }
        }).start();
    }
    //</editor-fold>
    //<editor-fold desc="Resend Activation Code">
    public void NetReSendActivationCode() {
        // Restarts the countdown at the full five minutes, clears the typed code and hides the
        // message, resend and SMS fallback views before the request, so they come back only
        // through the timer or a reply.
        CountDownTimer(smsActivationTimeOut);
        layoutReSend.setVisibility(View.GONE);
        edtActivationCode.setText("");
        layoutMessage.setVisibility(View.GONE);
        layoutSmsNotRecieve.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebServiceVolley volley = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String output) {
                        Log.i("LOG", "NetReSendActivationCode Data = " + output);
                        if (output != null) {
                            try {
                                JSONObject jObject = new JSONObject(output);
                                int msgId = Integer.parseInt(jObject.getString("msg"));
                                // Replies share doUserActivationResult with activation, so
                                // SMS_ACTIVATION_RESEND only shows a toast while error codes bring
                                // the buttons back through doErrorCondition.
                                doUserActivationResult(msgId);
                            } catch (Exception ex) {
                                doUserActivationResult(CONNECTION_EXCEPTION);
                            }
                        }
                    }
                    @Override
                    public void onFail(int error) {
                        doUserActivationResult(CONNECTION_FAIL);
                    }
                    @Override
                    public void onDataSend(boolean isSuccess) {
                    }
                };
                HashMap<String, String> params = new HashMap<>();
                // Only the mobile is sent to the Resend endpoint.
                params.put("mobile", "" + G.USER_MOBILE);
                volley.url(G.MEMBERS_WEBSERVICE_COMMAND + "/Resend/")
                        .inputArguments(params)
                        .listener(listener)
                        .connectionTimeout(networkTimeOut)
                        .socketTimeout(networkTimeOut)
                        .read();
            }
        }).start();
    }
    //</editor-fold>
    //<editor-fold desc="Do User Activation Result">
    private void doUserActivationResult(final int msgId) {
        // Maps a msgId to screen state inside a Runnable posted through G.HANDLER, so listener
        // threads hand off view changes instead of making them inline.
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden for every code, including SMS_ACTIVATION_RESEND, which
                // otherwise leaves the views as they are.
                prgDialogProgress.setVisibility(View.GONE);
                // Codes not listed here show a generic retry message and return the form to an
                // editable state.
                switch (msgId) {
                    case CONNECTION_EXCEPTION:
                        txtMessage.setText(R.string.Persian_PleaseTryAgain);
                        doErrorCondition();
                        break;
                    case CONNECTION_FAIL:
                        txtMessage.setText(R.string.Persian_PleaseTryAgain);
                        doErrorCondition();
                        break;
                    case MOBILE_NOT_EXIST:
                        txtMessage.setText(R.string.Persian_User_Msg_3);
                        doErrorCondition();
                        break;
                    case USER_BAN_MANAGER:
                    // Both ban codes share one message.
                    case USER_BAN_SYSTEM:
                        txtMessage.setText(R.string.Persian_User_Msg_5);
                        doErrorCondition();
                        break;
                    case USER_ACTIVATE_ALREADY:
                    // An account that is already active counts as success: both codes show the
                    // success toast and go to the root screen.
                    case LOGIN_SUCCESSFUL:
                        Commands.showToast(G.context.getResources().getString(R.string.Persian_User_Msg_8));
                        doUserActivationComplete();
                        break;
                    case SMS_ACTIVATION_ERROR:
                    case EDIT_PROFILE_ERROR:
                        txtMessage.setText(R.string.Persian_PleaseTryAgain);
                        doErrorCondition();
                        break;
                    case SMS_ACTIVATION_TIME_OVER:
                        // On an expired code the resend option is shown at once rather than
                        // waiting for the countdown.
                        layoutReSend.setVisibility(View.VISIBLE);
                        txtMessage.setText(R.string.Persian_User_Msg_17);
                        doErrorCondition();
                        break;
                    case SMS_ACTIVATION_CODE_INCORRECT:
                        txtMessage.setText(R.string.Persian_User_Msg_19);
                        doErrorCondition();
                        break;
                    case SMS_ACTIVATION_TIME_NOT_OVER:
                        txtMessage.setText(R.string.Persian_User_Msg_20);
                        doErrorCondition();
                        break;
                    case SMS_ACTIVATION_RESEND:
                        Commands.showToast(G.context.getResources().getString(R.string.Persian_User_Msg_21));
                        break;
                    default:
                        txtMessage.setText(R.string.Persian_PleaseTryAgain);
                        doErrorCondition();
                        break;
                }
            }
        });
    }
    //</editor-fold>
    //<editor-fold desc="Do User Activation Complete">
    private void doUserActivationComplete() {
        // Marks the user as logged in before opening ActivityRoot, then finishes so this screen is
        // not left behind it.
        Preferences.setIsUserLogin(true);
        startActivity(new Intent(G.context, ActivityRoot.class));
        finish();
    }
    //</editor-fold>
    //<editor-fold desc="Do Error Condition">
    private void doErrorCondition() {
        // Returns the form to its editable state after a failure and colors the message as an
        // error; txtMessage must already hold the text to show.
        layoutButton.setVisibility(View.VISIBLE);
        layoutChangeMobile.setVisibility(View.VISIBLE);
        prgDialogProgress.setVisibility(View.GONE);
        txtMessage.setTextColor(this.getResources().getColor(R.color.Text_Error));
        edtActivationCode.setEnabled(true);
    }
    //</editor-fold>
    //<editor-fold desc="Define Page Components">
    private void definePageComponents() {
        edtMobile = findViewById(R.id.edtMobile);
        edtActivationCode = findViewById(R.id.edtActivationCode);
        layoutButton = findViewById(R.id.layoutButton);
        layoutMessage = findViewById(R.id.layoutMessage);
        layoutMobile = findViewById(R.id.layoutMobile);
        layoutPassword = findViewById(R.id.layoutPassword);
        layoutReSend = findViewById(R.id.layoutReSend);
        layoutSmsNotRecieve = findViewById(R.id.layoutSmsNotRecieve);
        layoutChangeMobile = findViewById(R.id.layoutChangeMobile);
        txtDialogIcon = findViewById(R.id.txtDialogIcon);
        txtMessage = findViewById(R.id.txtMessage);
        txtIconMobile = findViewById(R.id.txtIconMobile);
        txtIconPassword = findViewById(R.id.txtIconPassword);
        txtIconActivationCode = findViewById(R.id.txtIconActivationCode);
        txtTitle = findViewById(R.id.txtTitle);
        txtCountDown = findViewById(R.id.txtCountDown);
        prgDialogProgress = findViewById(R.id.prgDialogProgress);
    }
    //</editor-fold>
    //<editor-fold desc="Default Page Condition">
    private void defaultPageCondition() {
        // The first countdown runs 300000 - 120000 = 180000 ms, three minutes, while a resend uses
        // the full five.
        CountDownTimer(smsActivationTimeOut - 120000);
        // Touches outside the dialog window do not close it.
        setFinishOnTouchOutside(false);
        layoutMessage.setVisibility(View.GONE);
        layoutReSend.setVisibility(View.GONE);
        layoutSmsNotRecieve.setVisibility(View.GONE);
        // The mobile field only displays G.USER_MOBILE; a different number goes through
        // layoutChangeMobile.
        edtMobile.setEnabled(false);
        edtMobile.setText("" + G.USER_MOBILE);
        // Same sizing rule as the code field, but based on the whole text length rather than the
        // characters just inserted.
        if (edtMobile.getText().length() > 0) {
            edtMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            edtMobile.setGravity(Gravity.CENTER);
        } else {
            edtMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            edtMobile.setGravity(Gravity.CENTER);
        }
    }
    //</editor-fold>
    //<editor-fold desc="Helper Method">
    private String newLine(String s) {
        // Adds a line break only after existing text, so the first message has none: an empty
        // string stays empty, while a becomes a followed by a line break; s must not be null.
        if (!s.equals("")) {
            s += "\n";
        }
        return s;
    }
    /**
     * Back closes the screen only while layoutButton is visible, so it is ignored while a request
     * is pending and the buttons are hidden.
     */
    public void onBackPressed() {
        if (layoutButton.getVisibility() != View.GONE) {
            super.onBackPressed();
            return;
        }
    }
    /**
     * Picks the selected or unselected icon color resource for the given icon.
     */
    private void setIconColor(TextView txtIcon, boolean selected) {
        if (selected) {
            txtIcon.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
        } else {
            txtIcon.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
        }
    }
    //</editor-fold>
}
