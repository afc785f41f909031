/*
 * Groups a plain first text, a styled second text, a plain third text and an indicator color for
 * one reference entry, and links it to both a DamageSubCategory and a Damage model object. A view
 * tag, a type preset to its resource ID and a tap-effect flag preset to true complete it. Nothing
 * ties the two model fields together, so either may be set without the other.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageSubCategory;

public class ListItemReferenceItem {
    String firstText;
    /**
     * The setter stores the given builder, not a copy, so later changes made through that builder
     * show up here.
     */
    SpannableStringBuilder secondText;
    String thirdText;
    Integer indicatorViewColor;
    /**
     * Holds a generated resource ID; the integer the resource defines must be read through
     * Resources.
     */
    Integer type = R.integer.list_item_reference_item;
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap
    Integer tag; // view tag (associated view id)
    DamageSubCategory damageSubCategory; // hold the damage sub category associated with this item
    Damage damage; // hold the damage associated with this item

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

    public Integer getIndicatorViewColor() {
        return indicatorViewColor;
    }

    public void setIndicatorViewColor(Integer indicatorViewColor) {
        this.indicatorViewColor = indicatorViewColor;
    }

    public DamageSubCategory getDamageSubCategory() {
        return damageSubCategory;
    }

    public void setDamageSubCategory(DamageSubCategory damageSubCategory) {
        this.damageSubCategory = damageSubCategory;
    }

    public Damage getDamage() {
        return damage;
    }

    public void setDamage(Damage damage) {
        this.damage = damage;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
