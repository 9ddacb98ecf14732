/*
 * Map screen that draws the current location and a destination as markers, asks DirectionsTask for
 * a driving route between them and draws the returned polyline. The destination arrives on channel
 * 2 or, when the map becomes ready, from MessageCache.cachedMessage; the current location arrives
 * on channel 4. Both come as "lat,lng" strings. Listeners are registered in onCreate before
 * getMapAsync delivers the map, so points received earlier are only stored in originPoint or
 * destinationPoint and are drawn by a later call once the map is set. The camera is moved only for
 * the first drawn point, and the route button later fits the camera to all recorded markers.
 */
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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.channels.ChannelRegistry;
import com.jalrenix.mylocation.channels.Handler2;
import com.jalrenix.mylocation.directions.Callback;
import com.jalrenix.mylocation.directions.DirectionsTask;
import com.jalrenix.mylocation.utility.MessageCache;

import java.util.ArrayList;
import java.util.List;

public class MapsActivity extends FragmentActivity
        implements View.OnClickListener, OnMapReadyCallback, Callback, Handler2 {
    private GoogleMap googleMap;
    Button getDirectionButton;
    private Button chatButton;
    private MarkerOptions originPoint;
    private MarkerOptions destinationPoint;
    private GoogleProgressBar progressBar;
    private Marker originMarker = null, destinationMarker = null;
    /**
     * 0 until the camera has been moved to the first drawn point, then 1 for the rest of the
     * activity's life.
     */
    private int cameraMoved = 0;
    /**
     * Each marker added to the map is appended here; onClick builds the camera bounds from the
     * whole list.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * The last route drawn by dispatch, removed before a new one is added.
     */
    private Polyline routeLine;
    private InterstitialAd interstitialAd;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // An empty cachedMessage means no destination yet; otherwise it is split as "lat,lng",
        // e.g. "23.0,72.5" gives lat 23.0 and lng 72.5.
        if (!MessageCache.cachedMessage.equalsIgnoreCase("")) {
            String[] msg = MessageCache.cachedMessage.split(",");
            showDestination(Double.parseDouble(msg[0]), Double.parseDouble(msg[1]));
        }
    }

    private void showDestination(double lat, double lng) {

        // Both old markers are removed only when both are set, which is the case after an earlier
        // call here drew them as a pair.
        if (originMarker != null && destinationMarker != null) {
            originMarker.remove();
            destinationMarker.remove();
        }
        destinationPoint = new MarkerOptions().position(new LatLng(lat, lng)).title("Location 1");
        destinationPoint.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
        // destinationPoint is always set at this point. With no origin or no map yet, nothing is
        // drawn, and the destination appears with a later channel 2 message or when the map is ready.
        if (originPoint!=null && destinationPoint != null && googleMap != null){
            originMarker = googleMap.addMarker(originPoint);
            destinationMarker = googleMap.addMarker(destinationPoint);
            markers.add(originMarker);
            markers.add(destinationMarker);
            // Zoom 13 centres on the destination the first time any point is drawn; later calls
            // leave the camera where it is.
            if (cameraMoved == 0){
                LatLng latLng = new LatLng(lat, lng);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 13f);
                googleMap.moveCamera(update);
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
        // Returns 2 for channel 2 and 4 messages and 3 for any other id.
        int next = 2;
        switch (msg) {
            case 2:
                String[] latLongs = obj.toString().split(",");
                // Parsing throws NumberFormatException if either field is not a number.
                showDestination(Double.parseDouble(latLongs[0]), Double.parseDouble(latLongs[1]));
                break;
            case 4:
                String[] latLong = obj.toString().split(",");
                // The origin is replaced on every fix, so originPoint holds the latest location
                // for the route request.
                originPoint = new MarkerOptions().position(new LatLng(Double.parseDouble(latLong[0]), Double.parseDouble(latLong[1]))).title("currentLocation");
                // Until the map is ready, the fix is only kept in originPoint.
                if (googleMap != null) {
                    // Only the previous origin marker is removed; the destination marker is left
                    // in place.
                    if (originMarker != null) originMarker.remove();
                    originMarker = googleMap.addMarker(originPoint);
                    markers.add(originMarker);
                    if (cameraMoved == 0){
                        LatLng latLng = new LatLng(Double.parseDouble(latLong[0]), Double.parseDouble(latLong[1]));
                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 13f);
                        googleMap.moveCamera(update);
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
        // Only one route is shown: the previous polyline is removed before the new one is added.
        if (routeLine != null) {
            routeLine.remove();
        }
        // The callback's first argument is cast to PolylineOptions; googleMap must already be set
        // when it arrives.
        routeLine = googleMap.addPolyline((PolylineOptions) params[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        chatButton = findViewById(R.id.btnChat);
        progressBar = findViewById(R.id.google_progress);
        getDirectionButton = findViewById(R.id.btnGetDirection);
        // getMapAsync calls onMapReady later on the main thread, so googleMap is null until then
        // and the handlers check for it.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapNearBy);
        mapFragment.getMapAsync(this);
        registerListeners();
        chatButton.setOnClickListener(this);
        getDirectionButton.setOnClickListener(this);

        // interstitial add
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_unit_id_1_demo));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads in the background and is shown only from the direction button, and only if
        // it has loaded by then.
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
        // Opening the map leaves driving mode, and onDestroy clears the flag again.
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
                // A route needs both points; originPoint comes from channel 4 and destinationPoint
                // from showDestination.
                if (originPoint != null && destinationPoint != null) {
                    DirectionsTask directionsTask = new DirectionsTask(this);
                    // The URL is built by MessageCache with the travel mode "driving", which is
                    // also passed to the task.
                    String url = MessageCache.buildDirectionsUrl(this, originPoint.getPosition(), destinationPoint.getPosition(), "driving");
                    directionsTask.execute(url, "driving");
                    // The camera fit, the button swap and the ad all happen only when at least one
                    // marker has been drawn.
                    if (markers.size() > 0) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (Marker marker : markers) {
                            builder.include(marker.getPosition());
                        }
                        LatLngBounds bounds = builder.build();
                        // 50 is the padding in pixels kept between the bounds and the map edges.
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                        googleMap.animateCamera(cu);
                        chatButton.setVisibility(View.VISIBLE);
                        getDirectionButton.setVisibility(View.GONE);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                    }
                } else {
                    // Without both points the ad is still offered, a toast is shown and the
                    // buttons are swapped the same way.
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
        MessageCache.drivingMode = false;
    }

}
