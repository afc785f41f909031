/*
 * Holds one badge row, made of a prefix, a badge text and a suffix, with its tap effect hidden by
 * default. It also carries a section type string and Yield and Timing model objects for whoever
 * builds or handles the row.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Timing;
import co.alrilix.ss.blueberry.model.Yield;

public class ListItemBadgeContent {
    /**
     * A resource id from R.integer, used as the row's type key.
     */
    Integer type = R.integer.list_item_badge_content;
    Boolean hideTapEffect = true;
    Integer tag;

    String prefixText;
    String badgeText;
    String suffixText;

    /**
     * None of these three is required, so each stays null unless its setter is called, and readers
     * must check for null before use.
     */
    String cultivarSectionType;
    Yield yield;
    Timing timing;

    public String getPrefixText() {
        return prefixText;
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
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

    public String getCultivarSectionType() {
        return cultivarSectionType;
    }

    public void setCultivarSectionType(String cultivarSectionType) {
        this.cultivarSectionType = cultivarSectionType;
    }

    public Yield getYield() {
        return yield;
    }

    public void setYield(Yield yield) {
        this.yield = yield;
    }

    public Timing getTiming() {
        return timing;
    }

    public void setTiming(Timing timing) {
        this.timing = timing;
    }
}
