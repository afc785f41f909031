/*
 * Selectable option with an id, a name, a descr and a selected flag, built the same way as
 * HydrogenCyanamide and MachineHarvestability.
 */
package co.alrilix.ss.blueberry.model;

public class ProductionSystem {

    Integer id;
    String name;
    String descr;
    /**
     * Starts true, so every new instance is selected until setSelected(false) is called.
     */
    Boolean selected = true;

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

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
