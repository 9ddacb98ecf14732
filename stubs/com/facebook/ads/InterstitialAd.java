package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook ads' InterstitialAd: never loads, so nothing ever shows. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    public void show() {
    }

    public void destroy() {
    }
}
