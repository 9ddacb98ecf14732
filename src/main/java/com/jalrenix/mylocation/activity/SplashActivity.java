/*
 * Splash screen that checks GPS first: with GPS off it only asks MessageCache to prompt for
 * enabling it. With GPS on it waits 5000 ms, then opens the main flow if a network is present or
 * shows a no-internet message in the splash layout.
 */
package com.jalrenix.mylocation.activity;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.utility.MessageCache;
import com.jalrenix.mylocation.utility.NetworkUtils;

public class SplashActivity extends AppCompatActivity {
    private FrameLayout splashLayout;
    /**
     * One handler instance so onDestroy can cancel the delayed task it posted.
     */
    private final Handler handler = new Handler();

    private void startSplash() {
        splashLayout = findViewById(R.id.fmLayout);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 0 means no network connection
                if (NetworkUtils.getNetworkType(SplashActivity.this) != 0)
                    new MessageCache().openMain(SplashActivity.this);
                else
                    MessageCache.showNoInternet(SplashActivity.this, splashLayout);
            }
        }, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        // Get Location Manager and check for GPS
        LocationManager lm = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MessageCache.promptEnableGps(this);
        } else {
            startSplash();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, so the delayed
        // check does not run once the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
