/*
 * Helper operations over the shared AppDelegate singleton. They cover id lookups in its damage,
 * sub-category, region and selected-cultivar lists, and turning cultivar filter items into
 * comma-separated preference strings. They also decide between stored and freshly fetched content,
 * and recompute in place the graph, season availability and selection flags behind the quality and
 * yield chart filters. Most methods read or change AppDelegate's lists directly, so each result
 * depends on what those lists hold at call time. Methods that touch preferences, the connectivity
 * check or Glide need an instance built with the Context constructor; the lookup,
 * filter-configuration and sort methods do not use the context.
 */
package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarFilter;
import co.alrilix.ss.blueberry.model.CultivarListing;
import co.alrilix.ss.blueberry.model.CultivarSection;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.Graph;
import co.alrilix.ss.blueberry.model.HydrogenCyanamide;
import co.alrilix.ss.blueberry.model.MachineHarvestability;
import co.alrilix.ss.blueberry.model.ProductionSystem;
import co.alrilix.ss.blueberry.model.QualityData;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.Season;
import co.alrilix.ss.blueberry.model.Yield;
import co.alrilix.ss.blueberry.model.YieldGraph;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataMethods {

    private static final String TAG = "DataMethods";
    /**
     * Context handed to the preference helper, the connectivity check and Glide; it stays null
     * when the no-argument constructor is used.
     */
    Context mContext;
    /**
     * Obtained from AppDelegate.getInstance() when the object is created; the lookup and filter
     * methods read and mutate the lists this object holds.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Default shared preferences for the context, read by shouldUseStoredData to pick the
     * stored-data mode.
     */
    SharedPreferences sharedPreferences;
    SavePreferencesMethods savePreferences;
    DescriptionMethods descriptionMethods;

    /**
     * Leaves mContext, sharedPreferences, savePreferences and descriptionMethods null, so the
     * preference-saving, stored-data and cache-clearing methods need the Context constructor
     * instead.
     */
    public DataMethods() {
    }

    public DataMethods(Context context) {
        this.mContext = context;
        savePreferences = new SavePreferencesMethods();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        descriptionMethods = new DescriptionMethods(mContext);
    }

    /**
     * Linear scan of AppDelegate's damages that returns the first one whose id equals the argument
     * by value (Integer.equals). It returns null when none matches or when damageId is null.
     */
    public Damage findDamage(Integer damageId) {
        for (int i = 0; i < appDelegate.getDamages().size(); i++){
            Damage tempDamage = appDelegate.getDamages().get(i);
            if (tempDamage.getId().equals(damageId)){
                return tempDamage;
            }
        }
        return null;
    }

    /**
     * Same first-match scan over the damage sub-category list; null means no sub-category has that
     * id.
     */
    public DamageSubCategory findDamageSubCategory(Integer subCategoryId) {
        for (int i = 0; i < appDelegate.getDamageSubCategoriesArray().size(); i++){
            DamageSubCategory tempSubCategory = appDelegate.getDamageSubCategoriesArray().get(i);
            if (tempSubCategory.getId().equals(subCategoryId)){
                return tempSubCategory;
            }
        }
        return null;
    }

    /**
     * Glide requires its disk cache to be cleared off the main thread, so the work goes to
     * AsyncTask's shared background executor. This method returns before clearing finishes, and
     * the memory cache is not touched.
     */
    public void clearImageCache() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                //This code will be executed on a background thread
                Glide.get(mContext).clearDiskCache();

            }
        });
    }

    /**
     * Encodes every selected item of the selected filters as the filter id's digits followed by
     * the item id's digits, joined by commas in list order, and stores the result under
     * enabledCultivarFilters. Example: FP filter 1 with items 4 and 7 selected and RE filter 2
     * with item 5 selected gives "14,17,25".
     */
    public void saveFilteredCultivarFilters(){
        // The key is blanked before the rebuild and written again at the end, so when nothing is
        // selected the stored value is an empty string.
        savePreferences.SavePreferencesString("enabledCultivarFilters","",mContext);

        String enabledFiltersString = "";
        for (int i = 0; i < appDelegate.getCultivarFiltersSelected().size(); i++){
            CultivarFilter tempFilter = appDelegate.getCultivarFiltersSelected().get(i);

            // Filters whose item list is null or empty add nothing.
            if (tempFilter.getItems() != null && tempFilter.getItems().size() > 0) {
                for (int x = 0; x < tempFilter.getItems().size(); x++) {
                    // The type code decides which model class the items are cast to. Items in a
                    // filter whose type is none of the five codes are skipped, and an item whose
                    // class differs from its filter's code throws ClassCastException.
                    switch (tempFilter.getType()) {
                        case "FP":
                            CultivarListing listing = (CultivarListing) tempFilter.getItems().get(x);

                            // An unselected item appends an empty string, so only selected items
                            // appear in the result.
                            enabledFiltersString += listing.getSelected() ? tempFilter.getId().toString() + listing.getId().toString() + "," : "";
                            break;
                        case "RE":
                            Region region = (Region) tempFilter.getItems().get(x);

                            enabledFiltersString += region.getSelected() ? tempFilter.getId().toString() + region.getId().toString() + "," : "";
                            break;
                        case "PS":
                            ProductionSystem productionSystem = (ProductionSystem) tempFilter.getItems().get(x);

                            enabledFiltersString += productionSystem.getSelected() ? tempFilter.getId().toString() + productionSystem.getId().toString() + "," : "";
                            break;
                        case "HC":
                            HydrogenCyanamide hc = (HydrogenCyanamide) tempFilter.getItems().get(x);

                            enabledFiltersString += hc.getSelected() ? tempFilter.getId().toString() + hc.getId().toString() + "," : "";
                            break;
                        case "MH":
                            MachineHarvestability mh = (MachineHarvestability) tempFilter.getItems().get(x);

                            enabledFiltersString += mh.getSelected() ? tempFilter.getId().toString() + mh.getId().toString() + "," : "";
                            break;
                    }
                }
            }
        }

        // Removes the one trailing comma left by the last appended item; the length guard skips
        // the regex when nothing was appended.
        if (enabledFiltersString.length() > 0) {
            enabledFiltersString = enabledFiltersString.replaceAll(",$", "");
        }
        savePreferences.SavePreferencesString("enabledCultivarFilters",enabledFiltersString,mContext);
    }


    /**
     * Same encoding as saveFilteredCultivarFilters, but it walks the full list from
     * getCultivarFilters and writes every item whatever its selected flag, storing the result
     * under knownCultivarFilters.
     */
    public void saveKnownCultivarFilters(){
        savePreferences.SavePreferencesString("knownCultivarFilters","",mContext);

        String enabledFiltersString = "";
        for (int i = 0; i < appDelegate.getCultivarFilters().size(); i++){
            CultivarFilter tempFilter = appDelegate.getCultivarFilters().get(i);

            if (tempFilter.getItems() != null && tempFilter.getItems().size() > 0) {
                for (int x = 0; x < tempFilter.getItems().size(); x++) {
                    switch (tempFilter.getType()) {
                        case "FP":
                            CultivarListing listing = (CultivarListing) tempFilter.getItems().get(x);

                            // No selection check here, so each item's key is appended.
                            enabledFiltersString += tempFilter.getId().toString() + listing.getId().toString() + ",";
                            break;
                        case "RE":
                            Region region = (Region) tempFilter.getItems().get(x);

                            enabledFiltersString += tempFilter.getId().toString() + region.getId().toString() + ",";
                            break;
                        case "PS":
                            ProductionSystem productionSystem = (ProductionSystem) tempFilter.getItems().get(x);

                            enabledFiltersString += tempFilter.getId().toString() + productionSystem.getId().toString() + ",";
                            break;
                        case "HC":
                            HydrogenCyanamide hc = (HydrogenCyanamide) tempFilter.getItems().get(x);

                            enabledFiltersString += tempFilter.getId().toString() + hc.getId().toString() + ",";
                            break;
                        case "MH":
                            MachineHarvestability mh = (MachineHarvestability) tempFilter.getItems().get(x);

                            enabledFiltersString += tempFilter.getId().toString() + mh.getId().toString() + ",";
                            break;
                    }
                }
            }
        }

        if (enabledFiltersString.length() > 0) {
            enabledFiltersString = enabledFiltersString.replaceAll(",$", "");
        }
        savePreferences.SavePreferencesString("knownCultivarFilters",enabledFiltersString,mContext);
    }


    /**
     * Flags an update when the first stored LocalContent has a lower id than the latest content
     * revision. For example, local id 5 and latest id 7 sets true, while equal or higher ids, no
     * stored content or no revision id leave it false. The flag is written to AppDelegate before
     * the content activity is notified.
     */
    public void configDeviceStoredDataShouldUpdate(){
        Boolean val = false;
        if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0){
            // Only the first entry of the local content list is compared.
            LocalContent currentLocalContent = appDelegate.getLocalContentList().get(0);

            if (appDelegate.getLatestContentRevision() != null && appDelegate.getLatestContentRevision().getId() != null) {
                if (currentLocalContent.getId() < appDelegate.getLatestContentRevision().getId()) {
                    val = true;
                }
            }
        }

        appDelegate.setShouldUpdate(val);

        // getActivityInstance() can return null; then only the AppDelegate flag changes and no
        // screen is notified.
        if (ContentViewController.getActivityInstance() != null){
            ContentViewController.getActivityInstance().shouldUpdate();
        }
    }

    /**
     * Returns true when the stored offline copy should be used and false when data should be
     * fetched, despite the local variable's name. With offline use disabled the answer is always
     * false. Otherwise the int preference storedDataPreferences, which defaults to 1, picks the
     * rule, and values other than 1 to 4 also give false.
     */
    public Boolean shouldUseStoredData(Boolean isPullRequest){
        Boolean isFetchData = false;
        if (appDelegate.getOfflineUseEnabled()) {
            Integer val = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences", 1));

            // Mode 1 uses stored data when there is no connection or the call comes from a pull
            // request, and fetches only when online and not pulling.
            if (val == 1) { // Default
                if (descriptionMethods.checkInternetConnection(mContext) && !isPullRequest){
                    isFetchData = false;
                } else {
                    isFetchData = true;
                }
            } else if (val == 2){ // Newest Version
                // Mode 2 needs stored content and a known latest revision; without either it
                // fetches.
                if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0 && appDelegate.getLatestContentRevision() != null) {
                    LocalContent currentLocalContent = appDelegate.getLocalContentList().get(0);
                    // Fetches only when the stored version string differs from the latest
                    // revision's title, a connection exists and this is not a pull request. If any
                    // of these fails, for example when the versions match, the stored copy is
                    // kept.
                    if (!currentLocalContent.getVersion().equals(appDelegate.getLatestContentRevision().getTitle()) && descriptionMethods.checkInternetConnection(mContext) && !isPullRequest) {
                        isFetchData = false;
                    } else {
                        isFetchData = true;
                    }
                } else {
                    isFetchData = false;
                }
            } else if (val == 3){ // Stored Data
                // Mode 3 uses stored data whenever any local content exists and fetches otherwise.
                if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0){
                    isFetchData = true;
                } else {
                    isFetchData = false;
                }
            } else if (val ==  4) { // Always Fetch Data
                isFetchData = false;
            }
        }

        return isFetchData;
    }

    /**
     * Returns filterValueToReturn unchanged unless the cultivar has no sections outside types AI,
     * FP, DE and RS. For such a cultivar it returns false when cultivarFilteredOutCount differs
     * from the number of unselected FP listing items plus cultivarFiltersTotalSelectedCount.
     * Example: an FP filter with 5 items, 2 of them selected, gives 3 unselected; with a selected
     * total of 4 the filtered-out count must be 7 to keep the input value, while 6 returns false.
     */
    public Boolean checkCultivarFilteringCriteria(Cultivar cultivar,Integer cultivarFilteredOutCount, Integer cultivarFiltersTotalSelectedCount, Boolean filterValueToReturn){
        // Sections are removed from a copy, so the loop keeps indexing the cultivar's own list,
        // which stays unchanged.
        ArrayList<CultivarSection> newCultivarSectionArray = new ArrayList<>(cultivar.getSections());
        for (int a = 0; a < cultivar.getSections().size(); a++){
            CultivarSection tempCultivarSection = cultivar.getSections().get(a);

            switch (tempCultivarSection.getType()) {
                case "AI":
                case "FP":
                case "DE":
                case "RS":
                    newCultivarSectionArray.remove(tempCultivarSection);
                    break;
                default:
                    break;
            }
        }

        // An empty remainder also covers a cultivar with no sections at all.
        if (newCultivarSectionArray.size() == 0){
            ArrayList<Object> filtersListingCultivarsArray = new ArrayList<>();
            ArrayList<CultivarListing> selectedListingFiltersArray = new ArrayList<>();
            for (int i = 0; i < appDelegate.getCultivarFilters().size(); i++){
                CultivarFilter tempFilter = appDelegate.getCultivarFilters().get(i);
                if (tempFilter.getType().equals("FP")){
                    // Only the first FP filter is used by both loops; without one, both lists stay
                    // empty and the unselected count is 0.
                    filtersListingCultivarsArray = new ArrayList<>(tempFilter.getItems());
                    break;
                }
            }
            for (int i = 0; i < appDelegate.getCultivarFilters().size(); i++){
                CultivarFilter tempFilter = appDelegate.getCultivarFilters().get(i);
                if (tempFilter.getType().equals("FP")){
                    for (int x = 0; x < tempFilter.getItems().size(); x++){
                        CultivarListing currentFilterListing = (CultivarListing) tempFilter.getItems().get(x);
                        if (currentFilterListing.getSelected()) {
                            selectedListingFiltersArray.add(currentFilterListing);
                        }
                    }

                    break;
                }
            }

            Integer unselectedListingsCount = filtersListingCultivarsArray.size() - selectedListingFiltersArray.size();

            if ((unselectedListingsCount + cultivarFiltersTotalSelectedCount) != cultivarFilteredOutCount){
                filterValueToReturn = false;
            }
        }
        return filterValueToReturn;
    }

    /**
     * Recomputes the chart state in three passes. The first pass picks the first graph whose
     * region or city matches the selected filter and collects the seasons of all matching graphs.
     * The second marks each season item in the filters available only if a collected season has
     * its id. The third sets every Region, City and Season item's selected flag to whether it
     * matches the selected filter. The graph choice ignores season: it is the first matching graph
     * in list order.
     */
    public void configureQualityDataChartFilter(QualityData qualityData){
        ArrayList<Season> matchingSeasonsAvailable = new ArrayList<>();

        // Cleared first so the first match in this call wins, rather than a graph left from an
        // earlier call.
        qualityData.setGraphSelected(null);

        for (int i = 0; i < qualityData.getGraphs().size(); i++){
            Graph currentGraph = qualityData.getGraphs().get(i);
            // Region Data
            if (currentGraph.getRegion() != null && qualityData.getGraphFilterSelected().getRegion() != null){
                // Region matching takes precedence; the city branch is tried for a graph only when
                // the graph or the selected filter lacks a region.
                Region currentRegion = currentGraph.getRegion();

                if (qualityData.getGraphFilterSelected().getRegion().getId().equals(currentRegion.getId())){
                    // Match!

                    if (currentGraph.getSeason() != null){
                        matchingSeasonsAvailable.add(currentGraph.getSeason());
                    }

                    // Later matches still add their seasons but do not replace the chosen graph.
                    if (qualityData.getGraphSelected() == null) {
                        qualityData.setGraphSelected(currentGraph);
                    }
                }
            } else if (currentGraph.getCity() != null && qualityData.getGraphFilterSelected().getCity() != null){ // City Data
                City currentCity = currentGraph.getCity();

                if (qualityData.getGraphFilterSelected().getCity().getCityId().equals(currentCity.getCityId())){
                    // Match!!
                    if (currentGraph.getSeason() != null){
                        matchingSeasonsAvailable.add(currentGraph.getSeason());
                    }

                    if (qualityData.getGraphSelected() == null){
                        qualityData.setGraphSelected(currentGraph);
                    }
                }
            }
        }

        // Seasons
        for (int i = 0; i < qualityData.getFilters().size(); i++) {
            CultivarFilter filter = qualityData.getFilters().get(i);

            if (filter.getItems() != null && filter.getItems().size() > 0) {
                for (int x = 0; x < filter.getItems().size(); x++) {
                    if (filter.getItems().get(x) instanceof Season) {
                        Season currentSeason = (Season) filter.getItems().get(x);

                        // Each season item starts unavailable and becomes available on an id
                        // match, so seasons absent from every matching graph end up unavailable.
                        currentSeason.setAvailable(false);

                        for (int y = 0; y < matchingSeasonsAvailable.size(); y++){
                            Season matchingSeasonAvailable = matchingSeasonsAvailable.get(y);

                            if (currentSeason.getId().equals(matchingSeasonAvailable.getId())){
                                // Match

                                if (qualityData.getGraphFilterSelected().getSeason() == null){
                                    // A season already chosen is kept even if it is now
                                    // unavailable. Otherwise the first available season in filter
                                    // order becomes the selection, and the last pass then marks it
                                    // selected.
                                    qualityData.getGraphFilterSelected().setSeason(currentSeason);
                                }

                                currentSeason.setAvailable(true);
                            }
                        }
                    }
                }
            }
        }

        // Set values in filter
        for (int i = 0; i < qualityData.getFilters().size(); i++) {
            // Each Region, City and Season item is deselected, then reselected only when its id
            // equals the one in the selected filter, so the flags follow graphFilterSelected;
            // items of other classes are left as they are.
            CultivarFilter filter = qualityData.getFilters().get(i);

            if (filter.getItems() != null && filter.getItems().size() > 0) {
                for (int x = 0; x < filter.getItems().size(); x++) {
                    if (filter.getItems().get(x) instanceof Region){
                        Region currentRegion = (Region) filter.getItems().get(x);

                        currentRegion.setSelected(false);

                        if (qualityData.getGraphFilterSelected().getRegion() != null) {
                            if (qualityData.getGraphFilterSelected().getRegion().getId().equals(currentRegion.getId())) {
                                currentRegion.setSelected(true);
                            }
                        }
                    } else if (filter.getItems().get(x) instanceof City){
                        City currentCity = (City) filter.getItems().get(x);

                        currentCity.setSelected(false);

                        if (qualityData.getGraphFilterSelected().getCity() != null) {
                            if (qualityData.getGraphFilterSelected().getCity().getCityId().equals(currentCity.getCityId())) {
                                currentCity.setSelected(true);
                            }
                        }
                    } else if (filter.getItems().get(x) instanceof Season){
                        Season currentSeason = (Season) filter.getItems().get(x);

                        currentSeason.setSelected(false);
                        if (qualityData.getGraphFilterSelected().getSeason() != null) {
                            if (qualityData.getGraphFilterSelected().getSeason().getId().equals(currentSeason.getId())) {
                                currentSeason.setSelected(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same three-pass logic as configureQualityDataChartFilter, applied to the optional weekly and
     * cumulative yield graph sets. Each set keeps its own selected graph, while seasons from both
     * are pooled, so a season counts as available if either set has a matching graph with it.
     */
    public void configureYieldChartFilter(Yield yield){
        ArrayList<Season> matchingSeasonsAvailable = new ArrayList<>();

        if (yield.getWeeklyYieldGraph() != null){
            YieldGraph localWeeklyYieldGraph = yield.getWeeklyYieldGraph();
            // Reset per set so that each set picks its own first match in this call.
            localWeeklyYieldGraph.setGraphSelected(null);

            for (int i = 0; i < localWeeklyYieldGraph.getGraphs().size(); i++){
                Graph currentGraph = localWeeklyYieldGraph.getGraphs().get(i);
                // Region Data
                if (currentGraph.getRegion() != null && yield.getGraphFilterSelected().getRegion() != null){
                    Region currentRegion = currentGraph.getRegion();

                    if (yield.getGraphFilterSelected().getRegion().getId().equals(currentRegion.getId())){
                        // Match!

                        if (currentGraph.getSeason() != null){
                            matchingSeasonsAvailable.add(currentGraph.getSeason());
                        }

                        if (localWeeklyYieldGraph.getGraphSelected() == null) {
                            localWeeklyYieldGraph.setGraphSelected(currentGraph);
                        }
                    }
                } else if (currentGraph.getCity() != null && yield.getGraphFilterSelected().getCity() != null){ // City Data
                    City currentCity = currentGraph.getCity();

                    if (yield.getGraphFilterSelected().getCity().getCityId().equals(currentCity.getCityId())){
                        // Match!!
                        if (currentGraph.getSeason() != null){
                            matchingSeasonsAvailable.add(currentGraph.getSeason());
                        }

                        if (localWeeklyYieldGraph.getGraphSelected() == null){
                            localWeeklyYieldGraph.setGraphSelected(currentGraph);
                        }
                    }
                }
            }
        }

        if (yield.getCumulativeYieldGraph() != null){
            YieldGraph localCumulativeYieldGraph = yield.getCumulativeYieldGraph();
            // Same reset and first-match rule for the cumulative set; when the set is null this
            // block is skipped.
            localCumulativeYieldGraph.setGraphSelected(null);

            for (int i = 0; i < localCumulativeYieldGraph.getGraphs().size(); i++){
                Graph currentGraph = localCumulativeYieldGraph.getGraphs().get(i);
                // Region Data
                if (currentGraph.getRegion() != null && yield.getGraphFilterSelected().getRegion() != null){
                    Region currentRegion = currentGraph.getRegion();

                    if (yield.getGraphFilterSelected().getRegion().getId().equals(currentRegion.getId())){
                        // Match!

                        if (currentGraph.getSeason() != null){
                            matchingSeasonsAvailable.add(currentGraph.getSeason());
                        }

                        if (localCumulativeYieldGraph.getGraphSelected() == null) {
                            localCumulativeYieldGraph.setGraphSelected(currentGraph);
                        }
                    }
                } else if (currentGraph.getCity() != null && yield.getGraphFilterSelected().getCity() != null){ // City Data
                    City currentCity = currentGraph.getCity();

                    if (yield.getGraphFilterSelected().getCity().getCityId().equals(currentCity.getCityId())){
                        // Match!!
                        if (currentGraph.getSeason() != null){
                            matchingSeasonsAvailable.add(currentGraph.getSeason());
                        }

                        if (localCumulativeYieldGraph.getGraphSelected() == null){
                            localCumulativeYieldGraph.setGraphSelected(currentGraph);
                        }
                    }
                }
            }
        }

        // Seasons
        for (int i = 0; i < yield.getFilters().size(); i++) {
            CultivarFilter filter = yield.getFilters().get(i);

            if (filter.getItems() != null && filter.getItems().size() > 0) {
                for (int x = 0; x < filter.getItems().size(); x++) {
                    if (filter.getItems().get(x) instanceof Season) {
                        Season currentSeason = (Season) filter.getItems().get(x);

                        currentSeason.setAvailable(false);

                        for (int y = 0; y < matchingSeasonsAvailable.size(); y++){
                            Season matchingSeasonAvailable = matchingSeasonsAvailable.get(y);

                            if (currentSeason.getId().equals(matchingSeasonAvailable.getId())){
                                // Match

                                if (yield.getGraphFilterSelected().getSeason() == null){
                                    // As for quality data, a season already in the filter is kept,
                                    // and only a null one is filled with the first available
                                    // season.
                                    yield.getGraphFilterSelected().setSeason(currentSeason);
                                }

                                currentSeason.setAvailable(true);
                            }
                        }
                    }
                }
            }
        }

        // Set values in filter
        for (int i = 0; i < yield.getFilters().size(); i++) {
            CultivarFilter filter = yield.getFilters().get(i);

            if (filter.getItems() != null && filter.getItems().size() > 0) {
                for (int x = 0; x < filter.getItems().size(); x++) {
                    if (filter.getItems().get(x) instanceof Region){
                        Region currentRegion = (Region) filter.getItems().get(x);

                        // Selection flags are rewritten the same way as for quality data, deselect
                        // first and then reselect on an id match.
                        currentRegion.setSelected(false);

                        if (yield.getGraphFilterSelected().getRegion() != null) {
                            if (yield.getGraphFilterSelected().getRegion().getId().equals(currentRegion.getId())) {
                                currentRegion.setSelected(true);
                            }
                        }
                    } else if (filter.getItems().get(x) instanceof City){
                        City currentCity = (City) filter.getItems().get(x);

                        currentCity.setSelected(false);

                        if (yield.getGraphFilterSelected().getCity() != null) {
                            if (yield.getGraphFilterSelected().getCity().getCityId().equals(currentCity.getCityId())) {
                                currentCity.setSelected(true);
                            }
                        }
                    } else if (filter.getItems().get(x) instanceof Season){
                        Season currentSeason = (Season) filter.getItems().get(x);

                        currentSeason.setSelected(false);
                        if (yield.getGraphFilterSelected().getSeason() != null) {
                            if (yield.getGraphFilterSelected().getSeason().getId().equals(currentSeason.getId())) {
                                currentSeason.setSelected(true);
                            }
                        }
                    }
                }
            }
        }
    }

    // Region Methods
    public Region findRegion(Region paramRegion){
        // Returns a new Region built from the AppDelegate entry with the same id and from the
        // argument, not the stored object itself, or null when no id matches.
        for (int i = 0; i < appDelegate.getRegionsArray().size(); i++){
            Region tempRegion = appDelegate.getRegionsArray().get(i);

            if (tempRegion.getId().equals(paramRegion.getId())){
                return new Region(tempRegion,paramRegion);
            }
        }

        return null;
    }

    // Cultivar Methods
    public Cultivar findCultivar(Cultivar paramCultivar){
        // Searches only the selected cultivars, so a cultivar outside that list yields null; a
        // match is returned as a new Cultivar constructed from the stored one.
        for (int i = 0; i < appDelegate.getCultivarsSelected().size(); i++){
            Cultivar tempCultivar = appDelegate.getCultivarsSelected().get(i);

            if (tempCultivar.getId().equals(paramCultivar.getId())){
                return new Cultivar(tempCultivar);
            }
        }
        return null;
    }

    public Cultivar findCultivarById(Integer cultivarId){
        // Id-based variant of findCultivar with the same selected-list search and new-instance
        // result.
        for (int i = 0; i < appDelegate.getCultivarsSelected().size(); i++){
            Cultivar tempCultivar = appDelegate.getCultivarsSelected().get(i);

            if (tempCultivar.getId().equals(cultivarId)){
                return new Cultivar(tempCultivar);
            }
        }
        return null;
    }

    // Cultivar Methods
    public ArrayList<Cultivar> sortCultivarsByName(ArrayList<Cultivar> cultivarsArray){
        // Sort Cultivars by name
        Collections.sort(cultivarsArray, new Comparator<Cultivar>() {
            // Sorts the caller's list in place using String.compareTo on names, which is
            // case-sensitive (uppercase letters sort before lowercase), and returns that same
            // list.
            @Override
            public int compare(Cultivar cultivar1, Cultivar cultivar2) {
                return cultivar1.getName().compareTo(cultivar2.getName());
            }
        });

        return cultivarsArray;
    }

}
