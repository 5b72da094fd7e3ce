/*
 * Collects a support message from a form, checks it, and posts it to the members web service; it
 * also opens outside contact channels. onCreate binds the views, may prefill the title and note
 * from intent extras, and wires the send button and the focus listeners. A send press needs a
 * logged-in user, clears the indicators, lets getContactUs fill Error, ErrorText, Title and Note,
 * and calls sentContactUs only when Error stays false, so those fields are state shared between
 * the two steps. Network callbacks report the outcome by posting view changes through G.HANDLER,
 * and the public onClick opens a browser, the dialer, an email chooser or a social app, chosen by
 * the clicked view's id.
 */
package project;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleInfo;
import modules.ModuleWebServiceVolley;

import org.json.JSONObject;

import user.ActivityUserLogin;
import user.ActivityUserRegistration;

public class ActivityContactUs extends ActivityEnhanced
{
    //region ***** PAGE COMPONENTS
    private TextView txtError;
    /**
     * txtSend shows the send outcome, green on success and red on failure; each txtIcon view is
     * recolored while its matching edit field has focus.
     */
    private TextView txtSend, txtIconName, txtIconNote, txtIconEmail, txtIconTitle;
    private Button btnSend;
    private EditText edtName, edtEmail, edtNote, edtTitle;
    /**
     * Made visible by sentContactUs just before the request goes out, while the send button is
     * disabled.
     */
    private ProgressBar prgSend;
    //endregion

    //======================================================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // Applies the helper font to the whole inflated view tree, so it must follow
        // setContentView; definePageComponents must then run before defaultPageCondition and the
        // listeners below, because all of them use the view fields it assigns.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        //==Define Page Components==
        definePageComponents();
        //==End==

        //==Default Page Condition==
        defaultPageCondition();
        //==End==

        //region ***** METHOD:CUSTOM TOOLBAR ...
        Toolbar appToolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(appToolbar);

        // Write Title For Toolbar
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.Persian_ContactUs));
        //endregion

        //region ***** METHOD:GET BUNDLE ...
        Bundle bundle = getIntent().getExtras();
        // The first matching key among QuizError, VideoError and AddVideo wins, so at most one
        // prefill applies. For QuizError or VideoError the title gets a fixed prefix followed by
        // the passed id, and the note gets a starter line; AddVideo only sets the title.
        if ((bundle != null) && (bundle.containsKey("QuizError")))
        {
            edtTitle.setText("خطا در سوال با شناسه : " + bundle.getString("QuizError"));
            edtNote.setText("توضیحات : ");
        }
        else if ((bundle != null) && (bundle.containsKey("VideoError")))
        {
            edtTitle.setText("خطا در ویدیو با شناسه : " + bundle.getString("VideoError"));
            edtNote.setText("توضیحات : ");
        }
        else if ((bundle != null) && (bundle.containsKey("AddVideo")))
            edtTitle.setText("اضافه شدن فیلم");
        //endregion

        //region ***** EVENT:PRESS SEND BUTTON ...
        btnSend.setOnClickListener(new View.OnClickListener()
        {
            // The steps run in a set order: the indicators are reset first, then getContactUs
            // fills Error and the Title and Note fields, and sentContactUs reads those fields only
            // when no error was found.
            @Override
            public void onClick(View v)
            {
                // Sending needs a logged-in state and a USER_ID of at least three characters;
                // otherwise the login and registration dialog opens and the form is not checked at
                // all.
                if ((G.isUserLogin) && (G.USER_ID != null) && (G.USER_ID.length() >= 3))
                {
                    //==Default Page Condition==
                    defaultPageCondition();
                    //==End==

                    //==Check Errors==
                    getContactUs();
                    //==End Errors==

                    //==Check Errors==
                    if (!Error)
                    {
                        //==Send Message==
                        sentContactUs();
                        //==End==
                    }
                    //==End==
                }
                else
                    showDialogYouAreNotLogin();
            }
        });
        //endregion

        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view,boolean hasFocus)
            {
                // Each of the four focus listeners only swaps its icon between the selected and
                // unselected color resources.
                if (hasFocus)
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                else
                    txtIconName.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
            }
        });

        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view,boolean hasFocus)
            {
                if (hasFocus)
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                else
                    txtIconEmail.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
            }
        });

        edtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view,boolean hasFocus)
            {
                if (hasFocus)
                    txtIconTitle.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                else
                    txtIconTitle.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
            }
        });

        edtNote.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view,boolean hasFocus)
            {
                if (hasFocus)
                    txtIconNote.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
                else
                    txtIconNote.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
            }
        });
    }

    /**
     * Written by getContactUs and read by the send button listener; true means at least one field
     * failed and no request may be sent.
     */
    private boolean Error;
    /**
     * Messages for all failed fields, joined through newLine so each one sits on its own line.
     */
    private String ErrorText = "";
    private String Name;
    private String Email;
    /**
     * Title and Note hold the text that is actually sent; Title may carry a prefix added during
     * the check.
     */
    private String Title;
    private String Note;
    /**
     * Filled from ModuleInfo inside sentContactUs just before each request.
     */
    private String MobileInfo;
    private String AppVersion;
    private String AndroidVersion;
    private String Date;

    //======================================================================================================================
    private void getContactUs()
    {
        // Both flags are reset on every press so errors from an earlier press don't carry over.
        // Each field block then appends to ErrorText instead of returning early, so every problem
        // is shown at once.
        Error = false;
        ErrorText = "";

        //==Get Name==
        try
        {
            Name = edtName.getText().toString();
            // Result unused; only a missing hint leads to the error below
            if (!Name.equals(""))
                Name.equals(edtName.getHint().toString());
        }
        catch (Exception ex)
        {
            ErrorText = newLine(ErrorText) + "نام و نام خانوادگی را وارد نمایید.";
            this.Error = true;
        }
        //==End==

        //==Get Email==
        try
        {
            Email = edtEmail.getText().toString();

            // An empty email, or one equal to the hint text, counts as no email and passes. Any
            // other value must contain an @ or the email message is added; for example abc fails
            // while a@b passes.
            if ((!Email.equals("")) && (!Email.equals(edtEmail.getHint().toString())))
            {
                if ((!Email.equals("")) && (!Email.contains("@")))
                {
                    ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
                    this.Error = true;
                }
            }
        }
        catch (Exception ex)
        {
            // A null hint makes the hint comparison throw, which ends here with the same message
            // as a bad address.
            ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
            this.Error = true;
        }
        //==End==

        //==Get Title==
        try
        {
            Title = "" + edtTitle.getText().toString();
            // Only titles of two or more characters get the fixed prefix; an empty or
            // one-character title is sent as typed. Example: Hi becomes the prefix followed by Hi,
            // while an empty title stays empty.
            if (Title.length() > 1)
                Title = "عنوان : " + Title;
        }
        catch (Exception ex)
        {
            ErrorText = newLine(ErrorText) + "عنوان مناسب وارد نمایید.";
            this.Error = true;
        }
        //==End==

        //==Get Note==
        try
        {
            Note = edtNote.getText().toString();
            // The note is the one field that must be filled: empty text, or text equal to its
            // hint, fails.
            if ((Note.equals("")) || (Note.equals(edtNote.getHint().toString())))
            {
                ErrorText = newLine(ErrorText) + "متن پیام را وارد نمایید.";
                this.Error = true;
            }
        }
        catch (Exception ex)
        {
            ErrorText = newLine(ErrorText) + "متن پیام را وارد نمایید.";
            this.Error = true;
        }
        //==End==

        //==Check Error==
        if (this.Error)
        {
            // Shows every collected message together; when the check passes, the error box is
            // hidden again.
            txtError.setText(ErrorText);
            txtError.setVisibility(View.VISIBLE);
        }
        else
            txtError.setVisibility(View.GONE);
        //==End==
    }

    //======================================================================================================================
    private String newLine(String Text)
    {
        // Adds a separator only after existing text, so the first message has no leading blank
        // line. Example: an empty string stays empty and the first message is appended; then A
        // becomes A plus a newline before the next message follows.
        if (!Text.equals(""))
            return Text + "\n";
        else
            return Text;
    }

    //======================================================================================================================
    public void onClick(View view)
    {
        // Dispatches on the clicked view's id; ids that are not listed do nothing.
        switch (view.getId())
        {
            //region ***** EVENT:OPEN TELEGRAM ...
            case R.id.layoutTelegram:
            {
                try
                {
                    // Opens the channel link with a generic VIEW intent; if no app can take it,
                    // the toast says the page cannot be shown.
                    Intent telegram = new Intent("android.intent.action.VIEW");
                    telegram.setData(Uri.parse("https://t.me/app_channel"));
                    startActivity(telegram);
                }
                catch (Exception localException)
                {
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                }
                break;
            }
            //endregion

            //region ***** EVENT:WEBSITE ...
            case R.id.layoutWebsite:
            // Both website entries share one block; the PH id swaps in the second address before
            // the same VIEW intent starts.
            case R.id.layoutWebsitePH:
            {
                try
                {
                    String url = "https://app.example/";
                    if (view.getId() == R.id.layoutWebsitePH)
                        url = "https://developer.example/";
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                catch (Exception ex)
                {
                    // A failed start is only logged, and the user sees no message.
                    ex.printStackTrace();
                }
                break;
            }
            //endregion

            //region ***** EVENT:SEND EMAIL ...
            case R.id.layoutEmail:
            {
                // SENDTO with a mailto URI limits the choice to email apps, and EXTRA_EMAIL also
                // fills in the recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@app.example", null));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                // The chooser lets the user pick the mail app on each press.
                startActivity(Intent.createChooser(intent, "Send Email..."));
                break;
            }
            //endregion

            //region ***** EVENT:WEBSITE HELP ...
            case R.id.btnWebsiteHelp:
            {
                try
                {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/help/")));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            }
            //endregion

            //region ***** EVENT:APP STORE ICON ...
            case R.id.imgAppIcon:
            {
                try
                {
                    // The store page address comes from G.APP_STORE_ADDRESS; failures are only
                    // logged.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(G.APP_STORE_ADDRESS)));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            }
            //endregion

            //region ***** EVENT:DIAL PHONE NUMBER ...
            case R.id.layoutTel:
            {
                // ACTION_DIAL only fills in the dialer and needs no call permission; a device
                // without a dialer is reported with a toast.
                try
                {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "02100000000")));
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                }
                break;
            }
            //endregion

            //region ***** EVENT:ON INSTAGRAM  ...
            case R.id.layoutInstagramPH:
            {
                try
                {
                    Uri uri = Uri.parse("http://instagram.com/_u/developer.profile");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    // Pinning the package makes the social app open the profile. When that app is
                    // missing, startActivity throws ActivityNotFoundException, and the catch opens
                    // the web profile without a package so a browser can take it.
                    likeIng.setPackage("com.instagram.android");
                    startActivity(likeIng);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.instagram.com/app.profile")));
                }
                break;
            }
            //endregion
        }
    }

    //======================================================================================================================
    private void definePageComponents()
    {
        // Must run before any other method here, since they all dereference these fields.
        txtError = (TextView) findViewById(R.id.txtError);
        txtSend = (TextView) findViewById(R.id.txtSend);
        txtIconName = (TextView) findViewById(R.id.txtIconName);
        txtIconNote = (TextView) findViewById(R.id.txtIconNote);
        txtIconEmail = (TextView) findViewById(R.id.txtIconEmail);
        txtIconTitle = (TextView) findViewById(R.id.txtIconTitle);
        btnSend = (Button) findViewById(R.id.btnSend);
        edtName = (EditText) findViewById(R.id.edtName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtNote = (EditText) findViewById(R.id.edtNote);
        edtTitle = (EditText) findViewById(R.id.edtTitle);
        prgSend = (ProgressBar) findViewById(R.id.prgSend);
    }

    //======================================================================================================================
    private void defaultPageCondition()
    {
        // Hides the error box, the send outcome and the progress bar; it runs on create and at the
        // start of each send press, so every attempt begins from the same state.
        txtError.setVisibility(View.GONE);
        txtSend.setVisibility(View.GONE);
        prgSend.setVisibility(View.GONE);
    }

    //======================================================================================================================
    private void sentContactUs()
    {
        // A network status below 2 stops the send before any view changes, so the button stays
        // enabled and only a toast appears.
        if (Commands.readNetworkStatus() < 2)
        {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }

        // The button stays disabled until a non-null response or a failure arrives; onFail shows
        // the error text, hides the progress bar and enables the button again.
        prgSend.setVisibility(View.VISIBLE);
        btnSend.setEnabled(false);

        //region ***** Get Info ...
        try
        {
            // All three lookups share one try, so if an earlier one throws, the later ones are
            // skipped and keep their previous values, which are null on the first send.
            AppVersion = ModuleInfo.getVersionName();
            MobileInfo = ModuleInfo.getDeviceName();
            AndroidVersion = ModuleInfo.getAndroidVersion();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        //endregion

        //region ***** METHOD:SEND DATA TO SERVER ...
        //region ***** ACTION:SEND DATA ...
        ModuleWebServiceVolley wsv = new ModuleWebServiceVolley();
        // The callbacks never change views directly; each change is posted through G.HANDLER.
        ModuleWebServiceVolley.Listener volleyListener = new ModuleWebServiceVolley.Listener()
        {
            @Override
            public void onDataReceive(String response)
            {
                if (response != null)
                {
                    try
                    {
                        // The progress bar and button are restored before parsing, so a malformed
                        // response still lets the user send again.
                        G.HANDLER.post(new Runnable()
                        {
                            public void run()
                            {
                                prgSend.setVisibility(View.GONE);
                                btnSend.setEnabled(true);
                            }
                        });

                        Log.i("LOG", "sentContactUs = " + response);

                        // The response must be a JSON object whose msg value is numeric text; a
                        // missing key or a non-numeric value throws and ends in the catch as a
                        // failed send.
                        JSONObject json = new JSONObject(response);
                        int msg = Integer.parseInt(json.getString("msg"));
                        // Only msg 25 counts as success; any other number shows the red retry
                        // text.
                        if (msg == 25)
                            G.HANDLER.post(new Runnable()
                            {
                                public void run()
                                {
                                    txtSend.setText("پیام شما با موفقیت ارسال شد.");
                                    txtSend.setTextColor(Color.parseColor("#19BC01"));
                                    txtSend.setVisibility(View.VISIBLE);
                                    // On success the title and note are cleared for the next
                                    // message, while the name and email stay filled.
                                    edtTitle.setText("");
                                    edtNote.setText("");
                                }
                            });
                        else
                            G.HANDLER.post(new Runnable()
                            {
                                public void run()
                                {
                                    txtSend.setText("پیام ارسال نشد. دوباره تلاش نمایید.");
                                    txtSend.setTextColor(Color.parseColor("#FF0000"));
                                    txtSend.setVisibility(View.VISIBLE);
                                }
                            });
                    }
                    catch (Exception ex)
                    {
                        G.HANDLER.post(new Runnable()
                        {
                            public void run()
                            {
                                txtSend.setText("پیام ارسال نشد. دوباره تلاش نمایید.");
                                txtSend.setTextColor(Color.parseColor("#FF0000"));
                                txtSend.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }

            // Left empty; the sending state is tracked only through onDataReceive and onFail.
            @Override
            public void onDataSend(boolean isSent)
            {
            }

            @Override
            public void onFail(int errorCode)
            {
                // errorCode is not read, so every failure shows the same retry text and restores
                // the button.
                G.HANDLER.post(new Runnable()
                {
                    public void run()
                    {
                        prgSend.setVisibility(View.GONE);
                        btnSend.setEnabled(true);
                        txtSend.setText("پیام ارسال نشد. دوباره تلاش نمایید.");
                        txtSend.setTextColor(Color.parseColor("#FF0000"));
                        txtSend.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        HashMap<String, String> map = new HashMap<>();
        // Concatenation with an empty string turns a null value into the text null, so USER_TOKEN,
        // AppVersion, MobileInfo and AndroidVersion never go into the map as null.
        map.put("userToken", "" + G.USER_TOKEN);
        map.put("title", Title);
        map.put("body", Note);
        // The app and os entries are fixed values sent with every request.
        map.put("app", "" + "2");
        map.put("app_version", "" + AppVersion);
        map.put("mobile_info", "" + MobileInfo);
        map.put("os", "" + "Android");
        map.put("os_version", "" + AndroidVersion);
        // The endpoint is MEMBERS_WEBSERVICE_COMMAND followed by /Support/, both timeouts are set
        // to 10000, and read() starts the request with the listener above.
        wsv.url(G.MEMBERS_WEBSERVICE_COMMAND + "/Support/").inputArguments(map).listener(volleyListener).connectionTimeout(10000).socketTimeout(10000).read();
        //endregion
        //endregion
    }

    //region ========== showDialogYouAreNotLogin() ===================================================
    //======================================================================================================================
    private void showDialogYouAreNotLogin()
    {
        // Result code 1 opens login and 2 opens registration, both started from G.currentActivity;
        // any other code closes the dialog with no action.
        OnDialogButtonListener lsn = new OnDialogButtonListener()
        {
            @Override
            public void OnDialogButton(int resultCode)
            {
                if (resultCode == 1)// Login
                {
                    Intent LoginActivity = new Intent(G.currentActivity, ActivityUserLogin.class);
                    G.currentActivity.startActivity(LoginActivity);
                } else if (resultCode == 2)// Registration
                {
                    Intent RegistrationActivity = new Intent(G.currentActivity, ActivityUserRegistration.class);
                    G.currentActivity.startActivity(RegistrationActivity);
                }
            }
        };
        // The dialog has three buttons labeled login, registration and cancel, hides its progress
        // bar and is marked cancelable.
        ModuleDialog md = new ModuleDialog().listener(lsn);
        md.title(G.context.getResources().getString(R.string.Persian_RegistrationLogin))
                .message(G.context.getResources().getString(R.string.Persian_YouAreNotLogin))
                .btnYes(G.context.getResources().getString(R.string.Persian_Login)).btnNo(G.context.getResources().getString(R.string.Persian_Registration)).btnOther(G.context.getResources().getString(R.string.Persian_Cancel))
                .prgV(View.GONE)
                .icon(G.context.getResources().getString(R.string.Icon_Login))
                .iconColor("#757575")
                .cancelable(true)
                .execute(G.currentActivity);
    }
    //endregion
}
