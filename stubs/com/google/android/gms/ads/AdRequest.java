package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads 20.x AdRequest (the code builds plain requests only). */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
