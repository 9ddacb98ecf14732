package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' GoogleMap: holds its markers, lines and camera; draws nothing. */
public class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> lines = new ArrayList<>();
    public CameraUpdate camera;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // Shares the options' point list, so later adds to those options change this line too.
        Polyline line = new Polyline(lines, options.points);
        lines.add(line);
        return line;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
