/*
 * Section record with an id, a name, descr, type and cultivarItems, a list typed
 * ArrayList<Object>. The list can hold entries of mixed classes, so a reader must check each one
 * before casting. It starts null rather than empty.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class CultivarSection {

    Integer id;
    String name;
    String descr;
    String type;
    ArrayList<Object> cultivarItems;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Object> getCultivarItems() {
        return cultivarItems;
    }

    public void setCultivarItems(ArrayList<Object> cultivarItems) {
        this.cultivarItems = cultivarItems;
    }
}
