/*
 * Describes a per-plant yield row: a title, a styled second line, a third line, a badge text, the
 * Yield it refers to and an integer tag. The type id defaults to this row kind and hideTapEffect
 * defaults to false, so the row highlights on tap unless a caller changes it.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Yield;

/**
 * Per-plant yield row of a cultivar detail, holding the Yield it opens.
 */
public class ListItemPerPlantYields {
    String firstText;
    /**
     * Returned by reference, so later edits to this SpannableStringBuilder by anyone who holds it
     * change the row's text.
     */
    SpannableStringBuilder secondText;
    String thirdText;
    /**
     * Null until set, like every String here.
     */
    String badgeText;
    /**
     * Held as given and starts null.
     */
    Yield yield;
    Integer tag;
    Integer type = R.integer.list_item_per_plant_yields;
    Boolean hideTapEffect = false;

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
