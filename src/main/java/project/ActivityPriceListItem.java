/*
 * Shows a searchable price list for one price type, filtered by season, in a RecyclerView. The
 * type and page title come from the launching intent. The season spinner is filled from the
 * database before its adapter is built. Each search edit, spinner selection and resume calls
 * getPriceListDate, which asks ModuleDatabase.searchPriceList to refill the shared list
 * G.DataSelected_PL and then posts an adapter refresh. That same list object is handed to the
 * adapter, so refilling it and then notifying is what updates the screen. On create it may also
 * load an interstitial ad and show it as soon as it arrives.
 */
package project;

import adapter.AdapterListViewPL;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import listener.OnDoCompleteListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDatabase;

import struct.StructPriceList;

public class ActivityPriceListItem extends ActivityEnhanced {

    private RecyclerView rvLists;
    private Spinner spinSeason;
    private ViewGroup layoutSearch;
    private EditText edtSearch;

    /**
     * Built in onCreate after the season spinner is set up; callbacks null-check it because
     * refreshes can be posted before it exists.
     */
    private AdapterListViewPL adapterListViewPL;

    private String txtSearch;

    /**
     * Stays empty unless both TYPE_PRICE and TITLE_PRICE extras are present; it is passed
     * unchanged to every season and price query.
     */
    private String DataType = "";
    /**
     * Zero selects every season; any other value is a seasonNo taken from SeasonData.
     */
    private int SeasonNo = 0;

    String pageTitle = "";

    private InterstitialAd mInterstitialAd;

    // Check Season
    private ArrayList<StructPriceList> SeasonData = new ArrayList<>();
    /**
     * Spinner labels, always one longer than SeasonData because index 0 holds the all-seasons
     * label, so label i maps to SeasonData[i - 1].
     */
    private ArrayList<String> SeasonName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pl_show);
        // fix font
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        // read extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both keys must be present; if only one is, neither value is read and the page keeps
            // an empty type and title.
            if ((extras.containsKey("TYPE_PRICE")) && extras.containsKey("TITLE_PRICE")) {
                DataType = extras.getString("TYPE_PRICE");
                pageTitle = extras.getString("TITLE_PRICE");
            }
        }
        // initial parameter
        G.DataSelected_PL.clear();

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(pageTitle);
        // The three views must be found here, because onCreate uses them further down.
        definePageComponents();
        defaultPageCondition();

        // onResume reads this field, so it must be assigned here and not later.
        edtSearch = findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole field text is re-read on every keystroke, and each change starts a new
                // search.
                txtSearch = edtSearch.getText().toString();
                // The digits are normalised by Commands.convertToEnglishDigits before the text is
                // used as the search term.
                txtSearch = Commands.convertToEnglishDigits(txtSearch);

                getPriceListDate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Must run before the ArrayAdapter is built, because SeasonName is the list that adapter
        // shows.
        getSeasonData();

        ArrayAdapter<String> seasonAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                SeasonName
                );
        seasonAdapter.setDropDownViewResource(R.layout.spinner_selector);
        spinSeason.setAdapter(seasonAdapter);
        spinSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position 0 is the "all seasons" entry
                if (position == 0) {
                    SeasonNo = 0;
                } else {
                    // The label list has one extra leading entry, so positions shift by one: for
                    // example, position 2 reads SeasonData.get(1).seasonNo.
                    SeasonNo = SeasonData.get(position - 1).seasonNo;
                }
                getPriceListDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        rvLists.setHasFixedSize(true);
        // G.DataSelected_PL was cleared above, so the list starts empty and fills only from later
        // searches.
        adapterListViewPL = new AdapterListViewPL(G.context,G.DataSelected_PL);
        rvLists.setAdapter(adapterListViewPL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLists.setLayoutManager(linearLayoutManager);
        adapterListViewPL.notifyDataSetChanged();
    }

    private void definePageComponents() {
        rvLists = findViewById(R.id.rvLists);
        spinSeason = findViewById(R.id.spinSeason);
        layoutSearch = findViewById(R.id.layoutSearch);
    }

    private void defaultPageCondition() {
        // Load Ad
        showInterstitialAd();
    }

    private void getSeasonData() {
        // Clearing first keeps repeated calls from adding labels twice; the all-seasons label is
        // always added again at index 0.
        SeasonName.clear();
        SeasonName.add("\u0647\u0645\u0647 \u0641\u0635\u0644 \u0647\u0627");
        // Fills SeasonData with the seasons for the current DataType, and the loop then turns each
        // one into a label made of a prefix, its number, a colon and its name.
        ModuleDatabase.getPriceSeasonName(SeasonData,DataType);
        for (StructPriceList itemSeason : SeasonData){
            SeasonName.add("\u0641\u0635\u0644 " + String.valueOf(itemSeason.seasonNo) + " : " + itemSeason.seasonName);
        }
    }

    private OnDoCompleteListener onDoCompleteListener;

    @Override
    protected void onResume() {
        super.onResume();
        // Later code, such as the interstitial show call, uses this as the activity to show on.
        G.currentActivity = this;

        // Re-reads the search text so the query on return matches the field, even if no text event
        // fired.
        txtSearch = edtSearch.getText().toString();
        txtSearch = Commands.convertToEnglishDigits(txtSearch);

        getPriceListDate();

        if (adapterListViewPL != null) {
            adapterListViewPL.notifyDataSetChanged();
        }
    }

    private void getPriceListDate(){
        // A new listener replaces the field on each call. The refresh runs only when the search
        // reports success; on failure the view keeps what it last showed.
        onDoCompleteListener = new OnDoCompleteListener() {
            @Override
            public void onDoComplete(boolean _isComplete) {
                if (_isComplete){
                    // The adapter is notified through G.HANDLER rather than directly inside the
                    // completion callback.
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapterListViewPL != null) {
                                adapterListViewPL.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
        // Refills the shared list in place from the current type, season and search text;
        // txtSearch may be null if no text has been read yet.
        ModuleDatabase.searchPriceList(G.DataSelected_PL,DataType,SeasonNo,txtSearch,onDoCompleteListener);
    }

    private class AsyncReadPriceList extends AsyncTask<String, String, String> {
        private int EVENT_NOT_SEND = 0;
        private int EVENT_SEND = 1;
        private int EVENT_SAVE = 2;

        @Override
        protected void onPreExecute() {
        }

        /**
         * No background work happens; a fixed string is returned, and the task's only effect is
         * the refresh posted in onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {

            return "Progress";
        }

        @Override
        protected void onProgressUpdate(String... params) {

        }

        @Override
        protected void onPostExecute(String result) {
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (adapterListViewPL != null) {
                        adapterListViewPL.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void showInterstitialAd() {
        // Returns early when CoinSettings turns interstitials off, so neither the SDK nor the ad
        // request is touched.
        if (!CoinSettings.isShowInterstitialAds("Server")){
            return;
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous; the ad is shown from the callback as soon as it arrives, not
        // at a fixed point in the page.
        InterstitialAd.load(
                this,
                G.ADMOB_INTERSTITIAL_ID,
                adRequest,
                new InterstitialAdLoadCallback() {
                  @Override
                  public void onAdLoaded(InterstitialAd interstitialAd) {
                      // The mInterstitialAd reference will be null until
                      // an ad is loaded.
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

                          @Override
                          public void onAdShowedFullScreenContent() {
                              // Called when fullscreen content is shown.
                              mInterstitialAd = null;
                          }
                      });
                      if (mInterstitialAd != null) {
                          // G.currentActivity is read when the ad arrives, so if the user has
                          // moved on, the ad is shown over whatever activity is current then.
                          mInterstitialAd.show(G.currentActivity);
                      }
                  }

                  @Override
                  public void onAdFailedToLoad(LoadAdError loadAdError) {
                      mInterstitialAd = null;
                  }
              });
    }
}
