/*
 * Holds one state with its numeric id, name, abbreviation and the cities in it. The setters check
 * nothing.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class State {

    Integer stateId;
    String name;
    String abbreviation;
    /**
     * The list starts empty, so getCities returns null only after setCities(null); the getter
     * returns this same list object, and adding to it changes the state.
     */
    ArrayList<City> cities = new ArrayList<>();

    public Integer getStateId() {
        return stateId;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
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

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
