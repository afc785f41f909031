/*
 * Plain stand-in for the Google Maps SDK (a map renderer, not rebuilt): only the members the app
 * calls. The stand-in map draws only the polygons it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move, made by CameraUpdateFactory: the bounds to fit and the padding around them.
 */
public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
