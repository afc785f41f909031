/*
 * Holds the data for one list row: a label and a message string, plus a type id, a tap-effect flag
 * and an integer tag. Each field has a plain getter and setter with no checks.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

public class ListItemSectionInfoGrey50 {

    String firstText;
    String messageText;
    /**
     * Defaults to an integer resource id from R, and setType can replace it with any value,
     * including null.
     */
    Integer type = R.integer.list_item_section_info_grey50;
    /**
     * Starts as true. The boxed Boolean is returned as stored, so a null passed to the setter
     * reaches callers unchanged.
     */
    Boolean hideTapEffect = true;
    /**
     * Null until setTag is called.
     */
    Integer tag;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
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
