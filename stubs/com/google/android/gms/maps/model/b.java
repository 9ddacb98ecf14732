package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor; a(int) makes one from a drawable resource. */
public class b {
    public final int resourceId;

    private b(int resourceId) {
        this.resourceId = resourceId;
    }

    public static b a(int resourceId) {
        return new b(resourceId);
    }
}
