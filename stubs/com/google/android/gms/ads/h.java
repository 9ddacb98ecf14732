package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google ads' InterstitialAd: never loads, so a() answers false and b() shows nothing. */
public class h {
    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d_2 request) {
    }

    public void a(b_2 listener) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
