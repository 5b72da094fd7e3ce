package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads 20.x RewardItem (the code reads nothing from it; no rewarded ad ever loads). */
public interface RewardItem {
}
