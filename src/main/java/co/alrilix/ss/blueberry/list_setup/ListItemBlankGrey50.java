/*
 * Empty spacer row like ListItemBlank, but its type defaults to the
 * R.integer.list_item_blank_grey50 resource id, with the tap effect hidden.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemBlankGrey50 {
    Integer type = R.integer.list_item_blank_grey50;
    Boolean hideTapEffect = true;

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
