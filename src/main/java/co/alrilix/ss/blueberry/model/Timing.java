/*
 * Holds one timing entry: an id, a name, a description, a week kept as text, and the region and
 * stage it belongs to. Nothing has a default, so each getter returns null until its setter has
 * run.
 */
package co.alrilix.ss.blueberry.model;

public class Timing {

    Integer id;
    String name;
    String descr;
    String week;
    Region region;
    Stage stage;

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

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }
}
