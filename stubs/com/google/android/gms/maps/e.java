package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback. */
public interface e {
    void a(c googleMap);
}
