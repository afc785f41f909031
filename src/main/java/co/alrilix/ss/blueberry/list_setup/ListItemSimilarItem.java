/*
 * Holds four texts, an image URL, a Cultivar and two display flags, each set through a setter and
 * read back through its getter. Nothing is checked, so any field may be null until it is set.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Cultivar;

/**
 * Row of a similar cultivar, holding the cultivar it opens and the URL of its icon.
 */
public class ListItemSimilarItem {
    String firstText;
    String secondText;
    String thirdText;
    String fourthText;
    String imageUrl;
    /**
     * The Cultivar is stored by reference, so getCultivar returns the same object that was passed
     * to setCultivar.
     */
    Cultivar cultivar;
    /**
     * Starts as the resource integer list_item_similar_item, so each new instance carries its row
     * type without a setter call. setType can replace it, including with null.
     */
    Integer type = R.integer.list_item_similar_item;
    /**
     * This is a boxed Boolean, so setHideTapEffect(null) is accepted. Unboxing the null later
     * returned by getHideTapEffect throws NullPointerException.
     */
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap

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

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
