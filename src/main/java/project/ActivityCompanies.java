/*
 * Shows a searchable list of companies fetched from a web service, along with image ads and an
 * optional interstitial ad. onCreate inflates the layout, looks up the views, logs an analytics
 * event, places the ads, and binds an AdapterCompany to CompanyData. A tap on the search icon
 * copies the query into txtSearch, clears CompanyData, shows the loading panel and starts
 * AsyncReadCompany, whose background step calls NetSearchCompany. The request listener fills
 * CompanyData from the JSON reply and posts a refresh through G.HANDLER, or posts an error toast
 * through notifyLoadNotComplete. Both outcomes also hide the loading panel.
 */
package project;

import adapter.AdapterCompany;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.firebase.analytics.FirebaseAnalytics;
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
import struct.StructCompany;

public class ActivityCompanies extends ActivityEnhanced
{
    //------------------------------------------------------------------------ Fields
    public AdapterCompany adapterCompany;
    //-------------------------------- Sub Panel
    private ViewGroup layout;
    //-------------------------------- Components
    private RecyclerView rvLists;
    private EditText edtSearch;
    private ViewGroup layoutSearch;
    private ViewGroup layoutLoad;
    private TextView txtIconSearch;
    //-------------------------------- Data
    private String txtSearch = "";
    private String DataType = "";
    /**
     * Result list handed to adapterCompany; the search handler clears it and the request listener
     * appends to it, and each change is followed by notifyDataSetChanged so the rows on screen
     * match the list.
     */
    private ArrayList<StructCompany> CompanyData = new ArrayList<StructCompany>();
    //-------------------------------- Ads
    private InterstitialAd mInterstitialAd;
    /**
     * Both ad containers are filled in adsShow, which looks them up again each time it runs.
     */
    private ViewGroup layoutMain;
    private ViewGroup layoutAdTop;
    // ===========================================================================================================================
    // ======================================================================================================== onCreate
    // ===========================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must be set before every findViewById below and before the font helper
        // walks the decor view, otherwise the lookups return null.
        setContentView(R.layout.fragment_companies);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        // ----------------------------------------- Header
        Toolbar toolbar = (Toolbar) findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityCompanyLists));
        // ----------------------------------------- Help Icon
        TextView txtIconHelp = (TextView) findViewById(R.id.txtToolbarIconHelp);
        txtIconHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        txtIconHelp.setVisibility(View.VISIBLE);
        txtIconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Open Tutorial Video
                try {
                    // Opens the fixed tutorial video URI with ACTION_VIEW; if no app can handle
                    // it, startActivity throws, and the catch only prints the stack trace, so the
                    // tap does nothing visible.
                    Intent appLinkIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=2711s"));
                    startActivity(appLinkIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // ----------------------------------------- Define PageComponents
        definePageComponents();
        // Must run after definePageComponents because it hides layoutLoad; it also logs the
        // analytics event and starts both ad paths.
        defaultPageCondition();
        // ----------------------------------------- Search Icon
       txtIconSearch.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A network status below 2 is treated as offline: a long toast is shown and no
               // search starts, so the current list stays as it was.
               if(Commands.readNetworkStatus()<2)
               {
                   Toast.makeText(G.context , G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                   return;
               }
               // Search Data
               txtSearch = edtSearch.getText().toString();
               // Digits pass through Commands.convertToEnglishDigits before the empty check, and
               // this converted text is what NetSearchCompany later sends as the search argument.
               txtSearch = Commands.convertToEnglishDigits(txtSearch);
               // Only a non-empty query sends a request; clearing first means rows from the
               // previous search are not kept when the new reply is appended.
               if(txtSearch != null && txtSearch.length() > 0)
               {
                   CompanyData.clear();
                   layoutLoad.setVisibility(View.VISIBLE);
                   // A new AsyncReadCompany is created on each tap, since an AsyncTask instance
                   // can be executed only once.
                   new AsyncReadCompany().execute();

               }else
               {
                   // Delete Data
                   CompanyData.clear();
                   // An empty query just clears the list, and the adapter is notified so the rows
                   // disappear at once.
                   if(adapterCompany != null) adapterCompany.notifyDataSetChanged();
               }
           }
       });
        // ----------------------------------------- RecyclerView
        rvLists.setHasFixedSize(true);
        // CompanyData is handed to the adapter here; the later clears and appends become visible
        // through the notifyDataSetChanged calls that follow them.
        adapterCompany = new AdapterCompany(G.context,CompanyData);
        rvLists.setAdapter(adapterCompany);
        rvLists.setLayoutManager(new LinearLayoutManager(this));
        adapterCompany.notifyDataSetChanged();

    }
    /**
     * Looks up the views used by the search and loading logic; it must run before
     * defaultPageCondition and before any listener or RecyclerView setup touches these fields.
     */
    private void definePageComponents()
    {
        rvLists= (RecyclerView) findViewById(R.id.rvLists);
        edtSearch= (EditText) findViewById(R.id.edtSearch);
        layoutSearch = (ViewGroup)findViewById(R.id.layoutSearch);
        layoutLoad = (ViewGroup) findViewById(R.id.layoutLoad);
        txtIconSearch= (TextView) findViewById(R.id.txtIconSearch);
    }
    /**
     * Sets the starting state: the loading panel is hidden, one analytics event named
     * FragCompanies is logged with the same item name, and then the interstitial and the image ads
     * are requested.
     */
    private void defaultPageCondition()
    {
        layoutLoad.setVisibility(View.GONE);
        // ----------------------------------------- Screen Record
        // Create New Screen Record
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(G.context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"FragCompanies");
        mFirebaseAnalytics.logEvent("FragCompanies", params);
        // ----------------------------------------- Ads
        showInterstitialAd();
        adsShow();
    }
    // ===========================================================================================================================
    // ==================================================================================================== NetSearchCompany
    // ===========================================================================================================================
    private void NetSearchCompany(final ArrayList<StructCompany> dataName, final String search)
    {
        // Returns without sending a request when the status is below 2; the search handler checks
        // the same condition before it shows the loading panel.
        if(Commands.readNetworkStatus() < 2) return;
        // ------------------------------------ Web Service
        ModuleWebServiceVolley.Listener webVolleyResultReceiver = new ModuleWebServiceVolley.Listener()
        {
            @Override
            public void onDataSend(boolean isSuccess)
            { }
            @Override
            public void onDataReceive(String result)
            {
                // A null result is ignored: no rows are added and no UI update is posted.
                if (result != null)
                {
                    try {
                        // The reply must be a JSON array of objects; a body that is not an array,
                        // such as a plain message, makes this constructor throw JSONException,
                        // which is handled below.
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject jsonObjectResult ;
                        StructCompany structCompany;
                        // Each element becomes one StructCompany. getInt and getString throw
                        // JSONException when a key is missing, which ends the loop and jumps to
                        // the catch. For example, a reply with two objects appends two rows to
                        // dataName, which is CompanyData when called from AsyncReadCompany.
                        for(int i=0;i<jsonArray.length() ;i++)
                        {
                            jsonObjectResult = jsonArray.getJSONObject(i);
                            structCompany =new StructCompany();
                            structCompany.id= jsonObjectResult.getInt("id");
                            structCompany.code= jsonObjectResult.getInt("code");
                            structCompany.name= jsonObjectResult.getString("name");
                            structCompany.activity= jsonObjectResult.getString("activity");
                            structCompany.fullActivity= jsonObjectResult.getString("fullActivity");
                            structCompany.tel= jsonObjectResult.getString("tel");
                            structCompany.fax= jsonObjectResult.getString("fax");
                            structCompany.state= jsonObjectResult.getString("state");
                            structCompany.city= jsonObjectResult.getString("city");
                            structCompany.address= jsonObjectResult.getString("address");
                            structCompany.postalCode= jsonObjectResult.getString("postalCode");
                            structCompany.email= jsonObjectResult.getString("email");
                            structCompany.website= jsonObjectResult.getString("website");
                            structCompany.factory= jsonObjectResult.getString("factory");
                            structCompany.more= jsonObjectResult.getInt("more");
                            // Action
                            dataName.add(structCompany);
                        }
                        // The view changes are posted through G.HANDLER rather than made here, and
                        // they run only after every row of the reply has been added.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                layoutLoad.setVisibility(View.GONE);
                                if(adapterCompany != null) adapterCompany.notifyDataSetChanged();
                            }
                        });
                    }catch (JSONException e) {
                        // A body that fails to parse but contains the text No Data Found means
                        // nothing matched, so a fixed not-found toast is shown; any other parse
                        // failure is reported as a connection error.
                        if(result.toString().contains("No Data Found"))
                        {
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    layoutLoad.setVisibility(View.GONE);
                                    Toast.makeText(G.context , "شرکتی با این مشخصات یافت نشد!", Toast.LENGTH_LONG).show();
                                }
                            });

                        }else
                        {
                            notifyLoadNotComplete();
                        }

                        e.printStackTrace();
                    }catch (Exception e)
                    {
                        // Any other exception during parsing is reported the same way as a failed
                        // request.
                        notifyLoadNotComplete();
                    }
                }
            }
            @Override
            public void onFail(int statusCode)
            {
                // A failed request shows the connection-error toast, whatever the status code.
                notifyLoadNotComplete();
            }
        };

        // Request Arguments
        HashMap<String,String> Arguments = new HashMap<String, String>();
        // Fixed request parameters: appid is 2, grade, field and state are all set to All, and
        // search is taken from the txtSearch field.
        Arguments.put("appid","2");
        Arguments.put("search",""+txtSearch);
        Arguments.put("grade","All");
        Arguments.put("field","All");
        Arguments.put("state","All");
        // Targets readCompanies under G.WEBSITE_WEBSERVICE_COMMAND with 10000 ms connection and
        // socket timeouts; the reply or failure is delivered to webVolleyResultReceiver.
        new ModuleWebServiceVolley()
                .url(G.WEBSITE_WEBSERVICE_COMMAND+"readCompanies")
                .inputArguments(Arguments)
                .listener(webVolleyResultReceiver)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }
    /**
     * Shared error path for failed requests and unparseable replies; it posts through G.HANDLER so
     * the listener callbacks can call it directly.
     */
    private void notifyLoadNotComplete()
    {
        // Connection Error
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                layoutLoad.setVisibility(View.GONE);
                Toast.makeText(G.context , G.context.getResources().getString(R.string.Persian_ConnectinError), Toast.LENGTH_LONG).show();
            }
        });
    }
    // ===========================================================================================================================
    // ======================================================================================================== adsShow
    // ===========================================================================================================================
    private void adsShow()
    {
        // Both containers are looked up here because each ad goes to one of them depending on
        // ad.place.
        layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop= (ViewGroup) findViewById(R.id.layoutAdTop);
        try {
            // Only entries of G.Ads whose page equals this class's simple name, ActivityCompanies,
            // are shown. The try wraps the whole loop, so one exception stops all the remaining
            // ads.
            for (final StructAds ad:G.Ads)
            {
                if(ad.page.equals(this.getClass().getSimpleName()))
                {
                    ImageView imageView = new ImageView(G.context);
                    LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    imgParam.setMargins(0,0,0,0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(true);
                    // The image is read from G.DIR_APP_IMAGE joined with ad.image;
                    // BitmapFactory.decodeFile returns null for a missing or undecodable file, and
                    // such an ad is skipped without adding a view.
                    Bitmap adImage = BitmapFactory.decodeFile(G.DIR_APP_IMAGE+ad.image);
                    if(adImage != null)
                    {
                        imageView.setImageBitmap(adImage);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
                                    // A tap opens ad.link and then sends updateAds with the ad's
                                    // code; if startActivity throws, the update call is skipped
                                    // because both sit in the same try.
                                    appLinkIntent.setData(Uri.parse(ad.link));
                                    startActivity(appLinkIntent);
                                    // ------------------ Web Service
                                    new ModuleWebServiceVolley()
                                            .url(G.WEBSITE_WEBSERVICE_COMMAND+"updateAds")
                                            .inputArguments(new HashMap<String, String>(){{ put("code",""+ad.code);}})
                                            .connectionTimeout(10000)
                                            .socketTimeout(10000)
                                            .read();
                                }catch (Exception ignore){}
                            }
                        });
                        // A place of Top puts the ad in layoutAdTop; any other place value appends
                        // it to layoutMain.
                        if(ad.place.equals("Top"))
                        {
                            layoutAdTop.addView(imageView,imgParam);
                        }else
                        {
                           layoutMain.addView(imageView,imgParam);
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // ===========================================================================================================================
    // ======================================================================================================== onResume
    // ===========================================================================================================================
    @Override
    public void onResume()
    {
        super.onResume();
        // Refresh Data Companies
        if(adapterCompany != null)
        {
            // Refreshes every time the screen returns, so the rows match CompanyData after another
            // activity has been on top.
            adapterCompany.notifyDataSetChanged();
        }


    }
    // ===========================================================================================================================
    // ======================================================================================================== AsyncReadCompany
    // ===========================================================================================================================
    private class AsyncReadCompany extends AsyncTask<String, String, String>
    {
        private int EVENT_NOT_SEND=0;  private int EVENT_SEND=1;  private int EVENT_SAVE=2;
        @Override
        protected void onPreExecute()
        {
        }
        @Override
        protected String doInBackground(String... params)
        {
            // -------------------------- Net Search
            NetSearchCompany(CompanyData,txtSearch);
            // onPostExecute does not read this returned string.
            return "Progress";
        }
        @Override
        protected void onProgressUpdate(String... text)
        {
        }
        @Override
        protected void onPostExecute(String result)
        {
            // This refresh can happen before the response fills CompanyData; the list is
            // refreshed again once the items are added.
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if(adapterCompany != null)
                    {adapterCompany.notifyDataSetChanged();}
                }
            });

        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    private void showInterstitialAd()
    {
        // The interstitial is requested only when CoinSettings.isShowInterstitialAds returns true
        // for Server.
        if(!CoinSettings.isShowInterstitialAds("Server")) return;
        // MobileAds.initialize is called each time this runs, with an empty completion listener,
        // and the load below does not wait for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the interstitial for G.ADMOB_INTERSTITIAL_ID and shows it as soon as it loads, on
        // G.currentActivity rather than on this activity.
        InterstitialAd.load(this, G.ADMOB_INTERSTITIAL_ID, adRequest,new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                    }

                    // Once the ad is shown, the stored reference is cleared, so the same ad object
                    // is not shown a second time.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        mInterstitialAd = null;

                    }
                });
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(G.currentActivity);
                }

            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves no ad stored, so nothing is shown.
                mInterstitialAd = null;
            }
        });
    }

}
