/*
 * Holds the data for one text-entry row: a label, a hint string, a type id, a tap-effect flag and
 * an integer tag. Each field has a plain getter and setter.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemTextInput {

    String firstText;
    String hintText;
    /**
     * Defaults to an integer resource id from R, and setType can replace it with any value.
     */
    Integer type = R.integer.list_item_text_input;
    /**
     * Starts as false, leaving the tap effect on unless it is set otherwise.
     */
    Boolean hideTapEffect = false;
    Integer tag;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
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
