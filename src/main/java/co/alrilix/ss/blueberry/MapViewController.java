/*
 * Shows one region on a Google map inside an activity that forwards its lifecycle calls to the
 * MapView. The title and subtitle are set in onCreate; the map arrives asynchronously, and only
 * then does showRegion draw the polygons, compute the area and queue the camera move. The camera
 * waits for a second callback, the map loaded one, before fitting the bounds. The static
 * activityInstance is set on creation and cleared when the screen is left by up or back.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.MapPoint;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.MapMethods;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Map of the region chosen on the cultivar detail (appDelegate.getRegionSelected()): its outline
 * and holes in the region's colour, fitted to the region's latitude and longitude bounds. The
 * intent carries the cultivar id, whose name is the title; the region's name is the subtitle.
 */
public class MapViewController extends AppCompatActivity {

    private static final String TAG = "MapViewController";

    /**
     * Shared singleton; the region shown is read from it, not from the intent.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;

    MapView mapView;
    /**
     * Null until onMapReady, so showRegion is only called from that callback.
     */
    GoogleMap map;
    TextView areaLabel;

    Cultivar cultivarSelected;
    Region regionSelected;

    ConversionMethods conversionMethods;
    DataMethods dataMethods;
    MapMethods mapMethods;

    /**
     * Cleared when the screen is left by the up button or back.
     */
    private static MapViewController activityInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mContext = this;
        activityInstance = this;

        conversionMethods = new ConversionMethods(mContext);
        dataMethods = new DataMethods(mContext);
        mapMethods = new MapMethods(mContext);

        ActionBar actionBar = getSupportActionBar();

        // The light status bar and status bar colour need API 23 or later; older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The region comes from AppDelegate; the intent carries only the cultivar id.
        regionSelected = appDelegate.getRegionSelected();
        if (getIntent().getExtras() != null) {
            // A missing cultivarId extra reads as 0 from getInt.
            cultivarSelected = dataMethods.findCultivarById(getIntent().getExtras().getInt("cultivarId"));
        }

        if (cultivarSelected != null && cultivarSelected.getName() != null) {
            // Example: name N with tracking number T gives "N T"; a blank or null tracking number
            // gives just "N".
            changeTitle(cultivarSelected.getName() + (cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty() ? " " + cultivarSelected.getTrackingNumber() : ""));
        } else {
            changeTitle("");
        }
        if (regionSelected != null && regionSelected.getName() != null) {
            changeSubtitle(regionSelected.getName());
        }

        areaLabel = findViewById(R.id.area_label);
        // Hidden unless showRegion finds a positive area.
        areaLabel.setVisibility(View.GONE);

        mapView = findViewById(R.id.map_view);
        // A MapView must receive the activity's lifecycle calls; this one and the overrides below
        // pass them on.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                showRegion();
            }
        });
    }

    /**
     * Adds one polygon per outline of the region, with its holes, and fits the camera to the
     * region's bounds. The area of the outlines less their holes is shown under the map.
     */
    public void showRegion() {
        // Without a region or its points nothing is drawn, the area stays hidden and the camera
        // keeps its default place.
        if (regionSelected == null || regionSelected.getMapPoints() == null) {
            return;
        }

        // The same colours as the region thumbnails (PolygonView): a translucent fill and a solid
        // stroke, light grey when the region has no colour.
        int r = regionSelected.getColor() != null ? regionSelected.getColor().getR().intValue() : 250;
        int g = regionSelected.getColor() != null ? regionSelected.getColor().getG().intValue() : 250;
        int b = regionSelected.getColor() != null ? regionSelected.getColor().getB().intValue() : 250;
        // Alpha 76 of 255 is about 30 percent opacity. Example: colour (10, 120, 200) gives fill
        // argb(76, 10, 120, 200) and a solid stroke rgb(10, 120, 200).
        int fillColor = android.graphics.Color.argb(76, r, g, b);
        r = regionSelected.getColor() != null ? regionSelected.getColor().getR().intValue() : 220;
        g = regionSelected.getColor() != null ? regionSelected.getColor().getG().intValue() : 220;
        b = regionSelected.getColor() != null ? regionSelected.getColor().getB().intValue() : 220;
        int strokeColor = android.graphics.Color.rgb(r, g, b);
        // Turns the 1 dp stroke into pixels; at density 3 it is 3 px.
        float density = mContext.getResources().getDisplayMetrics().density;

        Double area = 0.0;
        for (int a = 0; a < regionSelected.getMapPoints().size(); a++) {
            MapPoint mapPoint = regionSelected.getMapPoints().get(a);
            // Outlines with no points are skipped, so they add no polygon and no area.
            if (mapPoint.getMainAnnotations() == null || mapPoint.getMainAnnotations().size() == 0) {
                continue;
            }

            ArrayList<LatLng> coordinates = mapMethods.mapAnnotationsToCoordinates(mapPoint.getMainAnnotations());
            PolygonOptions polygonOptions = new PolygonOptions()
                    .addAll(coordinates)
                    .fillColor(fillColor)
                    .strokeColor(strokeColor)
                    .strokeWidth(1.f * density);
            // Example: an outline of 120 with holes of 15 and 5 adds 100 to the total.
            area += mapMethods.regionArea(coordinates);

            if (mapPoint.getInteriorAnnotations() != null) {
                for (int c = 0; c < mapPoint.getInteriorAnnotations().size(); c++) {
                    ArrayList<LatLng> hole = mapMethods.mapAnnotationsToCoordinates(mapPoint.getInteriorAnnotations().get(c));
                    polygonOptions.addHole(hole);
                    area -= mapMethods.regionArea(hole);
                }
            }

            // One polygon per outline, so a region with several outlines gets several polygons
            // sharing the same colours.
            map.addPolygon(polygonOptions);
        }

        if (area > 0) {
            // The integer format rounds and groups by locale, for example 1234.6 as "1,235".
            areaLabel.setText(mContext.getString(R.string.region_area_acres, NumberFormat.getIntegerInstance().format(area)));
            areaLabel.setVisibility(View.VISIBLE);
        }

        if (regionSelected.getLatitudeStart() != null && regionSelected.getLatitudeEnd() != null &&
                regionSelected.getLongitudeStart() != null && regionSelected.getLongitudeEnd() != null) {
            // Start and end may come in either order; min and max give the south-west and
            // north-east corners LatLngBounds needs. Example: latitudes 45.2 and 44.9 give 44.9 as
            // the south edge.
            final LatLngBounds bounds = new LatLngBounds(
                    new LatLng(Math.min(regionSelected.getLatitudeStart(), regionSelected.getLatitudeEnd()), Math.min(regionSelected.getLongitudeStart(), regionSelected.getLongitudeEnd())),
                    new LatLng(Math.max(regionSelected.getLatitudeStart(), regionSelected.getLatitudeEnd()), Math.max(regionSelected.getLongitudeStart(), regionSelected.getLongitudeEnd())));
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // newLatLngBounds needs the map to have its size, so the move waits for the
                    // map loaded callback. The 24 dp padding keeps the outline off the edges.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, conversionMethods.convertDipToPixel(24)));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the activity, and destroyed before it below.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up closes this screen and clears the static instance; other items go to the
                // default handling.
                finish();
                setActivityInstance(null);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the call after it clears the static instance as the
        // up button does.
        super.onBackPressed();
        finish();
        setActivityInstance(null);
    }

    public void changeTitle(String text) {
        getSupportActionBar().setTitle(text);
    }

    public void changeSubtitle(String text) {
        getSupportActionBar().setSubtitle(text);
    }

    // - Get/set

    public static MapViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(MapViewController activityInstance) {
        MapViewController.activityInstance = activityInstance;
    }
}
