/*
 * Holds only a unit abbreviation as text, which is null until set.
 */
package co.alrilix.ss.blueberry.model;

public class Unit {

    String abbreviation;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}
