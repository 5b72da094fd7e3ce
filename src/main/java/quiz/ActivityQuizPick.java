/*
 * Lets the user choose a field, exam type, reference and question count for a practice exam, shows
 * the estimated time, then downloads matching questions and opens ActivityQuiz. Each spinner
 * listener stores its position and refreshes dependent lists or the time label through
 * setQuestionTime. startQuiz checks the inputs, and getQuizTests hands a completion listener to
 * the static NetReadQuiz. That method sends the request from a worker thread, fills G.DataQuiz,
 * may shrink the static QuestionNo and QuestionTime, and reports back through G.HANDLER. onCreate
 * also places banner images from G.Ads and may load and show an interstitial ad.
 */
package quiz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import coin.CoinSettings;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;

import listener.OnDialogButtonListener;
import listener.OnDoCompleteListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleInfo;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import struct.StructAds;

/**
 * Screen state lives in instance fields, but posType, QuestionNo and QuestionTime are static so
 * that the static NetReadQuiz callback can read and rewrite them.
 */
public class ActivityQuizPick extends ActivityEnhanced {


    /**
     * Index 0 of each selection array is a placeholder; position 0 in any spinner means nothing is
     * chosen yet.
     */
    private String[] QuizField  = {"انتخاب نمایید","عمران","معماری"};
    /**
     * The third type is only offered for the civil field; QuizType2 is the same list without it,
     * so posType can reach 3 only when the field is civil.
     */
    private String[] QuizType   = {"انتخاب نمایید","نظارت","اجرا","محاسبات"};
    private String[] QuizType2  = {"انتخاب نمایید","نظارت","اجرا"};
    /**
     * QuizRef labels and QuizRefCode codes are parallel arrays of 25 entries in the same order, so
     * a spinner position indexes both. For example, position 0 sends "All", position 23 sends
     * "2800" and the last position sends "0".
     */
    private String[] QuizRef    = {"همه",
            "مبحث 1","مبحث 2","مبحث 3","مبحث 4","مبحث 5","مبحث 6","مبحث 7","مبحث 8",
            "مبحث 9","مبحث 10","مبحث 11","مبحث 12","مبحث 13","مبحث 14","مبحث 15","مبحث 16",
            "مبحث 17","مبحث 18","مبحث 19","مبحث 20","مبحث 21","مبحث 22","آیین نامه زلزله 2800",
            "سایر منابع"};
    private String[] QuizRefCode    = {"All","1","2","3","4","5","6","7","8","9","10",
            "11","12","13","14","15","16","17","18","19","20","21","22",
            "2800","0"};
    /**
     * The question-count list for all references (20 to 60) differs from the one for a single
     * reference (10 to 30); setAdapterQuestionNo switches between them.
     */
    private String[] QuizQuestionNo     = {"انتخاب نمایید","20","30","40","60"};
    private String[] QuizQuestionNoRef  = {"انتخاب نمایید","10","20","30"};


    private Spinner spinField,spinType,spinQuestionNo,spinRef;
    /**
     * posField, posRef and posQuestionNo mirror the current spinner positions; setQuestionTime and
     * startQuiz use zero as the "not chosen" test.
     */
    private int     posField=0,posRef=0,posQuestionNo=0;
    private static int posType=0;
    private TextView txtQuestionTime,txtError;
    private Button btnStartQuiz;

    /**
     * Server-side codes sent by NetReadQuiz: field is "Civil" or "Architecture", type is one of
     * three transliterated codes, and ref comes from QuizRefCode.
     */
    private String QuestionField,QuestionType,QuestionRef;
    private static int QuestionNo,QuestionTime;

    /**
     * Holds the loaded interstitial only until it is shown; the full-screen callback sets it back
     * to null.
     */
    private InterstitialAd mInterstitialAd;
    private ViewGroup layoutMain,layoutAdTop;

    private ArrayAdapter<String> adapterType,adapterQuestionNo,adapterField;

    /**
     * Set by startQuiz from the selection check and read right after it to choose between showing
     * the error text and fetching questions.
     */
    private boolean hasError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // definePageComponents must run before defaultPageCondition and before any adapter is
        // attached, because both use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_pick);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        //سربرگ و تولبار
        Toolbar bar = (Toolbar) findViewById(R.id.appToolbar);
        setSupportActionBar(bar);
        TextView title = (TextView) findViewById(R.id.txtToolbarTitle);
        title.setText(G.context.getResources().getString(R.string.ActivityQuizPick));
        TextView toolbarIconHelp = (TextView) findViewById(R.id.txtToolbarIconHelp);
        toolbarIconHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        toolbarIconHelp.setVisibility(View.VISIBLE);
        toolbarIconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from startActivity, such as when no app can open the link, is
                    // only printed.
                    Intent iabout = new Intent (Intent.ACTION_VIEW , Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=2821s"));
                    startActivity(iabout);
                }
                catch(Exception e){e.printStackTrace();}
            }
        });


        // Views are looked up first, then the error label is hidden and the ads are started, and
        // only then are the spinners filled.
        definePageComponents();
        defaultPageCondition();

        adapterField = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, QuizField);
        adapterField.setDropDownViewResource(R.layout.spinner_selector);
        spinField.setAdapter(adapterField);
        spinField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The placeholder position falls into the default case, which sets "Civil" and the
                // full type list. Choosing a field replaces the type adapter, and the type spinner
                // then shows its first entry again.
                posField = position;
                switch (posField){
                    case 1:
                        QuestionField = "Civil";
                        setAdapterType("");
                        break;
                    case 2:
                        QuestionField = "Architecture";
                        setAdapterType("Architecture");
                        break;
                    default:
                        QuestionField = "Civil";
                        setAdapterType("");
                        break;
                }
                // Refreshes the time label, which reads zero until field, type and count are all
                // chosen.
                setQuestionTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });

        // Fills the type spinner with the civil list before any field is chosen. The field
        // listener replaces this adapter whenever the field changes.
        setAdapterType("");
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // posType is static, so the position chosen here is also the one NetReadQuiz later
                // uses to recompute the time for a shorter question list.
                posType = position;
                switch (posType){
                    case 1: QuestionType = "Nezarat"; break;
                    case 2: QuestionType = "Ejra"; break;
                    case 3: QuestionType = "Mohasebat"; break;
                    // The placeholder maps to "Nezarat", but startQuiz refuses to start while
                    // posType is 0, so this value is never sent.
                    default: QuestionType = "Nezarat"; break;
                }
                setQuestionTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });

        ArrayAdapter<String> adapterRef = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, QuizRef);
        adapterRef.setDropDownViewResource(R.layout.spinner_selector);
        spinRef.setAdapter(adapterRef);
        spinRef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                posRef = position;
                // The position indexes the code array, not the label array, so the request carries
                // codes such as "12" or "All" rather than display text.
                QuestionRef = QuizRefCode[posRef].toString();
                // A single reference switches the count list to the smaller 10/20/30 options, and
                // "All" restores the larger ones. The new adapter returns the count spinner to its
                // first entry.
                setAdapterQuestionNo(QuestionRef);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });

        // Starts with the "All" count list to match the reference spinner's first entry.
        setAdapterQuestionNo("All");
        spinQuestionNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                posQuestionNo = position;
                setQuestionTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });

        btnStartQuiz.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startQuiz();
            }
        });

    }


    private void definePageComponents()
    {

        spinField           = (Spinner) findViewById(R.id.spinField);
        spinType            = (Spinner) findViewById(R.id.spinType);
        spinQuestionNo      = (Spinner) findViewById(R.id.spinQuestionNo);
        spinRef             = (Spinner) findViewById(R.id.spinRef);
        txtQuestionTime     = (TextView) findViewById(R.id.txtQuestionTime);
        txtError            = (TextView) findViewById(R.id.txtError);
        btnStartQuiz        = (Button) findViewById(R.id.btnStartQuiz);
    }



    /**
     * Besides hiding the error label, this starts both ad paths: inline banners from G.Ads and, if
     * enabled, a full-screen interstitial.
     */
    private void defaultPageCondition()
    {
        txtError.setVisibility(View.GONE);

        adsShow();
        showInterstitialAd();
    }


    /**
     * Dispatches by view id. The help button shows the exam-notes dialog, and the other two open
     * fixed web pages. Their empty catch blocks leave the screen unchanged if no app can handle
     * the link.
     */
    public void onClick(View view){
        switch(view.getId()){

            case R.id.btnHelp:      //راهنمای آزمون
                showQuizHelp();
                break;
            case R.id.btnRef:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://quizsite.example/articles/%D9%85%D9%88%D8%A7%D8%AF-%D8%A2%D8%B2%D9%85%D9%88%D9%86-%D9%86%D8%B8%D8%A7%D9%85-%D9%85%D9%87%D9%86%D8%AF%D8%B3%DB%8C/?utm_source=EA&utm_medium=Quiz&utm_campaign=AppToSite"));
                    startActivity(browserIntent);
                }
                catch (Exception ex){

                }
                break;
            case R.id.btnSuccess:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://quizsite.example/%da%86%da%af%d9%88%d9%86%d9%87-%d8%af%d8%b1-%d8%a2%d8%b2%d9%85%d9%88%d9%86-%d9%86%d8%b8%d8%a7%d9%85-%d9%85%d9%87%d9%86%d8%af%d8%b3%db%8c-%d9%82%d8%a8%d9%88%d9%84-%d8%b4%d9%88%d9%85/?utm_source=EA&utm_medium=Quiz&utm_campaign=AppToSite"));
                    startActivity(browserIntent);
                }
                catch (Exception ex){

                }
                break;
        }
    }


    //region Panel

    private void setAdapterType(String field)
    {
        // matches() takes a regular expression, but "Architecture" has no special characters, so
        // it only matches that exact string. Any other value, including the empty string, selects
        // the three-type list.
        if(field.matches("Architecture")){
            adapterType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, QuizType2);
        }
        else{
            adapterType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, QuizType);
        }
        adapterType.setDropDownViewResource(R.layout.spinner_selector);
        spinType.setAdapter(adapterType);
    }


    /**
     * The same exact-match rule applies: only "All" keeps the larger count list, and every
     * reference code gets the short one.
     */
    private void setAdapterQuestionNo(String ref)
    {
        if(ref.matches("All")){
            adapterQuestionNo = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, QuizQuestionNo);
        }
        else{
            adapterQuestionNo = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, QuizQuestionNoRef);
        }
        adapterQuestionNo.setDropDownViewResource(R.layout.spinner_selector);
        spinQuestionNo.setAdapter(adapterQuestionNo);
    }


    /**
     * Runs after field, type and count changes, but not after a reference change. That change
     * resets the count spinner, and the count listener then calls this method.
     */
    private void setQuestionTime()
    {
        // Any unchosen spinner shows zero minutes and leaves QuestionNo and QuestionTime unchanged
        // from earlier values.
        if(posField==0 || posType==0 || posQuestionNo==0){
            txtQuestionTime.setText("0 دقیقه");
            return;
        }
        if(posQuestionNo==0) {
            QuestionNo = 0;
        }
        else{
            // The selected label is a plain number string from the count arrays, so parseInt
            // succeeds for every position except 0, which returned above.
            QuestionNo = Integer.parseInt(spinQuestionNo.getSelectedItem().toString());
        }
        // Types 1 and 2 get 2.5 minutes per question and type 3 gets 4, with the result truncated.
        // For example, 30 questions of type 1 gives 75, 40 of type 3 gives 160, and 7 of type 1
        // gives 17 (17.5 cut down).
        if(posType<3) QuestionTime = (int) (QuestionNo * 2.5);
        else        QuestionTime = QuestionNo*4;
        txtQuestionTime.setText(QuestionTime + " دقیقه");
     }


    //endregion Panel

    //region All methods

    private void startQuiz(){

        // The network status must be at least 2 to continue; below that a toast is shown and
        // nothing else changes.
        if(Commands.readNetworkStatus()<2){ Commands.showToast(getString(R.string.Persian_Disconnect)); return;}

        // All three required spinners must be off their placeholder. The reference may stay at
        // "All", which is position 0 yet a valid choice.
        if(posField==0 || posType==0 || posQuestionNo==0) {
            hasError = true;
            txtError.setText("لطفا موارد مورد نیاز را انتخاب نمایید.");
        }
        else{hasError = false;}

        if(hasError){
            txtError.setVisibility(View.VISIBLE);
        }
        else {
            txtError.setVisibility(View.GONE);
            // The network is checked again inside getQuizTests before the request is sent.
            getQuizTests();
        }
    }


    private void getQuizTests()
    {
        if(Commands.readNetworkStatus()<2){ Commands.showToast(G.context.getResources().getString(R.string.Persian_Disconnect)); return;}

        Toast.makeText(G.context,"در حال دریافت سوالات . . .",Toast.LENGTH_SHORT).show();

        // Runs through G.HANDLER once NetReadQuiz finishes. On success it copies the settings into
        // G.QuizInfo and opens ActivityQuiz; on failure it shows a connection error toast.
        OnDoCompleteListener o = new OnDoCompleteListener() {
            @Override
            public void onDoComplete(boolean success) {
                if (success) {
                    G.QuizInfo.field        = QuizField[posField];
                    // Uses QuizType even for the architecture field. Positions 1 and 2 hold the
                    // same labels in QuizType2, so the stored label is the one that was shown.
                    G.QuizInfo.type         = QuizType[posType];
                    // Reads QuestionNo after NetReadQuiz may have lowered it to the number of
                    // questions actually received.
                    G.QuizInfo.questionNo   = QuestionNo;
                    // Converts minutes to seconds, so 75 minutes is stored as 4500.
                    G.QuizInfo.questionTime = QuestionTime * 60;
                    G.QuizInfo.isQuizMode   = true;
                    Intent i = new Intent(G.currentActivity,ActivityQuiz.class);
                    G.currentActivity.startActivity(i);
                } else {
                    Toast.makeText(G.context,G.context.getString(R.string.Persian_ConnectionError), Toast.LENGTH_LONG).show();
                }

            }
        };

        NetReadQuiz(QuestionField,QuestionType,QuestionRef,QuestionNo,o);
    }

    /**
     * Static, so it works only through its arguments, the completion listener and the static
     * fields. When the status is below 2 it returns without calling listenerDo.
     */
    public static void NetReadQuiz (final String field, final String type, final String ref, final int questionNo, final OnDoCompleteListener listenerDo) {

        if (Commands.readNetworkStatus() < 2) { return;}


        // Cleared before the request starts, so questions from an earlier exam are gone even if
        // this request fails.
        G.DataQuiz.clear();

        // The request is built and started on a new thread. Every call to listenerDo is posted
        // through G.HANDLER rather than made from the callback thread.
        Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {

                final ModuleWebServiceVolley.Listener o = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataSend(boolean mSuccess) {
                    }

                    @Override
                    public void onDataReceive(String data) {
                        // A null response ends here without a toast or a listener call.
                        if (data != null) {
                            try {
                                int count = 0;
                                //Read data
                                JSONArray feedArray = new JSONArray(data);
                                // Each array element becomes one StructQuiz. A missing key or a
                                // wrong type makes the getters throw JSONException. Rows added
                                // before that point remain in G.DataQuiz.
                                for (int i = 0; i < feedArray.length(); i++) {
                                    JSONObject row = feedArray.getJSONObject(i);

                                    StructQuiz sq = new StructQuiz();


                                    sq.id          = row.getInt("id");
                                    sq.code        = row.getInt("code");
                                    sq.field       = row.getString("field");
                                    sq.type        = row.getString("type");
                                    sq.year        = row.getInt("year");
                                    sq.quizNo      = row.getInt("quizNo");
                                    sq.question    = row.getString("question");
                                    sq.questionPic = row.getString("questionPic");
                                    sq.option1     = row.getString("option1");
                                    sq.option1Pic  = row.getString("option1Pic");
                                    sq.option2     = row.getString("option2");
                                    sq.option2Pic  = row.getString("option2Pic");
                                    sq.option3     = row.getString("option3");
                                    sq.option3Pic  = row.getString("option3Pic");
                                    sq.option4     = row.getString("option4");
                                    sq.option4Pic  = row.getString("option4Pic");
                                    sq.answerOption= row.getInt("answerOption");
                                    if(row.getString("answer")!=null)
                                        sq.answer = row.getString("answer");
                                    sq.answerPic   = row.getString("answerPic");

                                    G.DataQuiz.add(sq);
                                    count++;
                                }

                                // If the server returns fewer questions than requested, the count
                                // and time are lowered to match. For example, asking for 40 of
                                // type 1 and getting 25 gives 25 questions and 62 minutes (62.5
                                // truncated). Type 3 would give 100 minutes.
                                if(count<QuestionNo){
                                    QuestionNo = count;
                                    if(posType<3) QuestionTime = (int) (QuestionNo * 2.5);
                                    else        QuestionTime = QuestionNo*4;
                                }

                                // The success toast shows the possibly reduced QuestionNo before
                                // the completion listener opens the exam.
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(G.context,"تعداد " + QuestionNo + " سوال از منبع نظام مهندسی دریافت شد.", Toast.LENGTH_LONG).show();
                                        listenerDo.onDoComplete(true);
                                    }
                                });

                            } catch (JSONException e) {
                                // On a parse failure, one of two toasts is chosen by whether the
                                // raw response is exactly 9 characters long. listenerDo is not
                                // called on this path.
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(data.length()==9) Toast.makeText(G.context,"هیج سوالی در این منبع یافت نشد",Toast.LENGTH_LONG).show();
                                        else Toast.makeText(G.context,"لطفا دوباره تلاش فرمایید.",Toast.LENGTH_LONG).show();
                                    }
                                });
                                e.printStackTrace();
                            } catch (Exception e) {
                                // Any other exception during parsing reports failure to the
                                // listener.
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listenerDo.onDoComplete(false);
                                    }
                                });
                            }

                        }//if(data)

                    }

                    @Override
                    public void onFail(int errorCode) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listenerDo.onDoComplete(false);
                            }
                        });
                    }

                };

                HashMap<String,String> params = new HashMap<>();
                // Every value is built by string concatenation, so a null argument is sent as the
                // text "null". appid is always "2".
                params.put("appid","2");
                params.put("field",""+field);
                params.put("type",""+type);
                params.put("ref",""+ref);
                params.put("questionNo",""+questionNo);

                ModuleWebServiceVolley webService = new ModuleWebServiceVolley();
                // Both connection and socket timeouts are 10000 ms. read() sends the request, and
                // the results arrive through listener o.
                webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "readQuizV2")
                        .inputArguments(params)
                        .listener(o)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }//run
        });
        tr.start();

    }//NetReadQuiz()


    //نمایش تبلیغات INTERSTITIAL
    private void showInterstitialAd()
    {
        // Does nothing unless CoinSettings allows interstitials under the "Always" setting.
        if(!CoinSettings.isShowInterstitialAds("Always"))
            return;

        // Initialize all Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts right after initialize is called; its completion callback is empty and is
        // not waited on.
        InterstitialAd.load(this,G.ADMOB_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError e) { }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() { }


                        });
                        // The loaded ad is shown at once on G.currentActivity, not held until a
                        // later user action.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(G.currentActivity);
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load only clears the reference; nothing retries.
                        mInterstitialAd = null;
                    }
                });


    }


    //نمایش نکات آزمون
    private void showQuizHelp(){

        OnDialogButtonListener o = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int buttonId){
            }
        };

        ModuleDialog dlg = new ModuleDialog();
        // The dialog shows a title, the QuizNote text and a single confirm button, and the empty
        // listener does nothing when it is pressed.
        dlg.listener(o)
                .title("نکات آزمون")
                .message(G.context.getResources().getString(R.string.QuizNote))
                .btnOtherV(View.GONE)
                .btnNoV(View.GONE)
                .prgV(View.GONE)
                .btnYes(G.context.getResources().getString(R.string.Persian_INoticed))
                .messageFontSize(13)
                .execute(this);
        // Runs as soon as the dialog is requested, storing the current version code whether or not
        // the dialog is read.
        Preferences.setNewVersionChanges(ModuleInfo.getVersionCode());

    }


    private void adsShow(){
        // The two layouts are looked up here rather than in definePageComponents, because only
        // this method uses them.
        layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop = (ViewGroup) findViewById(R.id.layoutAdTop);

        try {
            for (final StructAds ad : G.Ads) {
                // Only entries whose page equals this class's simple name, "ActivityQuizPick", are
                // shown.
                if (ad.page.equals(this.getClass().getSimpleName())) {
                    ImageView i = new ImageView(G.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    i.setAdjustViewBounds(true);

                    // Entries whose image file cannot be decoded into a bitmap are skipped and add
                    // no view.
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if(bitmap!=null) {
                        i.setImageBitmap(bitmap);
                        i.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    // Opens the ad's link, then reports its code to the
                                    // "updateAds" command; no listener is attached to that
                                    // request. An exception from either step is swallowed.
                                    browserIntent.setData(Uri.parse(ad.link));
                                    startActivity(browserIntent);

                                    ModuleWebServiceVolley webService = new ModuleWebServiceVolley();
                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("code",""+ad.code);
                                    webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                            .inputArguments(params)
                                            .connectionTimeout(10000)
                                            .socketTimeout(10000)
                                            .read();

                                } catch (Exception ex) {}
                            }
                        });
                        // "Top" entries go into the top container with a bottom margin of six
                        // times G.ONE_DIP. Every other place goes into the main layout with the
                        // same gap above it.
                        if (ad.place.equals("Top")) {
                            layoutParams.setMargins(0, 0, 0, G.ONE_DIP * 6);
                            layoutAdTop.addView(i, layoutParams);
                        } else {
                            layoutParams.setMargins(0, G.ONE_DIP * 6, 0, 0);
                            layoutMain.addView(i, layoutParams);
                        }
                    }

                }

            }
        }
        catch (Exception e){e.printStackTrace();}

    }

    //endregion All methods

}
