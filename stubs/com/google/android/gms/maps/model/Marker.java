package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps' Marker: a marker on a map; remove() takes it off. */
public class Marker {
    private final List<Marker> map;
    public final MarkerOptions options;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
