/*
 * Holds the data for one yield summary row: a plain first string, a styled second text, a third
 * string, a badge string and the Yield object it describes. It also keeps a type id, a tap-effect
 * flag and an integer tag. Each field is stored and returned as given through its getter and
 * setter, with no checks.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Yield;

public class ListItemYieldSummary {

    String firstText;
    /**
     * A mutable SpannableStringBuilder. The same reference is shared with every caller of the
     * getter, so edits show wherever it is held.
     */
    SpannableStringBuilder secondText;
    String thirdText;
    /**
     * Null until set, and nothing here requires it before use.
     */
    String badgeText;
    Yield yield;
    /**
     * Defaults to an integer resource id from R, and setType can overwrite it.
     */
    Integer type = R.integer.list_item_yield_summary;
    /**
     * Starts as false.
     */
    Boolean hideTapEffect = false;
    Integer tag;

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

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public Yield getYield() {
        return yield;
    }

    public void setYield(Yield yield) {
        this.yield = yield;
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
}
