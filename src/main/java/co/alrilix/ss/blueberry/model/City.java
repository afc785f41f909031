/*
 * Mutable city record with an id, a name, coordinates and two flags. Every field is boxed, so
 * getters return null until set, except the flags, which start as available true and selected
 * false.
 */
package co.alrilix.ss.blueberry.model;

public class City {

    Integer cityId;
    String name;
    /**
     * Latitude and longitude are stored as given. Nothing checks their range or that both are set
     * together.
     */
    Double latitude;
    Double longitude;
    Boolean available = true;
    Boolean selected = false;

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
