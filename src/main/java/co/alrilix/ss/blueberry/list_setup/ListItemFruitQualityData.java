/*
 * Groups a plain first text, a styled second text, a plain third text and a QualityData object for
 * one fruit quality entry, with a text color, a view tag, a type preset to its resource ID and a
 * tap-effect flag preset to false. The getters and setters only read and replace fields, and
 * nothing is computed from qualityData.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.QualityData;

public class ListItemFruitQualityData {
    String firstText;
    /**
     * The setter keeps the caller's builder itself, so appending to it afterwards also changes
     * what getSecondText returns.
     */
    SpannableStringBuilder secondText;
    String thirdText;
    QualityData qualityData;
    Integer type = R.integer.list_item_fruit_quality_data;
    Boolean hideTapEffect = false;
    Integer tag;
    /**
     * Boxed and null until set, so an unset color differs from a color value of 0.
     */
    Integer textColor;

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

    public QualityData getQualityData() {
        return qualityData;
    }

    public void setQualityData(QualityData qualityData) {
        this.qualityData = qualityData;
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

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }
}
