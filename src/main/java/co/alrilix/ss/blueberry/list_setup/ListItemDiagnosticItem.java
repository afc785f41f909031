/*
 * Carries one diagnostic-list row: a label, an icon URL, a PlantStructure and a DamageType
 * reference, an integer tag and a type id that defaults to this row kind. Both references start
 * null and have separate setters, so a reader has to check which one is filled. There is no
 * hideTapEffect flag in this row.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.DamageType;
import co.alrilix.ss.blueberry.model.PlantStructure;

/**
 * Row of the diagnostic lists: a plant structure (with its icon) or a damage type.
 */
public class ListItemDiagnosticItem {
    String firstText;
    String iconUrl;
    PlantStructure plantStructure;
    DamageType damageType;
    /**
     * Boxed, so it reads null until setTag runs; unboxing it to int before then throws
     * NullPointerException.
     */
    Integer tag;
    /**
     * Holds the generated R.integer resource identifier, not the number the resource defines.
     */
    Integer type = R.integer.list_item_diagnostic_item;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public PlantStructure getPlantStructure() {
        return plantStructure;
    }

    public void setPlantStructure(PlantStructure plantStructure) {
        this.plantStructure = plantStructure;
    }

    public DamageType getDamageType() {
        return damageType;
    }

    public void setDamageType(DamageType damageType) {
        this.damageType = damageType;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
