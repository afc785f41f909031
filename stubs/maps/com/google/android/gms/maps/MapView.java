/*
 * Plain stand-in for the Google Maps SDK (a map renderer, not rebuilt): only the members the app
 * calls. It draws only the polygons it is given (fill, stroke and holes) on a plain background,
 * projected linearly into the camera's bounds; it has no tiles, markers or gestures.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

public class MapView extends FrameLayout {

    // Shown when no camera update was made: the whole world.
    private static final LatLngBounds WORLD = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 180));

    private final GoogleMap map = new GoogleMap(this);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E8E8);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    // The lifecycle calls have nothing to do here: the stand-in loads no tiles.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * Hands the map to the callback on the main thread, after the current message, as the SDK does.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LatLngBounds bounds = map.camera != null ? map.camera.bounds : WORLD;
        int padding = map.camera != null ? map.camera.padding : 0;

        float width = getWidth() - 2 * padding;
        float height = getHeight() - 2 * padding;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        // Bounds crossing the antimeridian (south-west longitude above north-east) draw nothing
        // here; the SDK shows them.
        if (width <= 0 || height <= 0 || lngSpan <= 0 || latSpan <= 0) {
            return;
        }

        // One scale for both axes, so the shape keeps its proportions, centred in the view.
        double scale = Math.min(width / lngSpan, height / latSpan);
        double left = padding + (width - lngSpan * scale) / 2;
        double top = padding + (height - latSpan * scale) / 2;

        for (PolygonOptions polygon : map.getPolygons()) {
            Path path = new Path();
            // Holes are rings of their own; even-odd filling leaves them empty.
            path.setFillType(Path.FillType.EVEN_ODD);
            addRing(path, polygon.getPoints(), bounds, scale, left, top);
            for (List<LatLng> hole : polygon.getHoles()) {
                addRing(path, hole, bounds, scale, left, top);
            }

            fillPaint.setColor(polygon.getFillColor());
            canvas.drawPath(path, fillPaint);

            strokePaint.setColor(polygon.getStrokeColor());
            strokePaint.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, strokePaint);
        }
    }

    private void addRing(Path path, List<LatLng> ring, LatLngBounds bounds, double scale, double left, double top) {
        for (int i = 0; i < ring.size(); i++) {
            LatLng point = ring.get(i);
            // Latitude maps linearly here, unlike the SDK's Mercator projection.
            float x = (float) (left + (point.longitude - bounds.southwest.longitude) * scale);
            float y = (float) (top + (bounds.northeast.latitude - point.latitude) * scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
