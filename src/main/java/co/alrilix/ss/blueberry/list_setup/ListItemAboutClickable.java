/*
 * Holds the data for one about-screen row that leads elsewhere: its text, tag, view-type id and
 * tap-effect flag, read and written through plain getters and setters.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Row on the about screen that opens another screen; the tag picks which one.
 */
public class ListItemAboutClickable {
    String firstText;
    Integer tag;
    Integer type = R.integer.list_item_about_clickable;
    /**
     * Defaults to false, so this row shows the tap highlight, unlike the content and detail-header
     * rows, which default to true.
     */
    Boolean hideTapEffect = false;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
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
