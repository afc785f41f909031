package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Footer row with the partner logos; it carries no data, the adapter draws the logos and their
 * links.
 */
public class ListItemAboutFooter {
    /**
     * The only field; this R.integer id is all that marks a footer row.
     */
    Integer type = R.integer.list_item_about_footer;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
