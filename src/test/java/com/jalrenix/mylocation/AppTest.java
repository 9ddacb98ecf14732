/*
 * Robolectric tests that run the real screens, service and MQTT manager as a user would.
 * connectBothPhones plays the second phone with its own Paho client on the shared topic, and fix
 * feeds GPS locations through the shadow LocationManager. waitFor keeps pumping the main looper
 * while MQTT callbacks, geocoding and AsyncTask work finish on other threads. Tests that read
 * MessageCache.cachedMessage clear it first because it is a static field.
 */
package com.jalrenix.mylocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalrenix.mylocation.activity.*;
import com.jalrenix.mylocation.channels.*;
import com.jalrenix.mylocation.directions.DirectionsTask;
import com.jalrenix.mylocation.mqtt.MqttManager;
import com.jalrenix.mylocation.service.LatLongService;
import com.jalrenix.mylocation.utility.*;
import com.sun.net.httpserver.HttpServer;

import directionsserver.DirectionsServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.URL;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/** Each job of the app, run as a user runs it; MQTT jobs need mosquitto on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String topic = app.getString(R.string.mqtt_topic);
    /**
     * Written on Paho's callback thread and read by the test thread, hence the copy-on-write list.
     */
    private final List<String> otherPhoneGot = new CopyOnWriteArrayList<>();

    interface Condition {
        /**
         * Allowed to throw, so a check can call MQTT or view code directly.
         */
        boolean holds() throws Exception;
    }

    /** Runs the main looper until condition holds, for 10 s at most. */
    private static void waitFor(Condition condition) throws Exception {
        // 200 rounds of 50 ms give the 10 s. Each round runs whatever other threads have posted to
        // the main looper, such as channel sends and onPostExecute.
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a condition that never held fails the test.
        assertTrue(condition.holds());
    }

    private void idle(int seconds) {
        // Advances the paused main looper's clock, running posts delayed by up to that many
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private <T extends Activity> T open(Class<T> activity) {
        // setup drives the activity through create, start and resume, so it is visible when
        // returned.
        return Robolectric.buildActivity(activity).setup().get();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> activity) {
        // Builds the next activity from the intent the previous one started, keeping its extras.
        return Robolectric.buildActivity(activity, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The other phone: a second MQTT client on the topic. The app is connected once a fix from it arrives. */
    private MqttClient connectBothPhones() throws Exception {
        MqttClient otherPhone = new MqttClient(app.getString(R.string.mqtt_broker), "other-phone", new MemoryPersistence());
        otherPhone.connect();
        // This client also receives its own publishes, which the driving test uses as a marker.
        otherPhone.subscribe(topic, (topic, message) -> otherPhoneGot.add(new String(message.getPayload(), "UTF-8")));
        MqttManager.getInstance().initialize(app);
        MessageCache.cachedMessage = "";
        // Publishes again on each poll. The app's connect and subscribe are asynchronous, and
        // unretained messages sent before the subscription are lost.
        waitFor(() -> {
            otherPhone.publish(topic, "1.5,2.5".getBytes(), 1, false);
            return MessageCache.cachedMessage.equals("1.5,2.5");
        });
        return otherPhone;
    }

    private MainActivity openMainWithLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class);
        // Starts the service from the intent MainActivity sent; startCommand registers the GPS
        // listener.
        Robolectric.buildService(LatLongService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return main;
    }

    private void fix(double lat, double lng) {
        // Keeps fixes at least 2 s apart on the looper clock, more than the service's 1000 ms
        // minimum interval.
        idle(2);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void launchOpensTheMainScreenAfterFiveSeconds() {
        SplashActivity splash = open(SplashActivity.class);
        assertFalse(splash.getActionBar().isShowing());
        idle(5);
        // idle(5) runs the splash's delayed step, which must start MainActivity and finish the
        // splash.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithoutNetworkShowsNoInternet() {
        // With no active network, NetworkUtils.getNetworkType returns 0, and the splash must stay
        // and show the message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = open(SplashActivity.class);
        idle(5);
        ViewGroup layout = splash.findViewById(R.id.fmLayout);
        // showNoInternet appends its TextView, so after one existing child it sits at index 1.
        assertEquals("No internet connection", text(layout.getChildAt(1)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void launchWithGpsOffPromptsForLocationSettings() {
        // With GPS off the splash must not move on; it must show promptEnableGps's dialog, whose
        // button opens location settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SplashActivity splash = open(SplashActivity.class);
        idle(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void mainScreenStartsTheServiceOnlyWithLocationGranted() {
        MainActivity main = open(MainActivity.class);
        // MainActivity asks for location permission with request code 1 and starts the service
        // only when the result says granted.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(app).getNextStartedService());
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedService());
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LatLongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("My Location", openMainWithLocation().getActionBar().getTitle());
    }

    @Test
    public void drivingModePublishesEachFixAndShowsItsAddressUntilBack() throws Exception {
        MainActivity main = openMainWithLocation();
        MqttClient otherPhone = connectBothPhones();
        // Tapping tvSender enters driving mode. The progress view must show now and hide once the
        // address text has arrived.
        main.findViewById(R.id.tvSender).performClick();
        View progress = main.findViewById(R.id.google_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        fix(23.02, 72.57);
        fix(23.03, 72.58);
        // Both fixes must reach the other phone. tvAddress must hold the second fix's channel-1
        // text, here its coordinates, which findAddress returns when it finds no address.
        waitFor(() -> otherPhoneGot.containsAll(Arrays.asList("23.02,72.57", "23.03,72.58"))
                && text(main.findViewById(R.id.tvAddress)).equals("23.03,72.58"));
        assertEquals(View.GONE, progress.getVisibility());
        // Back leaves driving mode and shows ll_main again, so later fixes are no longer
        // published.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main).getVisibility());
        fix(23.04, 72.59);
        // Waiting for the other phone's own "end" gives a publish of the third fix, had there been
        // one, time to arrive first.
        otherPhone.publish(topic, "end".getBytes(), 1, false);
        waitFor(() -> otherPhoneGot.contains("end"));
        assertFalse(otherPhoneGot.contains("23.04,72.59"));
        otherPhone.disconnect();
        // A manager whose initialize never ran has no client, so publish only logs.
        new MqttManager().publish(topic, "never connected: logged, not thrown");
    }

    @Test
    public void aChannelReachesEachRegisteredHandlerOnceOnTheMainThread() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Records the channel id, the object and whether it ran on the main looper. add returns
        // true, so the handler answers 2.
        Handler2 handler = (msg, obj) -> calls.add(msg + ":" + obj + ":" + (Looper.myLooper() == Looper.getMainLooper())) ? 2 : 3;
        Handler2 unregistered = (msg, obj) -> calls.add("unregistered") ? 2 : 3;
        ChannelRegistry.Channel channel = ChannelRegistry.getInstance().getChannel(9);
        channel.register(handler, 1000);
        // The Set drops the second registration of the same handler, so one call is expected.
        channel.register(handler, 1000);
        channel.register(unregistered, 1000);
        channel.unregister(unregistered);
        // Sent from a worker thread; the post lands on the main looper, and idle(0) runs it.
        Thread sender = new Thread(() -> channel.send("hello"));
        sender.start();
        sender.join();
        idle(0);
        assertEquals(Collections.singletonList("9:hello:true"), calls);
    }

    @Test
    public void getDirectionDrawsTheRouteBetweenBothPhones() throws Exception {
        // Serves directions on the port named in R.string.directions_url, the base URL that
        // MessageCache.buildDirectionsUrl uses.
        HttpServer directions = DirectionsServer.start(new URL(app.getString(R.string.directions_url)).getPort());
        MainActivity main = openMainWithLocation();
        // Tapping tvReceiver starts MapsActivity, which openNext builds below.
        main.findViewById(R.id.tvReceiver).performClick();
        MessageCache.cachedMessage = "";
        ChannelRegistry.getInstance().getChannel(4).send("1.0,2.0"); // before the map is ready
        MapsActivity maps = openNext(main, MapsActivity.class);
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) maps.getFragmentManager().findFragmentById(R.id.mapNearBy)).getMapAsync(googleMap -> map[0] = googleMap);
        fix(1.0, 2.0);
        waitFor(() -> map[0].markers.size() == 1);
        assertEquals(13f, map[0].camera.zoom, 0);
        MqttClient otherPhone = connectBothPhones();
        // The other phone's fix (1.5, 2.5) from connectBothPhones must appear as a marker with the
        // ic_marker icon.
        waitFor(() -> map[0].markers.stream().anyMatch(m -> m.getPosition().longitude == 2.5 && m.options.icon.resourceId == R.drawable.ic_marker));
        maps.findViewById(R.id.btnGetDirection).performClick();
        waitFor(() -> map[0].lines.size() == 1);
        List<LatLng> route = map[0].lines.get(0).points;
        // The local server's route has three points, with the other phone's coordinates among
        // them, and the camera bounds must reach its longitude 2.5.
        assertEquals(3, route.size());
        assertEquals(2.5, route.get(1).longitude, 0);
        assertEquals(1.5, route.get(2).latitude, 0);
        assertEquals(2.5, map[0].camera.bounds.northeast.longitude, 0);
        assertEquals(View.VISIBLE, maps.findViewById(R.id.btnChat).getVisibility());
        assertEquals(View.GONE, maps.findViewById(R.id.btnGetDirection).getVisibility());
        // A further dispatch must leave the single line in place.
        maps.dispatch(new PolylineOptions());
        assertEquals(1, map[0].lines.size());
        directions.stop(0);
        otherPhone.disconnect();
    }

    @Test
    public void getDirectionWithoutADestinationToasts() {
        // An empty cache means there is no destination, so the button only shows a toast.
        MessageCache.cachedMessage = "";
        MapsActivity maps = open(MapsActivity.class);
        maps.findViewById(R.id.btnGetDirection).performClick();
        assertEquals("No Destination Point found !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.btnChat).getVisibility());
    }

    private static void assertNoRoute(String url) throws Exception {
        List<Object> dispatched = new ArrayList<>();
        // The callback records params[0]; only onPostExecute, and only with a non-null line, calls
        // it.
        DirectionsTask task = new DirectionsTask(params -> dispatched.add(params[0]));
        task.execute(url, "driving");
        // FINISHED is set when the main looper runs the result, which is why waitFor's idling is
        // needed.
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(dispatched.isEmpty());
    }

    @Test
    public void noRouteWhenTheDirectionsServerIsDownOrRefuses() throws Exception {
        // The URL has no destination. The first call finds nothing listening on the port and the
        // second finds a running server, and neither yields a route.
        String url = app.getString(R.string.directions_url) + "?origin=1.0,2.0&mode=driving";
        assertNoRoute(url);
        HttpServer directions = DirectionsServer.start(new URL(url).getPort());
        assertNoRoute(url);
        directions.stop(0);
    }

    @Test
    public void chatSendsAndReceivesOverMqtt() throws Exception {
        MqttClient otherPhone = connectBothPhones();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.btnChat).performClick();
        ChatActivity chat = openNext(main, ChatActivity.class);
        assertEquals("Chat", chat.getActionBar().getTitle());
        String me = new LocationHelper(chat).getUserId();
        for (String message : new String[]{"hello", "on my way"}) {
            ((EditText) chat.findViewById(R.id.etSend)).setText(message);
            chat.findViewById(R.id.ivSend).performClick();
            assertEquals("", text(chat.findViewById(R.id.etSend)));
        }
        // Own messages go out as "c,<user id>,<text>".
        waitFor(() -> otherPhoneGot.containsAll(Arrays.asList("c," + me + ",hello", "c," + me + ",on my way")));
        otherPhone.publish(topic, "c,friend,see you".getBytes(), 1, false);
        // An empty text after the sender id is still a message.
        otherPhone.publish(topic, "c,friend,".getBytes(), 1, false);
        ViewGroup rows = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.recyclerView)).getChildAt(0);
        // Four rows: the two own messages, then the two from friend. The own ones also come back
        // from the broker, but MqttManager drops them.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("", text(rows.getChildAt(3).findViewById(R.id.chat_left_msg_text_view)));
        assertEquals("hello", text(rows.getChildAt(0).findViewById(R.id.chat_right_msg_text_view)));
        // Own messages show only the right layout, and received ones only the left.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.chat_left_msg_layout).getVisibility());
        assertEquals("see you", text(rows.getChildAt(2).findViewById(R.id.chat_left_msg_text_view)));
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.chat_right_msg_layout).getVisibility());
        otherPhone.disconnect();
    }

    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void userIdShowsThisPhonesKeptId() {
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.UserId);
        String shown = dialogMessage();
        // The shown id must be the one stored under user_id in location_prefs, and showing it
        // again must reuse it.
        assertEquals(app.getSharedPreferences("location_prefs", 0).getString("user_id", null), shown);
        shadowOf(main).clickMenuItem(R.id.UserId);
        assertEquals(shown, dialogMessage());
    }

    private MainActivity chooseLanguage(MainActivity main, int option) {
        shadowOf(main).clickMenuItem(R.id.Language);
        // Picking a language option finishes MainActivity; the next one is built from the intent
        // it started.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        assertTrue(main.isFinishing());
        return openNext(main, MainActivity.class);
    }

    @Test
    public void chosenLanguageRestartsMainInItAndLasts() {
        MainActivity hindi = chooseLanguage(open(MainActivity.class), R.id.tvHindi);
        assertEquals("मैं गाड़ी चला रहा हूँ", text(hindi.findViewById(R.id.tvSender)));
        MainActivity gujarati = chooseLanguage(hindi, R.id.tvGujarati);
        assertEquals("હું ગાડી ચલાવું છું", text(gujarati.findViewById(R.id.tvSender)));
        MessageCache.setLanguage(app, "en");
        // app.onCreate applies the saved language again, so the next MainActivity is in Gujarati
        // despite setLanguage(app, "en").
        app.onCreate();
        assertEquals("હું ગાડી ચલાવું છું", text(open(MainActivity.class).findViewById(R.id.tvSender)));
        assertEquals("I am driving", text(chooseLanguage(gujarati, R.id.tvEnglish).findViewById(R.id.tvSender)));
    }
}
