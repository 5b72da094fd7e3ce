package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads 20.x FullScreenContentCallback: events of a full screen ad being shown. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
