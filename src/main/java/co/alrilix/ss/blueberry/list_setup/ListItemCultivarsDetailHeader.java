/*
 * Carries the four texts of a cultivar detail header plus a view-type id and a tap-effect flag.
 * Each field has a getter and a setter with no checks, so strings that are never set stay null.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Header row of a cultivar detail: name, second line, image caption and section label.
 */
public class ListItemCultivarsDetailHeader {
    String sectionText;
    String firstText;
    String secondText;
    /**
     * Text describing the header's image; like the other strings, it has no default.
     */
    String imageDescription;
    /**
     * Starts as the generated id of this row kind's integer resource; setType can replace it,
     * which changes the row kind the item reports.
     */
    Integer type = R.integer.list_item_cultivars_detail_header;
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap

    public String getSectionText() {
        return sectionText;
    }

    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
    }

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

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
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
