/*
 * The Builder here offers only build().
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served): an ad request, built empty as the app
 * builds it (no targeting).
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
