package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's ads SDK set-up: does nothing; no ad ever loads. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
