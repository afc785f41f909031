/*
 * Carries the strings of the notification detail header row, each set on its own, plus a type id
 * and a hideTapEffect flag that default to this row kind and to true. The fields start null, so a
 * header built without, for example, thirdText or imageDescription returns null from those
 * getters.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Header row of a notification detail: section label, title, two more lines and image caption.
 */
public class ListItemNotificationDetailHeader {
    String sectionText;
    String firstText;
    String secondText;
    String thirdText;
    /**
     * Text describing the header's image; this class holds no image data linked to it.
     */
    String imageDescription;
    Integer type = R.integer.list_item_notification_detail_header;
    /**
     * Boxed, so setHideTapEffect(null) is accepted, and unboxing that null to boolean throws
     * NullPointerException.
     */
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap

    public String getSectionText() {
        return sectionText;
    }

    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
    }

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

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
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
