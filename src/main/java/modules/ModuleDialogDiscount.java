/*
 * Shows an Android dialog where the user types a discount code, checks the code against a web
 * service and reports the result. Callers set texts, icon, colour and visibility through chainable
 * setters, then call execute with an Activity, which builds the views and wires the click
 * handlers. Tapping the submit text runs NetReadDiscount: it validates the input on the UI thread,
 * then starts a worker thread that sends the request. The response callback writes DiscountStatus,
 * DiscountPercent and DataStatus and posts serverConnectionListener to G.HANDLER, which updates
 * the message and, for accepted codes, G.DiscountCode and G.SKU_PRODUCT. The payment and cancel
 * buttons close the dialog and report 1 or 2 to the caller's listener.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;
import java.util.Map;

import listener.OnDialogButtonListener;
import listener.OnServerConnectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
割引コード入力用のダイアログです。

【プロパティ】
.title(String input)
.message(String input)
.icon(String input)
.btnPayment(String input)
.btnCancel(String input)

.titleV(int input)
.messageV(int input)
.btnPaymentV(int input)
.btnCancelV(int input)
.prgV(int input)
.layoutbtnV(int input)
.iconV(int input)

.iconColor(String input)
.cancelable(boolean input)

【メソッド】
.listener(Interface入力)
.execute(Activity input)
.dismiss()

 {列挙コードの説明} 
1) 1  →  《Paymentボタン》をクリックされた。

2) 2  →  《Cancelボタン》をクリックされた。

 */
public class ModuleDialogDiscount {

    //========================================================
    //                    Variable
    //========================================================

    Button btnDialogPayment, btnDialogCancel;
    /**
     * View references are filled only in execute, so they stay null until it has run.
     */
    TextView txtDialogTitle, txtDialogMessage, txtDialogIcon, txtCodeSubmit;
    ViewGroup layoutDialogButton;
    ProgressBar prgDialogProgress;
    EditText edtCode;


    /**
     * Receives 1 for the payment button and 2 for the cancel button; neither click handler checks
     * it for null, so it must be set before either button is tapped.
     */
    private OnDialogButtonListener listener;
    /**
     * Built inside execute and only ever run through G.HANDLER, so its view updates happen on the
     * thread that handler posts to, with DataStatus as the id.
     */
    private OnServerConnectionListener serverConnectionListener;



    //----------- Property -----------------

    String title = G.context.getResources().getString(R.string.Persian_Payment);
    /**
     * Empty by default; with messageV at GONE the message line is hidden until a code check makes
     * it visible.
     */
    String message = "";
    String icon = G.context.getResources().getString(R.string.Icon_Activation);
    String btnPayment = G.context.getResources().getString(R.string.Persian_Payment);
    String btnCancel = G.context.getResources().getString(R.string.Persian_Cancel);

    /**
     * Passed to Color.parseColor in execute, so any replacement must be a colour string that
     * method accepts, such as "#RRGGBB", or execute throws IllegalArgumentException.
     */
    String iconColor = "#33B5E5"; //→ blueColor

    /**
     * Holds the code as converted in NetReadDiscount; it is sent to the server and copied to
     * G.DiscountCode when the server accepts it.
     */
    private String DiscountCode = "";
    /**
     * Written by the network callback on the worker thread and read by serverConnectionListener: 0
     * invalid, 1 valid, 2 expired, 3 already used, going by the messages it selects.
     */
    private int DiscountStatus = 0;
    private int DiscountPercent = 0;

    /**
     * Each visibility value is applied once in execute; changing it after execute has no effect on
     * the dialog already shown.
     */
    int titleV = View.VISIBLE; //→ (Visibility)
    int messageV = View.GONE; //→ (Visibility)
    int btnPaymentV = View.VISIBLE; //→ (Visibility)
    int btnCancelV = View.VISIBLE; //→ (Visibility)
    int prgV = View.GONE; //→ (Visibility)
    int layoutbtnV = View.VISIBLE; //→ (Visibility)
    int iconV = View.VISIBLE; //→ (Visibility)


    /**
     * Given to dialog.setCancelable, so false keeps back-press and outside touches from closing
     * the dialog.
     */
    boolean cancelable = true;

    /**
     * Null until execute creates it, so dismiss called earlier throws NullPointerException.
     */
    Dialog dialog = null;


    //------- Connection Type ----------------

    private int DataStatus = 0;//→ (0) WaitingForConnection, (1) ConnectionIsOK, (2) NetworkException, (3) ServerNotRespond

    /**
     * Compared with the DataStatus value handed to serverConnectionListener; EXCEPTION and FAIL
     * both end with the same retry message.
     */
    private final int CONNECTION_ESTABLISHED = 1;
    private final int CONNECTION_EXCEPTION = 2;
    private final int CONNECTION_FAIL = 3;


    //========================================================
    //                     Constructor
    //========================================================

    //Constructor
    public ModuleDialogDiscount() {
    }



    //========================================================
    //                  Public Method
    //========================================================


    public ModuleDialogDiscount title(String input){
        // Each setter only stores its value and returns this for chaining; values are read in
        // execute, so they must be set before it is called.
        this.title = input;
        return this;
    }

    public ModuleDialogDiscount message(String input){
        this.message = input;
        return this;
    }

    public ModuleDialogDiscount icon(String input){
        this.icon = input;
        return this;
    }

    public ModuleDialogDiscount btnPayment(String input){
        this.btnPayment = input;
        return this;
    }

    public ModuleDialogDiscount btnCancel(String input){
        this.btnCancel = input;
        return this;
    }



    /**
     * Visibility setters expect View.VISIBLE, View.INVISIBLE or View.GONE, passed unchanged to
     * setVisibility in execute.
     */
    public ModuleDialogDiscount titleV(int input){
        this.titleV = input;
        return this;
    }

    public ModuleDialogDiscount messageV(int input){
        this.messageV = input;
        return this;
    }

    public ModuleDialogDiscount btnPaymentV(int input){
        this.btnPaymentV = input;
        return this;
    }

    public ModuleDialogDiscount btnCancelV(int input){
        this.btnCancelV = input;
        return this;
    }

    public ModuleDialogDiscount prgV(int input){
        this.prgV = input;
        return this;
    }

    public ModuleDialogDiscount layoutbtnV(int input){
        this.layoutbtnV = input;
        return this;
    }

    public ModuleDialogDiscount iconV(int input){
        this.iconV = input;
        return this;
    }

    public ModuleDialogDiscount iconColor(String input){
        this.iconColor = input;
        return this;
    }

    public ModuleDialogDiscount cancelable(boolean input){
        this.cancelable = input;
        return this;
    }


    public ModuleDialogDiscount listener(OnDialogButtonListener input){
        this.listener = input;
        return this;
    }


    public ModuleDialogDiscount execute(final Activity activity_input) {


        // requestFeature must come before setContentView, because Android throws once content has
        // been added to the window.
        dialog = new Dialog(activity_input);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_discount);


        // The casts rely on dialog_discount holding these ids with these view types; a missing id
        // gives null and a crash at the next step.
        btnDialogPayment = (Button)dialog.findViewById(R.id.btnDialogPayment);
        btnDialogCancel = (Button)dialog.findViewById(R.id.btnDialogCancel);
        txtDialogTitle = (TextView)dialog.findViewById(R.id.txtDialogTitle);
        txtDialogMessage = (TextView)dialog.findViewById(R.id.txtDialogMessage);
        txtCodeSubmit = (TextView)dialog.findViewById(R.id.txtCodeSubmit);
        txtDialogIcon = (TextView)dialog.findViewById(R.id.txtDialogIcon);
        layoutDialogButton = (ViewGroup)dialog.findViewById(R.id.layoutDialogButton);
        prgDialogProgress = (ProgressBar)dialog.findViewById(R.id.prgDialogProgress);
        edtCode = (EditText)dialog.findViewById(R.id.edtCode);




        // Visibilities come from the fields, so a caller can hide the title, icon or buttons, or
        // show the progress bar from the start.
        txtDialogTitle.setVisibility(titleV);
        txtDialogMessage.setVisibility(messageV);
        txtDialogIcon.setVisibility(iconV);
        btnDialogPayment.setVisibility(btnPaymentV);
        btnDialogCancel.setVisibility(btnCancelV);
        prgDialogProgress.setVisibility(prgV);
        layoutDialogButton.setVisibility(layoutbtnV);



        txtDialogTitle.setTypeface(G.typefaceFont);
        txtDialogTitle.setText(title);

        txtDialogMessage.setTypeface(G.typefaceFontLight);
        txtDialogMessage.setText(message);

        btnDialogPayment.setText(btnPayment);
        btnDialogPayment.setTypeface(G.typefaceFontLight);

        btnDialogCancel.setText(btnCancel);
        btnDialogCancel.setTypeface(G.typefaceFontLight);


        txtDialogIcon.setTypeface(G.typefaceIcon);
        txtDialogIcon.setText(icon);
        // Icon size is fixed at 18 sp whatever icon text is set.
        txtDialogIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); //(sp)
        txtDialogIcon.setTextColor(Color.parseColor(iconColor));


        // The submit text acts as the check button; every tap reruns validation and, if it passes,
        // starts a new request thread.
        txtCodeSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetReadDiscount();
            }
        });


        //==============================================================
        //----------- SPECIAL_DialogPayment_Event --------------

        serverConnectionListener = new OnServerConnectionListener() {
            @Override
            public void OnServerConnection(int id) {
                // Runs after a response was parsed; only branches 0 to 3 are handled, so any other
                // status leaves the "connecting to server" text from NetReadDiscount on screen.
                if (id == CONNECTION_ESTABLISHED) {
                    prgDialogProgress.setVisibility(View.GONE);
                    txtDialogMessage.setVisibility(View.VISIBLE);

                    if (DiscountStatus == 0){
                        txtDialogMessage.setText("کد تخفیف معتبر نمی باشد.");

                    }
                    else if (DiscountStatus == 1){
                        // The code is stored for every status 1 reply, even when the percent is 0
                        // or not one of 30, 50, 70 or 100.
                        G.DiscountCode = DiscountCode;

                        // A percent outside 0, 30, 50, 70 and 100, such as 40, matches no branch:
                        // the message keeps the connecting text and G.SKU_PRODUCT keeps its
                        // previous value.
                        if (DiscountPercent == 0){
                            txtDialogMessage.setText("کد تخفیف معتبر نمی باشد");
                        }
                        else if (DiscountPercent == 30){
                            txtDialogMessage.setText("30% تخفیف ثبت شد. بر روی پرداخت کلیک نمایید.");
                            // The SKU follows the percent: a reply of status 1, percent 30 selects
                            // PremiumUser30, which stays set for later purchase code to read.
                            G.SKU_PRODUCT = "PremiumUser30";
                        }
                        else if (DiscountPercent == 50){
                            txtDialogMessage.setText("50% تخفیف ثبت شد. بر روی پرداخت کلیک نمایید.");
                            G.SKU_PRODUCT = "PremiumUser50";
                        }
                        else if (DiscountPercent == 70){
                            txtDialogMessage.setText("70% تخفیف ثبت شد. بر روی پرداخت کلیک نمایید.");
                            G.SKU_PRODUCT = "PremiumUser70";
                        }
                        else if (DiscountPercent == 100){
                            txtDialogMessage.setText("100% تخفیف ثبت شد. بر روی پرداخت کلیک نمایید.");
                            G.SKU_PRODUCT = "PremiumUser100";
                        }
                    }
                    else if (DiscountStatus == 2){
                        txtDialogMessage.setText("کد تخفیف منقضی شده است.");
                    }
                    else if (DiscountStatus == 3){
                        txtDialogMessage.setText("کد تخفیف قبلا استفاده شده است !!!");
                    }

                } else if (id == CONNECTION_EXCEPTION){
                    // A malformed reply and a failed request show the same retry text, so the user
                    // cannot tell them apart.
                    prgDialogProgress.setVisibility(View.GONE);
                    txtDialogMessage.setVisibility(View.VISIBLE);
                    txtDialogMessage.setText(G.context.getResources().getString(R.string.Persian_PleaseTryAgain));

                } else if (id == CONNECTION_FAIL){
                    prgDialogProgress.setVisibility(View.GONE);
                    txtDialogMessage.setVisibility(View.VISIBLE);
                    txtDialogMessage.setText(G.context.getResources().getString(R.string.Persian_PleaseTryAgain));

                }

            }
        };



        //==============================================================
        //----------- SPECIAL_DialogButton_Event --------------

        btnDialogPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before the listener runs, and the listener sees whatever
                // G.SKU_PRODUCT and G.DiscountCode the last check left, or their earlier values if
                // no code was accepted.
                dialog.dismiss();
                listener.OnDialogButton(1);

            }
        });


        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel also reports through the same listener, with 2, and does not reset
                // G.SKU_PRODUCT or G.DiscountCode.
                dialog.dismiss();
                listener.OnDialogButton(2);

            }
        });



        //==============================================================
        //----------- Final_Setting_Dialog --------------

        dialog.setCancelable(cancelable);
        // Width is 90 percent of the screen width; for a 1080-pixel-wide display that is 972
        // pixels. The attributes are changed in place before show, so they take effect when the
        // window appears.
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();


        return this;
    } //→ execute()




    /**
     * Requires a prior execute, since dialog is null until then.
     */
    public ModuleDialogDiscount dismiss(){
        dialog.dismiss();
        return this;
    }



    //========================================================
    //                  Private Method
    //========================================================


    private class StructDiscount{

        public int status;
        public int percent;

    }



    //----------- CONNECTION_EVENT -----------------

    private void NetReadDiscount(){
        // Reset so a later callback starts from the waiting state rather than a previous result.
        DataStatus = 0;//→ (0) WaitingForConnection, (1) ConnectionIsOK, (2) NetworkException, (3) ServerNotRespond

        // Progress and the "connecting to server" text appear first and stay until a branch below
        // or the network callback replaces them.
        prgDialogProgress.setVisibility(View.VISIBLE);
        txtDialogMessage.setVisibility(View.VISIBLE);
        txtDialogMessage.setText("در حال برقراری ارتباط با سرور . . .");

        // A network status below 2 counts as no connection: the disconnect message is shown and no
        // thread is started.
        if (Commands.readNetworkStatus() < 2) {
            prgDialogProgress.setVisibility(View.GONE);
            txtDialogMessage.setVisibility(View.VISIBLE);
            txtDialogMessage.setText(G.context.getResources().getString(R.string.Persian_Disconnect));
            return;
        }


        try {

            // The converted text, not the raw input, is both checked and sent.
            DiscountCode = Commands.convertToEnglishDigits(edtCode.getText().toString());
            // Empty input quietly hides the progress bar and message and sends nothing.
            if (DiscountCode == "" || DiscountCode.length() == 0) {

                prgDialogProgress.setVisibility(View.GONE);
                txtDialogMessage.setVisibility(View.GONE);
                return;
            }
            else if (DiscountCode.length() < 4) {

                // Codes shorter than four characters are rejected locally: "ab1" stops here, while
                // "ab12" goes on to the server.
                prgDialogProgress.setVisibility(View.GONE);
                txtDialogMessage.setVisibility(View.VISIBLE);
                txtDialogMessage.setText("کد تخفیف مناسب وارد نمایید");
                return;
            }
        } catch (Exception e) {

            prgDialogProgress.setVisibility(View.GONE);
            txtDialogMessage.setVisibility(View.VISIBLE);
            txtDialogMessage.setText("کد تخفیف مناسب وارد نمایید");
        }

        //=======================================================

        Thread threadSendData = new Thread(new Runnable() {

            @Override
            public void run() {

                // The web service object is created on the worker thread, and its listener methods
                // update fields that the UI runnable later reads.
                final ModuleWebServiceVolley webService = new ModuleWebServiceVolley();

                ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String content) {

                        // A null reply returns without posting anything, so the progress bar and
                        // connecting text stay as they are.
                        if (content == null)
                            return;

                        try {
                            // Expects a JSON array of objects whose status and percent are numeric
                            // strings, for example [{"status":"1","percent":"50"}], giving status
                            // 1 and percent 50 and the 50 percent message. Each element overwrites
                            // the fields and posts an update, so the last one decides what is
                            // shown, and an empty array posts nothing.
                            JSONArray jsonArray = new JSONArray(content);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A non-numeric value makes parseInt throw NumberFormatException,
                                // which the general catch below turns into DataStatus 2.
                                DiscountStatus = Integer.parseInt(jsonObject.getString("status"));
                                DiscountPercent = Integer.parseInt(jsonObject.getString("percent"));

                                // The posted runnable reads DataStatus when it runs, not when it
                                // is posted, so a later write before it runs would change what it
                                // reports.
                                DataStatus = 1;//→ (WaitingForConnection = 0), (Receive AllData = 1), (NetworkException = 2), (ServerNotRespond = 3)
                                G.HANDLER.post(new Runnable() {
                                    public void run() {
                                        serverConnectionListener.OnServerConnection(DataStatus);

                                    }
                                });
                            }
                        } catch (JSONException e) {

                            // Parse errors are reported with the same code as network exceptions,
                            // leading to the retry message.
                            DataStatus = 2;//→ (2) NetworkException

                            G.HANDLER.post(new Runnable() {
                                public void run() {

                                    serverConnectionListener.OnServerConnection(DataStatus);
                                }
                            });

                            e.printStackTrace();

                        } catch (Exception e) {

                            DataStatus = 2;//→ (2) NetworkException

                            G.HANDLER.post(new Runnable() {
                                public void run() {

                                    serverConnectionListener.OnServerConnection(DataStatus);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // The errorCode is not used; every failure becomes DataStatus 3.
                        DataStatus = 3;//→ (3) ServerNotRespond

                        G.HANDLER.post(new Runnable() {
                            public void run() {

                                serverConnectionListener.OnServerConnection(DataStatus);
                            }
                        });

                    }

                    // Left empty; this dialog only reacts to received data and failures.
                    @Override
                    public void onDataSend(boolean result) {


                    }
                };

                // The product name is fixed, so every code is checked against PremiumUserEA,
                // whatever SKU it later selects.
                Map<String, String> params = new HashMap<String, String>();
                params.put("product", "PremiumUserEA");
                params.put("code", DiscountCode + "");

                // Both timeouts are 10,000 ms, so a silent server is cut off after about ten
                // seconds and reported through onFail, if the request layer behaves as its
                // settings suggest.
                webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "readDiscount")
                        .inputArguments(params)
                        .listener(listener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }
        });
        // start returns at once; the outcome reaches the dialog only through the posted
        // serverConnectionListener calls.
        threadSendData.start();

    } //→ NetReadDiscount()






}
