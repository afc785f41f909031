/*
 * Holds one text and a row type that starts as the resource integer list_item_terms_of_use.
 * setType may replace the type, and setFirstText stores any string.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Row holding the terms of use text.
 */
public class ListItemTermsOfUse {
    String firstText;
    Integer type = R.integer.list_item_terms_of_use;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
