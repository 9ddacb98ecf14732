package com.jalrenix.mylocation.activity;

import static com.jalrenix.mylocation.TestSupport.connectApp;
import static com.jalrenix.mylocation.TestSupport.otherPhone;
import static com.jalrenix.mylocation.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.service.LatLongService;
import com.jalrenix.mylocation.utility.MessageCache;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the main screen with location granted, and starts the service that it asked for. */
    static MainActivity openWithLocation(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(LatLongService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return main;
    }

    static void fix(Application app, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void withLocationGrantedShowsTitleAndPicturesAndStartsTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("My Location", main.getActionBar().getTitle());
        assertNotNull(((ImageView) main.findViewById(R.id.ivSender)).getDrawable());
        assertNotNull(((ImageView) main.findViewById(R.id.ivReceiver)).getDrawable());
        assertEquals(LatLongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutLocationAsksForItAndStartsNoService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void drivingModePublishesEachFixAndShowsItsAddressUntilBack() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        MqttClient otherPhone = otherPhone(received);
        MainActivity main = openWithLocation(app);
        connectApp(otherPhone);
        main.findViewById(R.id.tvSender).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_driving).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.google_progress).getVisibility());
        final TextView address = main.findViewById(R.id.tvAddress);
        fix(app, 23.02, 72.57);
        fix(app, 23.03, 72.58);
        waitFor(() -> received.contains("23.02,72.57") && received.contains("23.03,72.58")
                && address.getText().toString().equals("23.03,72.58"));
        assertEquals(View.GONE, main.findViewById(R.id.google_progress).getVisibility());

        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_driving).getVisibility());
        assertFalse(MessageCache.drivingMode);
        fix(app, 23.04, 72.59);
        otherPhone.publish(com.jalrenix.mylocation.TestSupport.topic(), "end".getBytes(), 1, false);
        waitFor(() -> received.contains("end"));
        assertFalse(received.contains("23.04,72.59"));
        otherPhone.disconnect();
    }
}
