package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps' Polyline: a line on a map; a() removes it. */
public class h {
    private final List<h> map;
    public final List<LatLng> points;

    public h(List<h> map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public void a() {
        map.remove(this);
    }
}
