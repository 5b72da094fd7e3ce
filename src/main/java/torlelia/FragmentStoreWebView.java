/*
 * Shows the store site in an AdvancedWebView inside a fragment, with ad banners above it and in
 * the main area. onCreateView inflates the layout, applies fonts, shows the loading panel, logs an
 * analytics event and adds the ads. It then shows a disconnect toast when
 * Commands.readNetworkStatus() is below 2, and loads either a fixed shop page or G.urlStore with
 * tracking parameters. When a page finishes loading, the loading panel is hidden and a script
 * hides the site footer. The web view is kept in a static field so the static onBackPressed can
 * forward back presses to it.
 */
package torlelia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.HashMap;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import struct.StructAds;

public class FragmentStoreWebView extends Fragment implements AdvancedWebView.Listener
{
    // Variables
    private String URL;
    /**
     * Static so the static onBackPressed can reach it; it holds the web view of the most
     * recently created instance until that instance is destroyed.
     */
    private static AdvancedWebView mWebView;

    // Widgets
    private ViewGroup layout;
    /**
     * Loading panel, shown at creation and hidden in onPageFinished.
     */
    private ViewGroup layoutLoad;
    /**
     * Ad containers looked up in adsShow: ads placed "Top" go in layoutAdTop and all others go in
     * layoutMain.
     */
    private ViewGroup layoutAdTop;
    private ViewGroup layoutMain;
    private TextView txtLoad;
    private ProgressBar prgLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        layout = (ViewGroup)inflater.inflate(R.layout.fragment_webview, container, false);
        HelperUiFont.setFont(layout);

        // Establish connection between XML & JAVA components
        definePageComponents();
        // Must follow definePageComponents, since it shows layoutLoad and that field is set there.
        defaultPageCondition();

        // check network status
        if(Commands.readNetworkStatus() < 2)
        {
            // Only a warning; the page is still loaded below.
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
        }

        // create webView
        mWebView = layout.findViewById(R.id.webview);
        // Registers this fragment for page callbacks such as onPageFinished; the static field now
        // points to this instance's web view, replacing any earlier one.
        mWebView.setListener(getActivity(), this);

        // Load WebView
        if(G.isAppOnReview == true)
        {
            // While G.isAppOnReview is set, a fixed shop address is loaded instead of the tracked
            // store URL.
            mWebView.loadUrl("https://shop-site.example/");
        }
        else
        {
            // The utm parameters mark the visit as coming from the app's shop page under the
            // AppToSite campaign.
            mWebView.loadUrl(G.urlStore + "?utm_source=EA&utm_medium=Shop&utm_campaign=AppToSite");
        }

        txtLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            }
        });

        return layout;
    }

    private void definePageComponents()
    {
        layoutLoad = layout.findViewById(R.id.layoutLoad);
        txtLoad = layout.findViewById(R.id.txtLoad);
        prgLoad = layout.findViewById(R.id.prgLoad);
    }

    private void defaultPageCondition()
    {
        layoutLoad.setVisibility(View.VISIBLE);

        // Firebase Analytics
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(G.context);
        // Logs a "FragStore" event with the item name set, once each time the view is created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FragStore");
        analytics.logEvent("FragStore", bundle);

        adsShow();
    }



    // -------------------------------------------------------------------------------------------------------------------------
    // RUNTIME METHODES
    // -------------------------------------------------------------------------------------------------------------------------

    private void adsShow()
    {
         /* Ads View */
        layoutMain =  layout.findViewById(R.id.layoutMain);
        layoutAdTop = layout.findViewById(R.id.layoutAdTop);

        // One try covers the whole loop, so an exception on one ad stops all the remaining ads
        // from being added.
        try
        {
            for(final StructAds ad : G.Ads)
            {
                // Only ads whose page equals "FragmentStore" exactly are shown here.
                if(!ad.page.equals("FragmentStore"))
                {
                    continue;
                }

                ImageView imgAd;
                Bitmap bitmap;
                LinearLayout.LayoutParams paramsAd;

                // Build the ad image view
                imgAd = new ImageView(G.context);
                paramsAd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsAd.setMargins(0, 0, 0, 0);
                imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgAd.setAdjustViewBounds(true);

                // The image is read only from the local image folder; an ad whose file is not
                // there decodes to null and is skipped.
                bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);

                if(bitmap == null)
                {
                    continue;
                }
                else
                {
                    imgAd.setImageBitmap(bitmap);
                    imgAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try
                            {
                                // Show url in a new page
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // If no app can handle the link, startActivity throws, and the
                                // empty catch then skips the click report below as well.
                                i.setData(Uri.parse(ad.link));
                                startActivity(i);

                                // Update Ad
                                ModuleWebServiceVolley volley = new ModuleWebServiceVolley();
                                HashMap<String, String> httpParameters = new HashMap<>();
                                // The ad code is sent as a string parameter to the updateAds
                                // command, with 10-second connection and socket timeouts.
                                httpParameters.put("code",  "" + ad.code);
                                volley.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                        .inputArguments(httpParameters)
                                        .connectionTimeout(10000)
                                        .socketTimeout(10000)
                                        .read();
                            }catch (Exception e)
                            {
                            }
                        }
                    });

                    // Any place value other than "Top" puts the ad in layoutMain.
                    if(ad.place.equals("Top"))
                    {
                        layoutAdTop.addView(imgAd, paramsAd);
                    }
                    else
                    {
                        layoutMain.addView(imgAd, paramsAd);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    // -------------------------------------------------------------------------------------------------------------------------
    // SYSTEM & CALLBACK METHODES
    // -------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        // Resumes the static web view, which belongs to the most recently created instance.
        mWebView.onResume();
        Log.i("LOGAPP", "onResume");

        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i("LOGAPP", "onPause");

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Looks up this instance's own web view and clears the static field only if it still
        // points there, so destroying an older fragment does not drop a newer fragment's view.
        if(layout != null)
        {
            AdvancedWebView webView = layout.findViewById(R.id.webview);
            if(webView == mWebView)
            {
                mWebView = null;
            }
            if(webView != null)
            {
                // Releases this instance's web view whether or not it was the one held in the
                // static field.
                webView.onDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every activity result to the web view after the default handling.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageFinished(String url)
    {
        // Runs on every page finish, not only the first.
        layoutLoad.setVisibility(View.GONE);

        // Disable footer of site
        String wvJavaScript = "javascript:(function() { " +
                "document.getElementsByClassName('main-footer')[0].style.display='none'; " +
                "})()";
        // The injected script hides only the first element with class main-footer.
        mWebView.loadUrl(wvJavaScript);
    }

    /**
     * Static so an activity can forward back presses without holding a fragment reference; it acts
     * on whichever web view was stored last.
     */
    public static void onBackPressed()
    {
        // Uses the static web view, so it does nothing unless a created instance is still alive.
        if(mWebView == null)
        {
            return;
        }
        mWebView.onBackPressed();
        return;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
