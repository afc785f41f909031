/*
 * Plain stand-in for the Google Maps SDK (a map renderer, not rebuilt): only the members the app
 * calls. The stand-in map draws only the polygons it is given; it has no tiles, markers or gestures.
 */
package com.google.android.gms.maps;

import androidx.core.view.OneShotPreDrawListener;

import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a MapView: the polygons added to it and the camera; each change redraws the view.
 */
public final class GoogleMap {

    private final MapView mapView;
    private final List<PolygonOptions> polygons = new ArrayList<>();
    CameraUpdate camera;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        mapView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        // Only stored here; the SDK throws IllegalStateException for a bounds update made before
        // layout.
        camera = update;
        mapView.invalidate();
    }

    /**
     * Called once the map is shown; the stand-in has no tiles, so that is when its view is laid out
     * and about to draw.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        OneShotPreDrawListener.add(mapView, callback::onMapLoaded);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * Stand-in only (not in the SDK): the polygons added so far, in order, so tests can read back
     * what the map holds.
     */
    public List<PolygonOptions> getPolygons() {
        return Collections.unmodifiableList(polygons);
    }
}
