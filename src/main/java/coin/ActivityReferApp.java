/*
 * Shows the user's own referral code and the coin rewards, and lets them submit a referral code.
 * On open it fills the texts from G. If G.isShowRefereeSubmit is set, it shows the submit panel
 * and asks the server through readReferee. Submitting shows a wait dialog, sends the typed code to
 * insertReferee on a worker thread, and handles the returned status on G.HANDLER. Status 1 from
 * either call, or 5 from the insert, hides the panel and clears the flag through CoinSettings.
 */
package coin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleShare;
import modules.ModuleWebServiceVolley;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReferApp extends ActivityEnhanced {

    private TextView txtYourReferCode;
    private TextView txtPrize;
    private EditText edtRefer;
    private ViewGroup layoutSubmit;

    /**
     * One dialog instance, reused for the submit wait message and dismissed in
     * resultInsertReferee.
     */
    private ModuleDialog dialog = new ModuleDialog();

    /**
     * Local codes passed into the same status handlers as server replies. Neither matches a
     * handled case, so the read handler ignores them and the insert handler falls through to the
     * generic connection-error toast.
     */
    private int CONNECTION_EXCEPTION = 501;
    private int CONNECTION_FAIL = 502;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_app);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityRefer));
        definePageComponents();
        defaultPageCondition();
    }

    private void definePageComponents(){
        txtYourReferCode = findViewById(R.id.txtYourReferCode);
        txtPrize = findViewById(R.id.txtPrize);
        edtRefer = findViewById(R.id.edtRefer);
        layoutSubmit = findViewById(R.id.layoutSubmit);
    }

    private void defaultPageCondition(){

        // The user's own referral code shown here is simply G.USER_ID.
        txtYourReferCode.setText("کد معرفی شما:  " + G.USER_ID);

        String prize = "با معرفی اپ، شما " + G.ReferCoinPrize + " سکه دریافت می نمایید";
        prize = prize + " و دوست شما نیز " + G.UserCoinPrize + " سکه دریافت می کند.";
        txtPrize.setText(prize);

        // The panel shows only while the flag is set, and the server check below hides it again if
        // it answers 1.
        if (G.isShowRefereeSubmit){
            layoutSubmit.setVisibility(View.VISIBLE);
            NetReadReferee();
        }else {
            layoutSubmit.setVisibility(View.GONE);
        }

        // Keep the "EPM-" prefix in the referral code field
        edtRefer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On gaining focus with fewer than 4 characters, the field is reset to the prefix and
            // the cursor is moved to its end.
            public void onFocusChange(View view, boolean b) {
                if (edtRefer.getText().length() < 4 && b){
                    edtRefer.setText("EPM-");
                    edtRefer.setSelection(edtRefer.getText().length());
                }
            }
        });

        edtRefer.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {
                // Any edit that leaves fewer than 4 characters restores the 4-character prefix.
                // The setText call re-enters this method, but the length is then 4, so the check
                // fails and the recursion stops. Only length is checked, so text of 4 or more
                // characters is kept whatever it starts with.
                if (edtRefer.getText().length() < 4){
                    edtRefer.setText("EPM-");
                    edtRefer.setSelection(edtRefer.getText().length());
                }
            }
        });

    }

    /**
     * Dispatches clicks by view id: one id shares the app, the other submits the typed code.
     */
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.layoutReferApp:
                new ModuleShare().shareApp();
            break;

        case R.id.layoutReferSubmit:
            NetInsertReferee();
            break;
        }
    }

    private void NetReadReferee() {

        // A status below 2 means no usable connection: a toast is shown and no request is sent.
        if (Commands.readNetworkStatus() < 2) {
            Commands.showToast(G.context.getResources().getString(R.string.Persian_Disconnect));
            return;
        }

        new Thread(new Runnable() {
            public void run() {


                final ModuleWebServiceVolley volley = new ModuleWebServiceVolley();

                final ModuleWebServiceVolley.Listener volleyListener = new ModuleWebServiceVolley.Listener() {

                    public void onDataSend(boolean status) {
                    }

                    public void onDataReceive(String data) {
                        // Only a non-null body is handled. The JSON status field goes to
                        // resultReadReferee, or 501 if parsing fails.
                        if (data != null){
                            try {
                                JSONObject json = new JSONObject(data);
                                resultReadReferee(json.getInt("status"));
                            } catch (JSONException e) {
                                resultReadReferee(CONNECTION_EXCEPTION);
                            } catch (Exception e) {
                                resultReadReferee(CONNECTION_EXCEPTION);
                            }
                        }
                    }

                    public void onFail(int error) {
                        resultReadReferee(CONNECTION_FAIL);
                    }
                };


                HashMap<String, String> data = new HashMap<String, String>();
                data.put("user_token", G.USER_TOKEN);
                data.put("product_id", "2");
                data.put("os_id", "4");

                volley.url(G.WEBSITE_WEBSERVICE_COMMAND + "readReferee")
                        .inputArguments(data)
                        .listener(volleyListener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }
        }).start();
    }

    /**
     * Applies the read result on G.HANDLER. Only status 1 acts, clearing the flag and hiding the
     * submit panel; every other value leaves the screen unchanged.
     */
    private void resultReadReferee(final int status) {G.HANDLER.post(new Runnable() {
            public void run() {

                switch (status) {

                case 1:
                    CoinSettings.setIsShowRefereeSubmit(false);
                    layoutSubmit.setVisibility(View.GONE);
                    break;
                }
            }
        });
    }

    private void NetInsertReferee() {

        // The connection is checked before the dialog is built, so no dialog opens when offline.
        if (Commands.readNetworkStatus() < 2) {
            Commands.showToast(G.context.getResources().getString(R.string.Persian_Disconnect));
            return;
        }

        // The dialog has its button row hidden and is cancelable. If the reply body is null, no
        // result handler runs, and cancelling is then the only way to close it.
        dialog.title("ثبت معرف")
                .message("لطفا منتظر بمانید")
                .layoutbtnV(View.GONE)
                .cancelable(true)
                .execute(ActivityReferApp.this);

        new Thread(new Runnable() {
            public void run() {

                final ModuleWebServiceVolley volley = new ModuleWebServiceVolley();

                final ModuleWebServiceVolley.Listener volleyListener = new ModuleWebServiceVolley.Listener() {

                    public void onDataSend(boolean status) {
                    }

                    public void onDataReceive(String data) {
                        if (data != null){
                            try {
                                JSONObject json = new JSONObject(data);
                                resultInsertReferee(json.getInt("status"));
                            } catch (JSONException e) {
                                resultInsertReferee(CONNECTION_EXCEPTION);
                            } catch (Exception e) {
                                resultInsertReferee(CONNECTION_EXCEPTION);
                            }
                        }
                    }

                    public void onFail(int error) {
                        resultInsertReferee(CONNECTION_FAIL);
                    }
                };

                // Normalizes the typed code to upper case, then converts its digits with
                // Commands.convertToEnglishDigits, so "epm-12" is sent as "EPM-12".
                String refereeID = Commands.convertToEnglishDigits(edtRefer.getText().toString().toUpperCase());

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("user_token", G.USER_TOKEN);
                data.put("product_id", "2");
                data.put("referee", refereeID);
                // Both prize amounts are turned into strings by concatenating an empty string.
                data.put("user_earn", G.UserCoinPrize + "");
                data.put("referee_earn", G.ReferCoinPrize + "");

                volley.url(G.WEBSITE_WEBSERVICE_COMMAND + "insertReferee")
                        .inputArguments(data)
                        .listener(volleyListener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }
        }).start();
    }

    /**
     * Runs on G.HANDLER. Dismissing first closes the wait dialog on every status path, including
     * errors, and any exception thrown by dismiss is swallowed.
     */
    private void resultInsertReferee(final int status) {

        G.HANDLER.post(new Runnable() {
            public void run() {

                try {dialog.dismiss();} catch (Exception e) {}

                switch (status) {

                // Statuses 1 and 5 both clear the flag through CoinSettings and hide the panel.
                // Statuses 0, 4 and 6 only show their messages and leave the panel in place for
                // another try.
                case 1:
                    CoinSettings.setIsShowRefereeSubmit(false);
                    layoutSubmit.setVisibility(View.GONE);
                    Commands.showToast(G.context.getResources().getString(R.string.Referee_Msg_1));
                    break;

                case 0:
                    Commands.showToast(G.context.getResources().getString(R.string.Referee_Msg_0));
                    break;

                case 4:
                    Commands.showToast(G.context.getResources().getString(R.string.Referee_Msg_4));
                    break;

                case 5:
                    CoinSettings.setIsShowRefereeSubmit(false);
                    layoutSubmit.setVisibility(View.GONE);
                    Commands.showToast(G.context.getResources().getString(R.string.Referee_Msg_5));
                    break;

                case 6:
                    Commands.showToast(G.context.getResources().getString(R.string.Referee_Msg_6));
                    break;

                // Catches 501, 502 and any server status not listed above.
                default:
                    Commands.showToast(G.context.getResources().getString(R.string.Persian_ConnectinError));
                    break;
                }

            }
        });
    }

}
