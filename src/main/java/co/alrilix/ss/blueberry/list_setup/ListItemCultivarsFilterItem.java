/*
 * Holds one filter option row: a label, a selected flag, a colour as an int plus a Color model,
 * and the cultivar object it stands for. Its type defaults to the
 * R.integer.list_item_cultivars_filter_item resource id, and the tap effect is hidden by default.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Color;

public class ListItemCultivarsFilterItem {
    Integer type = R.integer.list_item_cultivars_filter_item;
    Boolean hideTapEffect = true;
    Integer tag;

    String firstText;
    /**
     * This is a boxed Boolean with no default, so it is null until setSelected runs, and unboxing
     * it in a condition before then throws NullPointerException.
     */
    Boolean selected;
    /**
     * A plain Integer colour kept apart from the Color model below; either can be set without the
     * other.
     */
    Integer indicatorViewColor;
    Color color;
    String cultivarType;
    /**
     * Typed as Object, so readers must cast it back to whatever class the creator stored,
     * presumably guided by cultivarType.
     */
    Object cultivarObject;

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

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public String getCultivarType() {
        return cultivarType;
    }

    public void setCultivarType(String cultivarType) {
        this.cultivarType = cultivarType;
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
