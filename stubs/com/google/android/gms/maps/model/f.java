package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions: position, title and icon. */
public class f {
    private LatLng position;
    public String title;
    public b icon;

    public f a(LatLng position) {
        this.position = position;
        return this;
    }

    public f a(String title) {
        this.title = title;
        return this;
    }

    public f a(b icon) {
        this.icon = icon;
        return this;
    }

    public LatLng a() {
        return position;
    }
}
