package co.alrilix.ss.blueberry.get;

import android.os.AsyncTask;

import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.Graph;
import co.alrilix.ss.blueberry.model.GraphData;
import co.alrilix.ss.blueberry.model.GraphFilter;
import co.alrilix.ss.blueberry.model.GraphHarvestProgress;
import co.alrilix.ss.blueberry.model.GraphLegend;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.Season;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.model.Unit;
import co.alrilix.ss.blueberry.model.Yield;
import co.alrilix.ss.blueberry.model.YieldGraph;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask taking String parameters and yielding a String, which parses graph JSON into the model
 * classes and reads cached content by type from the local view model.
 */
public class GetCultivars extends AsyncTask<String, Void, String> {
    DataMethods dataMethods;
    DateMethods dateMethods;
    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Builds a YieldGraph from one graphs object and, as a side effect, sets the filter selected
     * on y from the first graph parsed. It returns null when graphsData is absent or JSON null, or
     * when any nested read throws. A partly built graph is then dropped, not returned.
     */
    public YieldGraph configureYieldGraph(Yield y, JSONObject oGraphs) {
        try {
            // isNull is true both when the key is missing and when it holds JSON null, so every
            // guard below treats the two the same way and leaves the setter uncalled.
            if(!oGraphs.isNull("graphsData")) {
                JSONObject oGraphsData = oGraphs.getJSONObject("graphsData");
                YieldGraph yieldGraph = new YieldGraph();

                if(!oGraphs.isNull("tabTitle"))
                    yieldGraph.setTabName(oGraphs.getString("tabTitle"));
                if(!oGraphs.isNull("type"))
                    yieldGraph.setType(oGraphs.getString("type"));

                //Graphs
                if(!oGraphsData.isNull("graphs")) {
                    JSONArray aGraphs = oGraphsData.getJSONArray("graphs");
                    // The list is created only when the graphs key is present. With no graphs key,
                    // getGraphs keeps whatever YieldGraph starts with, and nothing is selected.
                    yieldGraph.setGraphs(new ArrayList<>());
                    for (int x = 0; x < aGraphs.length(); x++) {
                        JSONObject oGraph = aGraphs.getJSONObject(x);
                        Graph o = new Graph();
                        if(!oGraph.isNull("id"))
                            o.setId(oGraph.getInt("id"));
                        if(!oGraph.isNull("description"))
                            o.setDescr(oGraph.getString("description"));
                        if(!oGraph.isNull("graphReferenceMaxValue"))
                            o.setGraphReferenceMaxValue(oGraph.getDouble("graphReferenceMaxValue"));
                        if(!oGraph.isNull("graphReferenceMinValue"))
                            o.setGraphReferenceMinValue(oGraph.getDouble("graphReferenceMinValue"));
                        if(!oGraph.isNull("graphReferenceStepValue"))
                            o.setGraphReferenceStepValue(oGraph.getDouble("graphReferenceStepValue"));
                        if(!oGraph.isNull("observations"))
                            o.setObservations(oGraph.getString("observations"));
                        if(!oGraph.isNull("valueUnit"))
                            o.setValueUnit(oGraph.getString("valueUnit"));

                        //Harvest Progress
                        if(!oGraph.isNull("yieldGraphHarvestProgress")) {
                            JSONArray aHarvestProgress = oGraph.getJSONArray("yieldGraphHarvestProgress");
                            // The progress list is rebuilt only when the key is present. An empty
                            // JSON array gives an empty list, not an unset one.
                            o.setGraphHarvestProgressArray(new ArrayList<>());
                            for (int i = 0; i < aHarvestProgress.length(); i++) {
                                JSONObject oHarvestProgress = aHarvestProgress.getJSONObject(i);
                                GraphHarvestProgress go = new GraphHarvestProgress();
                                if(!oHarvestProgress.isNull("id"))
                                    go.setId(oHarvestProgress.getInt("id"));
                                if(!oHarvestProgress.isNull("name"))
                                    go.setName(oHarvestProgress.getString("name"));
                                if(!oHarvestProgress.isNull("description"))
                                    go.setDescription(oHarvestProgress.getString("description"));
                                if(!oHarvestProgress.isNull("percentage"))
                                    go.setPercentage(oHarvestProgress.getDouble("percentage"));
                                // A Unit is always attached to each progress entry, even when
                                // valueUnit is missing, in which case its abbreviation is simply
                                // left unset.
                                Unit u = new Unit();
                                if(!oHarvestProgress.isNull("valueUnit"))
                                    u.setAbbreviation(oHarvestProgress.getString("valueUnit"));
                                go.setValueUnit(u);
                                if(!oHarvestProgress.isNull("week"))
                                    go.setWeek(oHarvestProgress.getDouble("week"));

                                o.getGraphHarvestProgressArray().add(go);
                            }
                        }

                        //Graph data
                        if(!oGraph.isNull("data")) {
                            JSONArray aGraphData = oGraph.getJSONArray("data");
                            o.setGraphData(new ArrayList<>());
                            for (int i = 0; i < aGraphData.length(); i++) {
                                JSONObject oData = aGraphData.getJSONObject(i);
                                GraphData gd = new GraphData();
                                if(!oData.isNull("id"))
                                    gd.setId(oData.getInt("id"));
                                if(!oData.isNull("name"))
                                    gd.setName(oData.getString("name"));
                                if(!oData.isNull("description"))
                                    gd.setDescription(oData.getString("description"));
                                // A missing key and an explicit JSON null both fall into the else
                                // branch below.
                                if(!oData.isNull("value"))
                                    gd.setValue(oData.getDouble("value"));
                                else{
                                    // Missing value: -1 placeholder, flagged as null
                                    gd.setValue(Double.valueOf(-1));
                                    gd.setNullValue(true);
                                }
                                if(!oData.isNull("minValue"))
                                    gd.setMinValue(oData.getDouble("minValue"));
                                if(!oData.isNull("maxValue"))
                                    gd.setMaxValue(oData.getDouble("maxValue"));
                                if(!oData.isNull("referenceLineValue"))
                                    gd.setReferenceLineValue(oData.getDouble("referenceLineValue"));
                                if(!oData.isNull("addtValue"))
                                    gd.setAddtValue(oData.getDouble("addtValue"));
                                if(!oData.isNull("addtDescription"))
                                    gd.setAddtDescription(oData.getString("addtDescription"));
                                o.getGraphData().add(gd);
                            }
                        }

                        //Legends
                        if(!oGraph.isNull("legends")) {
                            JSONArray aGraphLegends = oGraph.getJSONArray("legends");
                            o.setLegends(new ArrayList<>());
                            for (int i = 0; i < aGraphLegends.length(); i++) {
                                JSONObject oLegend = aGraphLegends.getJSONObject(i);
                                GraphLegend legend = new GraphLegend();
                                if(!oLegend.isNull("id"))
                                    legend.setId(oLegend.getInt("id"));
                                if(!oLegend.isNull("name"))
                                    legend.setName(oLegend.getString("name"));
                                if(!oLegend.isNull("description"))
                                    legend.setDescription(oLegend.getString("description"));
                                if(!oLegend.isNull("type"))
                                    legend.setType(oLegend.getString("type"));

                                //Color
                                if(!oLegend.isNull("color")) {
                                    JSONObject oColor = oLegend.getJSONObject("color");
                                    Color color = new Color();
                                    if (!oColor.isNull("id"))
                                        color.setId(oColor.getInt("id"));
                                    if (!oColor.isNull("name"))
                                        color.setName(oColor.getString("name"));
                                    if (!oColor.isNull("r"))
                                        color.setR(oColor.getInt("r"));
                                    if (!oColor.isNull("g"))
                                        color.setG(oColor.getInt("g"));
                                    if (!oColor.isNull("b"))
                                        color.setB(oColor.getInt("b"));
                                    // The color is attached only when the legend has a color
                                    // object. The r, g and b parts are set one by one, so a
                                    // partial color keeps the defaults of Color for the missing
                                    // parts.
                                    legend.setColor(color);
                                }
                                o.getLegends().add(legend);
                            }
                        }

                        //Region
                        if(!oGraph.isNull("region")) {
                            JSONObject oRegion = oGraph.getJSONObject("region");
                            Region region = new Region();
                            if(!oRegion.isNull("id"))
                                region.setId(oRegion.getInt("id"));
                            if(!oRegion.isNull("name"))
                                region.setName(oRegion.getString("name"));
                            if(!oRegion.isNull("abbreviation"))
                                region.setAbbreviation(oRegion.getString("abbreviation"));
                            if(!oRegion.isNull("description"))
                                region.setDescr(oRegion.getString("description"));
                            if(!oRegion.isNull("latitudeStart"))
                                region.setLatitudeStart(oRegion.getDouble("latitudeStart"));
                            if(!oRegion.isNull("latitudeEnd"))
                                region.setLatitudeEnd(oRegion.getDouble("latitudeEnd"));
                            if(!oRegion.isNull("longitudeStart"))
                                region.setLongitudeStart(oRegion.getDouble("longitudeStart"));
                            if(!oRegion.isNull("longitudeEnd"))
                                region.setLongitudeEnd(oRegion.getDouble("longitudeEnd"));
                            if(!oRegion.isNull("recommended"))
                                region.setRecommended(oRegion.getBoolean("recommended"));
                            if(!oRegion.isNull("color")) {
                                JSONObject oColor = oRegion.getJSONObject("color");
                                Color color = new Color();
                                if (!oColor.isNull("id"))
                                    color.setId(oColor.getInt("id"));
                                if (!oColor.isNull("name"))
                                    color.setName(oColor.getString("name"));
                                if (!oColor.isNull("r"))
                                    color.setR(oColor.getInt("r"));
                                if (!oColor.isNull("g"))
                                    color.setG(oColor.getInt("g"));
                                if (!oColor.isNull("b"))
                                    color.setB(oColor.getInt("b"));
                                region.setColor(color);
                            }

                            //State
                            if(!oRegion.isNull("state")) {
                                JSONObject oState = oRegion.getJSONObject("state");
                                State state = new State();
                                if (!oState.isNull("id"))
                                    state.setStateId(oState.getInt("id"));
                                if (!oState.isNull("name"))
                                    state.setName(oState.getString("name"));
                                if (!oState.isNull("abbreviation"))
                                    state.setAbbreviation(oState.getString("abbreviation"));
                                region.setState(state);
                            }

                            // The parsed region is used only as a lookup key. The graph keeps the
                            // instance dataMethods returns, so a region it cannot match leaves the
                            // graph with no region at all, and the filter below may then fall back
                            // to the city.
                            Region regionAux = dataMethods.findRegion(region);
                            if(regionAux!=null) {
                                // recommended is copied from the JSON onto the matched instance
                                // because the flag comes with each graph. The matched object is
                                // shared, so the last graph parsed for that region decides the
                                // value it ends with.
                                regionAux.setRecommended(region.getRecommended());
                                o.setRegion(regionAux);
                            }
                        }

                        //City
                        if(!oGraph.isNull("city")) {
                            JSONObject oCity = oGraph.getJSONObject("city");
                            City city = new City();
                            if(!oCity.isNull("id"))
                                city.setCityId(oCity.getInt("id"));
                            if(!oCity.isNull("name"))
                                city.setName(oCity.getString("name"));
                            if(!oCity.isNull("latitude"))
                                city.setLatitude(oCity.getDouble("latitude"));
                            if(!oCity.isNull("longitude"))
                                city.setLongitude(oCity.getDouble("longitude"));
                            o.setCity(city);
                        }

                        //Season
                        if(!oGraph.isNull("season")) {
                            JSONObject oSeason = oGraph.getJSONObject("season");
                            Season season = new Season();
                            if(!oSeason.isNull("id"))
                                season.setId(oSeason.getInt("id"));
                            if(!oSeason.isNull("name"))
                                season.setName(oSeason.getString("name"));
                            if(!oSeason.isNull("description"))
                                season.setDescription(oSeason.getString("description"));

                            // Season dates are parsed with the API format that carries hour,
                            // minute and time zone, so a date-only string here goes through that
                            // same format.
                            if(!oSeason.isNull("startDate"))
                                season.setStartDate(dateMethods.stringToDate(oSeason.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                            if(!oSeason.isNull("endDate"))
                                season.setEndDate(dateMethods.stringToDate(oSeason.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                            o.setSeason(season);
                        }

                        //Filter: the first graph becomes the selected one
                        if(yieldGraph.getGraphSelected()==null) {
                            GraphFilter gf = new GraphFilter();
                            if(o.getRegion()!=null){
                                gf.setRegion(o.getRegion());
                            }
                            else if(o.getCity()!=null){
                                gf.setCity(o.getCity());
                            }
                            if(o.getSeason()!=null){
                                gf.setSeason(o.getSeason());
                            }
                            // The filter goes on the Yield passed in, not on the returned graph,
                            // so y is changed even though the caller receives a separate object.
                            y.setGraphFilterSelected(gf);
                            yieldGraph.setGraphSelected(o);
                        }
                        // Graphs are added in array order, and the selected one stays at index 0.
                        yieldGraph.getGraphs().add(o);
                    }
                }
                return yieldGraph;

            }

        } catch (JSONException e) {
            // Any JSONException, such as a wrong type for a present key, ends parsing of the whole
            // graphs object and falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers an observer on the local content list tied to the main activity's lifecycle. The
     * callback can run again each time that list changes, so executeOffline may be called more
     * than once for one call of this method.
     */
    public void getJsonFromLocalContentType(String type) {
        appDelegate.getLocalViewModel().getLocalContentList().observe(MainActivity.getActivityInstance(), listLC->{
            if(listLC!=null && listLC.size()>0) {
                for (int i = 0; i < listLC.size(); i++) {
                    LocalContent lc = listLC.get(i);
                    // The first entry whose type matches wins, and any later entries with the same
                    // type are ignored.
                    if(lc.getType().equals(type)){
                        String result = lc.getContent();
                        executeOffline(result);
                        break;
                    }
                }
            }else{
                // A null or empty list passes null on. A list that is not empty but has no entry
                // of this type calls nothing at all.
                executeOffline(null);
            }
        });
    }
}
