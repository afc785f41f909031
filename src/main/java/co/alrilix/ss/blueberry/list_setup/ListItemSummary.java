/*
 * Holds the data for one summary row: a plain first string, a styled second text, a third string,
 * and a QualityData object carried alongside. It also keeps a type id, a tap-effect flag and an
 * integer tag. Every field is reached through a getter and setter that store and return the value
 * as given.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableStringBuilder;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.QualityData;

public class ListItemSummary {

    String firstText;
    /**
     * A mutable SpannableStringBuilder. The getter and setter pass the same reference, so edits
     * made through one holder show in every other.
     */
    SpannableStringBuilder secondText;
    String thirdText;
    QualityData qualityData;
    /**
     * Defaults to an integer resource id from R, and setType can overwrite it.
     */
    Integer type = R.integer.list_item_summary;
    /**
     * Starts as false here, so this row keeps its tap effect unless a caller changes it.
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
}
