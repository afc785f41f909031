/*
 * Holds the data for one list row with two strings, a type id, a tap-effect flag and an integer
 * tag. Each field has a plain getter and setter with no checks.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemSectionSegmented {

    String firstText;
    String secondText;
    /**
     * Defaults to an integer resource id from R, and setType can overwrite it with any value.
     */
    Integer type = R.integer.list_item_section_segmented;
    /**
     * Starts as true. Callers get the boxed value, which may be null once set so.
     */
    Boolean hideTapEffect = true;
    /**
     * Null until setTag is called.
     */
    Integer tag;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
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

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }
}
