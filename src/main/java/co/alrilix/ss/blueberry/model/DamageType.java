/*
 * Mutable holder for a damage type with an id, a name, a description and a list of
 * DamageSubCategory entries.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class DamageType {

    Integer id;
    String name;
    String description;
    /**
     * Unlike the lists in DamageSection and DamageSubCategory, this one has no initial value, so
     * getDamageSubCategories returns null until a list is set.
     */
    ArrayList<DamageSubCategory> damageSubCategories;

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

    public ArrayList<DamageSubCategory> getDamageSubCategories() {
        return damageSubCategories;
    }

    public void setDamageSubCategories(ArrayList<DamageSubCategory> damageSubCategories) {
        this.damageSubCategories = damageSubCategories;
    }
}
