/*
 * Carries a profile header's first text, section text, bitmap icon, text icon, background and text
 * colors, and an untyped item, beside a type preset to its resource ID and a tap-effect flag
 * preset to false. Its fields and accessors mirror the profile-editing header one for one, and
 * only the type ID differs. No setter validates input, and setting one icon does not clear the
 * other.
 */
package co.alrilix.ss.blueberry.list_setup;

import android.graphics.Bitmap;

import co.alrilix.ss.blueberry.R;

public class ListItemProfileHeader {
    String firstText;
    Bitmap icon;
    String textIcon;
    String sectionText;
    Integer type = R.integer.list_item_profile_header;
    Boolean hideTapEffect = false;
    /**
     * Typed as Object, so callers of getItem cast it themselves, and a mismatched cast throws
     * ClassCastException there.
     */
    Object item;
    Integer backgroundColor;
    Integer textColor;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSectionText() {
        return sectionText;
    }

    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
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

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public String getTextIcon() {
        return textIcon;
    }

    public void setTextIcon(String textIcon) {
        this.textIcon = textIcon;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
