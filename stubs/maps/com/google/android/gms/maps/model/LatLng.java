/*
 * Plain stand-in for the Google Maps SDK (a map renderer, not rebuilt): only the members the app
 * calls. The stand-in map draws only the polygons it is given.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude and longitude in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given; the SDK clamps latitude to ±90 and wraps longitude into -180 to 180.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
