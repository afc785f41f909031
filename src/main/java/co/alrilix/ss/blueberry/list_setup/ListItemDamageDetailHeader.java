/*
 * Holds one damage detail header row: a colour indicator, a section label, a first text, an image
 * description and a styled second text. Index and tag are separate Integer fields that both stay
 * null until set. The type defaults to the R.integer.list_item_damage_detail_header resource id,
 * and the tap effect is shown by default.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;

public class ListItemDamageDetailHeader {
    Integer type = R.integer.list_item_damage_detail_header;
    Boolean hideTapEffect = false;
    Integer tag;
    /**
     * Kept apart from tag, so a row can carry both a position-like number and an identifier;
     * nothing here ties the two together.
     */
    Integer index;

    Integer indicatorViewColor;
    String sectionText;
    String firstText;
    String imageDescription;
    /**
     * A SpannableStringBuilder, so spans added to it after setSecondText are also seen by anyone
     * holding the same builder.
     */
    SpannableStringBuilder secondText;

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
