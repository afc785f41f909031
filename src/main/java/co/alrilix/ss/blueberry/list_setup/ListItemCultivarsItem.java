/*
 * Holds the data of one cultivar-list row: three text lines, an image URL, the Cultivar it stands
 * for and a type id that defaults to this row kind. The fields are package-private, so code in the
 * same package can set them without going through the setters.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Cultivar;

/**
 * Row of the cultivar list, holding the cultivar it opens and the URL of its icon.
 */
public class ListItemCultivarsItem {
    String firstText;
    /**
     * The getter returns this same SpannableStringBuilder, so spans a caller adds to it later
     * change what the row shows.
     */
    SpannableStringBuilder secondText;
    String thirdText;
    /**
     * Stored as a plain String; nothing here parses or checks it.
     */
    String imageUrl;
    Cultivar cultivar;
    Integer type = R.integer.list_item_cultivars_item;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Cultivar getCultivar() {
        return cultivar;
    }

    public void setCultivar(Cultivar cultivar) {
        this.cultivar = cultivar;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
