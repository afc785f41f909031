/*
 * Describes a region row with two text lines, the Region it refers to and an integer tag, plus a
 * type id that defaults to this row kind and hideTapEffect, which defaults to false.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Region;

/**
 * Region row of a cultivar detail, drawing the region and opening its map.
 */
public class ListItemRegionItem {
    String firstText;
    String secondText;
    /**
     * Held by reference and null until set, so any reader of getRegion must handle a row built
     * without one.
     */
    Region region;
    /**
     * Boxed, so null until setTag runs.
     */
    Integer tag;
    Integer type = R.integer.list_item_region_item;
    Boolean hideTapEffect = false;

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

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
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
