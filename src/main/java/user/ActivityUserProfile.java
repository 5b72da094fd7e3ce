/*
 * Collects a user's profile on one screen, checks it, and sends it to a web service. Pressing
 * confirm runs getCheckData. It reads every field into the shared NewUser record and sets the
 * Error flag and ErrorText. Only when no check failed does registerUser open a wait dialog and
 * NetAddUser post the fields. The reply's status decides whether the activity closes with a
 * message or a failure toast is shown. Radio and focus listeners keep the icon colors and
 * NewUser.sex in step with the form.
 */
package user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import calendar.ModuleSHCalendar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleInfo;
import modules.ModuleWebServiceVolley;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserProfile extends ActivityEnhanced
{
    /**
     * Created in registerUser and dismissed from the reply listener and notifyUserNotRegister, so
     * it must exist before NetAddUser sends anything.
     */
    private ModuleDialog dialog;

    /**
     * One record reused across confirm presses; each getCheckData call overwrites its fields and
     * NetAddUser reads them.
     */
    private StructUser NewUser = new StructUser();
    /**
     * Passed as both the connection timeout and the socket timeout of the request.
     */
    private int networkTimeOut = 10000;

    private ViewGroup layoutError;

    private TextView txtError;

    private Button btnConfirm;


    private TextView txtIconName;
    private TextView txtIconMale;
    private TextView txtIconFemale;
    private TextView txtIconAge;
    private TextView txtIconMobile;
    private TextView txtIconEmail;

    private RadioButton rbtnMale;
    private RadioButton rbtnFemale;

    private EditText edtName;
    private EditText edtMobile;
    private EditText edtAge;
    private EditText edtEmail;
    private EditText edtPresenterMobile;

    private CheckBox chkBazar;
    private CheckBox chkFriends;
    private CheckBox chkTelegram;
    private CheckBox chkInstagram;
    private CheckBox chkEmail;
    private CheckBox chkSms;
    private CheckBox chkGoogle;
    private CheckBox chkOther;


    private Spinner spinState;
    private Spinner spinCity;

    private ImageView imgLottery;
    private ScrollView scrollView;

    /**
     * Filled by getCheckData and read by the confirm handler. Error is true when at least one
     * field failed, and ErrorText holds one message per failed field, separated by line breaks.
     */
    private String ErrorText;
    private boolean Error;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

        setSupportActionBar((Toolbar)findViewById(R.id.appToolbar));
        ((TextView)findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityUserProfile));


        // Views must be looked up before defaultPageCondition and the listeners below use them.
        definePageComponents();
        defaultPageCondition();

        btnConfirm.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View cv)
            {
                // getCheckData resets Error before checking, so the test below sees only this
                // press's result.
                getCheckData();

                if (!Error) //check data
                {
                    registerUser();
                }

            }
        });

        // Checking one button unchecks the other. The other's listener then gets isChecked false
        // and does nothing, and re-checking an already checked button is no change, so the
        // callbacks don't loop.
        rbtnFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    rbtnFemale.setChecked(true);
                    rbtnMale.setChecked(false);
                    txtIconFemale.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                    txtIconMale.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                    NewUser.sex = "Female";
                }
            }
        });

        rbtnMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    rbtnFemale.setChecked(false);
                    rbtnMale.setChecked(true);
                    txtIconFemale.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                    txtIconMale.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                    NewUser.sex = "Male";
                }
            }
        });

        // Each focus listener colors its field's icon as selected while the field has focus and as
        // not selected afterwards.
        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                }
                else
                {
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    txtIconAge.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                }
                else
                {
                    txtIconAge.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                }
                else
                {
                    txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                }
                else
                {
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
                }
            }
        });

    }

    /**
     * Checks name, age, mobile and email in turn, each in its own try so one failure doesn't stop
     * the rest, then fills the fields that need no input. Every failure appends a message and sets
     * Error.
     */
    private void getCheckData()
    {
        layoutError.setVisibility(View.GONE);

        Error = false;
        ErrorText = "";

        try
        {
            NewUser.name = edtName.getText().toString();

            // A name equal to the field's hint counts as empty. With no hint, toString on null
            // throws and the catch reports the same message.
            if ((NewUser.name.equals("")) || (NewUser.name.equals(edtName.getHint().toString())))
            {
                ErrorText = newLine(ErrorText) + "نام و نام خانوادگی مناسب وارد نمایید.";
                Error = true;
            }
            else
            {
                // For example, a two-letter name fails here.
                if (NewUser.name.length() < 3)
                {
                    ErrorText = newLine(ErrorText) + "نام و نام خانوادگی حداقل باید 3 کاراکتر باشد.";
                    Error = true;
                }
            }
        }
        catch (Exception error)
        {
            ErrorText = newLine(ErrorText) + "نام و نام خانوادگی مناسب وارد نمایید.";
            Error = true;
        }

        try
        {
            // Digits are normalized before parsing; empty or non-numeric text throws and is
            // reported by the catch.
            NewUser.age = Integer.parseInt(Commands.convertToEnglishDigits(edtAge.getText().toString()));
            if (((NewUser.age >= 5) && (NewUser.age <= 120)))
            {
                // An accepted age is replaced by 1396 minus it, so 30 is stored as 1366. Ages
                // outside 5 to 120 inclusive are rejected.
                NewUser.age = 1396 - NewUser.age;
            }
            else
            {
                ErrorText = newLine(ErrorText) + "مقدار سن مناسب وارد نمایید.";
                Error = true;
            }
        }
        catch (Exception error)
        {
            ErrorText = newLine(ErrorText) + "مقدار سن مناسب وارد نمایید.";
            Error = true;
        }

        try
        {
            NewUser.mobile = Commands.convertToEnglishDigits(edtMobile.getText().toString());
            String a0 = "0";
            String a9 = "9";

            // Accepted as is only when it is eleven characters long and starts with 0 then 9. A
            // ten-character entry starting with 9 gets a leading 0 and passes; anything else is an
            // error. Input too short for charAt throws and reaches the catch.
            if (((NewUser.mobile.charAt(0) != a0.charAt(0)) || (NewUser.mobile.charAt(1) != a9.charAt(0)) || (NewUser.mobile.length() != 11)))
            {
                if (((NewUser.mobile.charAt(0) == a9.charAt(0)) && (NewUser.mobile.length() == 10)))
                    NewUser.mobile = "0" + NewUser.mobile;
                else
                {
                    ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                    Error = true;
                }
            }
        }
        catch (Exception error)
        {
            ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
            Error = true;
        }

        try
        {
            NewUser.email = edtEmail.getText().toString();
            if (!((NewUser.email.contains("@")) && (NewUser.email.contains(".")) && (NewUser.email.length() >= 10)))
            {
                ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
                Error = true;
            }
        }
        catch (Exception error)
        {
            ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
            NewUser.email = "";
            Error = true;
        }


        // defaultPageCondition already sets NoSex, so this only changes an empty value.
        if (NewUser.sex.equals(""))
            NewUser.sex = "NoSex";

        NewUser.familiarity = "";

        // Every checked source is added with a leading " , ". Friends plus Sms gives " , Friends ,
        // Sms", and an empty string means none was checked.
        if (chkBazar.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , CafeBazar";}
        if (chkFriends.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , Friends";}
        if (chkTelegram.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , Telegram" ;}
        if (chkInstagram.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , Instagram" ;}
        if (chkEmail.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , Email";}
        if (chkSms.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , Sms";}
        if (chkGoogle.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , Google";}
        if (chkOther.isChecked()) {NewUser.familiarity = NewUser.familiarity + " , Other";}

        NewUser.favorite = "";

        // These fields are filled even when a check failed, but they are only sent when Error
        // stays false.
        ModuleSHCalendar module = new ModuleSHCalendar();
        NewUser.date = module.getSolarDateFromMiliseconds(System.currentTimeMillis(), "DateFormat", "Time");
        NewUser.deviceId = ModuleInfo.getAndroidID();
        NewUser.appVersion = ModuleInfo.getVersionName();
        NewUser.EP_Premium = G.isPremiumUser ? 1 : 0;
        NewUser.osVersion = ModuleInfo.getAndroidVersion();


        // The error panel is shown and the page scrolled down only when a check failed.
        if (Error)
        {
            txtError.setText(ErrorText);
            layoutError.setVisibility(View.VISIBLE);
            goToDown();
        }
        else
        {
            layoutError.setVisibility(View.GONE);
        }
    }

    private void registerUser()
    {
        // The wait dialog has no buttons and can't be cancelled, so it stays until the reply
        // listener or notifyUserNotRegister dismisses it.
        dialog = new ModuleDialog();
        dialog.title(G.context.getResources().getString(R.string.ActivityUserProfile))
                .message(G.context.getResources().getString(R.string.Persian_PleaseWait))
                .layoutbtnV(View.GONE).prgV(View.VISIBLE).iconV(View.GONE).cancelable(false).execute(this);

        NetAddUser(NewUser);
    }

    /**
     * Posts the user's fields to the addUser command under G.WEBSITE_WEBSERVICE_COMMAND and
     * handles the reply through the listener built here.
     */
    public void NetAddUser(StructUser user)
    {
        ModuleWebServiceVolley volley = new ModuleWebServiceVolley();

        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataSend(boolean isSend)
            {
            }

            @Override
            public void onDataReceive(String strData) {
                // The dialog is dismissed first on every reply; a null reply then does nothing
                // more.
                dialog.dismiss();
                if (strData != null)
                {
                    try
                    {
                        JSONObject jsonObj = new JSONObject(strData);
                        // Status arrives as a string. Non-numeric text throws
                        // NumberFormatException, which the generic catch below handles.
                        int s = Integer.parseInt(jsonObj.getString("Status"));

                        // Statuses 0 and 3 report failure, 1 and 2 close the activity with a
                        // message, and any other value does nothing.
                        switch (s)
                        {
                            case 0:
                            {
                                notifyUserNotRegister();
                                break;
                            }

                            case 1:
                            {
                                finish();
                                showToast("اطلاعات شما در قرعه کشی ثبت گردید.");
                                break;
                            }

                            case 2:
                            {
                                finish();
                                showToast("اطلاعات شما با موفقیت بروزرسانی شد.");
                                break;
                            }

                            case 3:
                            {
                                notifyUserNotRegister();
                                break;
                            }
                        }

                    }
                    catch(JSONException error1)
                    {
                        notifyUserNotRegister();
                    }
                    catch(Exception error2)
                    {
                        notifyUserNotRegister();
                    }
                }

            }

            @Override
            public void onFail(int responseCode)
            {
                Log.i("LOG", "7");
                notifyUserNotRegister();
            }
        };

        HashMap<String, String> InputArgument = new HashMap<>();
        // Prefixing with an empty string turns every value into text, so a null field is sent as
        // the word null and age as its decimal digits.
        InputArgument.put("deviceId", "" + user.deviceId);
        InputArgument.put("name", "" + user.name);
        InputArgument.put("email", "" + user.email);
        InputArgument.put("mobile", "" + user.mobile);
        InputArgument.put("sex", "" + user.sex);
        InputArgument.put("age", "" + user.age);
        InputArgument.put("appVersion", "" + user.appVersion);
        InputArgument.put("osVersion", "" + user.osVersion);
        InputArgument.put("date", "" + user.date);
        InputArgument.put("favorite", "" + user.favorite);
        InputArgument.put("familiarity", "" + user.familiarity);

        String url = G.WEBSITE_WEBSERVICE_COMMAND + "addUser";

        volley.url(url).inputArguments(InputArgument).listener(listener)
                .connectionTimeout(networkTimeOut).socketTimeout(networkTimeOut).read();
    }

    /**
     * Dismisses the wait dialog, then shows the failure toast from a task posted to G.HANDLER.
     */
    private void notifyUserNotRegister()
    {
        dialog.dismiss();
        G.HANDLER.post(new Runnable()
        {
            public void run() { dialog.dismiss(); showToast("ارتباط با سرور برقرار نشد! لطفا بعدا تلاش فرمایید."); }
        });
    }

    /**
     * Adds a line break only when text already exists. Messages A then B give A, a line break,
     * then B, with no leading break.
     */
    private String newLine(String error)
    {
        if (!error.equals(""))
            return error + "\n";
        else
            return error;
    }

    private void definePageComponents()
    {
        scrollView = findViewById(R.id.scrollView);
        layoutError = findViewById(R.id.layoutError);

        rbtnFemale = findViewById(R.id.rbtnFemale);
        rbtnMale = findViewById(R.id.rbtnMale);
        btnConfirm = findViewById(R.id.btnConfirm);

        edtName = findViewById(R.id.edtName);
        edtAge = findViewById(R.id.edtAge);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtPresenterMobile = findViewById(R.id.edtPresenterMobile);

        txtIconName = findViewById(R.id.txtIconName);
        txtIconFemale = findViewById(R.id.txtIconFemale);
        txtIconMale = findViewById(R.id.txtIconMale);
        txtIconAge = findViewById(R.id.txtIconAge);
        txtIconMobile = findViewById(R.id.txtIconMobile);
        txtIconEmail = findViewById(R.id.txtIconEmail);

        txtError = findViewById(R.id.txtError);

        chkBazar = (CheckBox)findViewById(R.id.chkBazar);
        chkFriends = (CheckBox)findViewById(R.id.chkFriends);
        chkTelegram = (CheckBox)findViewById(R.id.chkTelegram);
        chkInstagram = (CheckBox)findViewById(R.id.chkInstagram);
        chkEmail = (CheckBox)findViewById(R.id.chkEmail);
        chkSms = (CheckBox)findViewById(R.id.chkSms);
        chkGoogle = (CheckBox)findViewById(R.id.chkGoogle);
        chkOther = (CheckBox)findViewById(R.id.chkOther);
    }

    /**
     * Starts with neither sex chosen and sex recorded as NoSex, focus on the name field and the
     * error panel hidden.
     */
    private void defaultPageCondition()
    {
        edtName.requestFocus();

        rbtnFemale.setChecked(false);
        rbtnMale.setChecked(false);
        NewUser.sex = "NoSex";

        layoutError.setVisibility(View.GONE);
    }

    /**
     * The scroll is posted to the scroll view's queue rather than run at once, so it runs after
     * the code that made the error panel visible returns.
     */
    public void goToDown()
    {
        scrollView.post(new Runnable()
        {
            public void run()
            {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Called after finish() in the reply handler; the toast is built with G.context rather than
     * this activity.
     */
    private void showToast(final String message)
    {
        G.HANDLER.post(new Runnable()
        {
            public void run()
            {
                Toast.makeText(G.context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

}
