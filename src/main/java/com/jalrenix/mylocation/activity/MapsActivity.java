package com.jalrenix.mylocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.f;
import com.google.android.gms.maps.model.i;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.channels.ChannelRegistry;
import com.jalrenix.mylocation.channels.Handler2;
import com.jalrenix.mylocation.directions.Callback;
import com.jalrenix.mylocation.directions.DirectionsTask;
import com.jalrenix.mylocation.utility.MessageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen. Channel 4 supplies the current location (origin) and channel 2 the destination. Get
 * Direction runs DirectionsTask, which reports back through dispatch.
 */
public class MapsActivity extends FragmentActivity
        implements View.OnClickListener, e, Callback, Handler2 {
    private c googleMap;
    Button getDirectionButton;
    private Button chatButton;
    private f originPoint;
    private f destinationPoint;
    private GoogleProgressBar progressBar;
    private com.google.android.gms.maps.model.e originMarker = null, destinationMarker = null;
    private int cameraMoved = 0;
    private List<com.google.android.gms.maps.model.e> markers = new ArrayList<>();
    private com.google.android.gms.maps.model.h tileOverlay;
    private InterstitialAd interstitialAd;

    @Override
    public void a(c googleMap) {
        this.googleMap = googleMap;
        if (!MessageCache.cachedMessage.equalsIgnoreCase("")) {
            String message = MessageCache.cachedMessage;
            String[] msg = message.split(",");
            showDestination(Double.parseDouble(msg[0]), Double.parseDouble(msg[1]));
        }
    }

    private void showDestination(double lat, double lng) {

        if (originMarker != null && destinationMarker != null) {
            originMarker.a();
            destinationMarker.a();
        }
        destinationPoint = new f().a(new LatLng(lat, lng)).a("Location 1");
        destinationPoint.a(com.google.android.gms.maps.model.b.a(R.drawable.ic_marker));
        // destinationPoint is always set at this point. With no origin or no map yet, nothing is
        // drawn, and the destination appears with a later channel 2 message or when the map is ready.
        if (originPoint!=null && destinationPoint != null && googleMap != null){
            originMarker = googleMap.a(originPoint);
            destinationMarker = googleMap.a(destinationPoint);
            // Markers are appended on every update and never removed from this list. The bounds on
            // Get Direction cover all of them.
            markers.add(originMarker);
            markers.add(destinationMarker);
            // Only the first fix moves the camera, at zoom 13. Later updates leave the view where
            // the user put it.
            if (cameraMoved == 0){
                LatLng latLng = new LatLng(lat, lng);
                a_2 update = b.a(latLng, 13f);
                googleMap.b(update);
                cameraMoved =1;
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    // Channel 2 carries the destination, channel 4 the current location
    private void registerListeners() {
        ChannelRegistry.getInstance().getChannel(2).register(this, 1000);
        ChannelRegistry.getInstance().getChannel(4).register(this, 1000);
    }

    private void unregisterListeners() {
        ChannelRegistry.getInstance().getChannel(2).unregister(this);
        ChannelRegistry.getInstance().getChannel(4).unregister(this);
    }

    @Override
    public int handle(int msg, Object obj) {
        // obj must be "lat,lng", for example "23.02,72.57", which gives lat 23.02 and lng 72.57. A
        // non-numeric part throws NumberFormatException. Returns 2 for channels 2 and 4, otherwise
        // 3.
        int next = 2;
        switch (msg) {
            case 2:
                String[] latLongs = obj.toString().split(",");
                showDestination(Double.parseDouble(latLongs[0]), Double.parseDouble(latLongs[1]));
                break;
            case 4:
                String[] latLong = obj.toString().split(",");
                originPoint = new f().a(new LatLng(Double.parseDouble(latLong[0]), Double.parseDouble(latLong[1]))).a("currentLocation");
                // Until the map is ready, the fix is only kept in originPoint.
                if (googleMap != null) {
                    if (originMarker != null) originMarker.a();
                    originMarker = googleMap.a(originPoint);
                    markers.add(originMarker);
                    if (cameraMoved == 0){
                        LatLng latLng = new LatLng(Double.parseDouble(latLong[0]), Double.parseDouble(latLong[1]));
                        a_2 update = b.a(latLng, 13f);
                        googleMap.b(update);
                        cameraMoved =1;
                    }
                    progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                next = 3;
                break;
        }
        return next;
    }

    @Override
    public void dispatch(Object... params) {
        if (tileOverlay != null) {
            tileOverlay.a();
        }
        tileOverlay = googleMap.a((i) params[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        chatButton = (Button) findViewById(R.id.btnChat);
        progressBar = (GoogleProgressBar) findViewById(R.id.google_progress);
        getDirectionButton = (Button) findViewById(R.id.btnGetDirection);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapNearBy);
        mapFragment.a(this);
        registerListeners();
        chatButton.setOnClickListener(this);
        getDirectionButton.setOnClickListener(this);

        // interstitial add
        interstitialAd = new InterstitialAd(this);
        // The interstitial is requested once, at creation. Get Direction shows it only if it has
        // loaded by then, and otherwise logs.
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_unit_id_1_demo));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Toast.makeText(MapsActivity.this, "add load", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(MapsActivity.this, ""+errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        MessageCache.drivingMode = false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnChat:
                intent = new Intent(MapsActivity.this, ChatActivity.class);
                startActivity(intent);
                break;
            case R.id.btnGetDirection:
                if (originPoint != null && destinationPoint != null) {
                    DirectionsTask directionsTask = new DirectionsTask(this);
                    // "driving" is passed both into the URL and to the task.
                    String url = MessageCache.buildDirectionsUrl(this, originPoint.a(), destinationPoint.a(), "driving");
                    directionsTask.execute(url, "driving");
                    if (markers.size() > 0) {
                        LatLngBounds.a_2 builder = new LatLngBounds.a_2();
                        for (com.google.android.gms.maps.model.e marker : markers) {
                            builder.a(marker.b());
                        }
                        LatLngBounds bounds = builder.a();
                        // Fits every marker placed so far, with 50 px of padding.
                        a_2 cu = b.a(bounds, 50);
                        googleMap.a(cu);
                        chatButton.setVisibility(View.VISIBLE);
                        // After the first press, the button hides whether or not a route was
                        // requested; only Chat remains.
                        getDirectionButton.setVisibility(View.GONE);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                    }
                } else {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    Toast.makeText(this, "No Destination Point found !", Toast.LENGTH_LONG).show();
                    chatButton.setVisibility(View.VISIBLE);
                    getDirectionButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        // Reset here as well, so leaving the map never leaves drivingMode set.
        MessageCache.drivingMode = false;
    }

}
