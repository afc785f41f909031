/*
 * Holds the button label and a type id that defaults to this row kind; unlike most rows in this
 * package, it keeps no hideTapEffect flag.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Button row of the registration form.
 */
public class ListItemRegisterButton {
    String firstText;
    Integer type = R.integer.list_item_register_button;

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
