/*
 * A started service that turns each GPS fix into "lat,lng" text and sends it out. The text always
 * goes to channel 4. While MessageCache.drivingMode is true it also goes to the shared MQTT topic
 * and, after a background Geocoder lookup, to channel 1. The listener is added in the first
 * onStartCommand and removed in onDestroy.
 */
package com.jalrenix.mylocation.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.jalrenix.mylocation.channels.ChannelRegistry;
import com.jalrenix.mylocation.mqtt.MqttManager;
import com.jalrenix.mylocation.utility.LocationHelper;
import com.jalrenix.mylocation.utility.MessageCache;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Each GPS fix goes to channel 4 as "lat,lng"; in driving mode it is also published, and its address goes to channel 1. */
public class LatLongService extends Service implements LocationListener {
    private LocationManager locationManager;
    // Geocoder may wait on the network
    private final ExecutorService geocoding = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every startService call; the null check keeps the listener
        // registered only once.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Asks for fixes 1000 ms apart with no minimum distance, so they keep coming even
            // while the phone stands still.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // For example, latitude 23.02 and longitude 72.57 give "23.02,72.57", the form MqttManager
        // treats as a location.
        final String latLng = location.getLatitude() + "," + location.getLongitude();
        ChannelRegistry.getInstance().getChannel(4).send(latLng);
        // The flag is read at every fix, so a mode change applies from the next one.
        if (MessageCache.drivingMode) {
            MqttManager.getInstance().publish(new LocationHelper(this).getTopic(), latLng);
            geocoding.execute(new Runnable() {
                @Override
                public void run() {
                    ChannelRegistry.getInstance().getChannel(1).send(findAddress(location, latLng));
                }
            });
        }
    }

    /** The fix's address, or its coordinates where Geocoder has none. */
    private String findAddress(Location location, String latLng) {
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.e("LatLongService", "No address for " + latLng, e);
        }
        return latLng;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Updates stop before the executor shuts down, so no later fix submits work to it.
        // shutdown still finishes the lookups already queued.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        geocoding.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
