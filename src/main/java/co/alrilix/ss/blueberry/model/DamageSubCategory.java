/*
 * Mutable holder for one damage subcategory: an id, two separate index values, a name and
 * description, a Color, an enabled flag, a reference to its DamageCategory and its list of Damage
 * entries. Getters and setters pass values straight through with no validation.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class DamageSubCategory {

    Integer id;
    Integer index;
    /**
     * Kept apart from index; both are plain nullable Integers, and no code here keeps them in
     * step.
     */
    Integer arrIndex;
    String name;
    String description;
    Color color;
    /**
     * Boxed Boolean with no default, so it stays null until set, and unboxing it in a plain if
     * before then throws a NullPointerException.
     */
    Boolean enabled;
    /**
     * Holds a reference to a DamageCategory; nothing here adds this subcategory to that category,
     * so any two-way link must be kept by callers.
     */
    DamageCategory damageCategory;
    /**
     * Begins as an empty list; the getter hands back this same list rather than a copy.
     */
    ArrayList<Damage> damages = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getArrIndex() {
        return arrIndex;
    }

    public void setArrIndex(Integer arrIndex) {
        this.arrIndex = arrIndex;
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

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public void setDamageCategory(DamageCategory damageCategory) {
        this.damageCategory = damageCategory;
    }

    public ArrayList<Damage> getDamages() {
        return damages;
    }

    public void setDamages(ArrayList<Damage> damages) {
        this.damages = damages;
    }
}
