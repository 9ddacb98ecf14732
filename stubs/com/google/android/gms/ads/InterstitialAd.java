package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google ads' InterstitialAd: never loads, so isLoaded() answers false and show() shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
