/*
 * Holds a section header's label, a type id that defaults to this row kind and hideTapEffect,
 * which defaults to true; the getters and setters pass values through unchanged.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Section header row.
 */
public class ListItemSection {
    String firstText;
    Integer type = R.integer.list_item_section;
    /**
     * Boxed, so setHideTapEffect(null) is stored, and unboxing that value later throws
     * NullPointerException.
     */
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
