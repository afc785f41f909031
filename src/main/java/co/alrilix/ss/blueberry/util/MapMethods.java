/*
 * Converts map annotations between LatLng lists and [longitude, latitude] number lists, projects
 * coordinates onto a small square canvas, and computes polygon area in acres. Projection starts in
 * coordinateToPoint, which turns each coordinate into a Mercator [y, x] pair sized to canvasSize.
 * toPoints then fits one ring to the canvas with adjustPolygonOrigin. toMultiPoints instead
 * gathers bounds for every ring of a Region through getMaxAndMinLatAndLon, then fits each ring
 * with adjustMultiPolygonOrigin against the combined bounds. Bounds from a region named "Florida"
 * are stored in the shared AppDelegate, and once stored, later regions with other names use them
 * as their frame instead of their own points.
 */
package co.alrilix.ss.blueberry.util;

import android.content.Context;

import co.alrilix.ss.blueberry.model.MapAnnotation;
import co.alrilix.ss.blueberry.model.MapPoint;
import co.alrilix.ss.blueberry.model.Region;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class MapMethods {
    private static final String TAG = MapMethods.class.getSimpleName();
    private GoogleMap map;
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Added to both offsets in the two fit methods, shifting every fitted point by 2 on each axis
     * from its centred position.
     */
    Double canvasPadding = 2.0;

    MapView mapView;
    /**
     * Side of the square drawing area in pixels, set in the constructor to 38 density-independent
     * pixels; with a display density of 2.0 it is 76.0.
     */
    Double canvasSize;
    Context mContext;
    ConversionMethods conversionMethods;

    public MapMethods(Context context) {
        mContext = context;
        mapView = new MapView(mContext);
        conversionMethods = new ConversionMethods(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        canvasSize = 38. * density;
    }


    public ArrayList<LatLng> mapAnnotationsToCoordinates(ArrayList<MapAnnotation> mapAnnotations) {
        ArrayList<LatLng> coordinates = new ArrayList<>();
        for (int a = 0; a < mapAnnotations.size(); a++) {
            coordinates.add(mapAnnotations.get(a).getCoordinate());
        }

        return coordinates;
    }

    /**
     * Each inner list is read as [longitude, latitude]: index 1 becomes the latitude and index 0
     * the longitude, so [-81.5, 28.0] becomes LatLng(28.0, -81.5). Titles are empty strings, and
     * an inner list shorter than two elements throws.
     */
    public ArrayList<MapAnnotation> arrayToMapAnnotations(ArrayList<ArrayList<Double>> latlon) {
        ArrayList<MapAnnotation> mapAnnotations = new ArrayList<>();
        for (int a = 0; a < latlon.size(); a++) {
            ArrayList<Double> nested = latlon.get(a);
            MapAnnotation mapAnnotation = new MapAnnotation(new LatLng(nested.get(1), nested.get(0)), "", "");
            mapAnnotations.add(mapAnnotation);
        }
        return mapAnnotations;
    }

    /**
     * Inverse of arrayToMapAnnotations: writes each coordinate back as [longitude, latitude], so
     * the two methods round-trip.
     */
    public ArrayList<ArrayList<Double>> mapAnnotationsToArray(ArrayList<MapAnnotation> mapAnnotations) {
        ArrayList<ArrayList<Double>> returnLatlon = new ArrayList<>();
        for (int a = 0; a < mapAnnotations.size(); a++) {
            MapAnnotation mapAnnotation = mapAnnotations.get(a);
            ArrayList<Double> latLon = new ArrayList<>();
            latLon.add(mapAnnotation.getCoordinate().longitude);
            latLon.add(mapAnnotation.getCoordinate().latitude);
            returnLatlon.add(latLon);
        }

        return returnLatlon;
    }


    /**
     * Projects every annotation with coordinateToPoint, then scales and centres that single ring
     * using only its own bounds.
     */
    public ArrayList<ArrayList<Double>> toPoints(ArrayList<MapAnnotation> coordinates) {
        ArrayList<ArrayList<Double>> returnValue = new ArrayList<>();
        ArrayList<ArrayList<Double>> points = new ArrayList<>();
        for (int a = 0; a < coordinates.size(); a++) {
            points.add(coordinateToPoint(coordinates.get(a).getCoordinate()));
        }
        returnValue = adjustPolygonOrigin(points);
        return returnValue;
    }

    /**
     * Makes two passes over the region's map points. The first projects every main and interior
     * ring and records one bounds entry per ring. The second projects each ring again and fits it
     * against the union of all entries, so every ring of the region lands in one shared canvas
     * frame and keeps its position relative to the others. Output holds, for each map point in
     * order, its main ring followed by its interior rings.
     */
    public ArrayList<ArrayList<ArrayList<Double>>> toMultiPoints(Region region) {
        ArrayList<ArrayList<ArrayList<Double>>> multiPoints = new ArrayList<>();

        // These two lists are created once and never cleared, so each bounds entry covers its ring
        // plus every earlier ring of the same kind; the union taken later is the same either way.
        ArrayList<ArrayList<Double>> mainlPolyPointsArray = new ArrayList<>();
        ArrayList<ArrayList<Double>> interiorPolyPointsArray = new ArrayList<>();

        // One [max index 0, min index 0, max index 1, min index 1] entry per ring, merged by
        // adjustMultiPolygonOrigin.
        ArrayList<ArrayList<Double>> fullMinMaxPoints = new ArrayList<>();

        for (int a = 0; a < region.getMapPoints().size(); a++) {
            MapPoint mapPoint = region.getMapPoints().get(a);
            if (mapPoint.getMainAnnotations() != null && mapPoint.getMainAnnotations().size() > 0) {
                for (int b = 0; b < mapPoint.getMainAnnotations().size(); b++) {
                    MapAnnotation coordinate = mapPoint.getMainAnnotations().get(b);
                    ArrayList<Double> nextPoint = coordinateToPoint(coordinate.getCoordinate());
                    mainlPolyPointsArray.add(nextPoint);
                }
                ArrayList<Double> minAndMaxPoints = getMaxAndMinLatAndLon(region, mainlPolyPointsArray);
                fullMinMaxPoints.add(minAndMaxPoints);
            }
            if (mapPoint.getInteriorAnnotations() != null && mapPoint.getInteriorAnnotations().size() > 0) {
                for (int b = 0; b < mapPoint.getInteriorAnnotations().size(); b++) {
                    ArrayList<MapAnnotation> interiorCoordinates = mapPoint.getInteriorAnnotations().get(b);
                    for (int c = 0; c < interiorCoordinates.size(); c++) {
                        ArrayList<Double> nextPoint = coordinateToPoint(interiorCoordinates.get(c).getCoordinate());
                        interiorPolyPointsArray.add(nextPoint);
                    }
                    ArrayList<Double> minAndMaxPoints = getMaxAndMinLatAndLon(region, interiorPolyPointsArray);
                    fullMinMaxPoints.add(minAndMaxPoints);
                }
            }

        }

        // Second pass: each ring gets a fresh point list, so fitting one ring never touches the
        // lists used for bounds.
        for (int a = 0; a < region.getMapPoints().size(); a++) {
            MapPoint mapPoint = region.getMapPoints().get(a);
            if (mapPoint.getMainAnnotations() != null && mapPoint.getMainAnnotations().size() > 0) {
                ArrayList<ArrayList<Double>> mainPoints = new ArrayList<>();
                for (int b = 0; b < mapPoint.getMainAnnotations().size(); b++) {
                    MapAnnotation coordinate = mapPoint.getMainAnnotations().get(b);
                    ArrayList<Double> nextPoint = coordinateToPoint(coordinate.getCoordinate());
                    mainPoints.add(nextPoint);
                }
                mainPoints = adjustMultiPolygonOrigin(fullMinMaxPoints, mainPoints);
                multiPoints.add(mainPoints);

            }
            if (mapPoint.getInteriorAnnotations() != null && mapPoint.getInteriorAnnotations().size() > 0) {
                for (int b = 0; b < mapPoint.getInteriorAnnotations().size(); b++) {
                    ArrayList<MapAnnotation> interiorCoordinates = mapPoint.getInteriorAnnotations().get(b);
                    ArrayList<ArrayList<Double>> interiorPoints = new ArrayList<>();
                    for (int c = 0; c < interiorCoordinates.size(); c++) {
                        ArrayList<Double> nextPoint = coordinateToPoint(interiorCoordinates.get(c).getCoordinate());
                        interiorPoints.add(nextPoint);
                    }
                    interiorPoints = adjustMultiPolygonOrigin(fullMinMaxPoints, interiorPoints);
                    multiPoints.add(interiorPoints);
                }
            }
        }

        return multiPoints;
    }

    // Mercator projection onto a canvasSize square; the point is returned as [y, x].
    public ArrayList<Double> coordinateToPoint(LatLng coordinate) {
        // Longitude maps linearly across the width: with canvasSize 76, longitude 0 gives x = 180
        // * 76 / 360 = 38, the centre, and -180 gives 0.
        Double x = (coordinate.longitude + 180.) * (canvasSize / 360.);
        Double latRad = coordinate.latitude * Math.PI / 180;

        // Mercator ordinate ln(tan(pi/4 + lat/2)): latitude 0 gives ln(tan(pi/4)) = 0, so y = 76 /
        // 2 = 38, and y shrinks as latitude rises north.
        Double mercN = Math.log(Math.tan(Math.PI / 4 + latRad / 2));
        Double y = (canvasSize / 2) - (canvasSize * mercN / (2 * Math.PI));

        // Because y goes first, PolygonView reads index 1 as horizontal and index 0 as vertical
        // when drawing.
        ArrayList<Double> point = new ArrayList<>();
        point.add(y);
        point.add(x);
        return point;

    }

    /**
     * Merges all bounds entries into one union, then scales the given ring so the union's larger
     * side spans canvasSize and the smaller side is centred, plus canvasPadding on both. Index 0
     * of each point is offset by the union's index-0 minimum and index 1 by its index-1 minimum.
     */
    public ArrayList<ArrayList<Double>> adjustMultiPolygonOrigin(ArrayList<ArrayList<Double>> allMinMaxPoints, ArrayList<ArrayList<Double>> points) {
        ArrayList<Double> xPoints = new ArrayList<>();
        ArrayList<Double> minXPoints = new ArrayList<>();
        ArrayList<Double> yPoints = new ArrayList<>();
        ArrayList<Double> minYPoints = new ArrayList<>();
        for (int a = 0; a < allMinMaxPoints.size(); a++) {
            ArrayList<Double> nextPoint = allMinMaxPoints.get(a);
            xPoints.add(nextPoint.get(0));
            minXPoints.add(nextPoint.get(1));
            yPoints.add(nextPoint.get(2));
            minYPoints.add(nextPoint.get(3));
        }
        Double minX = 0.0;
        Double maxX = 0.0;
        Double minY = 0.0;
        Double maxY = 0.0;
        for (int a = 0; a < xPoints.size(); a++) {
            Double nextMaxXPoint = xPoints.get(a);
            Double nextMinXPoint = minXPoints.get(a);
            Double nextMaxYPoint = yPoints.get(a);
            Double nextMinYPoint = minYPoints.get(a);
            // The first entry seeds all four bounds; with no entries they stay 0.0.
            if (a == 0) {
                maxX = nextMaxXPoint;
                minX = nextMinXPoint;
                maxY = nextMaxYPoint;
                minY = nextMinYPoint;
            } else {
                if (nextMaxXPoint > maxX) {
                    maxX = nextMaxXPoint;

                }
                if (nextMinXPoint < minX) {
                    minX = nextMinXPoint;

                }
                if (nextMaxYPoint > maxY) {
                    maxY = nextMaxYPoint;

                }
                if (nextMinYPoint < minY) {
                    minY = nextMinYPoint;


                }
            }


        }

        // Example with canvasSize 76: width 10 and height 5 give scale 7.6, xOffset (76 - 76) / 2
        // + 2 = 2 and yOffset (76 - 38) / 2 + 2 = 21, so the minimum corner maps to [2, 21] and
        // the maximum to [78, 59].
        Double gpsWidth = maxX - minX;

        Double gpsHeight = maxY - minY;

        Double maxGPS = Math.max(gpsWidth, gpsHeight);
        Double scale = canvasSize / maxGPS;

        Double xOffset = ((canvasSize - gpsWidth * scale) / 2) + canvasPadding;
        Double yOffset = ((canvasSize - gpsHeight * scale) / 2) + canvasPadding;
        ArrayList<ArrayList<Double>> returnArray = new ArrayList<>();
        for (int a = 0; a < points.size(); a++) {
            ArrayList<Double> nextPoint = points.get(a);
            Double x = nextPoint.get(0) - minX;
            Double y = nextPoint.get(1) - minY;

            ArrayList<Double> nextValue = new ArrayList<>();
            nextValue.add((x * scale) + xOffset);
            nextValue.add((y * scale) + yOffset);
            returnArray.add(nextValue);
        }
        return returnArray;
    }

    /**
     * Returns [max of index 0, min of index 0, max of index 1, min of index 1] for the points. The
     * exception is when Florida bounds are already stored in AppDelegate and the region is not
     * named "Florida": then the stored bounds come back unchanged and the points are ignored.
     */
    public ArrayList<Double> getMaxAndMinLatAndLon(Region region, ArrayList<ArrayList<Double>> points) {
        Double maxX = null, maxY = null, minX = null, minY = null;
        // All four stored values must be present; otherwise the bounds start empty and come only
        // from the points.
        if (appDelegate.getFloridaMaxLat() != null && appDelegate.getFloridaMinlat() != null &&
                appDelegate.getFloridaMaxLon() != null && appDelegate.getFloridaMinLon() != null) {
            maxX = appDelegate.getFloridaMaxLat();
            minX = appDelegate.getFloridaMinlat();
            maxY = appDelegate.getFloridaMaxLon();
            minY = appDelegate.getFloridaMinLon();
        }
        // Other regions are drawn in Florida's frame; Florida's own polygons widen it.
        if (maxX == null || region.getName().equals("Florida")) {
            // For Florida with stored bounds, the scan starts from them and can only widen them;
            // without stored bounds the first point seeds each value. Empty points with no stored
            // bounds leave all four null.
            for (int a = 0; a < points.size(); a++) {
                ArrayList<Double> nextPoint = points.get(a);
                if (maxX == null) {
                    maxX = nextPoint.get(0);
                } else if (nextPoint.get(0) > maxX) {
                    maxX = nextPoint.get(0);
                }

                if (minX == null) {
                    minX = nextPoint.get(0);
                } else if (nextPoint.get(0) < minX) {
                    minX = nextPoint.get(0);
                }

                if (maxY == null) {
                    maxY = nextPoint.get(1);
                } else if (nextPoint.get(1) > maxY) {
                    maxY = nextPoint.get(1);
                }

                if (minY == null) {
                    minY = nextPoint.get(1);
                } else if (nextPoint.get(1) < minY) {
                    minY = nextPoint.get(1);
                }

            }
            // Saving after every Florida call lets the stored frame grow ring by ring during
            // toMultiPoints.
            if (region.getName().equals("Florida")) {
                appDelegate.setFloridaMaxLat(maxX);
                appDelegate.setFloridaMinlat(minX);
                appDelegate.setFloridaMaxLon(maxY);
                appDelegate.setFloridaMinLon(minY);
            }
        }
        ArrayList<Double> returnArray = new ArrayList<>();
        returnArray.add(maxX);
        returnArray.add(minX);
        returnArray.add(maxY);
        returnArray.add(minY);

        return returnArray;
    }

    /**
     * Fits one ring using only its own bounds, with the same scale, centring and padding
     * arithmetic as adjustMultiPolygonOrigin.
     */
    public ArrayList<ArrayList<Double>> adjustPolygonOrigin(ArrayList<ArrayList<Double>> points) {
        Double maxX = null;
        Double minX = null;
        Double maxY = null;
        Double minY = null;
        Double minXPoint = null;
        Double maxXPoint = null;
        Double minYPoint = null;
        Double maxYPoint = null;
        for (int a = 0; a < points.size(); a++) {
            ArrayList<Double> nextPoint = points.get(a);
            if (minX == null) {
                minX = nextPoint.get(0);
                maxX = nextPoint.get(0);
            } else {
                if (nextPoint.get(0) < minX) {
                    minX = nextPoint.get(0);
                }
                if (nextPoint.get(0) > maxX) {
                    maxX = nextPoint.get(0);
                }
            }

            // minXPoint and maxXPoint follow the running extremes and end equal to minX and maxX;
            // the index-1 loop below does the same.
            if (minXPoint == null || minX < minXPoint) {
                minXPoint = minX;
            }

            if (maxXPoint == null || maxX > maxXPoint) {
                maxXPoint = maxX;
            }
        }

        for (int a = 0; a < points.size(); a++) {
            ArrayList<Double> nextPoint = points.get(a);
            if (minY == null) {
                minY = nextPoint.get(1);
                maxY = nextPoint.get(1);
            } else {
                if (nextPoint.get(1) < minY) {
                    minY = nextPoint.get(1);
                }
                if (nextPoint.get(1) > maxY) {
                    maxY = nextPoint.get(1);
                }
            }

            if (minYPoint == null || minY < minYPoint) {
                minYPoint = minY;
            }

            if (maxYPoint == null || maxY > maxYPoint) {
                maxYPoint = maxY;
            }
        }

        // Same result as the multi-ring fit: width 10 and height 5 on a 76 canvas put the minimum
        // corner at [2, 21].
        Double gpsWidth = maxXPoint - minXPoint;
        Double gpsHeight = maxYPoint - minYPoint;

        Double maxGPS = Math.max(gpsWidth, gpsHeight);
        Double scale = canvasSize / maxGPS;

        Double xOffset = ((canvasSize - gpsWidth * scale) / 2) + canvasPadding;
        Double yOffset = ((canvasSize - gpsHeight * scale) / 2) + canvasPadding;
        ArrayList<ArrayList<Double>> returnArray = new ArrayList<>();
        for (int a = 0; a < points.size(); a++) {
            ArrayList<Double> nextPoint = points.get(a);
            Double x = nextPoint.get(0) - minXPoint;
            Double y = nextPoint.get(1) - minYPoint;

            ArrayList<Double> nextValue = new ArrayList<>();
            nextValue.add((x * scale) + xOffset);
            nextValue.add((y * scale) + yOffset);
            returnArray.add(nextValue);
        }


        return returnArray;
    }

    // Spherical polygon area, returned in acres.
    public Double regionArea(ArrayList<LatLng> latLngs) {
        Double area = 0D;

        // Equatorial radius in metres, so the scaled sum comes out in square metres.
        Double EARTH_RADIUS = 6378137D;

        // Each edge runs from the previous vertex to the current one; at index 0 the previous
        // vertex is the last, which closes the ring without repeating the first point. Each edge
        // adds its longitude change in radians times (2 + sin lat1 + sin lat2).
        for (int a = 0; a < latLngs.size(); a++) {
            LatLng lastCoord;
            if (a > 0) {
                lastCoord = new LatLng(latLngs.get(a - 1).latitude, latLngs.get(a - 1).longitude);
            } else {
                lastCoord = new LatLng(latLngs.get(latLngs.size() - 1).latitude, latLngs.get(latLngs.size() - 1).longitude);
            }
            LatLng nextCoord = new LatLng(latLngs.get(a).latitude, latLngs.get(a).longitude);
            area += Math.toRadians(nextCoord.longitude - lastCoord.longitude) * (2 + Math.sin(Math.toRadians(lastCoord.latitude)) + Math.sin(Math.toRadians(nextCoord.latitude)));
        }

        area = -(area * EARTH_RADIUS * EARTH_RADIUS / 2);


        area = conversionMethods.squaredMetersToHectare(area);
        area = conversionMethods.hectareToAcre(area);


        // This is the absolute value, so clockwise and counter-clockwise rings give the same
        // acreage. An empty or single-point list makes the raw sum 0.
        return Math.max(area, -area);
    }

}
