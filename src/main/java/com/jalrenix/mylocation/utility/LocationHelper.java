/*
 * Reads and writes the user id and language in the "location_prefs" SharedPreferences and reads
 * the topic from resources. Callers create an instance per use, and all instances see the same
 * stored values.
 */
package com.jalrenix.mylocation.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrenix.mylocation.R;

import java.util.UUID;

/** This phone's preferences, and the MQTT topic that both phones share. */
public class LocationHelper {
    private final Context context;
    private final SharedPreferences preferences;

    public LocationHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE);
    }

    /** Made on first use, then kept. */
    public String getUserId() {
        String userId = preferences.getString("user_id", null);
        if (userId == null) {
            // The first eight characters of a UUID string are hex digits, so every id is eight hex
            // characters.
            userId = UUID.randomUUID().toString().substring(0, 8);
            // apply writes to disk in the background, but the value can be read from these
            // preferences at once.
            preferences.edit().putString("user_id", userId).apply();
        }
        return userId;
    }

    public String getTopic() {
        return context.getString(R.string.mqtt_topic);
    }

    public void saveLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }

    /** The saved language code, or null when none was chosen. */
    public String getLanguage() {
        return preferences.getString("language", null);
    }
}
