/*
 * Plain mutable holder for a damage section: an id, a name, a description and its list of
 * DamageSectionItem entries, all read and replaced through getters and setters with no checks.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class DamageSection {

    Integer id;
    String name;
    String description;
    /**
     * Starts as an empty list, so getDamageSectionItems returns a non-null list until
     * setDamageSectionItems is handed null; the getter returns the live list, so adding to it
     * changes this section.
     */
    ArrayList<DamageSectionItem> damageSectionItems = new ArrayList<>();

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

    public ArrayList<DamageSectionItem> getDamageSectionItems() {
        return damageSectionItems;
    }

    public void setDamageSectionItems(ArrayList<DamageSectionItem> damageSectionItems) {
        this.damageSectionItems = damageSectionItems;
    }
}
