/*
 * Holds one graph tab: a type text, a tab name, the graphs it offers and the graph selected among
 * them.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class YieldGraph {

    String type;
    String tabName;
    Graph graphSelected;
    /**
     * Unlike State's cities this list has no default, so it is null until set; graphSelected need
     * not be one of its elements.
     */
    ArrayList<Graph> graphs;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Graph getGraphSelected() {
        return graphSelected;
    }

    public void setGraphSelected(Graph graphSelected) {
        this.graphSelected = graphSelected;
    }

    public ArrayList<Graph> getGraphs() {
        return graphs;
    }

    public void setGraphs(ArrayList<Graph> graphs) {
        this.graphs = graphs;
    }
}
