package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Switch row of the settings screen; the switch state comes from AppDelegate, not from this row.
 */
public class ListItemSwitch {
    String firstText;
    /**
     * Defaults to the resource id R.integer.list_item_switch. Unlike other rows, this one has no
     * hideTapEffect field.
     */
    Integer type = R.integer.list_item_switch;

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
}
