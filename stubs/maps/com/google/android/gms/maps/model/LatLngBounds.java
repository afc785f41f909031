/*
 * Plain stand-in for the Google Maps SDK (a map renderer, not rebuilt): only the members the app
 * calls. The stand-in map draws only the polygons it is given.
 */
package com.google.android.gms.maps.model;

/**
 * A rectangle in latitude and longitude, from its south-west to its north-east corner.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // No check here; the SDK throws IllegalArgumentException when the south-west latitude
        // exceeds the north-east one.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
