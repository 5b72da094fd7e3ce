/*
 * Shows a web page in an AdvancedWebView when G.isMeActive is true, and otherwise a fixed
 * not-active message, with image ads from G.Ads placed at the top or in the main area.
 * onCreateView inflates fragment_webview, wires views in definePageComponents, then
 * defaultPageCondition sets the first visibility, logs a Firebase event and calls adsShow; later
 * steps read fields set by earlier ones, so the order must hold. A static field keeps the web view
 * so the static onBackPressed can reach the most recently created instance, and onDestroy clears
 * it only while it still points at this instance's view. After each page load, onPageFinished
 * hides the loading overlay and the site's bottom footer.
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

public class FragmentMeWebView extends Fragment implements AdvancedWebView.Listener
{
    //general variables
    private static AdvancedWebView mWebView;
    private String URL;

    //declare page components
    private ViewGroup layout;
    /**
     * Loading overlay shown at start; onPageFinished hides it in the active case, and the inactive
     * branch hides it at once.
     */
    private ViewGroup layoutLoad;
    private ViewGroup layoutMain;
    private ViewGroup layoutAdTop;
    private TextView txtLoad;
    /**
     * Shows the not-active message when G.isMeActive is false and stays hidden otherwise.
     */
    private TextView txtIsDeActive;
    private ProgressBar prgLoad;

    //life cycles
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //set fragment layout
        layout=(ViewGroup) inflater.inflate(R.layout.fragment_webview, container, false);
        HelperUiFont.setFont(layout);

        // Must come before defaultPageCondition, which uses layoutLoad and txtIsDeActive and would
        // throw if they were still null.
        definePageComponents();
        defaultPageCondition();

        //Get webview from layout
        mWebView=(AdvancedWebView) layout.findViewById(R.id.webview);

        //if service is active.
        if (G.isMeActive == true)
        {
            //show loading layout
            layoutLoad.setVisibility(ViewGroup.VISIBLE);

            //show connection error
            if(Commands.readNetworkStatus()< 2)
            {
                // Shown when readNetworkStatus returns less than 2; the load is still started
                // below.
                Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            }

            //start loading new page
            mWebView.setListener(getActivity(), this);
            // The listener is registered before loading so onPageFinished is delivered; the
            // tracking query follows a question mark, so G.urlMe is expected to carry no query of
            // its own.
            mWebView.loadUrl(G.urlMe + "?utm_source=EA&utm_medium=Me&utm_campaign=AppToSite");
        }
        else //service is deActive.
        {
            //hide loading layout
            layoutLoad.setVisibility(ViewGroup.GONE);

            //show not-active message
            txtIsDeActive.setText("این بخش به زودی فعال می شود.");
            // No listener is set in this branch, so onPageFinished and its footer hiding never
            // run.
            txtIsDeActive.setVisibility(ViewGroup.VISIBLE);
        }

        //set listeners
        txtLoad.setOnClickListener(new View.OnClickListener(){
            // Setting any listener makes txtLoad clickable, so taps on the loading text are caught
            // here and not passed beneath.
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
        txtLoad=(TextView) layout.findViewById(R.id.txtLoad);
        txtIsDeActive=(TextView) layout.findViewById(R.id.txtIsDeActive);
        prgLoad=(ProgressBar) layout.findViewById(R.id.prgLoad);
    }
    private void defaultPageCondition()
    {
        //set default page condition
        layoutLoad.setVisibility(ViewGroup.VISIBLE);
        // Starts hidden; only the inactive branch of onCreateView makes it visible.
        txtIsDeActive.setVisibility(ViewGroup.GONE);

        //send page to google analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(G.context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FragMe");
        // Logged as FragMe on every view creation.
        mFirebaseAnalytics.logEvent("FragMe", bundle);

        //show ads
        adsShow();
    }
    private void adsShow()
    {
        // Looks up its own containers, so it only needs layout to be inflated first.
        layoutMain=(ViewGroup) layout.findViewById(R.id.layoutMain);
        layoutAdTop=(ViewGroup) layout.findViewById(R.id.layoutAdTop);

        //check ads
        try
        {
            // A thrown exception on any ad leaves the loop, so the ads after it are not shown.
            for (final StructAds ad : G.Ads)
            {
                //check ads for this page
                if(ad.page.equals("FragmentMe"))
                {
                    //set ad as imageView
                    ImageView imgAd = new ImageView(G.context);
                    // Full-width image whose height follows its aspect ratio because of FIT_CENTER
                    // and adjusted bounds.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,0,0,0);
                    imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAd.setAdjustViewBounds(true);

                    //set image file
                    Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    // Null when the file under G.DIR_APP_IMAGE is missing or cannot be decoded;
                    // that ad then gets no view at all.
                    if(myBitmap!=null)
                    {
                        //show image
                        imgAd.setImageBitmap(myBitmap);

                        //ClickListener
                        imgAd.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v)
                            {
                                // startActivity comes first, so if it throws because no app can
                                // open the link, the counter call is skipped and the error is
                                // ignored.
                                try
                                {
                                    //show link
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ad.link));
                                    FragmentMeWebView.this.startActivity(intent);

                                    //set counter
                                    ModuleWebServiceVolley mwsv = new ModuleWebServiceVolley();
                                    HashMap hashKey = new HashMap<>();
                                    hashKey.put("code", ""+ad.code);
                                    // Reports the click to updateAds with the ad's code, waiting
                                    // up to 10000 ms to connect and 10000 ms for the response.
                                    mwsv.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").inputArguments(hashKey).connectionTimeout(10000).socketTimeout(10000).read();

                                }catch (Exception e)
                                {

                                }
                            }
                        });

                        //add to page
                        if(ad.place.equals("Top"))
                        {
                            // Only an exact "Top" lands here; any other place value is appended to
                            // layoutMain in list order.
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
            // Only logged; ads added before the failure remain visible.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Uses the static field, which refers to the web view of whichever instance was created
        // last.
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
            // Taken from this instance's layout because a newer instance may have overwritten the
            // static field.
            AdvancedWebView webView = (AdvancedWebView) layout.findViewById(R.id.webview);
            if(webView == mWebView)
            {
                // Cleared only when it is this instance's view, so a newer live instance keeps its
                // back handling.
                mWebView = null;
            }
            // Releases this instance's web view whether or not it was the static one.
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
            // Returns when no instance is alive, so the back key does nothing here.
            return;
        }
        mWebView.onBackPressed();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Hands the activity result to the web view so it can complete requests such as a file
        // choice.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onPageStarted(String url, Bitmap favicon)
    {

    }
    /**
     * Fires for every page load in the active case, so the footer is hidden again after each
     * navigation.
     */
    @Override
    public void onPageFinished(String url)
    {
        //hide load layout
        layoutLoad.setVisibility(ViewGroup.GONE);

        //hide footer
        mWebView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('footer-bottom')[0].style.display='none'; " +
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
