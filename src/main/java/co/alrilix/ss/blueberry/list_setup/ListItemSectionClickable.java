/*
 * Holds two texts and a view tag for a clickable section entry, plus a type preset to its resource
 * ID and a tap-effect flag preset to true; the accessors only read and replace fields.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemSectionClickable {
    String firstText;
    String secondText;
    /**
     * setType can replace this preset, so an instance's type need not match its class.
     */
    Integer type = R.integer.list_item_section_clickable;
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap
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
