/*
 * Country record whose states list starts as an empty ArrayList, so getStates returns a list even
 * before setStates. getStates hands out the stored list itself, so a caller's changes show in this
 * Country, and setStates(null) makes it return null.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class Country {

    Integer countryId;
    String name;
    String abbreviation;
    ArrayList<State> states = new ArrayList<>();

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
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

    public ArrayList<State> getStates() {
        return states;
    }

    public void setStates(ArrayList<State> states) {
        this.states = states;
    }
}
