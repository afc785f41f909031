/*
 * Mutable triple of a Region, a City and a Season; all three start null and are read and replaced
 * without checks.
 */
package co.alrilix.ss.blueberry.model;

public class GraphFilter {

    Region region;
    City city;
    Season season;

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Season getSeason() {
        return season;
    }

    public void setSeason(Season season) {
        this.season = season;
    }
}
