/*
 * Holds one agree-with-terms list row whose only content is a SpannableString, so any spans set on
 * the text stay attached to it. The type defaults to the R.integer.list_item_agree_with_terms
 * resource id, and the tap effect is shown unless changed.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.text.SpannableString;

import co.alrilix.ss.blueberry.R;

public class ListItemAgreeWithTerms {
    Integer type = R.integer.list_item_agree_with_terms;
    Boolean hideTapEffect = false;
    Integer tag;

    SpannableString firstText;

    public SpannableString getFirstText() {
        return firstText;
    }

    public void setFirstText(SpannableString firstText) {
        this.firstText = firstText;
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
