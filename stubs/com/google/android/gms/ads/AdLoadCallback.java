package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads 20.x AdLoadCallback: told when an ad of type AdT loads or fails to. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
