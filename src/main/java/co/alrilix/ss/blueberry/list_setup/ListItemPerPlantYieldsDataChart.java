/*
 * Holds a first text and a Graph for one per-plant yields chart entry, with a view tag, a type
 * preset to its resource ID and a tap-effect flag preset to false; its fields match the fruit
 * quality chart item except for that type ID.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Graph;

public class ListItemPerPlantYieldsDataChart {
    String firstText;
    /**
     * Kept by reference and never checked for null here.
     */
    Graph graph;
    Integer type = R.integer.list_item_per_plant_yields_data_chart;
    Boolean hideTapEffect = false;
    Integer tag;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Graph getGraph() {
        return graph;
    }

    public void setGraph(Graph graph) {
        this.graph = graph;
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
