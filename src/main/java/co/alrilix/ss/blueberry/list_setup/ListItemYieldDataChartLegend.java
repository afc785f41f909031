/*
 * Holds the data for one chart-legend row: a label, a GraphLegend object, a legend type string, a
 * type id, a tap-effect flag and an integer tag. Every field is stored and returned as given
 * through its getter and setter.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.GraphLegend;

public class ListItemYieldDataChartLegend {

    String firstText;
    GraphLegend legend;
    /**
     * A free-form string. Nothing in this class checks that it agrees with the legend object.
     */
    String legendType;
    /**
     * Defaults to an integer resource id from R, and setType can overwrite it.
     */
    Integer type = R.integer.list_item_yield_data_chart_legend;
    /**
     * Starts as false.
     */
    Boolean hideTapEffect = false;
    Integer tag;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public GraphLegend getLegend() {
        return legend;
    }

    public void setLegend(GraphLegend legend) {
        this.legend = legend;
    }

    public String getLegendType() {
        return legendType;
    }

    public void setLegendType(String legendType) {
        this.legendType = legendType;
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
