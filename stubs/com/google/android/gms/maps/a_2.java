package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for Google Maps' CameraUpdate: a target and zoom, or bounds. */
public class a_2 {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;

    a_2(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
