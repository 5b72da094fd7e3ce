/*
 * Loads a fixed web page in an AdvancedWebView every time the view is created, shows image ads
 * from G.Ads around it, and hides parts of the loaded page once it has finished loading.
 * onCreateView inflates fragment_webview, wires its views, runs defaultPageCondition (which logs a
 * Firebase event and calls adsShow), then sets this fragment as the web view's listener and starts
 * the load. onPageFinished removes the loading overlay and injects scripts that hide the site's
 * header, mobile menu and footer. The web view is kept in a static field so the static
 * onBackPressed can reach the most recently created instance, and onDestroy clears it only while
 * it still points at this instance's view.
 */
package torlelia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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

public class FragmentMaterialsWebView extends Fragment implements AdvancedWebView.Listener
{
    //general variables
    private static AdvancedWebView mWebView;
    private String URL;

    //declare page components
    private ViewGroup layout;
    /**
     * Loading overlay, visible from defaultPageCondition until onPageFinished.
     */
    private ViewGroup layoutLoad;
    private ViewGroup layoutMain;
    private ViewGroup layoutAdTop;
    private TextView txtLoad;
    /**
     * Found in definePageComponents but not changed afterwards.
     */
    private ProgressBar prgLoad;

    //life cycles
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //set fragment layout
        layout=(ViewGroup) inflater.inflate(R.layout.fragment_webview, container, false);

        //set font
        HelperUiFont.setFont(layout);

        //define variables
        definePageComponents();

        //set default condition
        defaultPageCondition();

        //show connection error
        if(Commands.readNetworkStatus()<2)
        {
            // Shown when readNetworkStatus returns less than 2; unlike the other web fragments,
            // the load always runs here, with no active check.
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
        }

        //Get webview from layout
        mWebView = (AdvancedWebView) layout.findViewById(R.id.webview);

        //set url
        mWebView.setListener(getActivity(), this);
        // setListener has to come first so this load reports onPageFinished; the tracking query is
        // appended after a question mark, so G.urlMaterials is expected to have no query string of
        // its own.
        mWebView.loadUrl(G.urlMaterials + "?utm_source=EA&utm_medium=MaterialPrice&utm_campaign=AppToSite");

        //set listeners
        txtLoad.setOnClickListener(new View.OnClickListener(){
            // The empty listener makes txtLoad clickable, so taps on it do not reach the views
            // beneath it.
            @Override
            public void onClick(View v){}
        });

        //return view
        return layout;
    }
    //help functions
    private void definePageComponents()
    {
        //define page components
        layoutLoad=(ViewGroup) layout.findViewById(R.id.layoutLoad);
        // definePageComponents must run before defaultPageCondition, which sets the visibility of
        // layoutLoad.
        txtLoad=(TextView) layout.findViewById(R.id.txtLoad);
        prgLoad=(ProgressBar) layout.findViewById(R.id.prgLoad);
    }
    private void defaultPageCondition()
    {
        //set default page condition
        layoutLoad.setVisibility(ViewGroup.VISIBLE);

        //send page to google analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(G.context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FragMaterials");
        // Logged under the name FragMaterials each time the view is created.
        mFirebaseAnalytics.logEvent("FragMaterials", bundle);

        //show ads
        adsShow();
    }
    private void adsShow()
    {
        // Ad containers are found here rather than in definePageComponents, so adsShow needs only
        // the inflated layout.
        layoutMain=(ViewGroup) layout.findViewById(R.id.layoutMain);
        layoutAdTop=(ViewGroup) layout.findViewById(R.id.layoutAdTop);

        //check ads
        try
        {
            // One try around the whole loop means a failure on any ad ends the loop, leaving
            // earlier ads in place and skipping later ones.
            for (final StructAds ad : G.Ads)
            {
                //check ads for this page
                if(ad.page.equals("FragmentMaterials"))
                {
                    //set ad as imageView
                    ImageView imgAd = new ImageView(G.context);
                    // Width matches the container and height wraps the image; adjusted bounds keep
                    // the image's aspect ratio at that width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,0,0,0);
                    imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAd.setAdjustViewBounds(true);

                    //set image file
                    Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    // A missing or undecodable image file gives null, and that ad is silently left
                    // out.
                    if(myBitmap!=null)
                    {
                        //show image
                        imgAd.setImageBitmap(myBitmap);

                        //ClickListener
                        imgAd.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v)
                            {
                                // When no app can open the link, startActivity throws, the click
                                // counter is not sent, and nothing is shown to the user.
                                try
                                {
                                    //show link
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ad.link));
                                    FragmentMaterialsWebView.this.startActivity(intent);

                                    //set counter
                                    ModuleWebServiceVolley mwsv = new ModuleWebServiceVolley();
                                    HashMap hashKey = new HashMap<>();
                                    hashKey.put("code", ""+ad.code);
                                    // Sends the ad code to the updateAds command with 10000 ms
                                    // connect and socket timeouts.
                                    mwsv.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").inputArguments(hashKey).connectionTimeout(10000).socketTimeout(10000).read();

                                }catch (Exception e)
                                {

                                }
                            }
                        });

                        //add to page
                        if(ad.place.equals("Top"))
                        {
                            // Exactly "Top" selects the top container; every other place value
                            // falls through to layoutMain.
                            layoutAdTop.addView(imgAd, layoutParams);
                        }
                        else
                        {
                            layoutMain.addView(imgAd, layoutParams);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The stack trace is printed and the page continues without the remaining ads.
            e.printStackTrace();
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Acts on the static web view, which belongs to the newest created instance rather than
        // necessarily this one.
        mWebView.onResume();
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onDestroy()
    {
        //release this instance's webview, and the static one if it is still this one
        if(layout != null)
        {
            // Read from this instance's own layout, since the static field may have been replaced
            // by a later instance.
            AdvancedWebView webView = (AdvancedWebView) layout.findViewById(R.id.webview);
            if(webView == mWebView)
            {
                mWebView = null;
            }
            // Each instance destroys only the view from its own layout, whether or not the static
            // field still points at it.
            webView.onDestroy();
        }
        super.onDestroy();
    }

    //webview events like AdvancedWebView.Listener
    public static void onBackPressed()
    {
        //exit webview from back key, while a created instance is alive
        if(mWebView == null)
        {
            // Nothing to go back in once no live instance holds the web view.
            return;
        }
        mWebView.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Forwards the result so the web view can finish requests it started, such as choosing a
        // file.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onPageStarted(String url, Bitmap favicon)
    {

    }
    /**
     * Runs each time a page finishes loading, so the hiding below is repeated on every page the
     * user opens in this view.
     */
    @Override
    public void onPageFinished(String url)
    {
        //hide load layout
        layoutLoad.setVisibility(ViewGroup.GONE);

        //hide header
        mWebView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('fusion-header-v2')[0].style.display='none'; " +
                "})()");

        //hide menu
        mWebView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('fusion-mobile-menu-design-modern')[0].style.display='none'; " +
                "})()");

        //hide footer
        mWebView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('fusion-footer')[0].style.display='none'; " +
                "})()");

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl)
    {

    }
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent)
    {

    }
    @Override
    public void onExternalPageRequest(String url)
    {

    }
}
