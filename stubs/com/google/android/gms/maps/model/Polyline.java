package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps' Polyline: a line on a map; remove() takes it off. */
public class Polyline {
    private final List<Polyline> map;
    public final List<LatLng> points;

    public Polyline(List<Polyline> map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public void remove() {
        map.remove(this);
    }
}
