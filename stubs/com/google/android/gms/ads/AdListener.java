/*
 * Stand-in for the Google Mobile Ads listener, which no registry here serves. The interstitial
 * stand-in never fills, so it never calls back.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
