/*
 * Stand-in for the Google Mobile Ads request, which no registry here serves. It carries nothing:
 * the interstitial stand-in never fills.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
