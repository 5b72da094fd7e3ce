/*
 * Hosts an AdvancedWebView that loads a default price-list page, or the URL given in an "URL"
 * extra, with a loading layout covering it until a page finishes. Activity lifecycle calls and
 * activity results are forwarded to the web view. After each finished page, two JavaScript
 * snippets hide page elements by class name.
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

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import im.delight.android.webview.AdvancedWebView;

public class ActivityPriceListWebView extends ActivityEnhanced implements AdvancedWebView.Listener{

    private ViewGroup layoutLoad;
    private TextView txtLoad;
    private ProgressBar prgLoad;

    private AdvancedWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricelist_webview);

        definePageComponents();
        defaultPageCondition();

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityPriceListAdvanced));

        // Default address, used only when the intent carries no URL extra.
        String GetURL = "https://members.pricelist.example/App/FehrestBaha/%D9%81%D9%87%D8%B1%D8%B3%D8%AA-%D8%A8%D9%87%D8%A7/?utm_source=EA&utm_medium=FehrestBaha&utm_campaign=AppToSite";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("URL")) {
                GetURL = extras.getString("URL");
            }
        }

        String EngineerULR = GetURL;

        mWebView = findViewById(R.id.webview);

        // Registers this activity for page events; without it onPageFinished never runs and the
        // loading layout stays visible.
        mWebView.setListener(this, this);

        mWebView.loadUrl(EngineerULR);
    }

    private void definePageComponents() {
        layoutLoad = findViewById(R.id.layoutLoad);
        txtLoad = findViewById(R.id.txtLoad);
        prgLoad = findViewById(R.id.prgLoad);
    }

    private void defaultPageCondition() {
        // The loading layout shows from the start and is hidden only in onPageFinished.
        layoutLoad.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view resumes after the activity, but pauses and is destroyed before it, in the
        // methods below.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results on so the web view receives answers from activities it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once instead of going back through the web view's page
        // history.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
        // Runs for every finished page, so each page in the view also hides the loader and runs
        // both scripts.
        layoutLoad.setVisibility(View.GONE);
        // hide the site's sticky bar and breadcrumbs
        mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('sticky-container')[0].style.display='none'; })()");
        mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('pingoBreadCrumbs')[0].style.display='none'; })()");
    }

    /**
     * Errors, downloads and external-page requests are received and ignored.
     */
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
