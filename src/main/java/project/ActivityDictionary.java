/*
 * Shows a web page in an AdvancedWebView with a loading overlay: the default dictionary address,
 * or the one passed in a URL extra. The overlay is shown on create and hidden when the view
 * reports a finished page. The activity lifecycle and activity results are forwarded to the web
 * view. On create, it may also load an interstitial ad and show it as soon as it arrives, if
 * CoinSettings allows this.
 */
package project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.lorrivex.app.civil.engineer_assistant.R;

import im.delight.android.webview.AdvancedWebView;

/**
 * Implements the web view listener so page events reach this class; only onPageFinished acts, and
 * the other callbacks are left empty.
 */
public class ActivityDictionary extends ActivityEnhanced implements AdvancedWebView.Listener
{
    private AdvancedWebView mWebView;
    private ViewGroup layoutLoad;
    private TextView txtLoad;
    private ProgressBar prgLoad;
    /**
     * Holds a loaded ad only between loading and display; it is cleared once the ad is shown or
     * when loading fails.
     */
    private InterstitialAd mInterstitialAd;

    //==============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        //==Define Component==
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
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityDictionary));
        //endregion

        //==METHOD:GET BUNDLE OF DATA==
        String URL = "https://app.example/dictionary/";
        // A URL extra replaces the default page; with no extras or no such key, the default
        // address is loaded.
        Bundle bundle = getIntent().getExtras();
        if ((bundle != null) && (bundle.containsKey("URL")))
            URL = bundle.getString("URL");
        //=End==

        //==Load Web View==
        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        // The activity is passed both as host and as listener, so page callbacks come back to this
        // class.
        mWebView.setListener(this ,this);
        mWebView.loadUrl(URL);
        //==End==
    }

    //======================================================================================================================
    private void definePageComponents()
    {
        layoutLoad = (ViewGroup) findViewById(R.id.layoutLoad);
        txtLoad = (TextView) findViewById(R.id.txtLoad);
        prgLoad = (ProgressBar) findViewById(R.id.prgLoad);
    }

    //======================================================================================================================
    private void defaultPageCondition()
    {
        // The overlay stays up until onPageFinished hides it; the ad request starts here, before
        // the web view field is even assigned.
        layoutLoad.setVisibility(View.VISIBLE);
        showInterstitialAd();
    }

    //======================================================================================================================
    @Override
    protected void onResume()
    {
        super.onResume();
        // Lifecycle calls are forwarded so the web view resumes, pauses and is destroyed along
        // with the activity; on pause and destroy the view is handled before super.
        mWebView.onResume();
    }

    //======================================================================================================================
    @Override
    protected void onPause()
    {
        mWebView.onPause();
        super.onPause();
    }

    //======================================================================================================================
    @Override
    protected void onDestroy()
    {
        mWebView.onDestroy();
        super.onDestroy();
    }

    //======================================================================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view also receives the results of activities it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    //======================================================================================================================
    @Override
    public void onBackPressed()
    {
        // Back closes the activity outright instead of stepping back through the web view's
        // history.
        finish();
        super.onBackPressed();
    }

    //======================================================================================================================
    @Override
    public void onPageFinished(String url)
    {
        // Runs for every finished page, so later navigations also leave the overlay hidden.
        layoutLoad.setVisibility(View.GONE);
    }

    //======================================================================================================================
    @Override
    public void onPageError(int errorCode, String description, String failingUrl)
    {
    }

    //======================================================================================================================
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent)
    {
    }

    //======================================================================================================================
    @Override
    public void onPageStarted(String url, Bitmap favicon)
    {
    }

    //======================================================================================================================
    @Override
    public void onExternalPageRequest(String url)
    {
    }

    //======================================================================================================================
    private void showInterstitialAd()
    {
        // Ads are skipped entirely unless CoinSettings allows interstitials for the Server
        // setting.
        if (!CoinSettings.isShowInterstitialAds("Server"))
            return;

        // Initialization completion is not awaited; the load request below is issued right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Once an ad loads, it is shown at once over G.currentActivity instead of being kept for
        // later, so a single call shows at most one ad.
        InterstitialAd.load(this, G.ADMOB_INTERSTITIAL_ID, adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                // The mInterstitialAd reference will be null until an ad is loaded.
                mInterstitialAd = interstitialAd;

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {

                    }
                });

                if (mInterstitialAd != null)
                    mInterstitialAd.show(G.currentActivity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // A failed load leaves no ad to show, and nothing retries it.
                mInterstitialAd = null;
            }
        });
    }
}
