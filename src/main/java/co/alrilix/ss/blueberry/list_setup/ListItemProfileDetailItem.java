/*
 * Holds a first text, a hint text and a view tag for one profile detail entry, plus a type preset
 * to its resource ID and a tap-effect flag preset to true; its fields match the profile-editing
 * detail item, and only the type ID differs.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemProfileDetailItem {
    String firstText;
    String hintText;
    Integer type = R.integer.list_item_profile_detail_item;
    Boolean hideTapEffect = true;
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
