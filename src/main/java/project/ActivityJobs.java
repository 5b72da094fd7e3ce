/*
 * Shows a list of job postings fetched from a web service, with a text filter and image and
 * interstitial ads. onCreate finds the views and sets the initial loading state, which also places
 * the ads. It then calls getJobsData, whose listener parses a JSON array into DataJobs and hands
 * it to loadJobList, or switches the loading area to its retry state. Each edit in the search box
 * rebuilds DataSearch from DataJobs and puts a new adapter on the RecyclerView. View changes from
 * the network callbacks go through G.HANDLER, and the shared static adapterJob is refreshed again
 * in onResume.
 */
package project;

import adapter.AdapterJob;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendar.ModuleSHCalendar;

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
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import struct.StructAds;
import struct.StructJob;

/**
 * Screen that downloads, filters and lists job records, and mixes in image ads matched to its
 * class name.
 */
public class ActivityJobs extends ActivityEnhanced  {
    /**
     * Full list from the last successful download; cleared at the start of each parse and filled
     * record by record.
     */
    private ArrayList<StructJob> DataJobs = new ArrayList<>();
    /**
     * Subset of DataJobs matching the current search text; the same list object is cleared and
     * refilled on every keystroke.
     */
    private ArrayList<StructJob> DataSearch = new ArrayList<>();
    private RecyclerView rvList;
    private ViewGroup layoutLoad;
    private TextView txtLoad;
    private ViewGroup layoutSearch;
    private EditText edtSearch;
    private ProgressBar prgLoad;
    @SuppressLint("StaticFieldLeak")
    public static AdapterJob adapterJob;


    /**
     * Holds a loaded interstitial only until it is shown or fails to load, then goes back to null.
     */
    private InterstitialAd mInterstitialAd;

    private ViewGroup layoutMain;
    private ViewGroup layoutAdTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jobs);
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

        // Must run before defaultPageCondition, which sets visibility on layoutLoad and
        // layoutSearch through the fields assigned here.
        definePageComponents();

        defaultPageCondition();

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityJobs));
        TextView txtToolbarIconHelp = (TextView) findViewById(R.id.txtToolbarIconHelp);
        txtToolbarIconHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        txtToolbarIconHelp.setVisibility(View.VISIBLE);
        txtToolbarIconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws if no app can open the link, so the catch keeps the screen
                // alive and only logs the error.
                try {
                    Uri uri = Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=2571s");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // First download starts right after the views and listeners above are ready; the result
        // arrives later through the listener.
        getJobsData();

        txtLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only while the progress bar is hidden, which notifyLoadNotComplete sets,
                // so taps during a pending request don't start a second one.
                if(prgLoad.getVisibility()==View.GONE)
                    getJobsData();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // match both the Persian and the Arabic form of the letter yeh
                String search= Commands.convertToEnglishDigits(edtSearch.getText().toString()).replace("ی","ي");
                // Filtering runs over DataJobs in memory with no new request; an empty box matches
                // every job because contains("") is true, so clearing the text shows the full list
                // again.
                DataSearch.clear();
                for(StructJob job:DataJobs){
                    // A job matches if its description, state or city contains the query in either
                    // yeh spelling, so records stored with either letter are found.
                    if(job.description.contains(search) || job.description.contains(search.replace("ي","ی"))
                    || job.state.contains(search) || job.state.contains(search.replace("ي","ی"))
                    || job.city.contains(search) || job.city.contains(search.replace("ي","ی"))
                    ){
                        DataSearch.add(job);
                    }
                }

                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        rvList.setHasFixedSize(true);
                        // A new adapter over DataSearch replaces the old one instead of updating
                        // it, so adapterJob then points at the filtered list.
                        adapterJob = new AdapterJob(G.context, DataSearch);
                        rvList.setAdapter(adapterJob);
                        rvList.setLayoutManager(new LinearLayoutManager(G.context));
                        adapterJob.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }
    private void definePageComponents(){
        rvList=(RecyclerView) findViewById(R.id.rvList);
        layoutLoad=(ViewGroup) findViewById(R.id.layoutLoad);
        txtLoad=(TextView) findViewById(R.id.txtLoad);
        prgLoad=(ProgressBar) findViewById(R.id.prgLoad);
        layoutSearch=(ViewGroup) findViewById(R.id.layoutSearch);
        edtSearch=(EditText) findViewById(R.id.edtSearch);
    }
    /**
     * Starting state: loading area shown and search box hidden until loadJobList reveals it after
     * a successful parse.
     */
    private void defaultPageCondition(){
        layoutLoad.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);
        adsShow();

        showInterstitialAd();
    }

    private void getJobsData(){
        // When readNetworkStatus returns less than 2, no request is sent; a toast is shown and the
        // loading area goes straight to its retry state.
        if(Commands.readNetworkStatus()<2){

            Toast.makeText(G.context,
                    G.context.getResources().getString(R.string.Persian_Disconnect),
                    Toast.LENGTH_LONG).show();

            notifyLoadNotComplete();
        }
        else
        {
            // Shows the progress bar and loading text before the request goes out.
            notifyLoadData();

            ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
                @Override
                public void onDataSend(boolean successful) { }

                @Override
                public void onDataReceive(String result){
                    // A null result leaves the views as they are; only a non-null body is parsed.
                    if(result !=null){
                        new ModuleSHCalendar();
                        // Cleared before parsing so a retry never appends to records from an
                        // earlier download.
                        DataJobs.clear();
                        try{
                            JSONArray jsonArray = new JSONArray(result);
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                StructJob structJob = new StructJob();
                                // Every key is read with a getter that throws if it is missing or
                                // of the wrong type, so one bad record fails the whole load.
                                structJob.id=jsonObject.getInt("id");
                                structJob.field=jsonObject.getString("field");
                                structJob.description=jsonObject.getString("description");
                                structJob.state=jsonObject.getString("state");
                                structJob.city=jsonObject.getString("city");
                                structJob.tel=jsonObject.getString("tel");
                                structJob.email=jsonObject.getString("email");
                                structJob.datems=jsonObject.getDouble("datems");
                                // Keeps the first 10 characters of the date string; a shorter
                                // string throws, which the generic catch below turns into the
                                // retry state.
                                structJob.date=jsonObject.getString("date").substring(0,10);

                                DataJobs.add(structJob);
                            }
                            loadJobList();
                        }
                        catch (JSONException ex) {
                            // On a parse error loadJobList is skipped, so the list on screen stays
                            // as it was and the retry text appears.
                            notifyLoadNotComplete();
                        }
                        catch (Exception ex){
                            notifyLoadNotComplete();
                        }
                    }
                }

                @Override
                public void onFail(int errNumber){
                    notifyLoadNotComplete();
                }
            };

            ModuleWebServiceVolley web = new ModuleWebServiceVolley();
            HashMap<String, String> Data = new HashMap<String, String>();
            // The request sends a single argument, appid, with the value 2.
            Data.put("appid", "2");
            // Connect and socket timeouts are both 10000 ms; a timeout or other failure reaches
            // onFail and shows the retry state.
            web
                    .url(G.WEBSITE_WEBSERVICE_COMMAND+"readJobs")
                    .inputArguments(Data)
                    .listener(listener)
                    .connectionTimeout(10000)
                    .socketTimeout(10000)
                    .read();
        }
    }
    private void loadJobList(){
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Hides the loading area and reveals the search box, so filtering is only offered
                // once a download has succeeded.
                layoutLoad.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);

                rvList.setHasFixedSize(true);
                adapterJob = new AdapterJob(G.context, DataJobs);
                rvList.setAdapter(adapterJob);
                rvList.setLayoutManager(new LinearLayoutManager(G.context));
                adapterJob.notifyDataSetChanged();
            }
        });
    }
    /**
     * Posted through G.HANDLER because the view changes may be requested from network callbacks.
     */
    private void notifyLoadData(){
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad.setVisibility(View.VISIBLE);
                txtLoad.setText(G.context.getResources().getString(R.string.Persian_LoadingData));
            }
        });
    }
    /**
     * Hides the progress bar so the tap handler on txtLoad will accept a retry.
     */
    private void notifyLoadNotComplete(){
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad.setVisibility(View.GONE);
                txtLoad.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
            }
        });
    }

    /**
     * For each entry in G.Ads whose page equals this class's simple name, builds a clickable
     * full-width image and adds it to the top or main layout.
     */
    private void adsShow(){
        layoutMain=(ViewGroup)findViewById(R.id.layoutMain);
        layoutAdTop=(ViewGroup)findViewById(R.id.layoutAdTop);
        try {
            for(final StructAds ad:G.Ads) {
                if(ad.page.equals(this.getClass().getSimpleName())) {
                    ImageView img = new ImageView(G.context);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParam.setMargins(0, 0, 0, 0);
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    img.setAdjustViewBounds(true);
                    // The image file name from the ad is appended to G.DIR_APP_IMAGE; if decoding
                    // returns null, that ad is skipped and no view is added.
                    Bitmap bmp = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bmp != null ) {
                        img.setImageBitmap(bmp);

                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(ad.link));
                                    // Opens the ad's link first, then reports the click to
                                    // updateAds with the ad code; the report has no listener, so
                                    // its result is ignored.
                                    startActivity(browserIntent);

                                    ModuleWebServiceVolley web = new ModuleWebServiceVolley();
                                    HashMap<String, String> Data = new HashMap<String, String>();
                                    Data.put("code",ad.code+"");
                                    web
                                            .url(G.WEBSITE_WEBSERVICE_COMMAND+"updateAds")
                                            .inputArguments(Data)
                                            .connectionTimeout(10000)
                                            .socketTimeout(10000)
                                            .read();
                                }
                                catch (Exception ex) { }
                            }
                        });
                        // Only a place of exactly "Top" goes to layoutAdTop; every other value
                        // adds the image to layoutMain.
                        if(ad.place.equals("Top")){
                            layoutAdTop.addView(img, layoutParam);
                        }
                        else{
                            layoutMain.addView(img, layoutParam);
                        }
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes whichever adapter is current when the screen returns to the foreground; it is
        // null until the first list or search result is shown.
        if (adapterJob!=null)
            adapterJob.notifyDataSetChanged();


    }

    private void showInterstitialAd() {

        // Returns at once unless CoinSettings allows interstitials for the "Always" case, so no
        // ads SDK work happens otherwise.
        if (!CoinSettings.isShowInterstitialAds("Always")) {
            return;
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });


        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is shown as soon as it loads, on G.currentActivity rather than this activity, so
        // it appears on whatever screen is current at that moment.
        InterstitialAd.load(this,G.ADMOB_INTERSTITIAL_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown, so the same ad object is never shown twice.
                        mInterstitialAd = null;
                    }
                });

                if(mInterstitialAd != null){
                    mInterstitialAd.show(G.currentActivity);
                }
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });


    }
}
