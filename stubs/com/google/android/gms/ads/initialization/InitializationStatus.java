package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads 20.x InitializationStatus (the code reads nothing from it; there are no adapters). */
public class InitializationStatus {
}
