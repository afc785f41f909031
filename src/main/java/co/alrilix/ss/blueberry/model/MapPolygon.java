/*
 * Wraps one Region for a map polygon; region stays null until setRegion is called.
 */
package co.alrilix.ss.blueberry.model;

public class MapPolygon {

    Region region;

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}
