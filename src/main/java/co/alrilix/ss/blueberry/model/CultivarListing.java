/*
 * Listing record grouping a list of Cultivar objects under an id, a name and descr. selected
 * starts true while cultivars starts null, so a new listing counts as selected but has no list
 * until setCultivars. getCultivars returns the stored list itself.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class CultivarListing {

    Integer id;
    String name;
    String descr;
    Boolean selected = true;
    ArrayList<Cultivar> cultivars;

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

    public ArrayList<Cultivar> getCultivars() {
        return cultivars;
    }

    public void setCultivars(ArrayList<Cultivar> cultivars) {
        this.cultivars = cultivars;
    }
}
