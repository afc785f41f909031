/*
 * Holds the three strings of the onboarding header, an integer tag, a type id that defaults to
 * this row kind and hideTapEffect, which defaults to true. Each value is stored and returned as
 * given; nothing is validated.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Header row of the onboarding screen: title, description and source.
 */
public class ListItemOnboardingHeader {
    String firstText;
    String secondText;
    String thirdText;
    /**
     * Boxed, so it stays null until set; code that unboxes it to int must set it first or get a
     * NullPointerException.
     */
    Integer tag;
    /**
     * A resource id from R, not the resource's value.
     */
    Integer type = R.integer.list_item_onboarding_header;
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

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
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
