/*
 * Fetches a JSON array of earthquake records from a web service, parses each into a
 * StructEarthquake and lists them in a RecyclerView, with a search box that filters the loaded
 * records by their place1 text. onCreate binds the views, puts the loading and search panels in
 * their starting state, starts the request and attaches the retry and search listeners. The
 * network callback fills DataEarthquakes, then loadEarthquakeList swaps the loading panel for the
 * search panel and binds a fresh adapter. UI changes made from callbacks are posted through
 * G.HANDLER. The screen also places image ads from G.Ads into its layout and may load and show a
 * full-screen interstitial ad.
 */
package project;

import adapter.AdapterEarthquake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import struct.StructEarthquake;

public class ActivityEarthquakes extends ActivityEnhanced {
    /**
     * Replaced with a new adapter each time the full or filtered list is bound, so it points at
     * whichever list was bound last; it stays null until the first bind, which is why onResume
     * checks it.
     */
    public static AdapterEarthquake adapterEarthquake;
    private RecyclerView     rvList;
    private TextView         txtLoad;
    private ProgressBar      prgLoad;
    private ViewGroup        layoutLoad, layoutSearch;
    private ViewGroup        layoutMain, layoutAdTop;
    private EditText         edtSearch;
    /**
     * DataEarthquakes holds every parsed record and is cleared on each non-null response;
     * DataSearch holds the filtered subset and is rebuilt on every text change.
     */
    private ArrayList<StructEarthquake> DataEarthquakes = new ArrayList<>(),
                                        DataSearch      = new ArrayList<>();
    /**
     * Set when an interstitial finishes loading and cleared once it has been shown or if loading
     * fails.
     */
    private InterstitialAd   mInterstitialAd;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earthquakes);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        definePageComponents();
        defaultPageCondition();
        final Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityEarthquakes));
        getEarthquakeData();
        txtLoad.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The progress bar is hidden only by notifyLoadNotComplete, so tapping the text
                // retries after a failure but does nothing while a request is running.
                if (prgLoad.getVisibility() == View.GONE)
                    getEarthquakeData();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Match both the Persian and the Arabic form of the letter yeh
                String edtSearchStr = Commands.convertToEnglishDigits(edtSearch.getText()  .toString()).replace("\u06cc", "\u064a");
                // Matching is a plain substring test on place1 only; an empty query matches every
                // record, since contains("") is true, so clearing the box shows the full list
                // again.
                DataSearch.clear ();
                for (StructEarthquake earthquake : DataEarthquakes) {
                    if(  earthquake.place1.contains(edtSearchStr) ||
                         earthquake.place1.contains(edtSearchStr.replace("\u064a", "\u06cc"))
                    )
                        DataSearch.add(earthquake);
                }
                // Builds a new adapter over DataSearch and stores it in adapterEarthquake, so
                // later refreshes in onResume act on the filtered list.
                G.HANDLER.post(new Runnable() {
                    @Override public void run() {
                        rvList  .setHasFixedSize(true);
                        adapterEarthquake = new AdapterEarthquake(G.context, DataSearch);
                        rvList  .setAdapter(adapterEarthquake);
                        rvList  .setLayoutManager(new LinearLayoutManager(G.context));
                        adapterEarthquake.notifyDataSetChanged();
                    }
                });
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }
    private void definePageComponents() {
        rvList        = findViewById(R.id.rvList);
        layoutLoad    = findViewById(R.id.layoutLoad);
        layoutSearch  = findViewById(R.id.layoutSearch);
        edtSearch     = findViewById(R.id.edtSearch);
        txtLoad       = findViewById(R.id.txtLoad);
        prgLoad       = findViewById(R.id.prgLoad);
    }
    private void defaultPageCondition() {
        layoutLoad  .setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);
        showInterstitialAd();
        adsShow();
    }
    private void getEarthquakeData() {
        // When the network status value is below 2 no request is made; a disconnect toast is shown
        // and the panel switches to the retry state.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            notifyLoadNotComplete();
            return;
        }
        notifyLoadData();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override public void onDataReceive(String response) {
                // A null response changes nothing, so the panel keeps showing the loading text and
                // spinner.
                if (response != null) {
                    // The list is cleared before parsing, so if a later record fails it keeps only
                    // the records read before it, and the list is not rebound.
                    DataEarthquakes.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data1 = jsonArray.getJSONObject(i);
                            StructEarthquake earthquake = new StructEarthquake();
                            earthquake.id       = data1.getInt("id");
                            earthquake.code     = data1.getInt("code");
                            earthquake.place1   = data1.getString("place1");
                            earthquake.dis1     = data1.getInt   ("dis1");
                            earthquake.place2   = data1.getString("place2");
                            earthquake.dis2     = data1.getInt   ("dis2");
                            earthquake.place3   = data1.getString("place3");
                            earthquake.dis3     = data1.getInt   ("dis3");
                            // Magnitude arrives as a string; a value that is not a number throws
                            // NumberFormatException, which the general catch turns into the retry
                            // state.
                            earthquake.magnitude= Float.parseFloat(data1.getString("magnitude"));
                            earthquake.depth    = data1.getInt   ("depth");
                            // Spaces and the hemisphere letter are stripped before parsing, so
                            // "51.4 E" becomes "51.4" and then 51.4f; only E and N are removed, so
                            // any other letter makes the parse throw.
                            earthquake.lon      = Float.parseFloat(data1.getString("lon").replace(" ", "").replace("E", ""));
                            earthquake.lat      = Float.parseFloat(data1.getString("lat").replace(" ", "").replace("N", ""));
                            earthquake.date     = data1.getString("date");
                            earthquake.datems   = Double.parseDouble (data1.getString("datems"));
                            DataEarthquakes.add(earthquake);
                        }
                        // Reached only after every record has parsed, so the list is bound once
                        // per successful response.
                        loadEarthquakeList();
                    } catch (JSONException e) {notifyLoadNotComplete(); e.printStackTrace();}
                      catch (Exception e)     {notifyLoadNotComplete();}
                }
            }
            @Override public void onDataSend(boolean error) {}
            // Any request failure leaves the spinner hidden, which lets a tap on txtLoad retry.
            @Override public void onFail(int error) {
                notifyLoadNotComplete();
            }
        };
        // The request carries no arguments; connection and socket timeouts are each 10 seconds (10
        // * 1000 ms).
        HashMap<String, String> inputArguments = new HashMap<>();
        ModuleWebServiceVolley service = new ModuleWebServiceVolley();
        service.url("https://app.example/service.php?action=readEarthquake")
                .inputArguments(inputArguments).listener(listener)
                .connectionTimeout(10 * 1000).socketTimeout(10 * 1000)
                .read();
    }
    /**
     * Hides the loading panel, shows the search panel and binds a new adapter over the full list;
     * text already in the search box is not reapplied to it.
     */
    private void loadEarthquakeList() {
        G.HANDLER.post(new Runnable() {
            @Override public void run() {
                layoutLoad  .setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                rvList                            .setHasFixedSize(true);
                adapterEarthquake                 = new AdapterEarthquake(G.context, DataEarthquakes);
                rvList                            .setAdapter(adapterEarthquake);
                rvList                            .setLayoutManager(new LinearLayoutManager(G.context));
                adapterEarthquake.notifyDataSetChanged();
            }
        });
    }
    /**
     * Shows the loading panel with its spinner and loading text; the visible spinner is what
     * blocks repeat taps on txtLoad.
     */
    private void notifyLoadData() {
        G.HANDLER.post(new Runnable() {
            @Override public void run() {
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad   .setVisibility(View.VISIBLE);
                txtLoad   .setText (G.context.getResources().getString(R.string.Persian_LoadingData));
            }
        });
    }
    /**
     * Shows the loading panel with the spinner hidden and the load-failed text, so the panel
     * becomes a retry button.
     */
    private void notifyLoadNotComplete() {
        G.HANDLER.post(new Runnable() {
            @Override public void run() {
                layoutLoad.setVisibility(View.VISIBLE);
                prgLoad   .setVisibility(View.GONE);
                txtLoad   .setText (G.context.getResources().getString(R.string.Persian_LoadNotComplete));
            }
        });
    }
    /**
     * Adds one ImageView for each entry in G.Ads whose page equals this class's simple name,
     * decoding its image from G.DIR_APP_IMAGE + ad.image. Entries whose file does not decode are
     * skipped. Because the try wraps the whole loop, an exception on one entry stops the remaining
     * entries from being added.
     */
    private void adsShow() {
        layoutMain  = findViewById(R.id.layoutMain);
        layoutAdTop = findViewById(R.id.layoutAdTop);
        try {
            for (final StructAds ad : G.Ads) {
                if (ad.page.equals(getClass().getSimpleName())) {
                    ImageView imgAd = new ImageView(G.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,0,0,0);
                    imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAd.setAdjustViewBounds(true);
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bitmap != null) {
                        imgAd.setImageBitmap(bitmap);
                        imgAd.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                try {
                                    // Opens the ad link, then reports ad.code to the updateAds
                                    // command; if startActivity throws, the catch skips the report
                                    // as well.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ad.link));
                                    startActivity(intent);
                                    ModuleWebServiceVolley service = new ModuleWebServiceVolley();
                                    HashMap<String, String> param = new HashMap<>();
                                    param.put("code", ad.code + "");
                                    service.url (G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                            .inputArguments(param)
                                            .connectionTimeout(10 * 1000).socketTimeout(10 * 1000)
                                            .read();
                                } catch (Exception ignored) {}
                            }
                        });
                        // Only the exact string "Top" goes to the top container; any other place
                        // value goes to layoutMain.
                        if (ad.place.equals("Top")) layoutAdTop.addView(imgAd, layoutParams);
                        else                        layoutMain .addView(imgAd, layoutParams);
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }
    @Override  protected void onResume() {
        super.onResume();
        // Redraws whichever list was bound last when the screen returns to the foreground.
        if (adapterEarthquake != null) adapterEarthquake.notifyDataSetChanged();
    }
    private void showInterstitialAd() {
        // Nothing is loaded unless the "Always" setting allows interstitials.
        if (! CoinSettings.isShowInterstitialAds("Always")) return;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The loaded ad is shown at once on G.currentActivity rather than being kept for later.
        InterstitialAd.load(this, G.ADMOB_INTERSTITIAL_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override public void onAdDismissedFullScreenContent() {}
                    @Override public void onAdFailedToShowFullScreenContent(AdError adError) {}
                    // The reference is cleared as soon as the ad is on screen, so one loaded ad is
                    // shown only once.
                    @Override public void onAdShowedFullScreenContent() {mInterstitialAd = null;}
                });
                if (mInterstitialAd != null) mInterstitialAd.show(G.currentActivity);
            }
            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {mInterstitialAd = null;}
        });
    }
}
