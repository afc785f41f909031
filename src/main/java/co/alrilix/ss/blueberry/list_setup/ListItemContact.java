/*
 * Holds one contact list row with five text fields and a tag. The type defaults to the
 * R.integer.list_item_contact resource id, and the tap effect is shown by default, unlike the
 * blank rows. Every field is a plain value set by the caller, and any text left unset stays null.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemContact {
    Integer type = R.integer.list_item_contact;
    Boolean hideTapEffect = false;

    String firstText;
    String secondText;
    String thirdText;
    String fourthText;
    /**
     * Read and written only through getFifhtText and setFifhtText, which keep the same spelling.
     */
    String fifhtText;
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

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public String getFifhtText() {
        return fifhtText;
    }

    public void setFifhtText(String fifhtText) {
        this.fifhtText = fifhtText;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
