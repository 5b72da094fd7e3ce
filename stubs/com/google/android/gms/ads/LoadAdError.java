package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google Mobile Ads 20.x LoadAdError. This build has no ad server, so every load ends with one (no fill). */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Reports on the main thread that the load found no ad; used by every ad format's load(). */
    public static void deliverNoFill(final AdLoadCallback<?> callback) {
        if (callback == null) return;
        final LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL, "No ad config: no ad server in this build.", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }
}
