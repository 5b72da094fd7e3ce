/*
 * Adapts the SDK's native banner request callback to the shared TapsellAdCallback. A response's
 * string array is wrapped in a TapsellAdModel and reported as loaded. A failure message is logged
 * and passed on unchanged as an error. The outer banner reference is stored, but these methods
 * never read it.
 */
package ir.tapsell.plus.imp.tapsell;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.sdk.AdRequestCallback;

class TapsellNativeBannerRequestCallback implements AdRequestCallback {
    final TapsellNativeBanner outer;
    final TapsellAdCallback adCallback;

    TapsellNativeBannerRequestCallback(TapsellNativeBanner outer, TapsellAdCallback adCallback) {
        this.outer = outer;
        this.adCallback = adCallback;
    }

    @Override // ir.tapsell.sdk.AdRequestCallback
    public void onResponse(String[] strings) {
        TapsellLogger.log(false, "TapsellNativeBanner", "onResponse");
        this.adCallback.onLoaded(new TapsellAdModel(strings));
    }

    @Override // ir.tapsell.sdk.AdRequestCallback
    public void onFailed(String s) {
        TapsellLogger.error("TapsellNativeBanner", "onFailed " + s);
        this.adCallback.onError(s);
    }
}
