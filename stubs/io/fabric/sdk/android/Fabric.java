package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/** Stand-in for Fabric: starts nothing. */
public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
    }
}
