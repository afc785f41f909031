/*
 * Mutable stage with an id, a name, a descr and a percentage value.
 */
package co.alrilix.ss.blueberry.model;

public class Stage {

    Integer id;
    String name;
    String descr;
    /**
     * Nullable Double with no range check, so any double, including a negative one, is stored as
     * given.
     */
    Double percentage;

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

    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }
}
