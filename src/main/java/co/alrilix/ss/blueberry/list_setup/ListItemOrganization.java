/*
 * Holds an organisation row: three text lines, a website string, a Bitmap image and an integer
 * tag, plus a type id that defaults to this row kind. It has no hideTapEffect flag.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.graphics.Bitmap;

import co.alrilix.ss.blueberry.R;

/**
 * Organisation row of the about screen with its logo and website.
 */
public class ListItemOrganization {
    String firstText;
    String secondText;
    String thirdText;
    /**
     * Stored as a plain String; nothing here parses it or checks it as a URL.
     */
    String website;
    /**
     * Held by reference, so the bitmap's pixel memory stays reachable for as long as this row is
     * reachable.
     */
    Bitmap image;
    Integer tag;
    Integer type = R.integer.list_item_organization;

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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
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
}
