/*
 * Mutable geographic region: identity and display fields, a Color, its State, a latitude and
 * longitude bounding range, flags for recommended, selected and available, and two shapes of map
 * geometry. A second constructor copies one region while taking its recommended flag from a second
 * region object.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class Region {

    Integer id;
    String name;
    String abbreviation;
    String descr;
    Color color;
    State state;
    /**
     * Four nullable Doubles with no check that start is below end, so a reversed range in either
     * axis is stored as given.
     */
    Double latitudeStart;
    Double latitudeEnd;
    Double longitudeStart;
    Double longitudeEnd;
    /**
     * Unlike selected and available, this flag has no default and stays null until set or copied.
     */
    Boolean recommended;
    /**
     * selected and available both start true, so a region built with the no-argument constructor
     * reports itself as selected and available.
     */
    Boolean selected = true;
    Boolean available = true;
    /**
     * mapPoints holds MapPoint objects while multiPoints nests lists three deep of raw Double
     * values; neither is initialised and nothing here keeps the two in step.
     */
    ArrayList<MapPoint> mapPoints;
    ArrayList<ArrayList<ArrayList<Double>>> multiPoints;

    public Region() {
    }

    /**
     * Copies every field from region except recommended, which comes from cultivarRegion. The copy
     * is shallow: color, state, mapPoints and multiPoints are shared references, so mutating a
     * list through the new region also changes the source. Passing null for either argument throws
     * a NullPointerException on the first field read from it.
     */
    public Region(Region region, Region cultivarRegion) {
        this.id                 = region.id;
        this.name               = region.name;
        this.abbreviation       = region.abbreviation;
        this.descr              = region.descr;
        this.color              = region.color;
        this.state              = region.state;
        this.latitudeStart      = region.latitudeStart;
        this.latitudeEnd        = region.latitudeEnd;
        this.longitudeStart     = region.longitudeStart;
        this.longitudeEnd       = region.longitudeEnd;
        this.selected           = region.selected;
        this.available          = region.available;
        this.mapPoints          = region.mapPoints;
        this.multiPoints        = region.multiPoints;
        // Assigned last and from the other argument; for example, if region.recommended is false
        // and cultivarRegion.recommended is true, the new region reports true.
        this.recommended        = cultivarRegion.recommended;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Double getLatitudeStart() {
        return latitudeStart;
    }

    public void setLatitudeStart(Double latitudeStart) {
        this.latitudeStart = latitudeStart;
    }

    public Double getLatitudeEnd() {
        return latitudeEnd;
    }

    public void setLatitudeEnd(Double latitudeEnd) {
        this.latitudeEnd = latitudeEnd;
    }

    public Double getLongitudeStart() {
        return longitudeStart;
    }

    public void setLongitudeStart(Double longitudeStart) {
        this.longitudeStart = longitudeStart;
    }

    public Double getLongitudeEnd() {
        return longitudeEnd;
    }

    public void setLongitudeEnd(Double longitudeEnd) {
        this.longitudeEnd = longitudeEnd;
    }

    public Boolean getRecommended() {
        return recommended;
    }

    public void setRecommended(Boolean recommended) {
        this.recommended = recommended;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public ArrayList<MapPoint> getMapPoints() {
        return mapPoints;
    }

    public void setMapPoints(ArrayList<MapPoint> mapPoints) {
        this.mapPoints = mapPoints;
    }

    public ArrayList<ArrayList<ArrayList<Double>>> getMultiPoints() {
        return multiPoints;
    }

    public void setMultiPoints(ArrayList<ArrayList<ArrayList<Double>>> multiPoints) {
        this.multiPoints = multiPoints;
    }
}
