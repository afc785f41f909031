/*
 * Holds one yield entry of a section: a value range with its unit, an average, a date span and a
 * region. It also holds a weekly and a cumulative graph, the graph and graph filter now selected,
 * and a list of cultivar filters. Every field is null until its setter runs, and no setter checks
 * or derives anything.
 */
package co.alrilix.ss.blueberry.model;

import java.util.Date;
import java.util.List;

public class Yield {

    Integer id;
    String name;
    String descr;
    String sectionName;
    /**
     * valueFrom and valueTo are stored as given, and nothing here keeps valueFrom at or below
     * valueTo; both are read in the unit held in valueUnit.
     */
    Double valueFrom;
    Double valueTo;
    Unit valueUnit;
    /**
     * The average is stored as set, not computed from valueFrom and valueTo.
     */
    Double average;
    /**
     * startDate and endDate are mutable Date objects held by reference, so changing a Date
     * returned by a getter changes this entry too.
     */
    Date startDate;
    Date endDate;
    Region region;
    YieldGraph weeklyYieldGraph;
    YieldGraph cumulativeYieldGraph;
    /**
     * The selected graph is a separate reference, and nothing here ties it to the weekly or the
     * cumulative graph.
     */
    YieldGraph yieldGraphSelected;
    GraphFilter graphFilterSelected;
    /**
     * This has no default list, so getFilters returns null until setFilters is called.
     */
    List<CultivarFilter> filters;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public YieldGraph getWeeklyYieldGraph() {
        return weeklyYieldGraph;
    }

    public void setWeeklyYieldGraph(YieldGraph weeklyYieldGraph) {
        this.weeklyYieldGraph = weeklyYieldGraph;
    }

    public YieldGraph getCumulativeYieldGraph() {
        return cumulativeYieldGraph;
    }

    public void setCumulativeYieldGraph(YieldGraph cumulativeYieldGraph) {
        this.cumulativeYieldGraph = cumulativeYieldGraph;
    }

    public YieldGraph getYieldGraphSelected() {
        return yieldGraphSelected;
    }

    public void setYieldGraphSelected(YieldGraph yieldGraphSelected) {
        this.yieldGraphSelected = yieldGraphSelected;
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
