/*
 * Holds one known-disease-susceptibility row: four text lines, the second one styled, plus the
 * Damage and DamageSubCategory it refers to. Unlike the header rows, hideTapEffect starts false,
 * so the row keeps its tap highlight unless a caller sets the flag to true. The type id defaults
 * to this row kind and, like every field, can be replaced through its setter.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageSubCategory;

/**
 * Row of a known disease susceptibility, linking to the damage and its sub category.
 */
public class ListItemKnownDiseaseSusceptibilityItem {
    String firstText;
    /**
     * The getter returns this same builder, so any spans or text a caller adds later show up in
     * the row.
     */
    SpannableStringBuilder secondText;
    String thirdText;
    String fourthText;
    /**
     * Both references start null, and the row keeps them as given without copying them.
     */
    Damage damage;
    DamageSubCategory damageSubCategory;
    Integer type = R.integer.list_item_known_disease_susceptibility_item;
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

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public Damage getDamage() {
        return damage;
    }

    public void setDamage(Damage damage) {
        this.damage = damage;
    }

    public DamageSubCategory getDamageSubCategory() {
        return damageSubCategory;
    }

    public void setDamageSubCategory(DamageSubCategory damageSubCategory) {
        this.damageSubCategory = damageSubCategory;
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
