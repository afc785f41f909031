/*
 * Holds a selectable option's label and two boxed integers, tag and index, plus a type id that
 * defaults to this row kind and hideTapEffect, which defaults to false.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Selectable option row; tag names the group and index the option within it.
 */
public class ListItemOption {
    String firstText;
    /**
     * Starts null, and no range is checked, so any value, including a negative one, is stored as
     * given.
     */
    Integer index;
    Integer tag;
    Integer type = R.integer.list_item_option;
    /**
     * False, so the option keeps its tap highlight.
     */
    Boolean hideTapEffect = false;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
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

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
