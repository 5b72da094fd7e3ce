/*
 * Translates the SDK's rewarded-video request events into the two outcomes of TapsellAdCallback.
 * Only onAdAvailable reports a load, wrapping the TapsellAd in a TapsellAdModel. Each other event
 * is logged as an error and reported through onError: the SDK's message for onError, a fixed short
 * text for the rest. The outer reference is held but not used here.
 */
package ir.tapsell.plus.imp.tapsell;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;

class TapsellRewardedVideoRequestListener implements TapsellAdRequestListener {
    final TapsellRewardedVideo outer;
    final TapsellAdCallback adCallback;

    TapsellRewardedVideoRequestListener(TapsellRewardedVideo outer, TapsellAdCallback adCallback) {
        this.outer = outer;
        this.adCallback = adCallback;
    }

    @Override // ir.tapsell.sdk.TapsellAdRequestListener
    public void onError(String s) {
        TapsellLogger.error("TapsellRewardedVideo", "onError " + s);
        this.adCallback.onError(s);
    }

    @Override // ir.tapsell.sdk.TapsellAdRequestListener
    public void onAdAvailable(TapsellAd tapsellAd) {
        TapsellLogger.log(false, "TapsellRewardedVideo", "onAdAvailable");
        this.adCallback.onLoaded(new TapsellAdModel(tapsellAd));
    }

    @Override // ir.tapsell.sdk.TapsellAdRequestListener
    public void onNoAdAvailable() {
        TapsellLogger.error("TapsellRewardedVideo", "onNoAdAvailable");
        this.adCallback.onError("no ad");
    }

    @Override // ir.tapsell.sdk.TapsellAdRequestListener
    public void onNoNetwork() {
        TapsellLogger.error("TapsellRewardedVideo", "onNoNetwork");
        this.adCallback.onError("mo network");
    }

    /**
     * An expiring ad is reported as an error, not a load, so the caller handles it the same way as
     * a failed request.
     */
    @Override // ir.tapsell.sdk.TapsellAdRequestListener
    public void onExpiring(TapsellAd tapsellAd) {
        TapsellLogger.error("TapsellRewardedVideo", "onExpiring");
        this.adCallback.onError("expire");
    }
}
