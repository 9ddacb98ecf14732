package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLngBounds and its builder a_2. */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static class a_2 {
        private double south = 90, west = 180, north = -90, east = -180;

        public a_2 a(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds a() {
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
