package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions: position, title and icon. */
public class MarkerOptions {
    private LatLng position;
    /**
     * A public field here; the real class gives getTitle() instead.
     */
    public String title;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
