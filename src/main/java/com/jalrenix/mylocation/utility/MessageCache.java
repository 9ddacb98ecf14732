/*
 * Holds two process-wide static fields, read and written by MqttManager, LatLongService and the
 * screens. It also holds helpers that build dialogs, views, locale changes and directions URLs for
 * whichever activity or context is passed in. None of the helpers keeps state.
 */
package com.jalrenix.mylocation.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.activity.MainActivity;

import java.util.Locale;

/** State shared between the screens, and the small screen actions they share. */
public class MessageCache {
    // True while MainActivity is in driving mode: LatLongService then publishes each fix.
    public static boolean drivingMode = false;
    // The last "lat,lng" that came from the other phone.
    public static String cachedMessage = "";

    public static void promptEnableGps(final Activity activity) {
        // The dialog is not cancelable, so back presses and outside taps do not dismiss it. The
        // only way out is the button, which opens the system location settings.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gps_off)
                .setCancelable(false)
                .setPositiveButton(R.string.enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    /**
     * An instance method, unlike the rest. Finishing the caller keeps it off the back stack once
     * MainActivity opens.
     */
    public void openMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public static void showNoInternet(Context context, FrameLayout layout) {
        TextView message = new TextView(context);
        message.setText(R.string.no_internet);
        message.setTextColor(Color.WHITE);
        // Added as the layout's last child, in white at the bottom centre, over whatever the
        // layout already shows.
        layout.addView(message, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static void loadImage(Context context, ImageView imageView) {
        // A view whose id is ivSender gets the sender icon; every other ImageView gets the
        // receiver icon.
        imageView.setImageDrawable(context.getDrawable(
                imageView.getId() == R.id.ivSender ? R.drawable.ic_sender : R.drawable.ic_receiver));
    }

    public static void showUserId(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.user_id)
                .setMessage(new LocationHelper(activity).getUserId())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** For the screens made after this call. */
    public static void setLanguage(Context context, String language) {
        // Changes both the default locale and the configuration of the application's resources. A
        // bare code such as "hi" yields a locale without a country.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String buildDirectionsUrl(Context context, LatLng origin, LatLng destination, String mode) {
        // Coordinates print through Double.toString. For example, origin (1.0, 2.0), destination
        // (1.5, 2.5) and mode "driving" append "?origin=1.0,2.0&destination=1.5,2.5&mode=driving"
        // to the resource URL. DirectionsTask takes this full URL as its first parameter.
        return context.getString(R.string.directions_url)
                + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&mode=" + mode;
    }
}
