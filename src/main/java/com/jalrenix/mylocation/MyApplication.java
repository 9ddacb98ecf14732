/*
 * Application subclass run once per process before any activity: it starts Crashlytics through
 * Fabric, keeps the application context in a static field for code without a Context, initialises
 * the mobile ads SDK and re-applies the saved language when one exists.
 */
package com.jalrenix.mylocation;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.jalrenix.mylocation.utility.LocationHelper;
import com.jalrenix.mylocation.utility.MessageCache;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    private static Context context;
    private static MyApplication mInstance;
    public static boolean isActive;

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext(){
        return MyApplication.context ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        MyApplication.context = getApplicationContext();
        mInstance = this;
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id_demo));
        // The language chosen in MainActivity's menu lasts across starts.
        String language = new LocationHelper(this).getLanguage();
        if (language != null) {
            MessageCache.setLanguage(this, language);
        }
    }
}
