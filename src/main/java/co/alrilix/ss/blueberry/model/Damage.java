/*
 * Damage record tying together text fields, a scientific name, a sub-category and three lists of
 * images, sections and resources. Those three lists start as empty ArrayLists, so their getters
 * return a list even before any setter. scientificNames has no default and stays null until set.
 * Each getter returns the stored object itself, so adding to a returned list changes this Damage,
 * and a setter replaces the list reference entirely.
 */
package co.alrilix.ss.blueberry.model;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

public class Damage {

    Integer id;
    Integer index;
    String name;
    String description;
    String note;
    /**
     * Kept as a SpannableStringBuilder, mutable text that can carry spans such as styling, beside
     * the separate scientificNames list. Nothing here keeps the two in step.
     */
    SpannableStringBuilder scientificName;
    ArrayList<ScientificName> scientificNames;
    /**
     * A single sub-category reference, null until setDamageSubCategory runs.
     */
    DamageSubCategory damageSubCategory;
    ArrayList<DamageImage> damageImages = new ArrayList<>();
    ArrayList<DamageSection> damageSections = new ArrayList<>();
    ArrayList<DamageResource> damageResources = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public SpannableStringBuilder getScientificName() {
        return scientificName;
    }

    public void setScientificName(SpannableStringBuilder scientificName) {
        this.scientificName = scientificName;
    }

    public ArrayList<ScientificName> getScientificNames() {
        return scientificNames;
    }

    public void setScientificNames(ArrayList<ScientificName> scientificNames) {
        this.scientificNames = scientificNames;
    }

    public DamageSubCategory getDamageSubCategory() {
        return damageSubCategory;
    }

    public void setDamageSubCategory(DamageSubCategory damageSubCategory) {
        this.damageSubCategory = damageSubCategory;
    }

    public ArrayList<DamageImage> getDamageImages() {
        return damageImages;
    }

    public void setDamageImages(ArrayList<DamageImage> damageImages) {
        this.damageImages = damageImages;
    }

    public ArrayList<DamageSection> getDamageSections() {
        return damageSections;
    }

    public void setDamageSections(ArrayList<DamageSection> damageSections) {
        this.damageSections = damageSections;
    }

    public ArrayList<DamageResource> getDamageResources() {
        return damageResources;
    }

    public void setDamageResources(ArrayList<DamageResource> damageResources) {
        this.damageResources = damageResources;
    }
}
