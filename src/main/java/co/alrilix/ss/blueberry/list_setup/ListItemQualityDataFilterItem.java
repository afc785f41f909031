/*
 * Holds one quality-data filter entry: a first text, an indicator color, a Color model object, an
 * untyped cultivar object, a section type and a selected flag, beside a view tag, a type preset to
 * its resource ID and a tap-effect flag preset to true. Each accessor only reads or replaces its
 * field.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Color;

public class ListItemQualityDataFilterItem {
    String firstText;
    Integer indicatorViewColor;
    Integer type = R.integer.list_item_quality_data_filter_item;
    Boolean hideTapEffect = true;
    Integer tag;
    /**
     * Declared as Object, so the caller must cast what getCultivarObject returns.
     */
    Object cultivarObject;
    Integer sectionType;
    /**
     * This Color is the model class imported from the app's model package, not
     * android.graphics.Color.
     */
    Color color;
    /**
     * Null until setSelected runs, so unboxing it earlier throws NullPointerException.
     */
    Boolean selected;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Integer getIndicatorViewColor() {
        return indicatorViewColor;
    }

    public void setIndicatorViewColor(Integer indicatorViewColor) {
        this.indicatorViewColor = indicatorViewColor;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getSectionType() {
        return sectionType;
    }

    public void setSectionType(Integer sectionType) {
        this.sectionType = sectionType;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public Object getCultivarObject() {
        return cultivarObject;
    }

    public void setCultivarObject(Object cultivarObject) {
        this.cultivarObject = cultivarObject;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
