/*
 * Holds one quality measurement: a value range with its unit, an average, minimum and maximum
 * requirements, and the graphs and cultivar filters linked to it, plus the currently selected
 * graph and graph filter. The numeric fields are boxed Doubles, so each can be null, and unboxing
 * a null one into a double throws NullPointerException. graphs and filters start as empty lists,
 * while the selected graph and filter start as null. The getters return the stored lists
 * themselves.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;
import java.util.List;

public class QualityData {

    Integer         id;
    String          descr;
    Quality         quality;
    /**
     * Nothing in this class compares valueFrom with valueTo or with the requirement bounds.
     */
    Double          valueFrom;
    Double          valueTo;
    Unit            valueUnit;
    Double          average;
    Double          maximumRequirement;
    Double          minimumRequirement;
    String          requirementDescription;
    /**
     * Stored separately from graphs; setting it does not require the graph to be in that list.
     */
    Graph           graphSelected;
    /**
     * Initialized so getGraphs returns an empty list, not null, on a new object; setGraphs(null)
     * removes that guarantee.
     */
    ArrayList<Graph> graphs = new ArrayList<>();
    GraphFilter     graphFilterSelected;
    /**
     * Declared as List, so any List implementation can be set, unlike graphs, which needs an
     * ArrayList.
     */
    List<CultivarFilter> filters = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public Double getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(Double valueFrom) {
        this.valueFrom = valueFrom;
    }

    public Double getValueTo() {
        return valueTo;
    }

    public void setValueTo(Double valueTo) {
        this.valueTo = valueTo;
    }

    public Unit getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(Unit valueUnit) {
        this.valueUnit = valueUnit;
    }

    public Double getAverage() {
        return average;
    }

    public void setAverage(Double average) {
        this.average = average;
    }

    public Double getMaximumRequirement() {
        return maximumRequirement;
    }

    public void setMaximumRequirement(Double maximumRequirement) {
        this.maximumRequirement = maximumRequirement;
    }

    public Double getMinimumRequirement() {
        return minimumRequirement;
    }

    public void setMinimumRequirement(Double minimumRequirement) {
        this.minimumRequirement = minimumRequirement;
    }

    public String getRequirementDescription() {
        return requirementDescription;
    }

    public void setRequirementDescription(String requirementDescription) {
        this.requirementDescription = requirementDescription;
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

    public GraphFilter getGraphFilterSelected() {
        return graphFilterSelected;
    }

    public void setGraphFilterSelected(GraphFilter graphFilterSelected) {
        this.graphFilterSelected = graphFilterSelected;
    }

    public List<CultivarFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<CultivarFilter> filters) {
        this.filters = filters;
    }
}
