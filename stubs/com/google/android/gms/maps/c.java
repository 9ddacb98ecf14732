package com.google.android.gms.maps;

import com.google.android.gms.maps.model.e;
import com.google.android.gms.maps.model.f;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.i;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' GoogleMap: holds its markers, lines and camera; draws nothing. */
public class c {
    public final List<e> markers = new ArrayList<>();
    public final List<h> lines = new ArrayList<>();
    public a_2 camera;

    public e a(f options) {
        e marker = new e(markers, options);
        markers.add(marker);
        return marker;
    }

    public h a(i options) {
        h line = new h(lines, options.points);
        lines.add(line);
        return line;
    }

    public void a(a_2 update) {
        camera = update;
    }

    public void b(a_2 update) {
        camera = update;
    }
}
