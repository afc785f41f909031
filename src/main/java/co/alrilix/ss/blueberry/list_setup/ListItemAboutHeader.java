/*
 * Holds the data for one about-header list row: four texts, a website and a tag, with a tap effect
 * shown by default. The second text is a SpannableStringBuilder so that styling spans travel with
 * it, and every field is set by the caller through plain getters and setters.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;

public class ListItemAboutHeader {
    /**
     * This holds the generated resource id of R.integer.list_item_about_header, not the integer
     * value stored in the resource, so compare it with the same R.integer id.
     */
    Integer type = R.integer.list_item_about_header;
    Boolean hideTapEffect = false;
    /**
     * Stays null until setTag is called.
     */
    Integer tag;

    String firstText;
    SpannableStringBuilder secondText;
    String thirdText;
    String fourthText;
    String website;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public SpannableStringBuilder getSecondText() {
        return secondText;
    }

    public void setSecondText(SpannableStringBuilder secondText) {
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

}
