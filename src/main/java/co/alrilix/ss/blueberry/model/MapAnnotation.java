/*
 * Pairs a Google Maps LatLng coordinate with a title and subtitle, all fixed at construction; only
 * the coordinate has a getter.
 */
package co.alrilix.ss.blueberry.model;

import com.google.android.gms.maps.model.LatLng;

public class MapAnnotation {

    LatLng coordinate;
    String title;
    String subtitle;

    public MapAnnotation(LatLng coordinate, String title, String subtitle) {
        this.coordinate = coordinate;
        this.title      = title;
        this.subtitle   = subtitle;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }
}
