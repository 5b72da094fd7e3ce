/*
 * Handles the SDK's events for one standard banner request and carries that request's zone id,
 * callback, container, banner view and start time. Each of the three failure events logs, reports
 * an error for the zone to AdRequestReporter under the TAPSELL network, and passes an error to the
 * callback. A filled request is reported as filled, then handed to
 * TapsellStandardBanner.showBannerView with the stored container, view, start time and callback.
 */
package ir.tapsell.plus.imp.tapsell;

import android.view.ViewGroup;

import ir.tapsell.plus.AdRequestReporter;
import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;

final class TapsellStandardBannerEventListener implements TapsellBannerViewEventListener {
    final String zoneId;
    final TapsellAdCallback adCallback;
    final ViewGroup adContainer;
    final TapsellBannerView tapsellBannerView;
    /**
     * Captured when the request was made and passed unchanged to showBannerView; this class does
     * no timing of its own.
     */
    final long startRequestTime;


    TapsellStandardBannerEventListener(final String zoneId, final TapsellAdCallback adCallback, final ViewGroup adContainer, final TapsellBannerView tapsellBannerView, final long startRequestTime) {
        this.zoneId = zoneId;
        this.adCallback = adCallback;
        this.adContainer = adContainer;
        this.tapsellBannerView = tapsellBannerView;
        this.startRequestTime = startRequestTime;
    }

    @Override
    public void onNoAdAvailable() {
        TapsellLogger.error("TapsellStandardBanner", "onNoAdAvailable");
        AdRequestReporter.getInstance().reportError(this.zoneId, AdNetworkEnum.TAPSELL, "onNoAdAvailable");
        this.adCallback.onError("NoAdAvailable");
    }

    @Override
    public void onNoNetwork() {
        TapsellLogger.error("TapsellStandardBanner", "onNoNetwork");
        AdRequestReporter.getInstance().reportError(this.zoneId, AdNetworkEnum.TAPSELL, "onNoNetwork");
        this.adCallback.onError("NoNetwork");
    }

    /**
     * The SDK's message is used unchanged both as the reported error and as the callback error,
     * unlike the two fixed-text cases above.
     */
    @Override
    public void onError(String s) {
        TapsellLogger.error("TapsellStandardBanner", "onError " + s);
        AdRequestReporter.getInstance().reportError(this.zoneId, AdNetworkEnum.TAPSELL, s);
        this.adCallback.onError(s);
    }

    @Override
    public void onRequestFilled() {
        TapsellLogger.log(false, "TapsellStandardBanner", "onRequestFilled");
        AdRequestReporter.getInstance().reportFilled(this.zoneId, AdNetworkEnum.TAPSELL);
        // The fill is reported before showBannerView runs, so it is recorded even if showing the
        // view fails afterwards.
        TapsellStandardBanner.showBannerView(this.adContainer, this.tapsellBannerView, this.zoneId, this.startRequestTime, this.adCallback);
    }

    @Override
    public void onHideBannerView() {
        TapsellLogger.log(false, "TapsellStandardBanner", "onHideBannerView");
    }
}
