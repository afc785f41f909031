/*
 * Holds one custom state input row with a current text and a hint text. The type defaults to the
 * R.integer.list_item_custom_state_input resource id, the tap effect is hidden by default, and the
 * tag stays null until set.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemCustomStateInput {
    Integer type = R.integer.list_item_custom_state_input;
    Boolean hideTapEffect = true;
    Integer tag;

    String firstText;
    String hintText;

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
