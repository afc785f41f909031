package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;

/**
 * Row of plain content text; bold and fontSize change how the text is drawn when set.
 */
public class ListItemContent {
    String firstText;
    /**
     * False by default, so text is drawn normal weight unless set.
     */
    Boolean bold = false;
    /**
     * Null until set; being boxed, callers must null-check before unboxing to float.
     */
    Float fontSize;
    /**
     * R.integer resource id of this row kind.
     */
    Integer type = R.integer.list_item_content;
    Boolean hideTapEffect = true; // if true, view does not highlight upon tap

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Boolean getBold() {
        return bold;
    }

    public void setBold(Boolean bold) {
        this.bold = bold;
    }

    public Float getFontSize() {
        return fontSize;
    }

    public void setFontSize(Float fontSize) {
        this.fontSize = fontSize;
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
