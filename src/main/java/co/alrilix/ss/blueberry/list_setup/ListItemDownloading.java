/*
 * Carries two texts and a retry-button flag for a downloading entry, with a type preset to its
 * resource ID and a tap-effect flag preset to true; the getters and setters only read and replace
 * each field.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemDownloading {

    String firstText;
    String secondText;
    /**
     * Starts false, so this flag turns true only when a caller sets it.
     */
    Boolean showRetryButton = false;
    Integer type = R.integer.list_item_downloading;
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap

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

    public Boolean getShowRetryButton() {
        return showRetryButton;
    }

    public void setShowRetryButton(Boolean showRetryButton) {
        this.showRetryButton = showRetryButton;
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
