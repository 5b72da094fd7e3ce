/*
 * Forwards the SDK's open and close events for a rewarded video to the outer
 * TapsellRewardedVideo's showListener, passing only the ad's zone id. showListener is read when
 * each event fires, not at construction, so whichever listener is set at that moment is the one
 * called.
 */
package ir.tapsell.plus.imp.tapsell;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdShowListener;

class TapsellRewardedVideoShowListener implements TapsellAdShowListener {
    final TapsellRewardedVideo outer;

    TapsellRewardedVideoShowListener(TapsellRewardedVideo outer) {
        this.outer = outer;
    }

    @Override // ir.tapsell.sdk.TapsellAdShowListener
    public void onOpened(TapsellAd tapsellAd) {
        this.outer.showListener.onOpened(tapsellAd.getZoneId());
    }

    @Override // ir.tapsell.sdk.TapsellAdShowListener
    public void onClosed(TapsellAd tapsellAd) {
        this.outer.showListener.onClosed(tapsellAd.getZoneId());
    }
}
