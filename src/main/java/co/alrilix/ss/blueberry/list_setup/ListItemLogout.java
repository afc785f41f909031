/*
 * Holds the label of the sign-out row and a type id that defaults to this row kind. hideTapEffect
 * starts false, the opposite of the section and header rows, so taps stay highlighted unless a
 * caller turns the flag on.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Sign-out row of the profile screen.
 */
public class ListItemLogout {
    String firstText;
    Integer type = R.integer.list_item_logout;
    Boolean hideTapEffect = false;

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
