/*
 * Bundles the values for one detail header entry: a section text, a plain first text, a styled
 * second text, an image description, an index and an indicator color, next to a type ID and a
 * tap-effect flag. Every field is package-private and mutable, each has one getter and setter
 * pair, and nothing is checked or derived. Fields without an initializer start as null.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;

public class ListItemDamageReferenceDetailHeader {
    String sectionText;
    String firstText;
    /**
     * The setter stores the caller's builder itself, not a copy, so later edits made through that
     * builder change what getSecondText returns.
     */
    SpannableStringBuilder secondText;
    /**
     * Preset to the generated resource ID of an integer resource, not the integer the resource
     * defines; reading that value needs Resources.getInteger.
     */
    Integer type = R.integer.list_item_damage_reference_detail_header;
    Boolean hideTapEffect = false;
    Integer tag; // view tag (associated view id)
    String imageDescription; // description of resource image
    /**
     * Boxed and unset by default, so unboxing getIndex() to an int before setIndex runs throws
     * NullPointerException.
     */
    Integer index;
    Integer indicatorViewColor;

    public Integer getIndicatorViewColor() {
        return indicatorViewColor;
    }

    public void setIndicatorViewColor(Integer indicatorViewColor) {
        this.indicatorViewColor = indicatorViewColor;
    }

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

    public SpannableStringBuilder getSecondText() {
        return secondText;
    }

    public void setSecondText(SpannableStringBuilder secondText) {
        this.secondText = secondText;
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

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }
}
