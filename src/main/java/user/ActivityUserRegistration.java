/*
 * Shows a sign-up form in a dialog-sized window, checks its fields on the device, and posts the
 * data to the members web service. onClick sends the register button to doRegister. doRegister
 * locks the form and shows a wait message, then getCheckData collects every problem into ErrorText
 * and sets Error. Only when no problem was found do doUserInfo and NetRegisterUser run, in that
 * order. The Volley listener turns the reply into a numeric status, and doUserRegisterResult acts
 * on it through G.HANDLER: it either opens the activation screen or brings the buttons and fields
 * back through doErrorCondition.
 */
package user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleInfo;
import modules.ModuleWebServiceVolley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserInfo, Error and ErrorText are shared between the validation, request and result steps, and
 * each register attempt overwrites them.
 */
public class ActivityUserRegistration extends ActivityEnhanced {

    private TextView txtIconName, txtIconMobile, txtIconEmail, txtDialogIcon, txtIconPassword, txtIconRePassword, txtMessage;
    private ProgressBar prgDialogProgress;
    private ViewGroup layoutButton, layoutMessage, layoutLogin;
    private EditText edtName, edtMobile, edtEmail, edtPassword, edtRePassword;

    /**
     * Filled in two stages: getCheckData sets the form fields (name, mobile, email, password), and
     * doUserInfo adds the app and device details before the request is built from it.
     */
    private StructUser UserInfo = new StructUser();
    /**
     * Reset at the start of every attempt in doRegister; any failed check in getCheckData sets it,
     * and it decides whether the request is sent at all.
     */
    private boolean Error;
    /**
     * Accumulates one message per failed check, joined by newLine so each message gets its own
     * line in txtMessage.
     */
    private String ErrorText;

    /**
     * Used for both the connection and socket timeouts of the sign-up request, so each can last up
     * to 10000 ms.
     */
    private int networkTimeOut = 10 * 1000;
    private int RegisterStatus = 0;
    /**
     * Status codes the server returns in the "msg" field; CONNECTION_EXCEPTION and CONNECTION_FAIL
     * are set locally when the reply cannot be parsed or the request fails. Any code without its
     * own case in doUserRegisterResult falls to the generic user-info error.
     */
    private final int API_NOT_FOUND = 0, USER_BAN_SYSTEM = 1, API_FIELD_NOT_COMPLETE = 2, MOBILE_NOT_EXIST = 3, USER_NOT_ACTIVE = 4, USER_BAN_MANAGER = 5,
            PASSWORD_INCORRECT = 6, DEVICE_LIMITS = 7, LOGIN_SUCCESSFUL = 8, MOBILE_PATTERN_INCORRECT = 9, EMAIL_PATTERN_INCORRECT = 10, MOBILE_EXIST = 11,
            EMAIL_EXIST = 12, USER_REGISTERED = 13, SUBMIT_INFO_NOT_SUCCESSFUL = 14, USER_TOKEN_NOT_FOUND = 15, USER_ACTIVATE_ALREADY = 16, SMS_ACTIVATION_TIME_OVER = 17,
            SMS_ACTIVATION_ERROR = 18, SMS_ACTIVATION_CODE_INCORRECT = 19, SMS_ACTIVATION_TIME_NOT_OVER = 20, SMS_ACTIVATION_RESEND = 21, EDIT_PROFILE_ERROR = 22,
            EDIT_PROFILE_SUCCESSFUL = 23, SMS_RE_ACTIVATION_CODE_INCORRECT = 24, CONNECTION_EXCEPTION = 101, CONNECTION_FAIL = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);

        // Sizes the window to 95% of the screen width, so a 1080 px wide display gives 1026 px.
        // The height follows the content.
        getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.95);
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the app font to every view under the decor view, so it must run after
        // setContentView has inflated the layout.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        // The fields must be found before defaultPageCondition and the listeners below use them,
        // or those calls would hit null views.
        definePageComponents();
        defaultPageCondition();

        // Each input field has a matching icon that switches to the selected colour while its
        // field has focus and back to the unselected colour when focus leaves.
        edtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));

                } else {
                    txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field uses 20sp text aligned left, while an empty one returns to
                // 16sp aligned right, where the hint is shown. The password, re-password and email
                // watchers below follow the same pattern.
                if (edtMobile.getText().length() > 0) {
                    edtMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    edtMobile.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    edtMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    edtMobile.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtIconPassword.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));

                } else {
                    txtIconPassword.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtPassword.getText().length() > 0){
                    edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    edtPassword.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }else {
                    edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    edtPassword.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtRePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtIconRePassword.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));

                } else {
                    txtIconRePassword.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtRePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtRePassword.getText().length() > 0){
                    // Text With Out Hint
                    edtRePassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    edtRePassword.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }else {
                    edtRePassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    edtRePassword.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));

                } else {
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtName.getText().length() > 0) {
                    edtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    // Unlike the other fields, the name stays right-aligned both with and without
                    // text; only its size changes between 20sp and 16sp.
                    edtName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                } else {
                    edtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    edtName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));

                } else {
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtEmail.getText().length() > 0) {
                    edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    edtEmail.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    edtEmail.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Click handler for the layout's buttons. Cancel closes the dialog, register starts an
     * attempt, and the login link opens ActivityUserLogin from G.currentActivity and then closes
     * this dialog.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;

            case R.id.btnRegistration:
                doRegister();
                break;

            case R.id.layoutLogin:
                Intent i = new Intent(G.currentActivity , ActivityUserLogin.class);
                G.currentActivity.startActivity(i);
                finish();
                break;
        }
    }


    // User Registration
    private void doRegister() {

        // Read Network Exist
        if (Commands.readNetworkStatus() < 2) {
            // A network status below 2 stops the attempt before any field is touched, so the form
            // stays editable and no progress is shown.
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }

        // Display Progressbar
        layoutMessage.setVisibility(View.VISIBLE);
        // Hiding layoutButton also makes onBackPressed ignore the back key until doErrorCondition
        // shows the buttons again or the activity finishes.
        prgDialogProgress.setVisibility(View.VISIBLE);
        layoutButton.setVisibility(View.GONE);
        layoutLogin.setVisibility(View.GONE);
        edtName.setEnabled(false);
        edtMobile.setEnabled(false);
        edtEmail.setEnabled(false);
        edtPassword.setEnabled(false);
        // Resets the message colour to black, since an earlier failed attempt may have left it in
        // the error colour.
        txtMessage.setTextColor(getResources().getColor(R.color.Color_Black));

        // Check Data
        Error = false;
        ErrorText = "";
        txtMessage.setText(R.string.Persian_PleaseWait);

        getCheckData();

        // When any check failed, the collected messages are shown and the form is unlocked at
        // once, without sending a request.
        if (!Error) {
            doUserInfo();
            NetRegisterUser();

        } else {
            txtMessage.setText(ErrorText);
            doErrorCondition();
        }
    }


    // Get Check Data
    private void getCheckData() {

        // Check Name
        try {
            // A value equal to the hint text counts as empty, as does an empty string. A name with
            // only 1 or 2 characters is rejected with its own message.
            UserInfo.name = edtName.getText().toString();
            if (UserInfo.name.equals("") || UserInfo.name.equals(edtName.getHint().toString())) {
                ErrorText  = newLine(ErrorText) + "نام و نام خانوادگی مناسب وارد نمایید.";
                Error = true;
            } else if (UserInfo.name.length() < 3) {
                ErrorText  = newLine(ErrorText) + "نام و نام خانوادگی حداقل باید 3 کاراکتر باشد.";
                Error = true;
            }

        } catch (Exception e) {
            ErrorText  = newLine(ErrorText) + "نام و نام خانوادگی مناسب وارد نمایید.";
            Error = true;
        }

        // Check Mobile
        try {
            // Digits are converted to English before the pattern checks. "09121234567" (11
            // characters, starting with 0 then 9) is kept as it is, and "9121234567" (10
            // characters, starting with 9) becomes "09121234567". An empty input throws on
            // charAt(0), and a one-character "0" throws on charAt(1); both reach the catch and add
            // the mobile error.
            UserInfo.mobile = Commands.convertToEnglishDigits(edtMobile.getText().toString());
            if (UserInfo.mobile.charAt(0) == "0".charAt(0) && UserInfo.mobile.charAt(1) == "9".charAt(0) && UserInfo.mobile.length() == 11) {
                // Mobile Correct
            } else if (UserInfo.mobile.charAt(0) == "9".charAt(0) && UserInfo.mobile.length() == 10) {
                UserInfo.mobile = "0" + UserInfo.mobile;
            } else {
                ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                Error = true;
            }

        } catch (Exception e) {
            ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
            Error = true;
        }

        // Check Email Address
        try {
            UserInfo.email = Commands.convertToEnglishDigits(edtEmail.getText().toString());
            if (UserInfo.email.contains("@") && UserInfo.email.contains(".") && UserInfo.email.length() >= 10) {
                // Email Correct
            } else {
                ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
                Error = true;
            }

        } catch (Exception e) {
            ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
            UserInfo.email = "";
            Error = true;
        }


        // Check Password
        try {
            UserInfo.password = edtPassword.getText().toString();
            // A password that is non-empty and differs from the hint passes the first test, and so
            // does any value while G.isUserLogin is true. Within that branch only lengths 1 to 7
            // are rejected, so an empty password with G.isUserLogin set adds no message here.
            if ((!UserInfo.password.equals("") && !UserInfo.password.equals(edtPassword.getHint().toString())) || G.isUserLogin) {
                if (UserInfo.password.length() > 0 && UserInfo.password.length() < 8) {
                    ErrorText = newLine(ErrorText) + "رمز عبور حداقل باید 8 کاراکتر باشد.";
                    Error = true;
                }

            } else {
                ErrorText = newLine(ErrorText) + "رمز عبور مناسب وارد نمایید.";
                Error = true;
            }

        } catch (Exception e) {
            ErrorText = newLine(ErrorText) + "رمز عبور مناسب وارد نمایید.";
            Error = true;
        }


        // Check Re Password
        try {
            String rePassword = edtRePassword.getText().toString();
            // Checked after the password, because the comparison uses the UserInfo.password value
            // set above. An empty or hint-equal repeat gets its own message before the match is
            // tested.
            if (rePassword.equals("") || rePassword.equals(edtRePassword.getHint().toString())) {
                ErrorText = newLine(ErrorText) + "تکرار رمز عبور را وارد نمایید.";
                Error = true;
            } else if (!UserInfo.password.equals(rePassword)) {
                ErrorText = newLine(ErrorText) + "رمز عبور وارد شده مشابه نمی باشد.";
                Error = true;
            }

        } catch (Exception e) {
            ErrorText = newLine(ErrorText) + "تکرار رمز عبور مناسب وارد نمایید.";
            Error = true;
        }
    }


    // Set App Settings
    private void doUserInfo() {
        // The app and OS identifiers are fixed numbers parsed from constant strings. The remaining
        // fields come from ModuleInfo and the G flags, with G.bazarPremiumUser turned into 1 or 0.
        UserInfo.appid = Integer.parseInt("2");
        UserInfo.deviceId = ModuleInfo.getAndroidID();
        UserInfo.appVersion = ModuleInfo.getVersionName();
        UserInfo.mobileInfo = ModuleInfo.getDeviceName();
        UserInfo.osid = Integer.parseInt("4");
        UserInfo.osVersion = ModuleInfo.getAndroidVersion();
        UserInfo.bazarPremiumUser = (G.bazarPremiumUser)? 1 : 0;
        UserInfo.bazarToken = G.bazarToken;
        // The mobile number is stored in preferences before the request is sent, so it is kept
        // even when registration later fails.
        Preferences.setUserMobile(UserInfo.mobile);
    }


    // Network Register User
    private void NetRegisterUser() {

        // Volley Listener
        ModuleWebServiceVolley.Listener Listener = new ModuleWebServiceVolley.Listener() {

            @Override
            public void onDataReceive(String response) {
                // JSON
                if (response != null) {
                    try {
                        // The "msg" field is read as a string and parsed to an int. A non-numeric
                        // value throws NumberFormatException, which the general catch turns into
                        // CONNECTION_EXCEPTION. A null response is not parsed, and no result is
                        // posted for it.
                        JSONObject JSON = new JSONObject(response);
                        int msg = Integer.parseInt(JSON.getString("msg"));
                        // Only a USER_REGISTERED reply carries smsActivation. It is kept in
                        // G.USER, and NetRegisterUser sends it back on later sign-up requests.
                        if (msg == USER_REGISTERED)
                            G.USER.smsActivation = JSON.getString("smsActivation");
                        doUserRegisterResult(msg);

                    } catch (JSONException e) {
                        doUserRegisterResult(CONNECTION_EXCEPTION);

                    } catch (Exception e) {
                        doUserRegisterResult(CONNECTION_EXCEPTION);
                    }
                }
            }

            @Override
            public void onDataSend(boolean error) {

            }

            @Override
            public void onFail(int errorCode) {
                // Any transport failure, whatever its error code, is reported as CONNECTION_FAIL,
                // which shows the try-again message.
                doUserRegisterResult(CONNECTION_FAIL);
            }
        };

        // Register User Title
        HashMap<String, String> Parameters = new HashMap<String, String>();
        Parameters.put("name", "" + UserInfo.name);
        Parameters.put("email", "" + UserInfo.email);
        Parameters.put("mobile", "" + UserInfo.mobile);
        Parameters.put("password", "" + UserInfo.password);
        // smsActivation is added only when an earlier registration reply stored a value longer
        // than one character; otherwise the parameter is left out.
        if (G.USER.smsActivation != null && G.USER.smsActivation.length() > 1)
            Parameters.put("smsActivation", "" + G.USER.smsActivation);
        // The eaActive field carries G.bazarToken, while laActive and aaActive are always sent as
        // empty strings.
        Parameters.put("eaActive", "" + G.bazarToken);
        Parameters.put("laActive", "");
        Parameters.put("aaActive", "");

        // Run Web Service
        new ModuleWebServiceVolley()
                .url(G.MEMBERS_WEBSERVICE_COMMAND + "/SignUp/")
                .inputArguments(Parameters)
                .listener(Listener)
                .connectionTimeout(networkTimeOut)
                .socketTimeout(networkTimeOut)
                .read();
    }


    // Do User Register Result
    private void doUserRegisterResult(final int Status) {
        // The listener callbacks may run off the UI thread, so all view changes are posted to
        // G.HANDLER. Status is final so that the Runnable can capture it.
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                prgDialogProgress.setVisibility(View.GONE);

                switch (Status) {
                    // SMS_RE_ACTIVATION_CODE_INCORRECT gets the support message, while both
                    // connection statuses share the try-again text.
                    case SMS_RE_ACTIVATION_CODE_INCORRECT:
                        txtMessage.setText(R.string.Persian_RegistrationSupport);
                        doErrorCondition();
                        break;

                    case CONNECTION_EXCEPTION:
                        txtMessage.setText(R.string.Persian_PleaseTryAgain);
                        doErrorCondition();
                        break;

                    case CONNECTION_FAIL:
                        txtMessage.setText(R.string.Persian_PleaseTryAgain);
                        doErrorCondition();
                        break;

                    case USER_REGISTERED: // Register Successful
                        Commands.showToast(G.context.getResources().getString(R.string.Persian_RegistrationSuccessful));
                        doUserRegisterComplete();
                        break;

                    // For a reply of 11 (MOBILE_EXIST), the login link is shown next to the error
                    // so the user can switch to ActivityUserLogin.
                    case MOBILE_EXIST:
                        txtMessage.setText(R.string.Persian_MobileExist);
                        layoutLogin.setVisibility(View.VISIBLE);
                        doErrorCondition();
                        break;

                    case EMAIL_EXIST:
                        txtMessage.setText(R.string.Persian_EmailExist);
                        doErrorCondition();
                        break;

                    default:
                        txtMessage.setText(R.string.Persian_UserInfoError);
                        doErrorCondition();
                        break;
                }
            }
        });
    }


    // Do User Register Complete
    private void doUserRegisterComplete() {

        // The activation screen is started before the name, mobile and email are saved to
        // preferences and this dialog is finished.
        Intent User_Activation = new Intent(G.context , ActivityUserActivation.class);
        startActivity(User_Activation);

        Preferences.setUserName(UserInfo.name);
        Preferences.setUserMobile(UserInfo.mobile);
        Preferences.setUserEmail(UserInfo.email);
        finish();
    }


    // Do Error Condition
    private void doErrorCondition() {
        // Brings back the buttons and unlocks the fields that doRegister disabled, and colours the
        // message with the error colour. layoutMessage stays visible, so the error text remains on
        // screen.
        layoutButton.setVisibility(View.VISIBLE);
        prgDialogProgress.setVisibility(View.GONE);
        txtMessage.setTextColor(getResources().getColor(R.color.Text_Error));
        edtName.setEnabled(true);
        edtMobile.setEnabled(true);
        edtEmail.setEnabled(true);
        edtPassword.setEnabled(true);
    }


    // Define Page Components
    private void definePageComponents() {

        // TextView & Icon
        txtIconName = (TextView) findViewById(R.id.txtIconName);
        txtIconMobile = (TextView) findViewById(R.id.txtIconMobile);
        txtIconEmail = (TextView) findViewById(R.id.txtIconEmail);
        txtDialogIcon = (TextView) findViewById(R.id.txtDialogIcon);
        txtIconPassword = (TextView) findViewById(R.id.txtIconPassword);
        txtIconRePassword = (TextView) findViewById(R.id.txtIconRePassword);
        txtMessage = (TextView) findViewById(R.id.txtMessage);

        // Progressbar
        prgDialogProgress = (ProgressBar) findViewById(R.id.prgDialogProgress);

        // Layout
        layoutButton = (ViewGroup) findViewById(R.id.layoutButton);
        layoutMessage = (ViewGroup) findViewById(R.id.layoutMessage);
        layoutLogin = (ViewGroup) findViewById(R.id.layoutLogin);

        // EditText
        edtName = (EditText) findViewById(R.id.edtName);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtRePassword = (EditText) findViewById(R.id.edtRePassword);
    }

    /**
     * Default Page Condition
     */
    private void defaultPageCondition() {
        // Touching outside the dialog does not close it, and the message and login areas start
        // hidden until an attempt needs them.
        setFinishOnTouchOutside(false);
        layoutMessage.setVisibility(View.GONE);
        layoutLogin.setVisibility(View.GONE);
    }


    // Go To New Line for Show Error
    private String newLine(String Error) {
        // An empty string is returned unchanged and any other value gets a trailing newline. So
        // the first error starts on the first line, and for example "a" becomes "a\n" before the
        // next message is appended.
        if (!Error.equals(""))
            return Error + "\n";
        else
            return Error;
    }

    @Override
    public void onBackPressed() {
        // While a request is running, layoutButton is GONE and the back key does nothing. This
        // keeps the dialog from closing before doUserRegisterResult handles the reply.
        if (layoutButton.getVisibility() != View.GONE)
            super.onBackPressed();
    }
}
