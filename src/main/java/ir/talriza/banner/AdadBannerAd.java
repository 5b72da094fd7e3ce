/*
 * A banner view that joins the presenter, a web view running a downloaded JS client, and local
 * broadcasts for one ad container. When it is attached and the SDK is initialized, load builds the
 * presenter and the web view, exposes itself to page script as a JS bridge, registers a receiver
 * keyed on its container id and requests the JS client. Presenter callbacks load the client HTML,
 * size the view, inject the banner content and schedule refetches. Script callbacks report views,
 * clicks and closes and toggle visibility through posted tasks. Window focus drives hide and show,
 * and a one-minute rule decides whether to reshow or refetch.
 */
package ir.talriza.banner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.log.Logger;

import ir.talriza.ad.AdActionType;
import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdadView;
import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.banner.model.mapper.BannerAdModelMapper;
import ir.talriza.banner.model.mapper.BannerModelMapper;
import ir.talriza.core.CacheManager;
import ir.talriza.core.CacheManagerFactory;
import ir.talriza.core.Environment;
import ir.talriza.core.SdkManager;
import ir.talriza.core.SdkPreferences;
import ir.talriza.core.TargetLauncher;
import ir.talriza.core.TaskRunner;
import ir.talriza.core.Utils;
import ir.talriza.core.job.JobManager;
import ir.talriza.core.model.TargetModel;
import ir.talriza.core.model.TargetModelBuilder;
import ir.talriza.core.model.mapper.AppModelMapper;
import ir.talriza.core.model.mapper.MarketModelMapper;
import ir.talriza.core.model.mapper.TargetModelMapper;

import java.util.concurrent.TimeUnit;

/**
 * Banner ad view. Its ad container token can be set with the {@code token} XML attribute.
 */
public class AdadBannerAd extends AdadView implements BannerListener, JsClientListener {

    /**
     * One minute in milliseconds. In show, a banner hidden for at least this long is refetched
     * instead of being shown again.
     */
    private static final long showHideInterval = 60 * 1000;
    /**
     * Built from the application context; backs the script-facing readFromCache and setToCache.
     */
    private final CacheManager cacheManager;
    /**
     * Created only in load(); fetch, report and schedule calls below assume load() has already
     * run.
     */
    BannerPresenter presenter;
    RequestEntity requestEntity;
    BannerAdModel bannerAdModel;
    HtmlWebView htmlWebView;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Keeps load() from building a second presenter and web view, and lets hide() and show() act
     * only after loading. destroy() clears it.
     */
    private boolean loaded = false;
    /**
     * Checked in onFetchBannerAd to decide whether banner content can be injected into the web
     * view at once; destroy() resets it.
     */
    boolean jsClientLoaded = false;
    /**
     * True from a hide() until the next show(), so repeated focus events in one direction do
     * nothing.
     */
    private boolean hided = false;
    /**
     * Time of the last hide(), recorded only when a refresh interval is set; show() measures
     * against it.
     */
    private long lastShow = 0;

    public AdadBannerAd(final Context context) {
        this(context, null);
    }

    public AdadBannerAd(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdadBannerAd(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the token XML attribute; the TypedArray is recycled in finally even if reading
        // throws.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdadBannerAd, 0, 0);
        try {
            adContainerToken = typedArray.getString(R.styleable.AdadBannerAd_token);
        } finally {
            typedArray.recycle();
        }

        cacheManager = CacheManagerFactory.create(getContext().getApplicationContext(), Environment.getInstance(), TaskRunner.getInstance());
    }

    /**
     * Posts hide tasks only for views that are VISIBLE or INVISIBLE, so views already GONE get no
     * extra work. Posting keeps visibility changes on the UI thread, because the
     * JavascriptInterface callbacks that reach this run on the WebView's bridge thread.
     */
    private void __hideAd() {
        if (htmlWebView != null) {
            if (htmlWebView.getVisibility() == VISIBLE || htmlWebView.getVisibility() == INVISIBLE)
                post(new HideWebViewTask(this));
        }
        if (getVisibility() == VISIBLE || getVisibility() == INVISIBLE)
            post(new HideContainerTask(this));
    }

    /**
     * Posts show tasks only when the web view or the container is not already VISIBLE; the web
     * view is skipped while load() has not created it.
     */
    private void __showAd() {
        if (htmlWebView != null && htmlWebView.getVisibility() != VISIBLE)
            post(new ShowWebViewTask(this));

        if (getVisibility() != VISIBLE)
            post(new ShowContainerTask(this));
    }

    private void loadBannerContent() {
        // Nothing is injected without a model, a banner model and content; the view is left as it
        // is.
        if (bannerAdModel == null || bannerAdModel.getBannerModel() == null || bannerAdModel.getBannerModel().getBannerContent() == null) {
            Logger.debug("ADAD_SDK_BANNER", "not bannerContent available");
            return;
        }
        // Wraps the content as a single-quoted JS string argument. For example, content it's
        // becomes javascript:showContainerByType('it\'s').
        String encodedBannerContent = String.format("javascript:showContainerByType('%s')", escapeJsString(bannerAdModel.getBannerModel().getBannerContent()));
        post(new LoadBannerContentTask(this, encodedBannerContent));
    }

    /**
     * Escapes character by character, so a backslash is doubled before any added escape can be
     * misread. For example a"b followed by a newline becomes a\"b\n. U+2028 and U+2029 are escaped
     * because they end string literals in older JS engines. The 16 extra capacity is headroom for
     * escapes.
     */
    private static String escapeJsString(String value) {
        StringBuilder builder = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.toString();
    }


    @Override
    public void destroy() {
        // Frees the token first so another banner can load with it, and drops the listener so no
        // callbacks arrive during teardown.
        SdkManager.getInstance().unregisterToken(adContainerToken);
        adListener = null;
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        if (htmlWebView != null)
            htmlWebView.destroy();
        // Removes the web view from this layout after it is destroyed; clearing loaded lets a
        // later attach run load() from scratch.
        super.destroy();
        loaded = false;
        jsClientLoaded = false;
        Logger.debug("ADAD_SDK_BANNER", "Banner ad destroyed");
    }

    protected int getErrorRefreshInterval() {
        // Seconds, as the callers pass TimeUnit.SECONDS. With no model or a value of zero or less
        // the fallback is 60; for example an error interval of 0 gives 60.
        return (bannerAdModel != null && bannerAdModel.getErrorRefreshInterval() > 0) ? bannerAdModel.getErrorRefreshInterval() : 60;
    }

    protected int getNoContentRefreshInterval() {
        return (bannerAdModel != null && bannerAdModel.getNoContentRefreshInterval() > 0) ? bannerAdModel.getNoContentRefreshInterval() : 60;
    }

    @Override
    @JavascriptInterface
    public String getOsType() {
        return "android";
    }

    @Override
    @JavascriptInterface
    public String getOsVersion() {
        // The platform API level as text, for example 33 becomes "33".
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    protected int getRefreshInterval() {
        return (bannerAdModel != null && bannerAdModel.getRefreshInterval() > 0) ? bannerAdModel.getRefreshInterval() : 60;
    }

    @Override
    @JavascriptInterface
    public String getSdkType() {
        return "android";
    }

    @Override
    @JavascriptInterface
    public String getSdkVersionCode() {
        return "51100";
    }

    @Override
    @JavascriptInterface
    public String getSdkVersionName() {
        return "5.1.1";
    }

    /**
     * Hide the banner ad
     */
    public void hide() {
        // Acts once per hidden period and only after loading. With a positive refresh interval it
        // records the hide time and cancels the pending fetch, so no refresh runs while hidden. It
        // changes flags only and posts no hide task.
        if (loaded && !hided) {
            Logger.debug("ADAD_SDK_BANNER", "Banner ad hide method called");
            if (bannerAdModel != null && bannerAdModel.getRefreshInterval() > 0) {
                lastShow = System.currentTimeMillis();
                Logger.debug("ADAD_SDK_BANNER", "Banner last show time is " + lastShow);
                Logger.debug("ADAD_SDK_BANNER", "Cancel fetchAd in Banner hide method");
                presenter.cancelFetchAd();
            }
            visible = false;
            hided = true;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isTestMode() {
        return testMode;
    }

    @Override
    @JavascriptInterface
    public boolean isUnitySdk() {
        Logger.debug("ADAD_SDK_BANNER", "Banner isUnitySdk called");
        // True only when the platform reported by SdkManager equals the literal "unity".
        return SdkManager.getInstance().getPlatform().equals("unity");
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Needs an initialized SDK and a token that SdkManager reports as available; otherwise it only
     * logs an error. Once loaded it does nothing until destroy() clears the flag.
     */
    public void load() {
        if (SdkManager.getInstance().isInitialized()) {
            if (SdkManager.getInstance().isTokenAvailable(adContainerToken)) {
                if (!loaded) {
                    Logger.debug("ADAD_SDK_BANNER", "Banner ad load method called");
                    // Initiate presenter for presentation logic
                    presenter = new BannerPresenterImpl(
                            this,
                            JobManager.getInstance(getContext().getApplicationContext()),
                            new BannerAdModelMapper(
                                    new BannerModelMapper(),
                                    new TargetModelMapper(
                                            new AppModelMapper(),
                                            new MarketModelMapper())),
                            this.adContainerId,
                            this.jobTag + this.adContainerId,
                            "https://adserver.example/AdServer/v1.0/Impression/",
                            this.adContainerType);

                    // Configure webView
                    htmlWebView = new HtmlWebViewBuilder(getContext().getApplicationContext())
                            .build();
                    htmlWebView.setWebChromeClient(new BannerWebChromeClient(this));
                    // Page script sees this object as adad_sdk and can call only its
                    // @JavascriptInterface methods.
                    htmlWebView.addJavascriptInterface(this, "adad_sdk");

                    // Add all views inside itself
                    addView(htmlWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    IntentFilter intentFilter = new IntentFilter();
                    broadcastReceiver = new BannerBroadcastReceiver(this);
                    // The action is this view's random container id, so the receiver gets only
                    // broadcasts meant for this instance.
                    intentFilter.addAction(adContainerId);
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);

                    // Fetch js client at start up
                    presenter.fetchJsClient(false);
                    loaded = true;
                }
            } else
                Logger.error("ADAD_SDK_BANNER", "You just can create banner with one ad container token, " +
                        "this ad container token is already in use: " + adContainerToken);
        } else
            Logger.error("ADAD_SDK_BANNER", "Can't load banner ad, because adad sdk is not initialized");
    }

    @Override
    @JavascriptInterface
    public void log(String tag, String logLevel, String message) {
        // Maps script log levels to Logger. verbose, assert and any unknown level go to debug.
        switch (logLevel) {
            case "verbose":
                Logger.debug(tag, message);
                break;
            case "debug":
                Logger.debug(tag, message);
                break;
            case "info":
                Logger.info(tag, message);
                break;
            case "warn":
                Logger.warn(tag, message);
                break;
            case "error":
                Logger.error(tag, message);
                break;
            case "fatal":
                Logger.fatal(tag, message);
                break;
            case "assert":
                Logger.debug(tag, message);
                break;
            default:
                Logger.debug(tag, message);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads on every attach; with destroy() on detach, reattaching builds a new presenter and
        // web view.
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFetchBannerAd(BannerAdModel bannerAdModel) {
        Logger.debug("ADAD_SDK_BANNER", "onFetchBannerAd calleed");

        // Stored before the disable check, so the getters and the refresh-interval helpers see it
        // even when the SDK is disabled.
        this.bannerAdModel = bannerAdModel;

        // Banner enabled for show
        if (!this.bannerAdModel.isDisableSdk()) {
            boolean forceDownloadJsClient = false;
            Context context = getContext();
            // Compares the stored client version with the one in the model and stores the newer
            // value before forcing a download. For example, stored 3 and new 4 stores 4 and forces
            // a fetch; a second model with 4 does not.
            int cachedVersion = SdkPreferences.getInstance().getInt(context, "d_a_j_c_v_c", 0);
            int newVersion = this.bannerAdModel.getJsClientVersion();
            if (newVersion > cachedVersion) {
                forceDownloadJsClient = true;
                SdkPreferences.getInstance().putInt(context, "d_a_j_c_v_c", newVersion);
            }
            if (forceDownloadJsClient) {
                Logger.debug("ADAD_SDK_BANNER", "Force downloading jsClient for version " + this.bannerAdModel.getJsClientVersion());
                presenter.fetchJsClient(true);
            }

            // Converts the banner's width and height with Utils.toPixels and writes them into the
            // existing layout params, which must already be set on this view.
            int width = Utils.toPixels(getContext(), this.bannerAdModel.getBannerModel().getBannerWidth()),
                    height = Utils.toPixels(getContext(), this.bannerAdModel.getBannerModel().getBannerHeight());
            getLayoutParams().width = width;
            getLayoutParams().height = height;

            /**
             * It's possible html5 app (that jsClient created his document object model) loaded before receiving
             * favor of banner, so we show it immediately after make it available to load.
             */
            if (jsClientLoaded) {
                Logger.debug("ADAD_SDK_BANNER", "In onFetchBannerAd jsClient is already loaded in HtmlWebView and banner content will be injected to it");
                loadBannerContent();
            }

            // Refreshes repeat only while the model gives a positive interval; a value of zero or
            // less stops rescheduling.
            if (this.bannerAdModel.getRefreshInterval() > 0) {
                Logger.debug("ADAD_SDK_BANNER", "A new fetchAd task will be scheduled with interval in onFetchBannerAd");
                presenter.scheduleFetchAd(requestEntity, getRefreshInterval(), TimeUnit.SECONDS);
            } else {
                Logger.debug("ADAD_SDK_BANNER", "No fetchAd task will be rescheduled in onFetchBanner");
            }
        } else {
            Logger.info("ADAD_SDK_BANNER", "Adad sdk disabled for banner ads");
        }
    }

    @Override
    public void onFetchBannerAdError(int errorCode, String errorMessage) {
        // Only the BANNER container type hides and reschedules on error, while the listener is
        // told for every type.
        if (adContainerType.equals(AdContainerType.BANNER)) {
            __hideAd();
            presenter.scheduleFetchAd(requestEntity, getErrorRefreshInterval(), TimeUnit.SECONDS);
        }
        if (adListener != null)
            adListener.onError(errorCode, errorMessage);
    }

    @Override
    public void onFetchBannerAdNoContent() {
        if (adContainerType.equals(AdContainerType.BANNER)) {
            __hideAd();
            // No listener call here: an empty result hides the banner and retries after the
            // no-content interval.
            presenter.scheduleFetchAd(requestEntity, getNoContentRefreshInterval(), TimeUnit.SECONDS);
        }
    }

    @Override
    public void onFetchJsClient() {
        Logger.debug("ADAD_SDK_BANNER", "onFetchJsClient event received in banner");

        Context context = getContext();
        String jsClient = null;
        // Uses the stored client, decoded if Utils.decode succeeds and raw if decoding returns
        // null.
        String rawJsClient = SdkPreferences.getInstance().getString(context, "d_a_j_c", null);
        if (rawJsClient != null) {
            jsClient = Utils.decode(rawJsClient);
            if (jsClient == null) {
                Logger.debug("ADAD_SDK", "Can't decode JsClient, the raw jsClient will be returned");
                jsClient = rawJsClient;
            }
        } else {
            Logger.debug("ADAD_SDK", "No cached jsClient is available");
        }

        // Check if we have jsClient to load otherwise equivalent to error
        if (jsClient == null || jsClient.isEmpty()) {
            Logger.debug("ADAD_SDK_BANNER", "No jsClient available to load into banner, banner will be not show nor rescheduled, it's a bug, fix it");
        } else {
            // Loads the client as HTML with no base URL, then attaches BannerWebViewClient.
            htmlWebView.loadDataWithBaseURL(null, jsClient, "text/html", "utf-8", null);
            htmlWebView.setWebViewClient(new BannerWebViewClient(this));
        }
    }

    @Override
    @JavascriptInterface
    public void onJsClientAboutUsClicked(String fallbackUrl) {
        Logger.debug("ADAD_SDK_BANNER", "Banner onJsClientAboutUsClicked called");
        // Builds a target holding only the page-supplied fallback URL and hands it to
        // TargetLauncher.
        TargetModel targetModel = new TargetModelBuilder().fallbackUrl(fallbackUrl).build();
        TargetLauncher.launch(getContext(), targetModel);
    }

    @Override
    @JavascriptInterface
    public void onJsClientAdClicked(String modelStr) {
        Logger.debug("ADAD_SDK_BANNER", "Banner onJsClientAdClicked called");
        // Reports the click with the banner's click URL and the model string from the page, then
        // opens the ad target, then notifies the listener. This needs bannerAdModel to be set.
        presenter.reportClick(requestEntity, bannerAdModel.getBannerModel().getBannerClickUrl(), modelStr);
        // Launch activity
        TargetLauncher.launch(getContext(), bannerAdModel.getTargetModel());
        // Notify ad click listener
        if (adListener != null)
            adListener.onActionOccurred(AdActionType.CLICK.getCode());
    }

    @Override
    @JavascriptInterface
    public void onJsClientAdClosed() {
        Logger.debug("ADAD_SDK_BANNER", "Banner onJsClientAdClosed called");
        presenter.reportClose(requestEntity, bannerAdModel.getBannerModel().getBannerCloseUrl());
        if (adListener != null)
            adListener.onClosed();
    }

    @Override
    @JavascriptInterface
    public void onJsClientAdLoaded() {
        Logger.debug("ADAD_SDK_BANNER", "Banner onJsClientAdLoaded called, ad is loaded successfully in jsClient");
        // Shows the banner, marks it visible, then reports a view with the banner's view URL; this
        // also needs a loaded model.
        __showAd();
        visible = true;
        presenter.reportView(requestEntity, bannerAdModel.getBannerModel().getBannerViewUrl());
        if (adListener != null)
            adListener.onLoaded();
    }

    @Override
    @JavascriptInterface
    public void onJsClientError() {
        Logger.debug("ADAD_SDK_BANNER", "onJsClientError called, banner content failed to load in jsClient, banner will be hided");
        // A client-side load failure hides the banner and does not reschedule a fetch.
        visible = false;
        __hideAd();
    }

    @Override
    @JavascriptInterface
    public void onJsClientRemoveAdsClicked() {
        Logger.debug("ADAD_SDK_BANNER", "Banner onJsClientRemoveAdsClicked called");
    }

    @Override
    @JavascriptInterface
    public void onJsClientReportAdClicked() {
        Logger.debug("ADAD_SDK_BANNER", "Banner onJsClientReportAdClicked called");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Gaining focus calls show with the context cast to Activity; losing focus calls hide.
        if (hasWindowFocus)
            show((Activity) getContext());
        else
            hide();
    }

    @Override
    @JavascriptInterface
    public String readFromCache(String key) {
        return cacheManager.get(key, null);
    }

    public void setAdContainerToken(String adContainerToken) {
        this.adContainerToken = adContainerToken;
    }

    public void setAdContainerType(AdContainerType adContainerType) {
        this.adContainerType = adContainerType;
    }

    public void setBannerAdModel(BannerAdModel bannerAdModel) {
        this.bannerAdModel = bannerAdModel;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    @Override
    @JavascriptInterface
    public void setToCache(String key, String value) {
        // Script cache entries live for 7 days, which is 604,800,000 ms.
        cacheManager.put(key, value, TimeUnit.DAYS.toMillis(7));
    }

    /**
     * Acts only on a loaded, hidden banner and clears the hidden state. With a positive refresh
     * interval, if the banner was hidden at t=0 and shown at t=30s, 30,000 < 60,000, so it
     * reappears and the next refresh is scheduled. At t=90s it stays hidden and fetches at once.
     * With no refresh interval only the flags change.
     */
    public void show(Activity activity) {
        if (loaded && hided) {
            Logger.debug("ADAD_SDK_BANNER", "Banner show method called");
            visible = true;
            hided = false;
            if (bannerAdModel != null && bannerAdModel.getRefreshInterval() > 0) {
                long currentTimestamp = System.currentTimeMillis();
                if ((currentTimestamp - lastShow) >= showHideInterval) {
                    Logger.debug("ADAD_SDK_BANNER", "Banner show interval is reached, banner will be stay hidden and a new fetch ad task scheduled immediately");
                    __hideAd();
                    presenter.fetchAd(requestEntity);
                } else {
                    Logger.debug("ADAD_SDK_BANNER", "Banner still can be visible, interval time is not reached. a new fetch ad task scheduled with interval");
                    __showAd();
                    presenter.scheduleFetchAd(requestEntity, getRefreshInterval(), TimeUnit.SECONDS);
                }
            }
        }
    }
}
