/*
 * Mutable harvest progress point: an id, a name, a description, a week, a percentage and a Unit,
 * with pass-through accessors.
 */
package co.alrilix.ss.blueberry.model;

public class GraphHarvestProgress {

    Integer id;
    String name;
    String description;
    /**
     * Week is a Double rather than an Integer, so fractional weeks can be stored; neither it nor
     * percentage is range-checked, so any double value is kept as given.
     */
    Double week;
    Double percentage;
    /**
     * Shares its name with Graph's valueUnit field, but is typed as Unit here while Graph stores
     * it as a String.
     */
    Unit valueUnit;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getWeek() {
        return week;
    }

    public void setWeek(Double week) {
        this.week = week;
    }

    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public Unit getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(Unit valueUnit) {
        this.valueUnit = valueUnit;
    }
}
