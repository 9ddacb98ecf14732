package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps' Marker: b() gives its position, a() removes it from its map. */
public class e {
    private final List<e> map;
    public final f options;

    public e(List<e> map, f options) {
        this.map = map;
        this.options = options;
    }

    public void a() {
        map.remove(this);
    }

    public LatLng b() {
        return options.a();
    }
}
