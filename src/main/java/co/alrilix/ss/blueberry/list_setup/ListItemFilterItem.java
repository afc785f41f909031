/*
 * Pairs a first text and an indicator color with a damage sub category and a selected flag for one
 * filter entry, plus a view tag, a type preset to its resource ID and a tap-effect flag preset to
 * true. Each accessor only reads or replaces its field.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.DamageSubCategory;

public class ListItemFilterItem {
    String firstText;
    Integer indicatorViewColor;
    Integer type = R.integer.list_item_filter_item;
    Boolean hideTapEffect = true;
    Integer tag;
    /**
     * Kept by reference; the setter does not copy the object.
     */
    DamageSubCategory damageSubCategory;
    /**
     * No initializer, so getSelected returns null until setSelected runs; using it in a condition
     * before then throws NullPointerException on unboxing.
     */
    Boolean selected;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Integer getIndicatorViewColor() {
        return indicatorViewColor;
    }

    public void setIndicatorViewColor(Integer indicatorViewColor) {
        this.indicatorViewColor = indicatorViewColor;
    }

    public DamageSubCategory getDamageSubCategory() {
        return damageSubCategory;
    }

    public void setDamageSubCategory(DamageSubCategory damageSubCategory) {
        this.damageSubCategory = damageSubCategory;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
