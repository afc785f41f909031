/*
 * Mutable description of one chart: its text, a unit string, a reference scale, the Region, City
 * and Season it belongs to, and three lists holding its data points, legend entries and harvest
 * progress points. Every accessor passes values through unchanged, so any relation between the
 * fields is left to the code that fills and reads a Graph.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class Graph {

    Integer id;
    String descr;
    String observations;
    String valueUnit;
    /**
     * The three reference values are nullable Doubles stored independently; nothing here checks
     * that the minimum is below the maximum or that the step is positive.
     */
    Double graphReferenceMinValue;
    Double graphReferenceMaxValue;
    Double graphReferenceStepValue;
    /**
     * Region, city and season match the three fields of GraphFilter, but no code here copies
     * values between the two types.
     */
    Region region;
    City city;
    Season season;
    /**
     * None of the three lists is initialised, so each getter returns null until its setter runs;
     * the getters return the stored list itself, not a copy.
     */
    ArrayList<GraphData> graphData;
    ArrayList<GraphLegend> legends;
    ArrayList<GraphHarvestProgress> graphHarvestProgressArray;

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

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    public Double getGraphReferenceMinValue() {
        return graphReferenceMinValue;
    }

    public void setGraphReferenceMinValue(Double graphReferenceMinValue) {
        this.graphReferenceMinValue = graphReferenceMinValue;
    }

    public Double getGraphReferenceMaxValue() {
        return graphReferenceMaxValue;
    }

    public void setGraphReferenceMaxValue(Double graphReferenceMaxValue) {
        this.graphReferenceMaxValue = graphReferenceMaxValue;
    }

    public Double getGraphReferenceStepValue() {
        return graphReferenceStepValue;
    }

    public void setGraphReferenceStepValue(Double graphReferenceStepValue) {
        this.graphReferenceStepValue = graphReferenceStepValue;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Season getSeason() {
        return season;
    }

    public void setSeason(Season season) {
        this.season = season;
    }

    public ArrayList<GraphData> getGraphData() {
        return graphData;
    }

    public void setGraphData(ArrayList<GraphData> graphData) {
        this.graphData = graphData;
    }

    public ArrayList<GraphLegend> getLegends() {
        return legends;
    }

    public void setLegends(ArrayList<GraphLegend> legends) {
        this.legends = legends;
    }

    public ArrayList<GraphHarvestProgress> getGraphHarvestProgressArray() {
        return graphHarvestProgressArray;
    }

    public void setGraphHarvestProgressArray(ArrayList<GraphHarvestProgress> graphHarvestProgressArray) {
        this.graphHarvestProgressArray = graphHarvestProgressArray;
    }
}
