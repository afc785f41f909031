package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;
import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarFilter;
import co.alrilix.ss.blueberry.model.CultivarImage;
import co.alrilix.ss.blueberry.model.CultivarItem;
import co.alrilix.ss.blueberry.model.CultivarListing;
import co.alrilix.ss.blueberry.model.CultivarResource;
import co.alrilix.ss.blueberry.model.CultivarResourceType;
import co.alrilix.ss.blueberry.model.CultivarSection;
import co.alrilix.ss.blueberry.model.CultivarType;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.model.DamageResource;
import co.alrilix.ss.blueberry.model.DamageResourceType;
import co.alrilix.ss.blueberry.model.DamageSection;
import co.alrilix.ss.blueberry.model.DamageSectionItem;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.Graph;
import co.alrilix.ss.blueberry.model.GraphData;
import co.alrilix.ss.blueberry.model.GraphFilter;
import co.alrilix.ss.blueberry.model.GraphHarvestProgress;
import co.alrilix.ss.blueberry.model.GraphLegend;
import co.alrilix.ss.blueberry.model.HydrogenCyanamide;
import co.alrilix.ss.blueberry.model.MachineHarvestability;
import co.alrilix.ss.blueberry.model.ProductionSystem;
import co.alrilix.ss.blueberry.model.Quality;
import co.alrilix.ss.blueberry.model.QualityData;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.ScientificName;
import co.alrilix.ss.blueberry.model.Season;
import co.alrilix.ss.blueberry.model.Stage;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.model.Timing;
import co.alrilix.ss.blueberry.model.Unit;
import co.alrilix.ss.blueberry.model.Yield;
import co.alrilix.ss.blueberry.model.YieldGraph;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;
import co.alrilix.ss.blueberry.util.MapMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches cultivar JSON, either from the server in the background or from locally stored content,
 * depending on the flags and the stored-data preference.
 */
public class GetCultivars extends AsyncTask<String, Void, String> {

    // instance of AppDelegate for storing objects in memory
    AppDelegate appDelegate = AppDelegate.getInstance();

    private static final String TAG = "GetCultivars";


    // booleans to keep track of processing state
    Boolean mDownloadingData;
    /**
     * When true, local data is read and the download flag is not checked.
     */
    Boolean mGettingLocalData;

    Context mContext;
    ConversionMethods conversionMethods;
    DataMethods dataMethods;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    MapMethods mapMethods;

    SharedPreferences sharedPreferences;

    /**
     * Sets up the context, helpers and processing flags, then either starts the background
     * download or reads local content of type "CL". Each path starts at most one of the two,
     * because an AsyncTask instance can be executed only once and a second execute on it throws.
     */
    public void get(Context context, Boolean downloadingData, Boolean gettingLocalData) {
        this.mContext = context;

        conversionMethods = new ConversionMethods(this.mContext);
        descriptionMethods = new DescriptionMethods(this.mContext);
        // Default shared preferences hold the "storedDataPreferences" choice read below. When it
        // was never stored, it falls back to 1.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        dateMethods = new DateMethods(this.mContext);
        dataMethods = new DataMethods(this.mContext);
        mapMethods = new MapMethods(this.mContext);

        this.mDownloadingData = downloadingData;
        this.mGettingLocalData = gettingLocalData;

        if (!mGettingLocalData) {
            //if we are not getting local data

            if (mDownloadingData) {
                //if we are downloading data
                this.execute("");


            } else {
                //if we are keepin up to date with server
                if (appDelegate.getOfflineUseEnabled()) {
                    //if offline use is enabled (local data)
                    int prefPosition = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences",1));
                    // A stored value outside 1 to 4 matches no case, so nothing is downloaded and
                    // no local data is loaded for this call.
                    switch (prefPosition) {
                        case 1:
                            //"always download"
                            if (descriptionMethods.checkInternetConnection(mContext)) {
                                //if there is internet
                                this.execute("");
                            } else {
                                //there is no internet
                                getJsonFromLocalContentType("CL");
                            }
                            break;
                        case 2:
                            //"only if newer is detected"
                            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                                //if we have some local data
                                if (appDelegate.getLatestContentRevision() != null) {
                                    //if the latest revision is not null
                                    if (appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle()) || !descriptionMethods.checkInternetConnection(mContext)) {
                                        //if we are up to date or there is no internet, use local data
                                        getJsonFromLocalContentType("CL");
                                    } else {
                                        //if a newer version is available and there is internet
                                        this.execute("");
                                    }
                                } else {
                                    //if the latest revision is null
                                    this.execute("");
                                }


                            } else {
                                //if we have no local data but offline use is enabled - download data
                                this.execute("");
                            }
                            break;
                        case 3:
                            //"use local data if available (default)"
                            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                                // Any stored local content is used without checking whether a
                                // newer revision exists.
                                getJsonFromLocalContentType("CL");
                            } else {
                                //we have no local data, but offline use is enabled - download data
                                this.execute("");
                            }

                            break;
                        case 4:
                            //"Never (download each time required)
                            this.execute("");

                            break;
                    }
                } else {
                    //if offline use is not enabled, download data
                    this.execute("");
                }


            }
        } else {
            //if we are getting local data
            getJsonFromLocalContentType("CL");
        }
    }


    //asynchronous call to get data
    @Override
    protected String doInBackground(String... strings) {
        // Remains null only if the handler returns null. The result is passed on unchanged.
        String stream = null;

        // The cultivars endpoint is appended to the server base URL held by AppDelegate. The
        // argument passed to execute is ignored here.
        String urlString = appDelegate.getServerDataUrl() + "/cultivars";


        HTTPDataHandler hh = new HTTPDataHandler();
        stream = hh.GetHTTPData(urlString);

        return stream;

    }

    /**
     * Runs on the UI thread, so every AppDelegate list it replaces is swapped where the UI reads
     * it. A null result, a missing "data" key or any JSONException ends in cultivarsLoadFailed on
     * one activity.
     */
    @Override
    protected void onPostExecute(String result) {
        // Executed in UI thread, after the execution of
        // doInBackground()
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (!jsonObj.isNull("data")) {
                    JSONArray cultivarsJson = jsonObj.getJSONArray("data");

                    List<String> enabledFilters = null;
                    // The enabled filter preference is stored as one comma-separated string, for
                    // example "FP,RE". When the key was never written, enabledFilters stays null,
                    // and that is treated differently from an empty list at the end.
                    String enabledFiltersString = sharedPreferences.getString("enabledCultivarFilters", null);
                    if (enabledFiltersString != null) {
                        enabledFilters = Arrays.asList(enabledFiltersString.split(","));
                    }

                    // All four lists are replaced before parsing starts. If a JSONException is
                    // thrown partway, these lists keep whatever was added up to that point.
                    appDelegate.setCultivarListings(new ArrayList<CultivarListing>());
                    appDelegate.setCultivarListingsSelected(new ArrayList<CultivarListing>());
                    appDelegate.setCultivars(new ArrayList<Cultivar>());
                    appDelegate.setCultivarsSelected(new ArrayList<Cultivar>());

                    // The totals count filter items, not filters. For example, two selected
                    // filters with 3 and 2 items give cultivarFilterSelectedCount = 5. Filters
                    // with null or empty item lists add nothing.
                    Integer cultivarFilterSelectedCount = 0;
                    Integer cultivarFilterCount = 0;
                    for (Integer i = 0; i < appDelegate.getCultivarFiltersSelected().size(); i++) {
                        CultivarFilter cultivarFilterSelected = appDelegate.getCultivarFiltersSelected().get(i);
                        if (cultivarFilterSelected.getItems() != null &&
                                cultivarFilterSelected.getItems().size() > 0) {
                            cultivarFilterSelectedCount += cultivarFilterSelected.getItems().size();
                        }
                    }
                    // The same total over every available filter. Both totals go to
                    // checkCultivarFilteringCriteria, so the selected and available counts are
                    // compared by number of items.
                    for (Integer i = 0; i < appDelegate.getCultivarFilters().size(); i++) {
                        CultivarFilter cultivarFilter = appDelegate.getCultivarFilters().get(i);
                        if (cultivarFilter.getItems() != null &&
                                cultivarFilter.getItems().size() > 0) {
                            cultivarFilterCount += cultivarFilter.getItems().size();
                        }
                    }

                    for (int i = 0; i < cultivarsJson.length(); i++) {
                        JSONObject cultivarsListingJson = cultivarsJson.getJSONObject(i);

                        CultivarListing cultivarListing = new CultivarListing();
                        if (!cultivarsListingJson.isNull("id")) {
                            cultivarListing.setId(cultivarsListingJson.getInt("id"));
                        }
                        if (!cultivarsListingJson.isNull("name")) {
                            cultivarListing.setName(cultivarsListingJson.getString("name"));
                        }
                        if (!cultivarsListingJson.isNull("description")) {
                            cultivarListing.setDescr(cultivarsListingJson.getString("description"));
                        }

                        // The selected listing copies id, name and description but has its own
                        // cultivar list. That way it holds only the cultivars that pass the
                        // filter, while cultivarListing holds them all.
                        CultivarListing cultivarListingSelected = new CultivarListing();
                        cultivarListingSelected.setId(cultivarListing.getId());
                        cultivarListingSelected.setName(cultivarListing.getName());
                        cultivarListingSelected.setDescr(cultivarListing.getDescr());
                        cultivarListingSelected.setCultivars(new ArrayList<Cultivar>());
                        // A listing whose "cultivars" array is null or empty never gets a cultivar
                        // list on cultivarListing. The null check before it is added to
                        // AppDelegate relies on this.
                        if (!cultivarsListingJson.isNull("cultivars") &&
                                cultivarsListingJson.getJSONArray("cultivars").length() > 0) {
                            JSONArray cultivarsJson2 = cultivarsListingJson.getJSONArray("cultivars");
                            cultivarListing.setCultivars(new ArrayList<Cultivar>());
                            for (int j = 0; j < cultivarsJson2.length(); j++) {
                                JSONObject cultivarJson = cultivarsJson2.getJSONObject(j);

                                Cultivar cultivar = new Cultivar();
                                if (!cultivarJson.isNull("id")) {
                                    cultivar.setId(cultivarJson.getInt("id"));
                                }
                                if (!cultivarJson.isNull("name")) {
                                    cultivar.setName(cultivarJson.getString("name"));
                                }
                                if (!cultivarJson.isNull("superscript")) {
                                    cultivar.setSuperscript(cultivarJson.getString("superscript"));
                                }

                                if (!cultivarJson.isNull("cultivarType")) {
                                    JSONObject cultivarTypeJson = cultivarJson.getJSONObject("cultivarType");

                                    CultivarType cultivarType = new CultivarType();
                                    if (!cultivarTypeJson.isNull("id")) {
                                        cultivarType.setId(cultivarTypeJson.getInt("id"));
                                    }
                                    if (!cultivarTypeJson.isNull("name")) {
                                        cultivarType.setName(cultivarTypeJson.getString("name"));
                                    }
                                    cultivar.setType(cultivarType);
                                }

                                if (!cultivarJson.isNull("patent")) {
                                    cultivar.setPatent(cultivarJson.getString("patent"));
                                }
                                if (!cultivarJson.isNull("patentStatus")) {
                                    cultivar.setPatentStatus(cultivarJson.getString("patentStatus"));
                                }
                                if (!cultivarJson.isNull("trackingNumber")) {
                                    cultivar.setTrackingNumber(cultivarJson.getString("trackingNumber"));
                                }
                                if (!cultivarJson.isNull("note")) {
                                    cultivar.setNote(cultivarJson.getString("note"));
                                }

                                // sectionsExist starts true and becomes false as soon as one
                                // filterable section (FP, RE, PS, MH, HC, or an empty section of a
                                // filter type) fails. Every later filterable section then skips
                                // its match check, so its pass flag stays false. sectionFiltered
                                // is overwritten by each filterable section, so after one failure
                                // it can only end false.
                                Boolean sectionFiltered = false;
                                Boolean sectionsExist = true;
                                if (!cultivarJson.isNull("sections")) {
                                    JSONArray cultivarSectionsJson = cultivarJson.getJSONArray("sections");

                                    cultivar.setSections(new ArrayList<CultivarSection>());
                                    for (int k = 0; k < cultivarSectionsJson.length(); k++) {
                                        JSONObject cultivarSectionJson = cultivarSectionsJson.getJSONObject(k);

                                        CultivarSection cultivarSection = new CultivarSection();
                                        if (!cultivarSectionJson.isNull("id")) {
                                            cultivarSection.setId(cultivarSectionJson.getInt("id"));
                                        }
                                        if (!cultivarSectionJson.isNull("name")) {
                                            cultivarSection.setName(cultivarSectionJson.getString("name"));
                                        }
                                        if (!cultivarSectionJson.isNull("description")) {
                                            cultivarSection.setDescr(cultivarSectionJson.getString("description"));
                                        }
                                        if (!cultivarSectionJson.isNull("type")) {
                                            cultivarSection.setType(cultivarSectionJson.getString("type"));
                                        }

                                        // Only sections with a non-empty "items" array go through
                                        // the type switch. Empty sections take the else branch
                                        // below, which compares how many filter items are selected
                                        // against how many are available.
                                        if (!cultivarSectionJson.isNull("items") &&
                                                cultivarSectionJson.getJSONArray("items").length() > 0) {
                                            JSONArray cultivarSectionItemsJson = cultivarSectionJson.getJSONArray("items");

                                            cultivarSection.setCultivarItems(new ArrayList<>());

                                            // The switch runs on the section type read just above.
                                            // A section that has items but no "type" reaches the
                                            // switch with a null string. Unknown types add
                                            // nothing, and the section keeps its empty item list.
                                            switch(cultivarSection.getType()) {
                                                // AI and DE sections carry only descriptions and
                                                // take no part in filtering.
                                                case "AI":
                                                case "DE": {
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        CultivarItem cultivarItem = new CultivarItem();
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            cultivarItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarItem);
                                                    }

                                                    break;
                                                }
                                                // Fruiting period section. The selected filter whose
                                                // type equals the section type ("FP") supplies the
                                                // ids to match. The list is copied so the loop never
                                                // works on the filter's own list.
                                                case "FP": {
                                                    List<Object> enabledFruitingPeriods = new ArrayList<Object>();
                                                    for (int l = 0; l < appDelegate.getCultivarFiltersSelected().size(); l++) {
                                                        CultivarFilter fruitingPeriods = appDelegate.getCultivarFiltersSelected().get(l);
                                                        if (fruitingPeriods.getType().equals(cultivarSection.getType())) {
                                                            enabledFruitingPeriods = new ArrayList<>(fruitingPeriods.getItems());
                                                            break;
                                                        }
                                                    }

                                                    // The section passes if at least one of its items
                                                    // has an id among the selected items. With no
                                                    // selected items for this type, the check is skipped
                                                    // and the section fails.
                                                    Boolean sectionItemFilterPassed = false;
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        CultivarListing cultivarSectionItem = new CultivarListing();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            cultivarSectionItem.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("name")) {
                                                            cultivarSectionItem.setName(cultivarSectionItemJson.getString("name"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }

                                                        // Check against the selected filter items
                                                        if (enabledFruitingPeriods.size() > 0 && sectionsExist) {
                                                            Boolean sectionItemFilterCheck = false;
                                                            for (int m = 0; m < enabledFruitingPeriods.size(); m++) {
                                                                CultivarListing enabledFilter = (CultivarListing) enabledFruitingPeriods.get(m);

                                                                // Ids are compared with equals, not ==. The ids are
                                                                // objects here, and == would compare references.
                                                                if (enabledFilter.getId().equals(cultivarSectionItem.getId())) {
                                                                    sectionItemFilterCheck = true;
                                                                    break;
                                                                }
                                                            }

                                                            if (sectionItemFilterCheck) {
                                                                sectionItemFilterPassed = true;
                                                            }
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarSectionItem);
                                                    }

                                                    // One failing filterable section is enough to clear
                                                    // sectionsExist for the rest of this cultivar's
                                                    // sections.
                                                    if (sectionsExist && !sectionItemFilterPassed) {
                                                        sectionsExist = false;
                                                    }
                                                    // Each filterable section overwrites
                                                    // sectionFiltered. The last filterable section
                                                    // processed decides the value passed to the
                                                    // filtering check, subject to sectionsExist above.
                                                    sectionFiltered = sectionItemFilterPassed;

                                                    break;
                                                }
                                                case "RE": { // Regions filtering
                                                    // The region filter works like the fruiting period
                                                    // filter. It also builds the cultivar's region list
                                                    // from the same items.
                                                    List<Object> enabledRegions = new ArrayList<Object>();
                                                    for (int l = 0; l < appDelegate.getCultivarFiltersSelected().size(); l++) {
                                                        CultivarFilter regions = appDelegate.getCultivarFiltersSelected().get(l);
                                                        if (regions.getType().equals(cultivarSection.getType())) {
                                                            enabledRegions = new ArrayList<>(regions.getItems());
                                                            break;
                                                        }
                                                    }

                                                    // The cultivar's region list is rebuilt from this
                                                    // section alone. A second RE section would replace
                                                    // the regions collected by the first.
                                                    cultivar.setRegions(new ArrayList<Region>());

                                                    Boolean sectionItemFilterPassed = false;
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        Region cultivarSectionItem = new Region();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            cultivarSectionItem.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("name")) {
                                                            cultivarSectionItem.setName(cultivarSectionItemJson.getString("name"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("recommended")) {
                                                            cultivarSectionItem.setRecommended(cultivarSectionItemJson.getBoolean("recommended"));
                                                        }

                                                        // Check against the selected filter items
                                                        if (enabledRegions.size() > 0 && sectionsExist) {
                                                            Boolean sectionItemFilterCheck = false;
                                                            for (int m = 0; m < enabledRegions.size(); m++) {
                                                                Region enabledFilter = (Region) enabledRegions.get(m);

                                                                if (enabledFilter.getId().equals(cultivarSectionItem.getId())) {
                                                                    sectionItemFilterCheck = true;
                                                                    break;
                                                                }
                                                            }

                                                            if (sectionItemFilterCheck) {
                                                                sectionItemFilterPassed = true;
                                                            }
                                                        }

                                                        // Only regions that findRegion resolves are shown
                                                        // and kept on the cultivar. The resolved object is
                                                        // shared, so setting recommended here overwrites the
                                                        // value left on it by any earlier cultivar or
                                                        // section.
                                                        Region r = dataMethods.findRegion(cultivarSectionItem);
                                                        if (r != null) {
                                                            r.setRecommended(cultivarSectionItem.getRecommended());
                                                            cultivarSection.getCultivarItems().add(r);
                                                            cultivar.getRegions().add(r);
                                                        }
                                                    }

                                                    if (sectionsExist && !sectionItemFilterPassed) {
                                                        sectionsExist = false;
                                                    }
                                                    sectionFiltered = sectionItemFilterPassed;

                                                    break;
                                                }
                                                case "PS": { // Production system filtering
                                                    // The production system filter follows the same
                                                    // pattern. The item is added before the match check,
                                                    // so every item is shown regardless of the filter.
                                                    List<Object> enabledProductionSystems = new ArrayList<Object>();
                                                    for (int l = 0; l < appDelegate.getCultivarFiltersSelected().size(); l++) {
                                                        CultivarFilter productionSystems = appDelegate.getCultivarFiltersSelected().get(l);
                                                        if (productionSystems.getType().equals(cultivarSection.getType())) {
                                                            enabledProductionSystems = new ArrayList<>(productionSystems.getItems());
                                                            break;
                                                        }
                                                    }

                                                    Boolean sectionItemFilterPassed = false;
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        ProductionSystem cultivarSectionItem = new ProductionSystem();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            cultivarSectionItem.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("name")) {
                                                            cultivarSectionItem.setName(cultivarSectionItemJson.getString("name"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarSectionItem);

                                                        // Check against the selected filter items
                                                        if (enabledProductionSystems.size() > 0 && sectionsExist) {
                                                            Boolean sectionItemFilterCheck = false;
                                                            for (int m = 0; m < enabledProductionSystems.size(); m++) {
                                                                ProductionSystem enabledFilter = (ProductionSystem) enabledProductionSystems.get(m);

                                                                if (enabledFilter.getId().equals(cultivarSectionItem.getId())) {
                                                                    sectionItemFilterCheck = true;
                                                                    break;
                                                                }
                                                            }

                                                            if (sectionItemFilterCheck) {
                                                                sectionItemFilterPassed = true;
                                                            }
                                                        }
                                                    }

                                                    if (sectionsExist && !sectionItemFilterPassed) {
                                                        sectionsExist = false;
                                                    }
                                                    sectionFiltered = sectionItemFilterPassed;

                                                    break;
                                                }
                                                case "MH": { // Machine harvestability filtering
                                                    // The machine harvestability filter follows the same
                                                    // pattern as production systems, keyed on "MH".
                                                    List<Object> enabledMachineHarvestabilities = new ArrayList<Object>();
                                                    for (int l = 0; l < appDelegate.getCultivarFiltersSelected().size(); l++) {
                                                        CultivarFilter machineHarvestabilities = appDelegate.getCultivarFiltersSelected().get(l);
                                                        if (machineHarvestabilities.getType().equals(cultivarSection.getType())) {
                                                            enabledMachineHarvestabilities = new ArrayList<>(machineHarvestabilities.getItems());
                                                            break;
                                                        }
                                                    }

                                                    Boolean sectionItemFilterPassed = false;
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        MachineHarvestability cultivarSectionItem = new MachineHarvestability();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            cultivarSectionItem.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("name")) {
                                                            cultivarSectionItem.setName(cultivarSectionItemJson.getString("name"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarSectionItem);

                                                        // Check against the selected filter items
                                                        if (enabledMachineHarvestabilities.size() > 0 && sectionsExist) {
                                                            Boolean sectionItemFilterCheck = false;
                                                            for (int m = 0; m < enabledMachineHarvestabilities.size(); m++) {
                                                                MachineHarvestability enabledFilter = (MachineHarvestability) enabledMachineHarvestabilities.get(m);

                                                                if (enabledFilter.getId().equals(cultivarSectionItem.getId())) {
                                                                    sectionItemFilterCheck = true;
                                                                    break;
                                                                }
                                                            }

                                                            if (sectionItemFilterCheck) {
                                                                sectionItemFilterPassed = true;
                                                            }
                                                        }
                                                    }

                                                    if (sectionsExist && !sectionItemFilterPassed) {
                                                        sectionsExist = false;
                                                    }
                                                    sectionFiltered = sectionItemFilterPassed;

                                                    break;
                                                }
                                                case "HC": {
                                                    // Hydrogen cyanamide section. Filtering uses the
                                                    // original item ids, before ids 1 and 2 are merged
                                                    // below.
                                                    List<Object> enabledHydrogenCyanamide = new ArrayList<Object>();
                                                    for (int l = 0; l < appDelegate.getCultivarFiltersSelected().size(); l++) {
                                                        CultivarFilter hydrogenCyanamide = appDelegate.getCultivarFiltersSelected().get(l);
                                                        if (hydrogenCyanamide.getType().equals(cultivarSection.getType())) {
                                                            enabledHydrogenCyanamide = new ArrayList<>(hydrogenCyanamide.getItems());
                                                            break;
                                                        }
                                                    }

                                                    Boolean sectionItemFilterPassed = false;
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        HydrogenCyanamide cultivarSectionItem = new HydrogenCyanamide();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            cultivarSectionItem.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("name")) {
                                                            cultivarSectionItem.setName(cultivarSectionItemJson.getString("name"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarSectionItem);

                                                        // Check against the selected filter items
                                                        if (enabledHydrogenCyanamide.size() > 0 && sectionsExist) {
                                                            Boolean sectionItemFilterCheck = false;
                                                            for (int m = 0; m < enabledHydrogenCyanamide.size(); m++) {
                                                                HydrogenCyanamide enabledFilter = (HydrogenCyanamide) enabledHydrogenCyanamide.get(m);

                                                                if (enabledFilter.getId().equals(cultivarSectionItem.getId())) {
                                                                    sectionItemFilterCheck = true;
                                                                    break;
                                                                }
                                                            }

                                                            if (sectionItemFilterCheck) {
                                                                sectionItemFilterPassed = true;
                                                            }
                                                        }
                                                    }

                                                    // The merge only applies when the section has at
                                                    // least two items. A single item is always shown as
                                                    // it came.
                                                    if (new ArrayList<>(cultivarSection.getCultivarItems()).size() > 1) {
                                                        List<HydrogenCyanamide> ineligibleItems = new ArrayList<>();
                                                        for (int l = 0; l < cultivarSection.getCultivarItems().size(); l++) {
                                                            HydrogenCyanamide hydrogenCyanamideCultivarItem = (HydrogenCyanamide) cultivarSection.getCultivarItems().get(l);
                                                            // Items with any id other than 1 or 2 are kept apart
                                                            // and appended after the merged entry, in their
                                                            // original order.
                                                            if (hydrogenCyanamideCultivarItem.getId() != 1 &&
                                                                    hydrogenCyanamideCultivarItem.getId() != 2) {
                                                                ineligibleItems.add(hydrogenCyanamideCultivarItem);
                                                            }
                                                        }

                                                        List<HydrogenCyanamide> eligibleItems = new ArrayList<>();
                                                        for (int l = 0; l < cultivarSection.getCultivarItems().size(); l++) {
                                                            HydrogenCyanamide hydrogenCyanamideCultivarItem = (HydrogenCyanamide) cultivarSection.getCultivarItems().get(l);
                                                            if (hydrogenCyanamideCultivarItem.getId() == 1 ||
                                                                    hydrogenCyanamideCultivarItem.getId() == 2) {
                                                                eligibleItems.add(hydrogenCyanamideCultivarItem);
                                                            }
                                                        }

                                                        // When both id 1 and id 2 are present, they are
                                                        // replaced by one entry with id 1000 that says the
                                                        // cultivar performs well either way. For example,
                                                        // items [1, 2, 5] become [1000, 5]. With only one of
                                                        // them present, the list is left unchanged.
                                                        if (eligibleItems.size() > 1) {
                                                            cultivarSection.setCultivarItems(new ArrayList<>());

                                                            HydrogenCyanamide hydrogenCyanamideDifferentiator = new HydrogenCyanamide();
                                                            hydrogenCyanamideDifferentiator.setId(1000);
                                                            hydrogenCyanamideDifferentiator.setName(mContext.getString(R.string.performs_well_with_or_without_hydrogen_cyanamide));
                                                            // The merged entry takes its description from
                                                            // whichever eligible item came first in the JSON.
                                                            // The description of the other item is dropped.
                                                            if (eligibleItems.get(0) != null &&
                                                                    eligibleItems.get(0).getDescr() != null) {
                                                                hydrogenCyanamideDifferentiator.setDescr(eligibleItems.get(0).getDescr());
                                                            }
                                                            cultivarSection.getCultivarItems().add(hydrogenCyanamideDifferentiator);

                                                            for (int l = 0; l < ineligibleItems.size(); l++) {
                                                                HydrogenCyanamide hydrogenCyanamideCultivarItem = ineligibleItems.get(l);
                                                                cultivarSection.getCultivarItems().add(hydrogenCyanamideCultivarItem);
                                                            }
                                                        }
                                                    }

                                                    // The pass and fail handling is the same as for the
                                                    // other filterable sections. It uses the flag
                                                    // computed before the merge, so merging does not
                                                    // affect filtering.
                                                    if (sectionsExist && !sectionItemFilterPassed) {
                                                        sectionsExist = false;
                                                    }
                                                    sectionFiltered = sectionItemFilterPassed;

                                                    break;
                                                }
                                                // Yield sections are never filtered, and
                                                // sectionFiltered and sectionsExist are left
                                                // untouched.
                                                case "PY": { // Yield
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        Yield yield = new Yield();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            yield.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("name")) {
                                                            yield.setName(cultivarSectionItemJson.getString("name"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            yield.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }

                                                        if (!cultivarSectionItemJson.isNull("startDate")) {
                                                            // Yield and season dates use the API format with
                                                            // hour, minute and timezone. Resource dates further
                                                            // down use the format without timezone.
                                                            yield.setStartDate(dateMethods.stringToDate(cultivarSectionItemJson.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("endDate")) {
                                                            yield.setEndDate(dateMethods.stringToDate(cultivarSectionItemJson.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                        }

                                                        // The yield region is kept exactly as parsed and is
                                                        // not resolved through findRegion. This differs from
                                                        // filter regions, so it is not the shared region
                                                        // object.
                                                        if (!cultivarSectionItemJson.isNull("region")) {
                                                            JSONObject regionJson = cultivarSectionItemJson.getJSONObject("region");

                                                            Region region = new Region();
                                                            if (!regionJson.isNull("id")) {
                                                                region.setId(regionJson.getInt("id"));
                                                            }
                                                            if (!regionJson.isNull("name")) {
                                                                region.setName(regionJson.getString("name"));
                                                            }
                                                            if (!regionJson.isNull("abbreviation")) {
                                                                region.setAbbreviation(regionJson.getString("abbreviation"));
                                                            }
                                                            if (!regionJson.isNull("description")) {
                                                                region.setDescr(regionJson.getString("description"));
                                                            }
                                                            if (!regionJson.isNull("latitudeStart")) {
                                                                region.setLatitudeStart(regionJson.getDouble("latitudeStart"));
                                                            }
                                                            if (!regionJson.isNull("latitudeEnd")) {
                                                                region.setLatitudeEnd(regionJson.getDouble("latitudeEnd"));
                                                            }
                                                            if (!regionJson.isNull("longitudeStart")) {
                                                                region.setLongitudeStart(regionJson.getDouble("longitudeStart"));
                                                            }
                                                            if (!regionJson.isNull("longitudeEnd")) {
                                                                region.setLongitudeEnd(regionJson.getDouble("longitudeEnd"));
                                                            }
                                                            if (!regionJson.isNull("recommended")) {
                                                                region.setRecommended(regionJson.getBoolean("recommended"));
                                                            }
                                                            if (!regionJson.isNull("color")) {
                                                                JSONObject colorJson = regionJson.getJSONObject("color");

                                                                Color color = new Color();
                                                                if (!colorJson.isNull("id")) {
                                                                    color.setId(colorJson.getInt("id"));
                                                                }
                                                                if (!colorJson.isNull("name")) {
                                                                    color.setName(colorJson.getString("name"));
                                                                }
                                                                if (!colorJson.isNull("r")) {
                                                                    color.setR(colorJson.getInt("r"));
                                                                }
                                                                if (!colorJson.isNull("g")) {
                                                                    color.setG(colorJson.getInt("g"));
                                                                }
                                                                if (!colorJson.isNull("b")) {
                                                                    color.setB(colorJson.getInt("b"));
                                                                }

                                                                region.setColor(color);
                                                            }
                                                            if (!regionJson.isNull("state")) {
                                                                JSONObject stateJson = regionJson.getJSONObject("state");

                                                                State state = new State();
                                                                if (!stateJson.isNull("id")) {
                                                                    state.setStateId(stateJson.getInt("id"));
                                                                }
                                                                if (!stateJson.isNull("name")) {
                                                                    state.setName(stateJson.getString("name"));
                                                                }
                                                                if (!stateJson.isNull("abbreviation")) {
                                                                    state.setAbbreviation(stateJson.getString("abbreviation"));
                                                                }

                                                                region.setState(state);
                                                            }

                                                            yield.setRegion(region);
                                                        }

                                                        if (!cultivarSectionItemJson.isNull("yieldGraphs")) {
                                                            JSONObject yieldGraphsJson = cultivarSectionItemJson.getJSONObject("yieldGraphs");

                                                            // The filter items are built before the graphs. Each
                                                            // one is marked selected only if its id equals the
                                                            // matching part of the yield's current graph filter
                                                            // selection.
                                                            if (!yieldGraphsJson.isNull("filters")) {
                                                                JSONArray filtersJson = yieldGraphsJson.getJSONArray("filters");

                                                                List<CultivarFilter> cultivarFilters = new ArrayList<>();
                                                                for (int m = 0; m < filtersJson.length(); m++) {
                                                                    JSONObject filterJson = filtersJson.getJSONObject(m);

                                                                    CultivarFilter cultivarFilter = new CultivarFilter();
                                                                    if (!filterJson.isNull("name")) {
                                                                        cultivarFilter.setName(filterJson.getString("name"));
                                                                    }

                                                                    if (!filterJson.isNull("items") &&
                                                                            filterJson.getJSONArray("items").length() > 0) {
                                                                        JSONArray itemsJson = filterJson.getJSONArray("items");

                                                                        cultivarFilter.setItems(new ArrayList<>());

                                                                        for (int n = 0; n < itemsJson.length(); n++) {
                                                                            JSONObject itemJson = itemsJson.getJSONObject(n);

                                                                            String itemType;
                                                                            if (!itemJson.isNull("type")) {
                                                                                itemType = itemJson.getString("type");
                                                                                // Items without a "type", or with a type other than
                                                                                // SE, CI or RE, are skipped. The filter can then end
                                                                                // up with an empty item list.
                                                                                switch (itemType) {
                                                                                    case "SE": {
                                                                                        Season season = new Season();
                                                                                        if (!itemJson.isNull("id")) {
                                                                                            season.setId(itemJson.getInt("id"));
                                                                                        }
                                                                                        if (!itemJson.isNull("name")) {
                                                                                            season.setName(itemJson.getString("name"));
                                                                                        }
                                                                                        if (!itemJson.isNull("description")) {
                                                                                            season.setDescription(itemJson.getString("description"));
                                                                                        }
                                                                                        if (!itemJson.isNull("startDate")) {
                                                                                            season.setStartDate(dateMethods.stringToDate(itemJson.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }
                                                                                        if (!itemJson.isNull("endDate")) {
                                                                                            season.setEndDate(dateMethods.stringToDate(itemJson.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }

                                                                                        season.setSelected(false);
                                                                                        if (yield.getGraphFilterSelected() != null &&
                                                                                                yield.getGraphFilterSelected().getSeason() != null &&
                                                                                                yield.getGraphFilterSelected().getSeason().getId().equals(season.getId())) {
                                                                                            season.setSelected(true);
                                                                                        }

                                                                                        cultivarFilter.getItems().add(season);
                                                                                        break;
                                                                                    }
                                                                                    case "CI": {
                                                                                        City city = new City();
                                                                                        if (!itemJson.isNull("id")) {
                                                                                            city.setCityId(itemJson.getInt("id"));
                                                                                        }
                                                                                        if (!itemJson.isNull("name")) {
                                                                                            city.setName(itemJson.getString("name"));
                                                                                        }

                                                                                        if (!itemJson.isNull("latitude")) {
                                                                                            city.setLatitude(itemJson.getDouble("latitude"));
                                                                                        }
                                                                                        if (!itemJson.isNull("longitude")) {
                                                                                            city.setLongitude(itemJson.getDouble("longitude"));
                                                                                        }

                                                                                        city.setSelected(false);
                                                                                        if (yield.getGraphFilterSelected() != null &&
                                                                                                yield.getGraphFilterSelected().getCity() != null &&
                                                                                                yield.getGraphFilterSelected().getCity().getCityId().equals(city.getCityId())) {
                                                                                            city.setSelected(true);
                                                                                        }

                                                                                        cultivarFilter.getItems().add(city);
                                                                                        break;
                                                                                    }
                                                                                    case "RE": {
                                                                                        Region region = new Region();
                                                                                        if (!itemJson.isNull("id")) {
                                                                                            region.setId(itemJson.getInt("id"));
                                                                                        }
                                                                                        if (!itemJson.isNull("name")) {
                                                                                            region.setName(itemJson.getString("name"));
                                                                                        }
                                                                                        if (!itemJson.isNull("abbreviation")) {
                                                                                            region.setAbbreviation(itemJson.getString("abbreviation"));
                                                                                        }
                                                                                        if (!itemJson.isNull("description")) {
                                                                                            region.setDescr(itemJson.getString("description"));
                                                                                        }
                                                                                        if (!itemJson.isNull("latitudeStart")) {
                                                                                            region.setLatitudeStart(itemJson.getDouble("latitudeStart"));
                                                                                        }
                                                                                        if (!itemJson.isNull("latitudeEnd")) {
                                                                                            region.setLatitudeEnd(itemJson.getDouble("latitudeEnd"));
                                                                                        }
                                                                                        if (!itemJson.isNull("longitudeStart")) {
                                                                                            region.setLongitudeStart(itemJson.getDouble("longitudeStart"));
                                                                                        }
                                                                                        if (!itemJson.isNull("longitudeEnd")) {
                                                                                            region.setLongitudeEnd(itemJson.getDouble("longitudeEnd"));
                                                                                        }
                                                                                        if (!itemJson.isNull("recommended")) {
                                                                                            region.setRecommended(itemJson.getBoolean("recommended"));
                                                                                        }

                                                                                        region.setSelected(false);
                                                                                        if (!itemJson.isNull("color")) {
                                                                                            JSONObject colorJson = itemJson.getJSONObject("color");

                                                                                            Color color = new Color();
                                                                                            if (!colorJson.isNull("id")) {
                                                                                                color.setId(colorJson.getInt("id"));
                                                                                            }
                                                                                            if (!colorJson.isNull("name")) {
                                                                                                color.setName(colorJson.getString("name"));
                                                                                            }
                                                                                            if (!colorJson.isNull("r")) {
                                                                                                color.setR(colorJson.getInt("r"));
                                                                                            }
                                                                                            if (!colorJson.isNull("g")) {
                                                                                                color.setG(colorJson.getInt("g"));
                                                                                            }
                                                                                            if (!colorJson.isNull("b")) {
                                                                                                color.setB(colorJson.getInt("b"));
                                                                                            }

                                                                                            region.setColor(color);
                                                                                        }
                                                                                        if (!itemJson.isNull("state")) {
                                                                                            JSONObject stateJson = itemJson.getJSONObject("state");

                                                                                            State state = new State();
                                                                                            if (!stateJson.isNull("id")) {
                                                                                                state.setStateId(stateJson.getInt("id"));
                                                                                            }
                                                                                            if (!stateJson.isNull("name")) {
                                                                                                state.setName(stateJson.getString("name"));
                                                                                            }
                                                                                            if (!stateJson.isNull("abbreviation")) {
                                                                                                state.setAbbreviation(stateJson.getString("abbreviation"));
                                                                                            }

                                                                                            region.setState(state);
                                                                                        }

                                                                                        // A region filter item is shown only when findRegion
                                                                                        // resolves it. Selected is set on the shared
                                                                                        // resolved object and is never reset to false here.
                                                                                        // setSelected(false) above acts only on the
                                                                                        // temporary parsed region.
                                                                                        Region r = dataMethods.findRegion(region);
                                                                                        if (r != null) {
                                                                                            r.setRecommended(region.getRecommended());
                                                                                            if (yield.getGraphFilterSelected() != null &&
                                                                                                    yield.getGraphFilterSelected().getRegion() != null &&
                                                                                                    yield.getGraphFilterSelected().getRegion().getId().equals(r.getId())) {
                                                                                                r.setSelected(true);
                                                                                            }

                                                                                            cultivarFilter.getItems().add(r);
                                                                                        }
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    cultivarFilters.add(cultivarFilter);
                                                                }

                                                                yield.setFilters(cultivarFilters);
                                                            }

                                                            // The weekly graph is processed first. When both
                                                            // graphs are present, weekly becomes the selected
                                                            // graph and cumulative is only stored.
                                                            if (!yieldGraphsJson.isNull("weeklyYieldGraphs")) {
                                                                JSONObject yieldGraphJson = yieldGraphsJson.getJSONObject("weeklyYieldGraphs");
                                                                yield.setWeeklyYieldGraph(configureYieldGraph(yield, yieldGraphJson));

                                                                if (yield.getYieldGraphSelected() == null) {
                                                                    yield.setYieldGraphSelected(yield.getWeeklyYieldGraph());
                                                                }
                                                            }

                                                            if (!yieldGraphsJson.isNull("cumulativeYieldGraphs")) {
                                                                JSONObject yieldGraphJson = yieldGraphsJson.getJSONObject("cumulativeYieldGraphs");
                                                                yield.setCumulativeYieldGraph(configureYieldGraph(yield, yieldGraphJson));

                                                                // Cumulative is selected only when no weekly graph
                                                                // was given, or when one was already selected before
                                                                // this point.
                                                                if (yield.getYieldGraphSelected() == null) {
                                                                    yield.setYieldGraphSelected(yield.getCumulativeYieldGraph());
                                                                }
                                                            }

                                                            // This runs after the filters and both graphs are
                                                            // set, so it sees the final filter list and selected
                                                            // graph.
                                                            dataMethods.configureYieldChartFilter(yield);
                                                        }

                                                        if (!cultivarSectionItemJson.isNull("valueFrom")) {
                                                            yield.setValueFrom(cultivarSectionItemJson.getDouble("valueFrom"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("valueTo")) {
                                                            yield.setValueTo(cultivarSectionItemJson.getDouble("valueTo"));
                                                        }

                                                        // A Unit is always attached, even when "valueUnit"
                                                        // is absent, so readers of getValueUnit get a
                                                        // non-null object whose abbreviation may be unset.
                                                        Unit valueUnit = new Unit();
                                                        if (!cultivarSectionItemJson.isNull("valueUnit")) {
                                                            valueUnit.setAbbreviation(cultivarSectionItemJson.getString("valueUnit"));
                                                        }
                                                        yield.setValueUnit(valueUnit);
                                                        if (!cultivarSectionItemJson.isNull("average")) {
                                                            yield.setAverage(cultivarSectionItemJson.getDouble("average"));
                                                        }

                                                        // A blank or whitespace-only section name is not
                                                        // copied to the yield.
                                                        if (cultivarSection.getName() != null && !cultivarSection.getName().trim().isEmpty()) {
                                                            yield.setSectionName(cultivarSection.getName());
                                                        }

                                                        cultivarSection.getCultivarItems().add(yield);
                                                    }
                                                    break;
                                                }
                                                // Timing items are never filtered. Their regions are
                                                // stored as parsed, without resolving them through
                                                // findRegion.
                                                case "MT": { // Timing
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        Timing cultivarSectionItem = new Timing();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            cultivarSectionItem.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("name")) {
                                                            cultivarSectionItem.setName(cultivarSectionItemJson.getString("name"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("week")) {
                                                            cultivarSectionItem.setWeek(cultivarSectionItemJson.getString("week"));
                                                        }

                                                        // Timing region
                                                        if (!cultivarSectionItemJson.isNull("region")) {
                                                            JSONObject regionJson = cultivarSectionItemJson.getJSONObject("region");

                                                            Region region = new Region();
                                                            if (!regionJson.isNull("id")) {
                                                                region.setId(regionJson.getInt("id"));
                                                            }
                                                            if (!regionJson.isNull("name")) {
                                                                region.setName(regionJson.getString("name"));
                                                            }
                                                            if (!regionJson.isNull("description")) {
                                                                region.setDescr(regionJson.getString("description"));
                                                            }
                                                            if (!regionJson.isNull("latitudeStart")) {
                                                                region.setLatitudeStart(regionJson.getDouble("latitudeStart"));
                                                            }
                                                            if (!regionJson.isNull("latitudeEnd")) {
                                                                region.setLatitudeEnd(regionJson.getDouble("latitudeEnd"));
                                                            }
                                                            if (!regionJson.isNull("longitudeStart")) {
                                                                region.setLongitudeStart(regionJson.getDouble("longitudeStart"));
                                                            }
                                                            if (!regionJson.isNull("longitudeEnd")) {
                                                                region.setLongitudeEnd(regionJson.getDouble("longitudeEnd"));
                                                            }

                                                            if (!regionJson.isNull("color")) {
                                                                JSONObject colorJson = regionJson.getJSONObject("color");

                                                                Color color = new Color();
                                                                if (!colorJson.isNull("id")) {
                                                                    color.setId(colorJson.getInt("id"));
                                                                }
                                                                if (!colorJson.isNull("r")) {
                                                                    color.setR(colorJson.getInt("r"));
                                                                }
                                                                if (!colorJson.isNull("g")) {
                                                                    color.setG(colorJson.getInt("g"));
                                                                }
                                                                if (!colorJson.isNull("b")) {
                                                                    color.setB(colorJson.getInt("b"));
                                                                }
                                                                if (!colorJson.isNull("name")) {
                                                                    color.setName(colorJson.getString("name"));
                                                                }

                                                                region.setColor(color);
                                                            }
                                                            if (!regionJson.isNull("state")) {
                                                                JSONObject stateJson = regionJson.getJSONObject("state");

                                                                State state = new State();
                                                                if (!stateJson.isNull("id")) {
                                                                    state.setStateId(stateJson.getInt("id"));
                                                                }
                                                                if (!stateJson.isNull("name")) {
                                                                    state.setName(stateJson.getString("name"));
                                                                }
                                                                if (!stateJson.isNull("abbreviation")) {
                                                                    state.setAbbreviation(stateJson.getString("abbreviation"));
                                                                }

                                                                region.setState(state);
                                                            }

                                                            cultivarSectionItem.setRegion(region);
                                                        }
                                                        // Timing stage
                                                        if (!cultivarSectionItemJson.isNull("stage")) {
                                                            JSONObject stageJson = cultivarSectionItemJson.getJSONObject("stage");

                                                            Stage stage = new Stage();
                                                            if (!stageJson.isNull("id")) {
                                                                stage.setId(stageJson.getInt("id"));
                                                            }
                                                            if (!stageJson.isNull("name")) {
                                                                stage.setName(stageJson.getString("name"));
                                                            }
                                                            if (!stageJson.isNull("description")) {
                                                                stage.setDescr(stageJson.getString("description"));
                                                            }
                                                            if (!stageJson.isNull("percentage")) {
                                                                stage.setPercentage(stageJson.getDouble("percentage"));
                                                            }

                                                            cultivarSectionItem.setStage(stage);
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarSectionItem);
                                                    }

                                                    break;
                                                }
                                                // Related cultivars section. An item with an "id"
                                                // becomes a full Cultivar. An item without one
                                                // becomes a plain CultivarItem that carries only
                                                // type and description, for example a note line.
                                                case "SF": { // Related cultivars
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            Cultivar relatedCultivar = new Cultivar();
                                                            if (!cultivarSectionItemJson.isNull("id")) {
                                                                relatedCultivar.setId(cultivarSectionItemJson.getInt("id"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("name")) {
                                                                relatedCultivar.setName(cultivarSectionItemJson.getString("name"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("description")) {
                                                                relatedCultivar.setDescr(cultivarSectionItemJson.getString("description"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("superscript")) {
                                                                relatedCultivar.setSuperscript(cultivarSectionItemJson.getString("superscript"));
                                                            }

                                                            if (!cultivarSectionItemJson.isNull("cultivarType")) {
                                                                JSONObject cultivarTypeJson = cultivarSectionItemJson.getJSONObject("cultivarType");

                                                                CultivarType cultivarType = new CultivarType();
                                                                if (!cultivarTypeJson.isNull("id")) {
                                                                    cultivarType.setId(cultivarTypeJson.getInt("id"));
                                                                }
                                                                if (!cultivarTypeJson.isNull("name")) {
                                                                    cultivarType.setName(cultivarTypeJson.getString("name"));
                                                                }
                                                                relatedCultivar.setType(cultivarType);
                                                            }

                                                            if (!cultivarSectionItemJson.isNull("patent")) {
                                                                relatedCultivar.setPatent(cultivarSectionItemJson.getString("patent"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("patentStatus")) {
                                                                relatedCultivar.setPatentStatus(cultivarSectionItemJson.getString("patentStatus"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("trackingNumber")) {
                                                                relatedCultivar.setTrackingNumber(cultivarSectionItemJson.getString("trackingNumber"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("note")) {
                                                                relatedCultivar.setNote(cultivarSectionItemJson.getString("note"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("addtInfo")) {
                                                                relatedCultivar.setAddtInfo(cultivarSectionItemJson.getString("addtInfo"));
                                                            }

                                                            // Related cultivar regions
                                                            if (!cultivarSectionItemJson.isNull("regions") &&
                                                                    cultivarSectionItemJson.getJSONArray("regions").length() > 0) {
                                                                JSONArray regionsJson = cultivarSectionItemJson.getJSONArray("regions");

                                                                relatedCultivar.setRegions(new ArrayList<Region>());
                                                                for (int m = 0; m < regionsJson.length(); m++) {
                                                                    JSONObject regionJson = regionsJson.getJSONObject(m);

                                                                    Region region = new Region();
                                                                    if (!regionJson.isNull("id")) {
                                                                        region.setId(regionJson.getInt("id"));
                                                                    }
                                                                    if (!regionJson.isNull("name")) {
                                                                        region.setName(regionJson.getString("name"));
                                                                    }
                                                                    if (!regionJson.isNull("description")) {
                                                                        region.setDescr(regionJson.getString("description"));
                                                                    }
                                                                    if (!regionJson.isNull("latitudeStart")) {
                                                                        region.setLatitudeStart(regionJson.getDouble("latitudeStart"));
                                                                    }
                                                                    if (!regionJson.isNull("latitudeEnd")) {
                                                                        region.setLatitudeEnd(regionJson.getDouble("latitudeEnd"));
                                                                    }
                                                                    if (!regionJson.isNull("longitudeStart")) {
                                                                        region.setLongitudeStart(regionJson.getDouble("longitudeStart"));
                                                                    }
                                                                    if (!regionJson.isNull("longitudeEnd")) {
                                                                        region.setLongitudeEnd(regionJson.getDouble("longitudeEnd"));
                                                                    }
                                                                    if (!regionJson.isNull("recommended")) {
                                                                        region.setRecommended(regionJson.getBoolean("recommended"));
                                                                    }
                                                                    if (!regionJson.isNull("color")) {
                                                                        JSONObject colorJson = regionJson.getJSONObject("color");

                                                                        Color color = new Color();
                                                                        if (!colorJson.isNull("id")) {
                                                                            color.setId(colorJson.getInt("id"));
                                                                        }
                                                                        if (!colorJson.isNull("r")) {
                                                                            color.setR(colorJson.getInt("r"));
                                                                        }
                                                                        if (!colorJson.isNull("g")) {
                                                                            color.setG(colorJson.getInt("g"));
                                                                        }
                                                                        if (!colorJson.isNull("b")) {
                                                                            color.setB(colorJson.getInt("b"));
                                                                        }
                                                                        if (!colorJson.isNull("name")) {
                                                                            color.setName(colorJson.getString("name"));
                                                                        }

                                                                        region.setColor(color);
                                                                    }
                                                                    if (!regionJson.isNull("state")) {
                                                                        JSONObject stateJson = regionJson.getJSONObject("state");

                                                                        State state = new State();
                                                                        if (!stateJson.isNull("id")) {
                                                                            state.setStateId(stateJson.getInt("id"));
                                                                        }
                                                                        if (!stateJson.isNull("name")) {
                                                                            state.setName(stateJson.getString("name"));
                                                                        }
                                                                        if (!stateJson.isNull("abbreviation")) {
                                                                            state.setAbbreviation(stateJson.getString("abbreviation"));
                                                                        }

                                                                        region.setState(state);
                                                                    }

                                                                    // Related cultivar regions are resolved through
                                                                    // findRegion. Unknown regions are dropped, and
                                                                    // recommended is written onto the shared resolved
                                                                    // object.
                                                                    Region r = dataMethods.findRegion(region);
                                                                    if (r != null) {
                                                                        r.setRecommended(region.getRecommended());
                                                                        relatedCultivar.getRegions().add(r);
                                                                    }
                                                                }
                                                            }

                                                            // Related cultivar sections
                                                            if (!cultivarSectionItemJson.isNull("sections")) {
                                                                JSONArray relatedSectionsJson = cultivarSectionItemJson.getJSONArray("sections");

                                                                relatedCultivar.setSections(new ArrayList<CultivarSection>());
                                                                for (int m = 0; m < relatedSectionsJson.length(); m++) {
                                                                    JSONObject relatedSectionJson = relatedSectionsJson.getJSONObject(m);

                                                                    CultivarSection relatedSection = new CultivarSection();
                                                                    if (!relatedSectionJson.isNull("id")) {
                                                                        relatedSection.setId(relatedSectionJson.getInt("id"));
                                                                    }
                                                                    if (!relatedSectionJson.isNull("name")) {
                                                                        relatedSection.setName(relatedSectionJson.getString("name"));
                                                                    }
                                                                    if (!relatedSectionJson.isNull("description")) {
                                                                        relatedSection.setDescr(relatedSectionJson.getString("description"));
                                                                    }
                                                                    if (!relatedSectionJson.isNull("type")) {
                                                                        relatedSection.setType(relatedSectionJson.getString("type"));
                                                                    }

                                                                    if (!relatedSectionJson.isNull("items") &&
                                                                            relatedSectionJson.getJSONArray("items").length() > 0) {
                                                                        JSONArray relatedSectionItemsJson = relatedSectionJson.getJSONArray("items");

                                                                        relatedSection.setCultivarItems(new ArrayList<>());
                                                                        // Only description sections carry their items over
                                                                        if (relatedSection.getType().equals("DE")) {
                                                                            for (int n = 0; n < relatedSectionItemsJson.length(); n++) {
                                                                                JSONObject relatedSectionItemJson = relatedSectionItemsJson.getJSONObject(n);

                                                                                CultivarItem cultivarItem = new CultivarItem();
                                                                                if (!relatedSectionItemJson.isNull("description")) {
                                                                                    cultivarItem.setDescr(relatedSectionItemJson.getString("description"));
                                                                                }

                                                                                relatedSection.getCultivarItems().add(cultivarItem);
                                                                            }
                                                                        }
                                                                    }

                                                                    relatedCultivar.getSections().add(relatedSection);
                                                                }
                                                            }

                                                            // Related cultivar images
                                                            if (!cultivarSectionItemJson.isNull("images")) {
                                                                JSONArray imagesJson = cultivarSectionItemJson.getJSONArray("images");

                                                                relatedCultivar.setImages(new ArrayList<CultivarImage>());
                                                                for (int m = 0; m < imagesJson.length(); m++) {
                                                                    JSONObject imageJson = imagesJson.getJSONObject(m);

                                                                    CultivarImage image = new CultivarImage();
                                                                    if (!imageJson.isNull("id")) {
                                                                        image.setId(imageJson.getInt("id"));
                                                                    }
                                                                    if (!imageJson.isNull("ext")) {
                                                                        image.setExt(imageJson.getString("ext"));
                                                                    }
                                                                    if (!imageJson.isNull("name")) {
                                                                        image.setName(imageJson.getString("name"));
                                                                    }
                                                                    if (!imageJson.isNull("caption")) {
                                                                        image.setCaption(imageJson.getString("caption"));
                                                                    }
                                                                    if (!imageJson.isNull("index")) {
                                                                        image.setIndex(imageJson.getInt("index"));
                                                                    }

                                                                    relatedCultivar.getImages().add(image);
                                                                }
                                                            }

                                                            cultivarSection.getCultivarItems().add(relatedCultivar);
                                                        } else {
                                                            CultivarItem cultivarSectionItem = new CultivarItem();
                                                            if (!cultivarSectionItemJson.isNull("type")) {
                                                                cultivarSectionItem.setType(cultivarSectionItemJson.getString("type"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("description")) {
                                                                cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                            }

                                                            cultivarSection.getCultivarItems().add(cultivarSectionItem);
                                                        }
                                                    }

                                                    break;
                                                }
                                                // Resources are never filtered. Their dates use the
                                                // format without timezone.
                                                case "RS": { // Resources
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        CultivarResource cultivarSectionItem = new CultivarResource();
                                                        if (!cultivarSectionItemJson.isNull("source")) {
                                                            cultivarSectionItem.setSource(cultivarSectionItemJson.getString("source"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("alias")) {
                                                            cultivarSectionItem.setAlias(cultivarSectionItemJson.getString("alias"));
                                                        }
                                                        if(!cultivarSectionItemJson.isNull("subtitle")) {
                                                            cultivarSectionItem.setSubtitle(cultivarSectionItemJson.getString("subtitle"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            cultivarSectionItem.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("title")) {
                                                            cultivarSectionItem.setTitle(cultivarSectionItemJson.getString("title"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("date")) {
                                                            cultivarSectionItem.setDate(dateMethods.stringToDate(cultivarSectionItemJson.getString("date"), appDelegate.getDateFormatApiHourMinute()));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("link")) {
                                                            cultivarSectionItem.setLink(cultivarSectionItemJson.getString("link"));
                                                        }

                                                        if (!cultivarSectionItemJson.isNull("resourceType")) {
                                                            JSONObject resourceTypeJson = cultivarSectionItemJson.getJSONObject("resourceType");

                                                            CultivarResourceType resourceType = new CultivarResourceType();
                                                            if (!resourceTypeJson.isNull("id")) {
                                                                resourceType.setId(resourceTypeJson.getInt("id"));
                                                            }
                                                            if (!resourceTypeJson.isNull("name")) {
                                                                resourceType.setName(resourceTypeJson.getString("name"));
                                                            }
                                                            if (!resourceTypeJson.isNull("type")) {
                                                                resourceType.setType(resourceTypeJson.getString("type"));
                                                            }

                                                            cultivarSectionItem.setResourceType(resourceType);
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarSectionItem);
                                                    }

                                                    break;
                                                }
                                                case "FQ": {
                                                    // For FQ sections, "minStandards" overwrites any
                                                    // description read from the section's own
                                                    // "description" earlier.
                                                    if (!cultivarSectionJson.isNull("minStandards")) {
                                                        cultivarSection.setDescr(cultivarSectionJson.getString("minStandards"));
                                                    }

                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        QualityData qualityData = new QualityData();
                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            qualityData.setId(cultivarSectionItemJson.getInt("id"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("description")) {
                                                            qualityData.setDescr(cultivarSectionItemJson.getString("description"));
                                                        }

                                                        if (!cultivarSectionItemJson.isNull("valueFrom")) {
                                                            qualityData.setValueFrom(cultivarSectionItemJson.getDouble("valueFrom"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("valueTo")) {
                                                            qualityData.setValueTo(cultivarSectionItemJson.getDouble("valueTo"));
                                                        }

                                                        Unit valueUnit = new Unit();
                                                        if (!cultivarSectionItemJson.isNull("valueUnit")) {
                                                            valueUnit.setAbbreviation(cultivarSectionItemJson.getString("valueUnit"));
                                                        }
                                                        qualityData.setValueUnit(valueUnit);
                                                        if (!cultivarSectionItemJson.isNull("average")) {
                                                            qualityData.setAverage(cultivarSectionItemJson.getDouble("average"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("maximumRequirementValue")) {
                                                            qualityData.setMaximumRequirement(cultivarSectionItemJson.getDouble("maximumRequirementValue"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("minimumRequirementValue")) {
                                                            qualityData.setMinimumRequirement(cultivarSectionItemJson.getDouble("minimumRequirementValue"));
                                                        }
                                                        if (!cultivarSectionItemJson.isNull("requirementDescription")) {
                                                            qualityData.setRequirementDescription(cultivarSectionItemJson.getString("requirementDescription"));
                                                        }

                                                        // Quality
                                                        if (!cultivarSectionItemJson.isNull("quality")) {
                                                            JSONObject qualityDataQualityJson = cultivarSectionItemJson.getJSONObject("quality");

                                                            Quality quality = new Quality();
                                                            if (!qualityDataQualityJson.isNull("id")) {
                                                                quality.setId(qualityDataQualityJson.getInt("id"));
                                                            }
                                                            if (!qualityDataQualityJson.isNull("name")) {
                                                                quality.setName(qualityDataQualityJson.getString("name"));
                                                            }
                                                            if (!qualityDataQualityJson.isNull("description")) {
                                                                quality.setDescription(qualityDataQualityJson.getString("description"));
                                                            }
                                                            if (!qualityDataQualityJson.isNull("minStandards")) {
                                                                quality.setMinStandards(qualityDataQualityJson.getString("minStandards"));
                                                            }
                                                            if (!qualityDataQualityJson.isNull("decimals")) {
                                                                quality.setDecimals(qualityDataQualityJson.getInt("decimals"));
                                                            }

                                                            qualityData.setQuality(quality);
                                                        }

                                                        // Graphs data
                                                        if (!cultivarSectionItemJson.isNull("graphsData")) {
                                                            JSONObject graphsDataJson = cultivarSectionItemJson.getJSONObject("graphsData");

                                                            if (!graphsDataJson.isNull("graphs")) {
                                                                JSONArray qualityDataQualityGraphsJson = graphsDataJson.getJSONArray("graphs");

                                                                qualityData.setGraphs(new ArrayList<>());
                                                                for (int m = 0; m < qualityDataQualityGraphsJson.length(); m++) {
                                                                    JSONObject qualityDataQualityGraphJson = qualityDataQualityGraphsJson.getJSONObject(m);

                                                                    Graph graph = new Graph();
                                                                    if (!qualityDataQualityGraphJson.isNull("id")) {
                                                                        graph.setId(qualityDataQualityGraphJson.getInt("id"));
                                                                    }
                                                                    if (!qualityDataQualityGraphJson.isNull("description")) {
                                                                        graph.setDescr(qualityDataQualityGraphJson.getString("description"));
                                                                    }
                                                                    if (!qualityDataQualityGraphJson.isNull("graphReferenceMaxValue")) {
                                                                        graph.setGraphReferenceMaxValue(qualityDataQualityGraphJson.getDouble("graphReferenceMaxValue"));
                                                                    }
                                                                    if (!qualityDataQualityGraphJson.isNull("graphReferenceMinValue")) {
                                                                        graph.setGraphReferenceMinValue(qualityDataQualityGraphJson.getDouble("graphReferenceMinValue"));
                                                                    }
                                                                    if (!qualityDataQualityGraphJson.isNull("graphReferenceStepValue")) {
                                                                        graph.setGraphReferenceStepValue(qualityDataQualityGraphJson.getDouble("graphReferenceStepValue"));
                                                                    }
                                                                    if (!qualityDataQualityGraphJson.isNull("observations")) {
                                                                        graph.setObservations(qualityDataQualityGraphJson.getString("observations"));
                                                                    }
                                                                    if (!qualityDataQualityGraphJson.isNull("valueUnit")) {
                                                                        graph.setValueUnit(qualityDataQualityGraphJson.getString("valueUnit"));
                                                                    }

                                                                    // Graph harvest progress
                                                                    if (!qualityDataQualityGraphJson.isNull("yieldGraphHarvestProgress")) {
                                                                        JSONArray yieldGraphHarvestProgressJson = qualityDataQualityGraphJson.getJSONArray("yieldGraphHarvestProgress");

                                                                        graph.setGraphHarvestProgressArray(new ArrayList<>());
                                                                        for (int n = 0; n < yieldGraphHarvestProgressJson.length(); n++) {
                                                                            JSONObject yieldGraphHarvestProgressObjJson = yieldGraphHarvestProgressJson.getJSONObject(n);

                                                                            GraphHarvestProgress graphHarvestProgress = new GraphHarvestProgress();
                                                                            if (!yieldGraphHarvestProgressObjJson.isNull("id")) {
                                                                                graphHarvestProgress.setId(yieldGraphHarvestProgressObjJson.getInt("id"));
                                                                            }
                                                                            if (!yieldGraphHarvestProgressObjJson.isNull("name")) {
                                                                                graphHarvestProgress.setName(yieldGraphHarvestProgressObjJson.getString("name"));
                                                                            }
                                                                            if (!yieldGraphHarvestProgressObjJson.isNull("description")) {
                                                                                graphHarvestProgress.setDescription(yieldGraphHarvestProgressObjJson.getString("description"));
                                                                            }
                                                                            if (!yieldGraphHarvestProgressObjJson.isNull("percentage")) {
                                                                                graphHarvestProgress.setPercentage(yieldGraphHarvestProgressObjJson.getDouble("percentage"));
                                                                            }
                                                                            Unit v = new Unit();
                                                                            if (!yieldGraphHarvestProgressObjJson.isNull("valueUnit")) {
                                                                                v.setAbbreviation(yieldGraphHarvestProgressObjJson.getString("valueUnit"));
                                                                            }
                                                                            graphHarvestProgress.setValueUnit(v);
                                                                            if (!yieldGraphHarvestProgressObjJson.isNull("week")) {
                                                                                graphHarvestProgress.setWeek(yieldGraphHarvestProgressObjJson.getDouble("week"));
                                                                            }

                                                                            graph.getGraphHarvestProgressArray().add(graphHarvestProgress);
                                                                        }
                                                                    }

                                                                    // Graph data
                                                                    if (!qualityDataQualityGraphJson.isNull("data")) {
                                                                        JSONArray graphDataGraphJson = qualityDataQualityGraphJson.getJSONArray("data");

                                                                        graph.setGraphData(new ArrayList<>());
                                                                        for (int n = 0; n < graphDataGraphJson.length(); n++) {
                                                                            JSONObject graphDataJson = graphDataGraphJson.getJSONObject(n);

                                                                            GraphData graphData = new GraphData();
                                                                            if (!graphDataJson.isNull("id")) {
                                                                                graphData.setId(graphDataJson.getInt("id"));
                                                                            }
                                                                            if (!graphDataJson.isNull("name")) {
                                                                                graphData.setName(graphDataJson.getString("name"));
                                                                            }
                                                                            if(!graphDataJson.isNull("description")) {
                                                                                graphData.setDescription(graphDataJson.getString("description"));
                                                                            }
                                                                            if (!graphDataJson.isNull("value")) {
                                                                                graphData.setValue(graphDataJson.getDouble("value"));
                                                                            } else {
                                                                                // A missing value is stored as -1 and flagged as null
                                                                                graphData.setValue(-1.0);
                                                                                graphData.setNullValue(true);
                                                                            }
                                                                            if (!graphDataJson.isNull("minValue")) {
                                                                                graphData.setMinValue(graphDataJson.getDouble("minValue"));
                                                                            }
                                                                            if (!graphDataJson.isNull("maxValue")) {
                                                                                graphData.setMaxValue(graphDataJson.getDouble("maxValue"));
                                                                            }
                                                                            if (!graphDataJson.isNull("referenceLineValue")) {
                                                                                graphData.setReferenceLineValue(graphDataJson.getDouble("referenceLineValue"));
                                                                            }
                                                                            if (!graphDataJson.isNull("addtValue")) {
                                                                                graphData.setAddtValue(graphDataJson.getDouble("addtValue"));
                                                                            }
                                                                            if (!graphDataJson.isNull("addtDescription")) {
                                                                                graphData.setAddtDescription(graphDataJson.getString("addtDescription"));
                                                                            }

                                                                            graph.getGraphData().add(graphData);
                                                                        }
                                                                    }

                                                                    // Graph legends
                                                                    if (!qualityDataQualityGraphJson.isNull("legends")) {
                                                                        JSONArray graphLegendsGraphJson = qualityDataQualityGraphJson.getJSONArray("legends");

                                                                        graph.setLegends(new ArrayList<>());
                                                                        for (int n = 0; n < graphLegendsGraphJson.length(); n++) {
                                                                            JSONObject graphLegendsJson = graphLegendsGraphJson.getJSONObject(n);

                                                                            GraphLegend graphLegend = new GraphLegend();
                                                                            if (!graphLegendsJson.isNull("id")) {
                                                                                graphLegend.setId(graphLegendsJson.getInt("id"));
                                                                            }
                                                                            if (!graphLegendsJson.isNull("name")) {
                                                                                graphLegend.setName(graphLegendsJson.getString("name"));
                                                                            }
                                                                            if (!graphLegendsJson.isNull("description")) {
                                                                                graphLegend.setDescription(graphLegendsJson.getString("description"));
                                                                            }
                                                                            if (!graphLegendsJson.isNull("type")) {
                                                                                graphLegend.setType(graphLegendsJson.getString("type"));
                                                                            }

                                                                            if (!graphLegendsJson.isNull("color")) {
                                                                                JSONObject graphColorJson = graphLegendsJson.getJSONObject("color");

                                                                                Color color = new Color();
                                                                                if (!graphColorJson.isNull("id")) {
                                                                                    color.setId(graphColorJson.getInt("id"));
                                                                                }
                                                                                if (!graphColorJson.isNull("name")) {
                                                                                    color.setName(graphColorJson.getString("name"));
                                                                                }
                                                                                if (!graphColorJson.isNull("r")) {
                                                                                    color.setR(graphColorJson.getInt("r"));
                                                                                }
                                                                                if (!graphColorJson.isNull("g")) {
                                                                                    color.setG(graphColorJson.getInt("g"));
                                                                                }
                                                                                if (!graphColorJson.isNull("b")) {
                                                                                    color.setB(graphColorJson.getInt("b"));
                                                                                }

                                                                                graphLegend.setColor(color);
                                                                            }

                                                                            graph.getLegends().add(graphLegend);
                                                                        }
                                                                    }

                                                                    // Graph region
                                                                    if (!qualityDataQualityGraphJson.isNull("region")) {
                                                                        JSONObject regionJson = qualityDataQualityGraphJson.getJSONObject("region");

                                                                        Region region = new Region();
                                                                        if (!regionJson.isNull("id")) {
                                                                            region.setId(regionJson.getInt("id"));
                                                                        }
                                                                        if (!regionJson.isNull("name")) {
                                                                            region.setName(regionJson.getString("name"));
                                                                        }
                                                                        if (!regionJson.isNull("abbreviation")) {
                                                                            region.setAbbreviation(regionJson.getString("abbreviation"));
                                                                        }
                                                                        if (!regionJson.isNull("description")) {
                                                                            region.setDescr(regionJson.getString("description"));
                                                                        }
                                                                        if (!regionJson.isNull("latitudeStart")) {
                                                                            region.setLatitudeStart(regionJson.getDouble("latitudeStart"));
                                                                        }
                                                                        if (!regionJson.isNull("latitudeEnd")) {
                                                                            region.setLatitudeEnd(regionJson.getDouble("latitudeEnd"));
                                                                        }
                                                                        if (!regionJson.isNull("longitudeStart")) {
                                                                            region.setLongitudeStart(regionJson.getDouble("longitudeStart"));
                                                                        }
                                                                        if (!regionJson.isNull("longitudeEnd")) {
                                                                            region.setLongitudeEnd(regionJson.getDouble("longitudeEnd"));
                                                                        }
                                                                        if (!regionJson.isNull("recommended")) {
                                                                            region.setRecommended(regionJson.getBoolean("recommended"));
                                                                        }
                                                                        if (!regionJson.isNull("color")) {
                                                                            JSONObject colorJson = regionJson.getJSONObject("color");

                                                                            Color color = new Color();
                                                                            if (!colorJson.isNull("id")) {
                                                                                color.setId(colorJson.getInt("id"));
                                                                            }
                                                                            if (!colorJson.isNull("name")) {
                                                                                color.setName(colorJson.getString("name"));
                                                                            }
                                                                            if (!colorJson.isNull("r")) {
                                                                                color.setR(colorJson.getInt("r"));
                                                                            }
                                                                            if (!colorJson.isNull("g")) {
                                                                                color.setG(colorJson.getInt("g"));
                                                                            }
                                                                            if (!colorJson.isNull("b")) {
                                                                                color.setB(colorJson.getInt("b"));
                                                                            }

                                                                            region.setColor(color);
                                                                        }
                                                                        if (!regionJson.isNull("state")) {
                                                                            JSONObject stateJson = regionJson.getJSONObject("state");

                                                                            State state = new State();
                                                                            if (!stateJson.isNull("id")) {
                                                                                state.setStateId(stateJson.getInt("id"));
                                                                            }
                                                                            if (!stateJson.isNull("name")) {
                                                                                state.setName(stateJson.getString("name"));
                                                                            }
                                                                            if (!stateJson.isNull("abbreviation")) {
                                                                                state.setAbbreviation(stateJson.getString("abbreviation"));
                                                                            }

                                                                            region.setState(state);
                                                                        }

                                                                        Region r = dataMethods.findRegion(region);
                                                                        if (r != null) {
                                                                            r.setRecommended(region.getRecommended());
                                                                            graph.setRegion(r);
                                                                        }
                                                                    }

                                                                    // Graph city
                                                                    if (!qualityDataQualityGraphJson.isNull("city")) {
                                                                        JSONObject cityJson = qualityDataQualityGraphJson.getJSONObject("city");

                                                                        City city = new City();
                                                                        if (!cityJson.isNull("id")) {
                                                                            city.setCityId(cityJson.getInt("id"));
                                                                        }
                                                                        if (!cityJson.isNull("name")) {
                                                                            city.setName(cityJson.getString("name"));
                                                                        }
                                                                        if (!cityJson.isNull("latitude")) {
                                                                            city.setLatitude(cityJson.getDouble("latitude"));
                                                                        }
                                                                        if (!cityJson.isNull("longitude")) {
                                                                            city.setLongitude(cityJson.getDouble("longitude"));
                                                                        }

                                                                        graph.setCity(city);
                                                                    }

                                                                    // Graph season
                                                                    if (!qualityDataQualityGraphJson.isNull("season")) {
                                                                        JSONObject filterJson = qualityDataQualityGraphJson.getJSONObject("season");

                                                                        Season filter = new Season();
                                                                        if (!filterJson.isNull("id")) {
                                                                            filter.setId(filterJson.getInt("id"));
                                                                        }
                                                                        if (!filterJson.isNull("name")) {
                                                                            filter.setName(filterJson.getString("name"));
                                                                        }
                                                                        if (!filterJson.isNull("description")) {
                                                                            filter.setDescription(filterJson.getString("description"));
                                                                        }
                                                                        if (!filterJson.isNull("startDate")) {
                                                                            filter.setStartDate(dateMethods.stringToDate(filterJson.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                        }
                                                                        if (!filterJson.isNull("endDate")) {
                                                                            filter.setEndDate(dateMethods.stringToDate(filterJson.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                        }

                                                                        graph.setSeason(filter);
                                                                    }

                                                                    // Only the first graph in the array sets the default
                                                                    // selection. A region takes priority over a city,
                                                                    // and the season is applied independently of both.
                                                                    if (qualityData.getGraphSelected() == null) {
                                                                        GraphFilter graphFilterSelected = new GraphFilter();

                                                                        if (graph.getRegion() != null) {
                                                                            graphFilterSelected.setRegion(graph.getRegion());
                                                                        } else if (graph.getCity() != null) {
                                                                            graphFilterSelected.setCity(graph.getCity());
                                                                        }

                                                                        if (graph.getSeason() != null) {
                                                                            graphFilterSelected.setSeason(graph.getSeason());
                                                                        }

                                                                        qualityData.setGraphFilterSelected(graphFilterSelected);

                                                                        qualityData.setGraphSelected(graph);
                                                                    }

                                                                    qualityData.getGraphs().add(graph);
                                                                }
                                                            }

                                                            // Quality data filters
                                                            if (!graphsDataJson.isNull("filters")) {
                                                                // Quality filter items are built exactly like yield
                                                                // filter items but are matched against qualityData's
                                                                // selection. Unresolvable regions and untyped items
                                                                // are dropped in the same way.
                                                                JSONArray qualityDataFiltersJson = graphsDataJson.getJSONArray("filters");

                                                                List<CultivarFilter> qualityDataFilters = new ArrayList<>();
                                                                for (int m = 0; m < qualityDataFiltersJson.length(); m++) {
                                                                    JSONObject qualityDataFilterJson = qualityDataFiltersJson.getJSONObject(m);

                                                                    CultivarFilter qualityDataFilter = new CultivarFilter();
                                                                    if (!qualityDataFilterJson.isNull("name")) {
                                                                        qualityDataFilter.setName(qualityDataFilterJson.getString("name"));
                                                                    }

                                                                    // Quality data filter items
                                                                    if (!qualityDataFilterJson.isNull("items") &&
                                                                            qualityDataFilterJson.getJSONArray("items").length() > 0) {
                                                                        JSONArray qualityDataFilterItemsJson = qualityDataFilterJson.getJSONArray("items");

                                                                        qualityDataFilter.setItems(new ArrayList<>());
                                                                        for (int n = 0; n < qualityDataFilterItemsJson.length(); n++) {
                                                                            JSONObject qualityDataFilterItemJson = qualityDataFilterItemsJson.getJSONObject(n);

                                                                            String itemType;
                                                                            if (!qualityDataFilterItemJson.isNull("type")) {
                                                                                itemType = qualityDataFilterItemJson.getString("type");
                                                                                switch(itemType) {
                                                                                    case "SE": {
                                                                                        Season season = new Season();
                                                                                        if (!qualityDataFilterItemJson.isNull("id")) {
                                                                                            season.setId(qualityDataFilterItemJson.getInt("id"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("name")) {
                                                                                            season.setName(qualityDataFilterItemJson.getString("name"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("description")) {
                                                                                            season.setDescription(qualityDataFilterItemJson.getString("description"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("startDate")) {
                                                                                            season.setStartDate(dateMethods.stringToDate(qualityDataFilterItemJson.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("endDate")) {
                                                                                            season.setEndDate(dateMethods.stringToDate(qualityDataFilterItemJson.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }

                                                                                        season.setSelected(false);
                                                                                        if (qualityData.getGraphFilterSelected() != null &&
                                                                                                qualityData.getGraphFilterSelected().getSeason() != null &&
                                                                                                qualityData.getGraphFilterSelected().getSeason().getId().equals(season.getId())) {
                                                                                            season.setSelected(true);
                                                                                        }

                                                                                        qualityDataFilter.getItems().add(season);
                                                                                        break;
                                                                                    }
                                                                                    case "CI": {
                                                                                        City city = new City();
                                                                                        if (!qualityDataFilterItemJson.isNull("id")) {
                                                                                            city.setCityId(qualityDataFilterItemJson.getInt("id"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("name")) {
                                                                                            city.setName(qualityDataFilterItemJson.getString("name"));
                                                                                        }

                                                                                        if (!qualityDataFilterItemJson.isNull("latitude")) {
                                                                                            city.setLatitude(qualityDataFilterItemJson.getDouble("latitude"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("longitude")) {
                                                                                            city.setLongitude(qualityDataFilterItemJson.getDouble("longitude"));
                                                                                        }

                                                                                        city.setSelected(false);
                                                                                        if (qualityData.getGraphFilterSelected() != null &&
                                                                                                qualityData.getGraphFilterSelected().getCity() != null &&
                                                                                                qualityData.getGraphFilterSelected().getCity().getCityId().equals(city.getCityId())) {
                                                                                            city.setSelected(true);
                                                                                        }

                                                                                        qualityDataFilter.getItems().add(city);
                                                                                        break;
                                                                                    }
                                                                                    case "RE": {
                                                                                        Region region = new Region();
                                                                                        if (!qualityDataFilterItemJson.isNull("id")) {
                                                                                            region.setId(qualityDataFilterItemJson.getInt("id"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("name")) {
                                                                                            region.setName(qualityDataFilterItemJson.getString("name"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("abbreviation")) {
                                                                                            region.setAbbreviation(qualityDataFilterItemJson.getString("abbreviation"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("description")) {
                                                                                            region.setDescr(qualityDataFilterItemJson.getString("description"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("latitudeStart")) {
                                                                                            region.setLatitudeStart(qualityDataFilterItemJson.getDouble("latitudeStart"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("latitudeEnd")) {
                                                                                            region.setLatitudeEnd(qualityDataFilterItemJson.getDouble("latitudeEnd"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("longitudeStart")) {
                                                                                            region.setLongitudeStart(qualityDataFilterItemJson.getDouble("longitudeStart"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("longitudeEnd")) {
                                                                                            region.setLongitudeEnd(qualityDataFilterItemJson.getDouble("longitudeEnd"));
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("recommended")) {
                                                                                            region.setRecommended(qualityDataFilterItemJson.getBoolean("recommended"));
                                                                                        }

                                                                                        region.setSelected(false);
                                                                                        if (!qualityDataFilterItemJson.isNull("color")) {
                                                                                            JSONObject colorJson = qualityDataFilterItemJson.getJSONObject("color");

                                                                                            Color color = new Color();
                                                                                            if (!colorJson.isNull("id")) {
                                                                                                color.setId(colorJson.getInt("id"));
                                                                                            }
                                                                                            if (!colorJson.isNull("name")) {
                                                                                                color.setName(colorJson.getString("name"));
                                                                                            }
                                                                                            if (!colorJson.isNull("r")) {
                                                                                                color.setR(colorJson.getInt("r"));
                                                                                            }
                                                                                            if (!colorJson.isNull("g")) {
                                                                                                color.setG(colorJson.getInt("g"));
                                                                                            }
                                                                                            if (!colorJson.isNull("b")) {
                                                                                                color.setB(colorJson.getInt("b"));
                                                                                            }

                                                                                            region.setColor(color);
                                                                                        }
                                                                                        if (!qualityDataFilterItemJson.isNull("state")) {
                                                                                            JSONObject stateJson = qualityDataFilterItemJson.getJSONObject("state");

                                                                                            State state = new State();
                                                                                            if (!stateJson.isNull("id")) {
                                                                                                state.setStateId(stateJson.getInt("id"));
                                                                                            }
                                                                                            if (!stateJson.isNull("name")) {
                                                                                                state.setName(stateJson.getString("name"));
                                                                                            }
                                                                                            if (!stateJson.isNull("abbreviation")) {
                                                                                                state.setAbbreviation(stateJson.getString("abbreviation"));
                                                                                            }

                                                                                            region.setState(state);
                                                                                        }

                                                                                        Region r = dataMethods.findRegion(region);
                                                                                        if (r != null) {
                                                                                            r.setRecommended(region.getRecommended());
                                                                                            if (qualityData.getGraphFilterSelected() != null &&
                                                                                                    qualityData.getGraphFilterSelected().getRegion() != null &&
                                                                                                    qualityData.getGraphFilterSelected().getRegion().getId().equals(r.getId())) {
                                                                                                r.setSelected(true);
                                                                                            }

                                                                                            qualityDataFilter.getItems().add(r);
                                                                                        }
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    qualityDataFilters.add(qualityDataFilter);
                                                                }

                                                                qualityData.setFilters(qualityDataFilters);
                                                            }

                                                            // This must run after the graphs and filters are
                                                            // attached, because it relies on the default
                                                            // selection set in the graph loop.
                                                            dataMethods.configureQualityDataChartFilter(qualityData);
                                                        }

                                                        cultivarSection.getCultivarItems().add(qualityData);
                                                    }
                                                    break;
                                                }
                                                // DS and DI share one parser. An item with an "id"
                                                // becomes a Damage, and an item without one becomes
                                                // a plain typed CultivarItem.
                                                case "DS":
                                                case "DI": { // Damage
                                                    for (int l = 0; l < cultivarSectionItemsJson.length(); l++) {
                                                        JSONObject cultivarSectionItemJson = cultivarSectionItemsJson.getJSONObject(l);

                                                        if (!cultivarSectionItemJson.isNull("id")) {
                                                            Damage damage = new Damage();
                                                            if (!cultivarSectionItemJson.isNull("id")) {
                                                                damage.setId(cultivarSectionItemJson.getInt("id"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("name")) {
                                                                damage.setName(cultivarSectionItemJson.getString("name"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("description")) {
                                                                damage.setDescription(cultivarSectionItemJson.getString("description"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("note")) {
                                                                damage.setNote(cultivarSectionItemJson.getString("note"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("index")) {
                                                                damage.setIndex(cultivarSectionItemJson.getInt("index"));
                                                            }

                                                            // Damage subcategory
                                                            if (!cultivarSectionItemJson.isNull("damageSubCategory")) {
                                                                JSONObject damageResourceTypeJson = cultivarSectionItemJson.getJSONObject("damageSubCategory");

                                                                DamageSubCategory subCategory = new DamageSubCategory();
                                                                if (!damageResourceTypeJson.isNull("id")) {
                                                                    subCategory.setId(damageResourceTypeJson.getInt("id"));
                                                                }
                                                                if (!damageResourceTypeJson.isNull("name")) {
                                                                    subCategory.setName(damageResourceTypeJson.getString("name"));
                                                                }
                                                                if (!damageResourceTypeJson.isNull("description")) {
                                                                    subCategory.setDescription(damageResourceTypeJson.getString("description"));
                                                                }

                                                                // Every parsed damage subcategory starts enabled.
                                                                subCategory.setEnabled(true);
                                                                if (!damageResourceTypeJson.isNull("color")) {
                                                                    JSONObject colorJson = damageResourceTypeJson.getJSONObject("color");

                                                                    Color color = new Color();
                                                                    if (!colorJson.isNull("id")) {
                                                                        color.setId(colorJson.getInt("id"));
                                                                    }
                                                                    if (!colorJson.isNull("r")) {
                                                                        color.setR(colorJson.getInt("r"));
                                                                    }
                                                                    if (!colorJson.isNull("g")) {
                                                                        color.setG(colorJson.getInt("g"));
                                                                    }
                                                                    if (!colorJson.isNull("b")) {
                                                                        color.setB(colorJson.getInt("b"));
                                                                    }
                                                                    if (!colorJson.isNull("name")) {
                                                                        color.setName(colorJson.getString("name"));
                                                                    }

                                                                    subCategory.setColor(color);
                                                                }

                                                                damage.setDamageSubCategory(subCategory);
                                                            }

                                                            // Damage scientific names
                                                            if (!cultivarSectionItemJson.isNull("scientificNames")) {
                                                                JSONArray scientificNamesJson = cultivarSectionItemJson.getJSONArray("scientificNames");

                                                                damage.setScientificNames(new ArrayList<>());
                                                                for (int m = 0; m < scientificNamesJson.length(); m++) {
                                                                    JSONObject scientificNameJson = scientificNamesJson.getJSONObject(m);

                                                                    ScientificName scientificName = new ScientificName();
                                                                    if (!scientificNameJson.isNull("s_name")) {
                                                                        scientificName.setName(scientificNameJson.getString("s_name"));
                                                                    }
                                                                    if (!scientificNameJson.isNull("s_suffix")) {
                                                                        scientificName.setSuffix(scientificNameJson.getString("s_suffix"));
                                                                    }
                                                                    if (!scientificNameJson.isNull("italicized")) {
                                                                        scientificName.setItalicized(scientificNameJson.getBoolean("italicized"));
                                                                    }
                                                                    if (!scientificNameJson.isNull("suffixItalicized")) {
                                                                        scientificName.setSuffixItalicized(scientificNameJson.getBoolean("suffixItalicized"));
                                                                    }

                                                                    damage.getScientificNames().add(scientificName);
                                                                }
                                                            }

                                                            // This must come after the scientific names are
                                                            // parsed, because the combined name is built from
                                                            // damage.getScientificNames().
                                                            damage.setScientificName(descriptionMethods.getScientificNameAndSuffix(damage));

                                                            // Damage images
                                                            if (!cultivarSectionItemJson.isNull("images")) {
                                                                JSONArray imagesJson = cultivarSectionItemJson.getJSONArray("images");

                                                                for (int m = 0; m < imagesJson.length(); m++) {
                                                                    JSONObject imageJson = imagesJson.getJSONObject(m);

                                                                    DamageImage image = new DamageImage();
                                                                    if (!imageJson.isNull("id")) {
                                                                        image.setId(imageJson.getInt("id"));
                                                                    }
                                                                    if (!imageJson.isNull("ext")) {
                                                                        image.setExt(imageJson.getString("ext"));
                                                                    }
                                                                    if (!imageJson.isNull("name")) {
                                                                        image.setName(imageJson.getString("name"));
                                                                    }
                                                                    if (!imageJson.isNull("index")) {
                                                                        image.setIndex(imageJson.getInt("index"));
                                                                    }
                                                                    if (!imageJson.isNull("caption")) {
                                                                        image.setCaption(imageJson.getString("caption"));
                                                                    }

                                                                    damage.getDamageImages().add(image);
                                                                }
                                                            }

                                                            // Damage resources
                                                            if (!cultivarSectionItemJson.isNull("resources")) {
                                                                JSONArray resourcesJson = cultivarSectionItemJson.getJSONArray("resources");

                                                                for (int m = 0; m < resourcesJson.length(); m++) {
                                                                    JSONObject resourceJson = resourcesJson.getJSONObject(m);

                                                                    DamageResource r = new DamageResource();
                                                                    if (!resourceJson.isNull("source")) {
                                                                        r.setSource(resourceJson.getString("source"));
                                                                    }
                                                                    if (!resourceJson.isNull("alias")) {
                                                                        r.setAlias(resourceJson.getString("alias"));
                                                                    }
                                                                    if(!resourceJson.isNull("subtitle")) {
                                                                        r.setSubtitle(resourceJson.getString("subtitle"));
                                                                    }
                                                                    if (!resourceJson.isNull("id")) {
                                                                        r.setId(resourceJson.getInt("id"));
                                                                    }
                                                                    if (!resourceJson.isNull("title")) {
                                                                        r.setTitle(resourceJson.getString("title"));
                                                                    }
                                                                    if (!resourceJson.isNull("date")) {
                                                                        r.setDate(dateMethods.stringToDate(resourceJson.getString("date"), appDelegate.getDateFormatApiHourMinute()));
                                                                    }
                                                                    if (!resourceJson.isNull("link")) {
                                                                        r.setLink(resourceJson.getString("link"));
                                                                    }

                                                                    if (!resourceJson.isNull("resourceType")) {
                                                                        JSONObject resourceTypeJson = resourceJson.getJSONObject("resourceType");

                                                                        DamageResourceType resourceType = new DamageResourceType();
                                                                        if (!resourceTypeJson.isNull("id")) {
                                                                            resourceType.setId(resourceTypeJson.getInt("id"));
                                                                        }
                                                                        if (!resourceTypeJson.isNull("name")) {
                                                                            resourceType.setName(resourceTypeJson.getString("name"));
                                                                        }
                                                                        if (!resourceTypeJson.isNull("type")) {
                                                                            resourceType.setType(resourceTypeJson.getString("type"));
                                                                        }

                                                                        r.setResourceType(resourceType);
                                                                    }

                                                                    damage.getDamageResources().add(r);
                                                                }
                                                            }

                                                            // Damage sections
                                                            if (!cultivarSectionItemJson.isNull("sections")) {
                                                                JSONArray sectionsJson = cultivarSectionItemJson.getJSONArray("sections");

                                                                for (int m = 0; m < sectionsJson.length(); m++) {
                                                                    JSONObject sectionJson = sectionsJson.getJSONObject(m);

                                                                    DamageSection section = new DamageSection();
                                                                    if (!sectionJson.isNull("id")) {
                                                                        section.setId(sectionJson.getInt("id"));
                                                                    }
                                                                    if (!sectionJson.isNull("name")) {
                                                                        section.setName(sectionJson.getString("name"));
                                                                    }
                                                                    if (!sectionJson.isNull("description")) {
                                                                        section.setDescription(sectionJson.getString("description"));
                                                                    }
                                                                    if (!sectionJson.isNull("index")) {
                                                                        section.setId(sectionJson.getInt("index"));
                                                                    }

                                                                    if (!sectionJson.isNull("items")) {
                                                                        JSONArray sectionItemsJson = sectionJson.getJSONArray("items");

                                                                        for (int n = 0; n < sectionItemsJson.length(); n++) {
                                                                            JSONObject sectionItemJson = sectionItemsJson.getJSONObject(n);

                                                                            DamageSectionItem sectionItem = new DamageSectionItem();
                                                                            if (!sectionItemJson.isNull("id")) {
                                                                                sectionItem.setId(sectionItemJson.getInt("id"));
                                                                            }
                                                                            if (!sectionItemJson.isNull("index")) {
                                                                                sectionItem.setIndex(sectionItemJson.getInt("index"));
                                                                            }
                                                                            if (!sectionItemJson.isNull("description")) {
                                                                                sectionItem.setDescription(sectionItemJson.getString("description"));
                                                                            }

                                                                            section.getDamageSectionItems().add(sectionItem);
                                                                        }
                                                                    }

                                                                    damage.getDamageSections().add(section);
                                                                }
                                                            }

                                                            cultivarSection.getCultivarItems().add(damage);
                                                        } else {
                                                            CultivarItem cultivarSectionItem = new CultivarItem();
                                                            if (!cultivarSectionItemJson.isNull("type")) {
                                                                cultivarSectionItem.setType(cultivarSectionItemJson.getString("type"));
                                                            }
                                                            if (!cultivarSectionItemJson.isNull("description")) {
                                                                cultivarSectionItem.setDescr(cultivarSectionItemJson.getString("description"));
                                                            }

                                                            cultivarSection.getCultivarItems().add(cultivarSectionItem);
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        } else {
                                            // A section without items fails when only part of its filter type is selected
                                            List<Object> enabledItems = new ArrayList<>();
                                            List<Object> availableItems = new ArrayList<>();
                                            for (int l = 0; l < appDelegate.getCultivarFiltersSelected().size(); l++) {
                                                CultivarFilter enabledFilter = appDelegate.getCultivarFiltersSelected().get(l);
                                                // The type of every selected and every available
                                                // filter is compared with equals, so each filter
                                                // needs a non-null type.
                                                if (enabledFilter.getType().equals(cultivarSection.getType())) {
                                                    enabledItems = new ArrayList<>(enabledFilter.getItems());
                                                    break;
                                                }
                                            }
                                            for (int l = 0; l < appDelegate.getCultivarFilters().size(); l++) {
                                                CultivarFilter availableFilter = appDelegate.getCultivarFilters().get(l);
                                                if (availableFilter.getType().equals(cultivarSection.getType())) {
                                                    availableItems = new ArrayList<>(availableFilter.getItems());
                                                    break;
                                                }
                                            }

                                            if (enabledItems.size() != availableItems.size()) {
                                                sectionFiltered = false;
                                                sectionsExist = false;
                                            }
                                        }

                                        cultivar.getSections().add(cultivarSection);
                                    }
                                }

                                if (!cultivarJson.isNull("images")) {
                                    JSONArray cultivarImagesJson = cultivarJson.getJSONArray("images");

                                    cultivar.setImages(new ArrayList<CultivarImage>());
                                    for (int k = 0; k < cultivarImagesJson.length(); k++) {
                                        JSONObject cultivarImageJson = cultivarImagesJson.getJSONObject(k);

                                        CultivarImage cultivarImage = new CultivarImage();
                                        if (!cultivarImageJson.isNull("id")) {
                                            cultivarImage.setId(cultivarImageJson.getInt("id"));
                                        }
                                        if (!cultivarImageJson.isNull("ext")) {
                                            cultivarImage.setExt(cultivarImageJson.getString("ext"));
                                        }
                                        if (!cultivarImageJson.isNull("name")) {
                                            cultivarImage.setName(cultivarImageJson.getString("name"));
                                        }
                                        if (!cultivarImageJson.isNull("caption")) {
                                            cultivarImage.setCaption(cultivarImageJson.getString("caption"));
                                        }
                                        if (!cultivarImageJson.isNull("index")) {
                                            cultivarImage.setIndex(cultivarImageJson.getInt("index"));
                                        }

                                        cultivar.getImages().add(cultivarImage);
                                    }
                                }

                                // Every parsed cultivar goes into the full lists whether or not it
                                // passes, and keeps a link back to its full listing.
                                cultivar.setCultivarListing(cultivarListing);
                                appDelegate.getCultivars().add(cultivar);
                                cultivarListing.getCultivars().add(cultivar);

                                // The counts and sectionFiltered computed above decide whether the
                                // cultivar also appears in the selected lists.
                                if (dataMethods.checkCultivarFilteringCriteria(cultivar, cultivarFilterCount, cultivarFilterSelectedCount, sectionFiltered)) {
                                    cultivarListingSelected.getCultivars().add(cultivar);
                                    appDelegate.getCultivarsSelected().add(cultivar);
                                }
                            }

                        }

                        // Listings with no cultivars are left out of AppDelegate entirely.
                        if (cultivarListing.getCultivars() != null && cultivarListing.getCultivars().size() > 0) {
                            appDelegate.getCultivarListings().add(cultivarListing);
                        }
                        // A listing counts as selected when at least one of its cultivars passed
                        // the filtering check.
                        if (cultivarListingSelected.getCultivars() != null && cultivarListingSelected.getCultivars().size() > 0) {
                            appDelegate.getCultivarListingsSelected().add(cultivarListing);
                        }
                    }

                    // The fallback to all listings needs the preference to exist and to split into
                    // zero entries. When the preference was never written (null), the selected
                    // list stays as it is, even if it is empty.
                    if (appDelegate.getCultivarListingsSelected().size() == 0 && enabledFilters != null && enabledFilters.size() == 0) {
                        appDelegate.setCultivarListingsSelected(new ArrayList<>(appDelegate.getCultivarListings()));
                    }

                    // The selected cultivars are sorted by name only after all listings are
                    // processed. The per-listing lists keep JSON order.
                    appDelegate.setCultivarsSelected(dataMethods.sortCultivarsByName(appDelegate.getCultivarsSelected()));

                    // Notify the active activity that the cultivars are loaded
                    if (ContentViewController.getActivityInstance() != null) {
                        ContentViewController.getActivityInstance().cultivarsLoaded(result);
                    } else if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().cultivarsLoaded();
                    }
                }
                else {
                    // A response without "data" counts as a load failure. The lists were not reset
                    // in this case, so earlier data remains.
                    if (ContentViewController.getActivityInstance() != null) {
                        ContentViewController.getActivityInstance().cultivarsLoadFailed();
                    } else if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().cultivarsLoadFailed();
                    }
                }

            } catch (JSONException e) {

                // A JSONException from any field aborts the whole parse. The lists were already
                // reset at the start, so they may hold only the cultivars parsed before the error.
                if (ContentViewController.getActivityInstance() != null) {
                    ContentViewController.getActivityInstance().cultivarsLoadFailed();
                } else if (MainActivity.getActivityInstance() != null) {
                    MainActivity.getActivityInstance().cultivarsLoadFailed();
                }

                e.printStackTrace();
            }
        } else {
            // A null result, for example when the request produced no body, is reported the same
            // way as a parse failure.
            if (ContentViewController.getActivityInstance() != null) {
                ContentViewController.getActivityInstance().cultivarsLoadFailed();
            } else if (MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().cultivarsLoadFailed();
            }
        }
    }

    /**
     * Fills the AppDelegate lists from a cached JSON string. A null string or a missing "data" key
     * reports cultivarsLoadFailed and leaves the existing lists untouched. A JSONException partway
     * through also reports failure, but by then the lists have already been reset and may hold a
     * partial result. sharedPreferences, dataMethods, dateMethods, descriptionMethods and mContext
     * must all be set before this runs.
     */
    public void executeOffline(String offlineJson) {
        if (offlineJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(offlineJson);

                if (!jsonObject.isNull("data")) {
                    final JSONArray listingsJsonArray =
                            jsonObject.getJSONArray("data");

                    // The stored preference is a comma-separated string. A missing key leaves
                    // enabledFilters null, which is not the same as an empty list; the fallback
                    // near the end of this method depends on that difference. A string of only
                    // commas splits into an empty list.
                    String enabledFiltersString = sharedPreferences.getString("enabledCultivarFilters", null);

                    List<String> enabledFilters = null;

                    if (enabledFiltersString != null) {
                        enabledFilters = Arrays.asList(enabledFiltersString.split(","));
                    }

                    //Reset cultivars
                    appDelegate.setCultivarListings(new ArrayList<>());
                    // All four lists are replaced before parsing so that running this again does
                    // not add duplicates to the previous result.
                    appDelegate.setCultivarListingsSelected(new ArrayList<>());
                    appDelegate.setCultivars(new ArrayList<>());
                    appDelegate.setCultivarsSelected(new ArrayList<>());

                    // The totals cover every filter type together and are counted once per run,
                    // not per cultivar. For example, filters with 3 and 4 items give 7. Both
                    // totals are passed to checkCultivarFilteringCriteria for each cultivar.
                    Integer totalCultivarFilters = 0;
                    Integer totalCultivarFiltersSelected = 0;

                    //Count the filter items, selected and overall
                    for (int i = 0; i < appDelegate.getCultivarFiltersSelected().size(); i++) {
                        CultivarFilter cultivarFilter = appDelegate.getCultivarFiltersSelected().get(i);

                        if (cultivarFilter.getItems() != null && cultivarFilter.getItems().size() > 0) {
                            totalCultivarFiltersSelected += cultivarFilter.getItems().size();
                        }
                    }

                    for (int i = 0; i < appDelegate.getCultivarFilters().size(); i++) {
                        CultivarFilter cultivarFilter = appDelegate.getCultivarFilters().get(i);

                        if (cultivarFilter.getItems() != null && cultivarFilter.getItems().size() > 0) {
                            totalCultivarFilters += cultivarFilter.getItems().size();
                        }
                    }

                    //Start loading data
                    for (int i = 0; i < listingsJsonArray.length(); i++) {
                        JSONObject listingJsonObject =
                                listingsJsonArray.getJSONObject(i);

                        CultivarListing cultivarListing = new CultivarListing();

                        if (!listingJsonObject.isNull("id")) {
                            cultivarListing.setId(listingJsonObject.getInt("id"));
                        }

                        if (!listingJsonObject.isNull("name")) {
                            cultivarListing.setName(listingJsonObject.getString("name"));
                        }

                        if (!listingJsonObject.isNull("description")) {
                            cultivarListing.setDescr(listingJsonObject.getString("description"));
                        }

                        // A parallel listing that receives only the cultivars that pass the
                        // filter. It copies the id, name and description but starts with its own
                        // empty cultivar list.
                        CultivarListing cultivarListingSelected = new CultivarListing();

                        cultivarListingSelected.setId(cultivarListing.getId());
                        cultivarListingSelected.setName(cultivarListing.getName());
                        cultivarListingSelected.setDescr(cultivarListing.getDescr());
                        cultivarListingSelected.setCultivars(new ArrayList<>());

                        // The cultivar list is created only when the JSON array is present and
                        // non-empty. Otherwise getCultivars keeps the model's default, which is
                        // why it is null-checked further down.
                        if (!listingJsonObject.isNull("cultivars") && listingJsonObject.getJSONArray("cultivars").length() > 0) {
                            JSONArray cultivarsJsonArray = listingJsonObject.getJSONArray("cultivars");

                            cultivarListing.setCultivars(new ArrayList<>());

                            for (int ii = 0; ii < cultivarsJsonArray.length(); ii++) {
                                JSONObject cultivarJsonObject = cultivarsJsonArray.getJSONObject(ii);

                                Cultivar cultivar = new Cultivar();

                                if (!cultivarJsonObject.isNull("id")) {
                                    cultivar.setId(cultivarJsonObject.getInt("id"));
                                }

                                if (!cultivarJsonObject.isNull("name")) {
                                    cultivar.setName(cultivarJsonObject.getString("name"));
                                }

                                if (!cultivarJsonObject.isNull("superscript")) {
                                    cultivar.setSuperscript(cultivarJsonObject.getString("superscript"));
                                }

                                if (!cultivarJsonObject.isNull("cultivarType")) {
                                    JSONObject cultivarTypeJsonObject = cultivarJsonObject.getJSONObject("cultivarType");

                                    CultivarType cultivarType = new CultivarType();

                                    if (!cultivarTypeJsonObject.isNull("id")) {
                                        cultivarType.setId(cultivarTypeJsonObject.getInt("id"));
                                    }

                                    if (!cultivarTypeJsonObject.isNull("name")) {
                                        cultivarType.setName(cultivarTypeJsonObject.getString("name"));
                                    }

                                    cultivar.setType(cultivarType);
                                }

                                if (!cultivarJsonObject.isNull("patent")) {
                                    cultivar.setPatent(cultivarJsonObject.getString("patent"));
                                }

                                if (!cultivarJsonObject.isNull("patentStatus")) {
                                    cultivar.setPatentStatus(cultivarJsonObject.getString("patentStatus"));
                                }

                                if (!cultivarJsonObject.isNull("trackingNumber")) {
                                    cultivar.setTrackingNumber(cultivarJsonObject.getString("trackingNumber"));
                                }

                                if (!cultivarJsonObject.isNull("note")) {
                                    cultivar.setNote(cultivarJsonObject.getString("note"));
                                }

                                // sectionsMeetsFilter starts true and, once false, stays false for
                                // this cultivar; it also stops further id matching in later
                                // sections. unfilteredSectionsMeetsFilter is overwritten by each
                                // filterable section, so only the last such section, or an empty
                                // section, decides its final value.
                                boolean unfilteredSectionsMeetsFilter = false;
                                boolean sectionsMeetsFilter = true;

                                if (!cultivarJsonObject.isNull("sections")) {
                                    JSONArray sectionsJSONArray = cultivarJsonObject.getJSONArray("sections");

                                    cultivar.setSections(new ArrayList<>());

                                    for (int iii = 0; iii < sectionsJSONArray.length(); iii++) {
                                        JSONObject sectionJSONObject = sectionsJSONArray.getJSONObject(iii);

                                        CultivarSection cultivarSection = new CultivarSection();

                                        if (!sectionJSONObject.isNull("id")) {
                                            cultivarSection.setId(sectionJSONObject.getInt("id"));
                                        }

                                        //Deal with the name
                                        if (!sectionJSONObject.isNull("name")) {
                                            cultivarSection.setName(sectionJSONObject.getString("name"));
                                        }

                                        //Deal with the description
                                        if (!sectionJSONObject.isNull("description")) {
                                            cultivarSection.setDescr(sectionJSONObject.getString("description"));
                                        }

                                        //Deal with the type
                                        if (!sectionJSONObject.isNull("type")) {
                                            cultivarSection.setType(sectionJSONObject.getString("type"));
                                        }

                                        //Deal with the cultivar items
                                        if (!sectionJSONObject.isNull("items") && sectionJSONObject.getJSONArray("items").length() > 0) {
                                            JSONArray itemsJson = sectionJSONObject.getJSONArray("items");

                                            cultivarSection.setCultivarItems(new ArrayList<>());

                                            // A section that has items must also carry a "type".
                                            // Without one, the switch receives null and throws a
                                            // NullPointerException, which the JSONException
                                            // handler does not catch. Unknown type codes add
                                            // nothing, which leaves the section with an empty item
                                            // list.
                                            switch (cultivarSection.getType()) {
                                                case "DE": {
                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        CultivarItem cultivarItem = new CultivarItem();

                                                        if (!itemJSONObject.isNull("description")) {
                                                            cultivarItem.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarItem);
                                                    }
                                                    break;
                                                }
                                                case "FP": {
                                                    List<Object> enabledFrequentlyPurchasedPlants = new ArrayList<>();

                                                    //Start by adding the ones the user already has set as a preference
                                                    for (int iiii = 0; iiii < appDelegate.getCultivarFiltersSelected().size(); iiii++) {
                                                        CultivarFilter cultivarFilter = appDelegate.getCultivarFiltersSelected().get(iiii);

                                                        // A selected filter is matched to a section by the
                                                        // same two-letter type code, and the first match
                                                        // wins. If no selected filter has this type, the
                                                        // enabled list stays empty, nothing can match, and
                                                        // the section fails the filter.
                                                        if (cultivarFilter.getType().equals(cultivarSection.getType())) {
                                                            enabledFrequentlyPurchasedPlants = new ArrayList<>(cultivarFilter.getItems());
                                                            break;
                                                        }
                                                    }

                                                    boolean matchesFrequentlyPurchasedPlantsFilter = false;

                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        CultivarListing frequentlyPurchasedPlant = new CultivarListing();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            frequentlyPurchasedPlant.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            frequentlyPurchasedPlant.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            frequentlyPurchasedPlant.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        // Matching is tried only while every earlier section
                                                        // has passed. One matching id among the items is
                                                        // enough for the whole section to pass.
                                                        if (enabledFrequentlyPurchasedPlants.size() > 0 && sectionsMeetsFilter) {
                                                            for (int v = 0; v < enabledFrequentlyPurchasedPlants.size(); v++) {
                                                                // This cast assumes the stored FP filter items are
                                                                // CultivarListing objects. The stored item's id must
                                                                // be non-null, because equals is called on it.
                                                                if (((CultivarListing) enabledFrequentlyPurchasedPlants.get(v)).getId().equals(frequentlyPurchasedPlant.getId())) {
                                                                    matchesFrequentlyPurchasedPlantsFilter = true;
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        cultivarSection.getCultivarItems().add(frequentlyPurchasedPlant);
                                                    }

                                                    // A section with items that matches none of the
                                                    // selected ids makes the whole cultivar fail the
                                                    // combined section check.
                                                    if (!matchesFrequentlyPurchasedPlantsFilter) {
                                                        sectionsMeetsFilter = false;
                                                    }

                                                    unfilteredSectionsMeetsFilter = matchesFrequentlyPurchasedPlantsFilter;
                                                    break;
                                                }
                                                case "RE": {
                                                    List<Object> enabledRegions = new ArrayList<>();

                                                    //Start by adding the ones the user already has set as a preference
                                                    for (int iiii = 0; iiii < appDelegate.getCultivarFiltersSelected().size(); iiii++) {
                                                        CultivarFilter cultivarFilter = appDelegate.getCultivarFiltersSelected().get(iiii);

                                                        if (cultivarFilter.getType().equals(cultivarSection.getType())) {
                                                            enabledRegions = new ArrayList<>(cultivarFilter.getItems());
                                                            break;
                                                        }
                                                    }

                                                    List<Region> regionsList = new ArrayList<>();

                                                    // The list is attached to the cultivar before it is
                                                    // filled. Only regions that resolve through
                                                    // findRegion are added to it.
                                                    cultivar.setRegions(regionsList);

                                                    boolean matchesRegionFilter = false;

                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        Region region = new Region();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            region.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            region.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            region.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        if (!itemJSONObject.isNull("recommended")) {
                                                            region.setRecommended(itemJSONObject.getBoolean("recommended"));
                                                        }

                                                        // Matching uses the parsed id before the lookup
                                                        // below. A region that findRegion cannot resolve can
                                                        // therefore still satisfy the filter, even though it
                                                        // is not displayed.
                                                        if (enabledRegions.size() > 0 && sectionsMeetsFilter) {
                                                            for (int v = 0; v < enabledRegions.size(); v++) {
                                                                if (((Region) enabledRegions.get(v)).getId().equals(region.getId())) {
                                                                    matchesRegionFilter = true;
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        // The object returned by the lookup is stored, not
                                                        // the freshly parsed one. Regions that cannot be
                                                        // resolved are skipped.
                                                        Region foundRegion = dataMethods.findRegion(region);

                                                        if (foundRegion != null) {
                                                            // The recommended flag comes from this cultivar's
                                                            // JSON and is written onto the returned object.
                                                            foundRegion.setRecommended(region.getRecommended());

                                                            cultivarSection.getCultivarItems().add(foundRegion);
                                                            cultivar.getRegions().add(foundRegion);
                                                        }
                                                    }

                                                    if (!matchesRegionFilter) {
                                                        sectionsMeetsFilter = false;
                                                    }

                                                    unfilteredSectionsMeetsFilter = matchesRegionFilter;
                                                    break;
                                                }
                                                case "PS": {
                                                    boolean matchesProductionSystemFilter = false;

                                                    List<Object> enabledProductionSystems = new ArrayList<>();

                                                    //Start by adding the ones the user already has set as a preference
                                                    for (int iiii = 0; iiii < appDelegate.getCultivarFiltersSelected().size(); iiii++) {
                                                        CultivarFilter cultivarFilter = appDelegate.getCultivarFiltersSelected().get(iiii);

                                                        if (cultivarFilter.getType().equals(cultivarSection.getType())) {
                                                            enabledProductionSystems = new ArrayList<>(cultivarFilter.getItems());
                                                            break;
                                                        }
                                                    }

                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        ProductionSystem productionSystem = new ProductionSystem();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            productionSystem.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            productionSystem.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            productionSystem.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        // Every item is shown whether or not it matches the
                                                        // filter; matching only affects whether the cultivar
                                                        // is selected.
                                                        cultivarSection.getCultivarItems().add(productionSystem);

                                                        if (enabledProductionSystems.size() > 0 && sectionsMeetsFilter) {
                                                            for (int v = 0; v < enabledProductionSystems.size(); v++) {
                                                                if (((ProductionSystem) enabledProductionSystems.get(v)).getId().equals(productionSystem.getId())) {
                                                                    matchesProductionSystemFilter = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    if (!matchesProductionSystemFilter) {
                                                        sectionsMeetsFilter = false;
                                                    }

                                                    unfilteredSectionsMeetsFilter = matchesProductionSystemFilter;
                                                    break;
                                                }
                                                case "MH": {
                                                    boolean machineHarvestabilityFilter = false;

                                                    List<Object> enabledMachineHarvestibility = new ArrayList<>();

                                                    //Start by adding the ones the user already has set as a preference
                                                    for (int iiii = 0; iiii < appDelegate.getCultivarFiltersSelected().size(); iiii++) {
                                                        CultivarFilter cultivarFilter = appDelegate.getCultivarFiltersSelected().get(iiii);

                                                        if (cultivarFilter.getType().equals(cultivarSection.getType())) {
                                                            enabledMachineHarvestibility = new ArrayList<>(cultivarFilter.getItems());
                                                            break;
                                                        }
                                                    }

                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        MachineHarvestability machineHarvestability = new MachineHarvestability();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            machineHarvestability.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            machineHarvestability.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            machineHarvestability.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(machineHarvestability);

                                                        if (enabledMachineHarvestibility.size() > 0 && sectionsMeetsFilter) {
                                                            for (int v = 0; v < enabledMachineHarvestibility.size(); v++) {
                                                                if (((MachineHarvestability) enabledMachineHarvestibility.get(v)).getId().equals(machineHarvestability.getId())) {
                                                                    machineHarvestabilityFilter = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    if (!machineHarvestabilityFilter) {
                                                        sectionsMeetsFilter = false;
                                                    }

                                                    unfilteredSectionsMeetsFilter = machineHarvestabilityFilter;
                                                    break;
                                                }
                                                case "HC": {
                                                    boolean matchesHydrogenCyanamideFilter = false;

                                                    List<Object> enabledHydrogenCyanamides = new ArrayList<>();

                                                    //Start by adding the ones the user already has set as a preference
                                                    for (int iiii = 0; iiii < appDelegate.getCultivarFiltersSelected().size(); iiii++) {
                                                        CultivarFilter cultivarFilter = appDelegate.getCultivarFiltersSelected().get(iiii);

                                                        if (cultivarFilter.getType().equals(cultivarSection.getType())) {
                                                            enabledHydrogenCyanamides = new ArrayList<>(cultivarFilter.getItems());
                                                            break;
                                                        }
                                                    }

                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        HydrogenCyanamide hCN = new HydrogenCyanamide();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            hCN.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            hCN.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            hCN.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(hCN);

                                                        if (enabledHydrogenCyanamides.size() > 0 && sectionsMeetsFilter) {
                                                            for (int v = 0; v < enabledHydrogenCyanamides.size(); v++) {
                                                                if (((HydrogenCyanamide) enabledHydrogenCyanamides.get(v)).getId().equals(hCN.getId())) {
                                                                    matchesHydrogenCyanamideFilter = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    //Now that they are added, let's go through the list and move around items if conditions are met
                                                    //Run only if we have more than one object
                                                    if (new ArrayList<>(cultivarSection.getCultivarItems()).size() > 1) {
                                                        List<HydrogenCyanamide> nonWithWithoutHCNList = new ArrayList<>();

                                                        for (int iiii = 0; iiii < cultivarSection.getCultivarItems().size(); iiii++) {
                                                            //Force HC
                                                            HydrogenCyanamide h = (HydrogenCyanamide) cultivarSection.getCultivarItems().get(iiii);

                                                            //If our item is anything other than with or without HC...
                                                            if (h.getId() != 1 && h.getId() != 2) {
                                                                nonWithWithoutHCNList.add(h);
                                                            }
                                                        }

                                                        List<HydrogenCyanamide> withWithoutHCNList = new ArrayList<>();

                                                        for (int iiii = 0; iiii < cultivarSection.getCultivarItems().size(); iiii++) {
                                                            //Force HC
                                                            HydrogenCyanamide h = (HydrogenCyanamide) cultivarSection.getCultivarItems().get(iiii);

                                                            //If our item is with or without HC...
                                                            if (h.getId() == 1 || h.getId() == 2) {
                                                                withWithoutHCNList.add(h);
                                                            }
                                                        }

                                                        if (withWithoutHCNList.size() > 1) {
                                                            cultivarSection.setCultivarItems(new ArrayList<>());

                                                            //Add first "With or Without"
                                                            HydrogenCyanamide h = new HydrogenCyanamide();

                                                            // 1000 is a synthetic id for the combined entry and
                                                            // does not come from the JSON.
                                                            h.setId(1000);
                                                            h.setName(mContext.getString(R.string.performs_well_with_or_without_hydrogen_cyanamide));

                                                            // The combined entry takes its description from
                                                            // whichever of ids 1 and 2 appeared first in the
                                                            // JSON.
                                                            if (withWithoutHCNList.get(0) != null && withWithoutHCNList.get(0).getDescr() != null) {
                                                                h.setDescr(withWithoutHCNList.get(0).getDescr());
                                                            }

                                                            cultivarSection.getCultivarItems().add(h);

                                                            //Add other non-"With or Without"
                                                            for (int iiii = 0; iiii < nonWithWithoutHCNList.size(); iiii++) {
                                                                h = nonWithWithoutHCNList.get(iiii);

                                                                cultivarSection.getCultivarItems().add(h);
                                                            }
                                                        }
                                                    }

                                                    if (!matchesHydrogenCyanamideFilter) {
                                                        sectionsMeetsFilter = false;
                                                    }

                                                    unfilteredSectionsMeetsFilter = matchesHydrogenCyanamideFilter;
                                                    break;
                                                }
                                                case "PY": {
                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        Yield yield = new Yield();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            yield.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            yield.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            yield.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        if (!itemJSONObject.isNull("startDate")) {
                                                            // Yield dates use the hour, minute and timezone API
                                                            // format. Resource dates further down use the format
                                                            // without the timezone.
                                                            yield.setStartDate(dateMethods.stringToDate(itemJSONObject.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                        }

                                                        if (!itemJSONObject.isNull("endDate")) {
                                                            yield.setEndDate(dateMethods.stringToDate(itemJSONObject.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                        }

                                                        if (!itemJSONObject.isNull("region")) {
                                                            JSONObject regionJSONObject = itemJSONObject.getJSONObject("region");

                                                            Region region = new Region();

                                                            if (!regionJSONObject.isNull("id")) {
                                                                region.setId(regionJSONObject.getInt("id"));
                                                            }

                                                            if (!regionJSONObject.isNull("name")) {
                                                                region.setName(regionJSONObject.getString("name"));
                                                            }

                                                            if (!regionJSONObject.isNull("abbreviation")) {
                                                                region.setAbbreviation(regionJSONObject.getString("abbreviation"));
                                                            }

                                                            if (!regionJSONObject.isNull("description")) {
                                                                region.setDescr(regionJSONObject.getString("description"));
                                                            }

                                                            if (!regionJSONObject.isNull("latitudeStart")) {
                                                                region.setLatitudeStart(regionJSONObject.getDouble("latitudeStart"));
                                                            }

                                                            if (!regionJSONObject.isNull("latitudeEnd")) {
                                                                region.setLatitudeEnd(regionJSONObject.getDouble("latitudeEnd"));
                                                            }

                                                            if (!regionJSONObject.isNull("longitudeStart")) {
                                                                region.setLongitudeStart(regionJSONObject.getDouble("longitudeStart"));
                                                            }

                                                            if (!regionJSONObject.isNull("longitudeEnd")) {
                                                                region.setLongitudeEnd(regionJSONObject.getDouble("longitudeEnd"));
                                                            }

                                                            if (!regionJSONObject.isNull("recommended")) {
                                                                region.setRecommended(regionJSONObject.getBoolean("recommended"));
                                                            }

                                                            if (!regionJSONObject.isNull("color")) {
                                                                JSONObject colorJSONObject = regionJSONObject.getJSONObject("color");

                                                                Color color = new Color();

                                                                if (!colorJSONObject.isNull("id")) {
                                                                    color.setId(colorJSONObject.getInt("id"));
                                                                }

                                                                if (!colorJSONObject.isNull("name")) {
                                                                    color.setName(colorJSONObject.getString("name"));
                                                                }

                                                                if (!colorJSONObject.isNull("r")) {
                                                                    color.setR(colorJSONObject.getInt("r"));
                                                                }

                                                                if (!colorJSONObject.isNull("g")) {
                                                                    color.setG(colorJSONObject.getInt("g"));
                                                                }

                                                                if (!colorJSONObject.isNull("b")) {
                                                                    color.setB(colorJSONObject.getInt("b"));
                                                                }

                                                                region.setColor(color);
                                                            }

                                                            if (!regionJSONObject.isNull("state")) {
                                                                JSONObject stateJSONObject = regionJSONObject.getJSONObject("state");

                                                                State state = new State();

                                                                if (!stateJSONObject.isNull("id")) {
                                                                    state.setStateId(stateJSONObject.getInt("id"));
                                                                }

                                                                if (!stateJSONObject.isNull("name")) {
                                                                    state.setName(stateJSONObject.getString("name"));
                                                                }

                                                                if (!stateJSONObject.isNull("abbreviation")) {
                                                                    state.setAbbreviation(stateJSONObject.getString("abbreviation"));
                                                                }

                                                                region.setState(state);
                                                            }

                                                            yield.setRegion(region);
                                                        }

                                                        if (!itemJSONObject.isNull("yieldGraphs")) {
                                                            JSONObject yieldGraphJSONObject = itemJSONObject.getJSONObject("yieldGraphs");

                                                            if (!yieldGraphJSONObject.isNull("filters")) {
                                                                JSONArray graphFiltersJSONArray = yieldGraphJSONObject.getJSONArray("filters");

                                                                List<CultivarFilter> graphFilters = new ArrayList<>();

                                                                for (int iiiii = 0; iiiii < graphFiltersJSONArray.length(); iiiii++) {
                                                                    JSONObject graphFilterJSONObject = graphFiltersJSONArray.getJSONObject(iiiii);

                                                                    CultivarFilter cultivarFilter = new CultivarFilter();

                                                                    if (!graphFilterJSONObject.isNull("name")) {
                                                                        cultivarFilter.setName(graphFilterJSONObject.getString("name"));
                                                                    }

                                                                    if (!graphFilterJSONObject.isNull("items") && graphFilterJSONObject.getJSONArray("items").length() > 0) {
                                                                        JSONArray graphFilterItemsJSONArray = graphFilterJSONObject.getJSONArray("items");

                                                                        cultivarFilter.setItems(new ArrayList<>());

                                                                        for (int iiiiii = 0; iiiiii < graphFilterItemsJSONArray.length(); iiiiii++) {
                                                                            JSONObject graphFilterItemJSONObject = graphFilterItemsJSONArray.getJSONObject(iiiiii);

                                                                            if (!graphFilterItemJSONObject.isNull("type")) {
                                                                                switch (graphFilterItemJSONObject.getString("type")) {
                                                                                    case "RE": {
                                                                                        Region region = new Region();

                                                                                        if (!graphFilterItemJSONObject.isNull("id")) {
                                                                                            region.setId(graphFilterItemJSONObject.getInt("id"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("name")) {
                                                                                            region.setName(graphFilterItemJSONObject.getString("name"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("abbreviation")) {
                                                                                            region.setAbbreviation(graphFilterItemJSONObject.getString("abbreviation"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("description")) {
                                                                                            region.setDescr(graphFilterItemJSONObject.getString("description"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("latitudeStart")) {
                                                                                            region.setLatitudeStart(graphFilterItemJSONObject.getDouble("latitudeStart"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("latitudeEnd")) {
                                                                                            region.setLatitudeEnd(graphFilterItemJSONObject.getDouble("latitudeEnd"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("longitudeStart")) {
                                                                                            region.setLongitudeStart(graphFilterItemJSONObject.getDouble("longitudeStart"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("longitudeEnd")) {
                                                                                            region.setLongitudeEnd(graphFilterItemJSONObject.getDouble("longitudeEnd"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("recommended")) {
                                                                                            region.setRecommended(graphFilterItemJSONObject.getBoolean("recommended"));
                                                                                        }

                                                                                        region.setSelected(false);

                                                                                        if (!graphFilterItemJSONObject.isNull("color")) {
                                                                                            JSONObject colorJSONObject = graphFilterItemJSONObject.getJSONObject("color");

                                                                                            Color color = new Color();

                                                                                            if (!colorJSONObject.isNull("id")) {
                                                                                                color.setId(colorJSONObject.getInt("id"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("name")) {
                                                                                                color.setName(colorJSONObject.getString("name"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("r")) {
                                                                                                color.setR(colorJSONObject.getInt("r"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("g")) {
                                                                                                color.setG(colorJSONObject.getInt("g"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("b")) {
                                                                                                color.setB(colorJSONObject.getInt("b"));
                                                                                            }

                                                                                            region.setColor(color);
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("state")) {
                                                                                            JSONObject stateJSONObject = graphFilterItemJSONObject.getJSONObject("state");

                                                                                            State state = new State();

                                                                                            if (!stateJSONObject.isNull("id")) {
                                                                                                state.setStateId(stateJSONObject.getInt("id"));
                                                                                            }

                                                                                            if (!stateJSONObject.isNull("name")) {
                                                                                                state.setName(stateJSONObject.getString("name"));
                                                                                            }

                                                                                            if (!stateJSONObject.isNull("abbreviation")) {
                                                                                                state.setAbbreviation(stateJSONObject.getString("abbreviation"));
                                                                                            }

                                                                                            region.setState(state);
                                                                                        }

                                                                                        Region foundRegion = dataMethods.findRegion(region);

                                                                                        if (foundRegion != null) {
                                                                                            foundRegion.setRecommended(region.getRecommended());

                                                                                            //Mark the item selected if it matches the selected filter
                                                                                            if (yield.getGraphFilterSelected() != null && yield.getGraphFilterSelected().getRegion() != null && yield.getGraphFilterSelected().getRegion().getId().equals(foundRegion.getId())) {
                                                                                                foundRegion.setSelected(true);
                                                                                            }

                                                                                            cultivarFilter.getItems().add(foundRegion);
                                                                                        }
                                                                                        break;
                                                                                    }
                                                                                    case "CI": {
                                                                                        City city = new City();

                                                                                        if (!graphFilterItemJSONObject.isNull("id")) {
                                                                                            city.setCityId(graphFilterItemJSONObject.getInt("id"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("name")) {
                                                                                            city.setName(graphFilterItemJSONObject.getString("name"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("latitude")) {
                                                                                            city.setLatitude(graphFilterItemJSONObject.getDouble("latitude"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("longitude")) {
                                                                                            city.setLongitude(graphFilterItemJSONObject.getDouble("longitude"));
                                                                                        }

                                                                                        city.setSelected(false);

                                                                                        // A city is compared by cityId. A null cityId on the
                                                                                        // selected city throws when equals is called on it.
                                                                                        if (yield.getGraphFilterSelected() != null && yield.getGraphFilterSelected().getCity() != null && yield.getGraphFilterSelected().getCity().getCityId().equals(city.getCityId())) {
                                                                                            city.setSelected(true);
                                                                                        }

                                                                                        cultivarFilter.getItems().add(city);
                                                                                        break;
                                                                                    }
                                                                                    case "SE": {
                                                                                        Season season = new Season();

                                                                                        if (!graphFilterItemJSONObject.isNull("id")) {
                                                                                            season.setId(graphFilterItemJSONObject.getInt("id"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("name")) {
                                                                                            season.setName(graphFilterItemJSONObject.getString("name"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("description")) {
                                                                                            season.setDescription(graphFilterItemJSONObject.getString("description"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("startDate")) {
                                                                                            season.setStartDate(dateMethods.stringToDate(graphFilterItemJSONObject.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("endDate")) {
                                                                                            season.setEndDate(dateMethods.stringToDate(graphFilterItemJSONObject.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }

                                                                                        season.setSelected(false);

                                                                                        if (yield.getGraphFilterSelected() != null && yield.getGraphFilterSelected().getSeason() != null && yield.getGraphFilterSelected().getSeason().getId().equals(season.getId())) {
                                                                                            season.setSelected(true);
                                                                                        }

                                                                                        cultivarFilter.getItems().add(season);
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    graphFilters.add(cultivarFilter);
                                                                }

                                                                yield.setFilters(graphFilters);
                                                            }

                                                            if (!yieldGraphJSONObject.isNull("weeklyYieldGraphs")) {
                                                                JSONObject weeklyYieldGraphJSONObject = yieldGraphJSONObject.getJSONObject("weeklyYieldGraphs");

                                                                // The weekly graph is preferred as the initial
                                                                // selection. The cumulative graph becomes selected
                                                                // only if there is no weekly graph and nothing was
                                                                // selected earlier.
                                                                yield.setWeeklyYieldGraph(configureYieldGraph(yield, weeklyYieldGraphJSONObject));

                                                                if (yield.getYieldGraphSelected() == null) {
                                                                    yield.setYieldGraphSelected(yield.getWeeklyYieldGraph());
                                                                }
                                                            }

                                                            if (!yieldGraphJSONObject.isNull("cumulativeYieldGraphs")) {
                                                                JSONObject cumulativeYieldGraphJSONObject = yieldGraphJSONObject.getJSONObject("cumulativeYieldGraphs");

                                                                yield.setCumulativeYieldGraph(configureYieldGraph(yield, cumulativeYieldGraphJSONObject));

                                                                if (yield.getYieldGraphSelected() == null) {
                                                                    yield.setYieldGraphSelected(yield.getCumulativeYieldGraph());
                                                                }
                                                            }

                                                            // This runs after the filters and both graphs are
                                                            // set, so it sees everything that was parsed for
                                                            // this yield.
                                                            dataMethods.configureYieldChartFilter(yield);
                                                        }

                                                        if (!itemJSONObject.isNull("valueFrom")) {
                                                            yield.setValueFrom(itemJSONObject.getDouble("valueFrom"));
                                                        }

                                                        if (!itemJSONObject.isNull("valueTo")) {
                                                            yield.setValueTo(itemJSONObject.getDouble("valueTo"));
                                                        }

                                                        Unit valueUnit = new Unit();

                                                        if (!itemJSONObject.isNull("valueUnit")) {
                                                            // A Unit is always attached, even when the JSON has
                                                            // no "valueUnit"; in that case its abbreviation is
                                                            // left unset.
                                                            valueUnit.setAbbreviation(itemJSONObject.getString("valueUnit"));
                                                        }

                                                        yield.setValueUnit(valueUnit);

                                                        if (!itemJSONObject.isNull("average")) {
                                                            yield.setAverage(itemJSONObject.getDouble("average"));
                                                        }

                                                        if (cultivarSection.getName() != null && !cultivarSection.getName().trim().isEmpty()) {
                                                            yield.setSectionName(cultivarSection.getName());
                                                        }

                                                        cultivarSection.getCultivarItems().add(yield);
                                                    }
                                                    break;
                                                }
                                                case "MT": {
                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        Timing timing = new Timing();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            timing.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            timing.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            timing.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        if (!itemJSONObject.isNull("week")) {
                                                            timing.setWeek(itemJSONObject.getString("week"));
                                                        }

                                                        if (!itemJSONObject.isNull("region")) {
                                                            JSONObject regionJSONObject = itemJSONObject.getJSONObject("region");

                                                            Region region = new Region();

                                                            if (!regionJSONObject.isNull("id")) {
                                                                region.setId(regionJSONObject.getInt("id"));
                                                            }

                                                            if (!regionJSONObject.isNull("name")) {
                                                                region.setName(regionJSONObject.getString("name"));
                                                            }

                                                            if (!regionJSONObject.isNull("description")) {
                                                                region.setDescr(regionJSONObject.getString("description"));
                                                            }

                                                            if (!regionJSONObject.isNull("latitudeStart")) {
                                                                region.setLatitudeStart(regionJSONObject.getDouble("latitudeStart"));
                                                            }

                                                            if (!regionJSONObject.isNull("latitudeEnd")) {
                                                                region.setLatitudeEnd(regionJSONObject.getDouble("latitudeEnd"));
                                                            }

                                                            if (!regionJSONObject.isNull("longitudeStart")) {
                                                                region.setLongitudeStart(regionJSONObject.getDouble("longitudeStart"));
                                                            }

                                                            if (!regionJSONObject.isNull("longitudeEnd")) {
                                                                region.setLongitudeEnd(regionJSONObject.getDouble("longitudeEnd"));
                                                            }

                                                            if (!regionJSONObject.isNull("color")) {
                                                                JSONObject colorJSONObject = regionJSONObject.getJSONObject("color");

                                                                Color color = new Color();

                                                                if (!colorJSONObject.isNull("id")) {
                                                                    color.setId(colorJSONObject.getInt("id"));
                                                                }

                                                                if (!colorJSONObject.isNull("r")) {
                                                                    color.setR(colorJSONObject.getInt("r"));
                                                                }

                                                                if (!colorJSONObject.isNull("g")) {
                                                                    color.setG(colorJSONObject.getInt("g"));
                                                                }

                                                                if (!colorJSONObject.isNull("b")) {
                                                                    color.setB(colorJSONObject.getInt("b"));
                                                                }

                                                                if (!colorJSONObject.isNull("name")) {
                                                                    color.setName(colorJSONObject.getString("name"));
                                                                }

                                                                region.setColor(color);
                                                            }

                                                            if (!regionJSONObject.isNull("state")) {
                                                                JSONObject stateJSONObject = regionJSONObject.getJSONObject("state");

                                                                State state = new State();

                                                                if (!stateJSONObject.isNull("id")) {
                                                                    state.setStateId(stateJSONObject.getInt("id"));
                                                                }

                                                                if (!stateJSONObject.isNull("name")) {
                                                                    state.setName(stateJSONObject.getString("name"));
                                                                }

                                                                if (!stateJSONObject.isNull("abbreviation")) {
                                                                    state.setAbbreviation(stateJSONObject.getString("abbreviation"));
                                                                }

                                                                region.setState(state);
                                                            }

                                                            timing.setRegion(region);
                                                        }

                                                        if (!itemJSONObject.isNull("stage")) {
                                                            JSONObject stageJSONObject = itemJSONObject.getJSONObject("stage");

                                                            Stage stage = new Stage();

                                                            if (!stageJSONObject.isNull("id")) {
                                                                stage.setId(stageJSONObject.getInt("id"));
                                                            }

                                                            if (!stageJSONObject.isNull("name")) {
                                                                stage.setName(stageJSONObject.getString("name"));
                                                            }

                                                            if (!stageJSONObject.isNull("description")) {
                                                                stage.setDescr(stageJSONObject.getString("description"));
                                                            }

                                                            if (!stageJSONObject.isNull("percentage")) {
                                                                stage.setPercentage(stageJSONObject.getDouble("percentage"));
                                                            }

                                                            timing.setStage(stage);
                                                        }

                                                        cultivarSection.getCultivarItems().add(timing);
                                                    }
                                                    break;
                                                }
                                                case "FQ": {
                                                    if (!sectionJSONObject.isNull("minStandards")) {
                                                        // For quality sections, "minStandards" replaces any
                                                        // description that was read from "description"
                                                        // above.
                                                        cultivarSection.setDescr(sectionJSONObject.getString("minStandards"));
                                                    }

                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        QualityData qualityData = new QualityData();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            qualityData.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            qualityData.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        if (!itemJSONObject.isNull("valueFrom")) {
                                                            qualityData.setValueFrom(itemJSONObject.getDouble("valueFrom"));
                                                        }

                                                        if (!itemJSONObject.isNull("valueTo")) {
                                                            qualityData.setValueTo(itemJSONObject.getDouble("valueTo"));
                                                        }

                                                        Unit valueUnit = new Unit();

                                                        if (!itemJSONObject.isNull("valueUnit")) {
                                                            valueUnit.setAbbreviation(itemJSONObject.getString("valueUnit"));
                                                        }

                                                        qualityData.setValueUnit(valueUnit);

                                                        if (!itemJSONObject.isNull("average")) {
                                                            qualityData.setAverage(itemJSONObject.getDouble("average"));
                                                        }

                                                        if (!itemJSONObject.isNull("maximumRequirementValue")) {
                                                            qualityData.setMaximumRequirement(itemJSONObject.getDouble("maximumRequirementValue"));
                                                        }

                                                        if (!itemJSONObject.isNull("minimumRequirementValue")) {
                                                            qualityData.setMinimumRequirement(itemJSONObject.getDouble("minimumRequirementValue"));
                                                        }

                                                        if (!itemJSONObject.isNull("requirementDescription")) {
                                                            qualityData.setRequirementDescription(itemJSONObject.getString("requirementDescription"));
                                                        }

                                                        if (!itemJSONObject.isNull("quality")) {
                                                            JSONObject qualityJSONObject = itemJSONObject.getJSONObject("quality");

                                                            Quality quality = new Quality();

                                                            if (!qualityJSONObject.isNull("id")) {
                                                                quality.setId(qualityJSONObject.getInt("id"));
                                                            }

                                                            if (!qualityJSONObject.isNull("name")) {
                                                                quality.setName(qualityJSONObject.getString("name"));
                                                            }

                                                            if (!qualityJSONObject.isNull("description")) {
                                                                quality.setDescription(qualityJSONObject.getString("description"));
                                                            }

                                                            if (!qualityJSONObject.isNull("minStandards")) {
                                                                quality.setMinStandards(qualityJSONObject.getString("minStandards"));
                                                            }

                                                            if (!qualityJSONObject.isNull("decimals")) {
                                                                quality.setDecimals(qualityJSONObject.getInt("decimals"));
                                                            }

                                                            qualityData.setQuality(quality);
                                                        }

                                                        if (!itemJSONObject.isNull("graphsData")) {
                                                            JSONObject graphsDataJSONObject = itemJSONObject.getJSONObject("graphsData");

                                                            if (!graphsDataJSONObject.isNull("graphs")) {
                                                                JSONArray graphsJSONArray = graphsDataJSONObject.getJSONArray("graphs");

                                                                qualityData.setGraphs(new ArrayList<>());

                                                                for (int iiiii = 0; iiiii < graphsJSONArray.length(); iiiii++) {
                                                                    JSONObject graphJSONObject = graphsJSONArray.getJSONObject(iiiii);

                                                                    Graph graph = new Graph();

                                                                    if (!graphJSONObject.isNull("id")) {
                                                                        graph.setId(graphJSONObject.getInt("id"));
                                                                    }

                                                                    if (!graphJSONObject.isNull("description")) {
                                                                        graph.setDescr(graphJSONObject.getString("description"));
                                                                    }

                                                                    if (!graphJSONObject.isNull("graphReferenceMaxValue")) {
                                                                        graph.setGraphReferenceMaxValue(graphJSONObject.getDouble("graphReferenceMaxValue"));
                                                                    }

                                                                    if (!graphJSONObject.isNull("graphReferenceMinValue")) {
                                                                        graph.setGraphReferenceMinValue(graphJSONObject.getDouble("graphReferenceMinValue"));
                                                                    }

                                                                    if (!graphJSONObject.isNull("graphReferenceStepValue")) {
                                                                        graph.setGraphReferenceStepValue(graphJSONObject.getDouble("graphReferenceStepValue"));
                                                                    }

                                                                    if (!graphJSONObject.isNull("observations")) {
                                                                        graph.setObservations(graphJSONObject.getString("observations"));
                                                                    }

                                                                    if (!graphJSONObject.isNull("valueUnit")) {
                                                                        graph.setValueUnit(graphJSONObject.getString("valueUnit"));
                                                                    }

                                                                    if (!graphJSONObject.isNull("yieldGraphHarvestProgress")) {
                                                                        JSONArray harvestProgressJSONArray = graphJSONObject.getJSONArray("yieldGraphHarvestProgress");

                                                                        graph.setGraphHarvestProgressArray(new ArrayList<>());

                                                                        for (int iiiiii = 0; iiiiii < harvestProgressJSONArray.length(); iiiiii++) {
                                                                            JSONObject harvestProgressJSONObject = harvestProgressJSONArray.getJSONObject(iiiiii);

                                                                            GraphHarvestProgress harvestProgress = new GraphHarvestProgress();

                                                                            if (!harvestProgressJSONObject.isNull("id")) {
                                                                                harvestProgress.setId(harvestProgressJSONObject.getInt("id"));
                                                                            }

                                                                            if (!harvestProgressJSONObject.isNull("name")) {
                                                                                harvestProgress.setName(harvestProgressJSONObject.getString("name"));
                                                                            }

                                                                            if (!harvestProgressJSONObject.isNull("description")) {
                                                                                harvestProgress.setDescription(harvestProgressJSONObject.getString("description"));
                                                                            }

                                                                            if (!harvestProgressJSONObject.isNull("percentage")) {
                                                                                harvestProgress.setPercentage(harvestProgressJSONObject.getDouble("percentage"));
                                                                            }

                                                                            Unit harvestProgressUnit = new Unit();

                                                                            if (!harvestProgressJSONObject.isNull("valueUnit")) {
                                                                                harvestProgressUnit.setAbbreviation(harvestProgressJSONObject.getString("valueUnit"));
                                                                            }

                                                                            harvestProgress.setValueUnit(harvestProgressUnit);

                                                                            if (!harvestProgressJSONObject.isNull("week")) {
                                                                                harvestProgress.setWeek(harvestProgressJSONObject.getDouble("week"));
                                                                            }

                                                                            graph.getGraphHarvestProgressArray().add(harvestProgress);
                                                                        }
                                                                    }

                                                                    if (!graphJSONObject.isNull("data")) {
                                                                        JSONArray graphDataJSONArray = graphJSONObject.getJSONArray("data");

                                                                        graph.setGraphData(new ArrayList<>());

                                                                        for (int iiiiii = 0; iiiiii < graphDataJSONArray.length(); iiiiii++) {
                                                                            JSONObject graphDataJSONObject = graphDataJSONArray.getJSONObject(iiiiii);

                                                                            GraphData graphData = new GraphData();

                                                                            if (!graphDataJSONObject.isNull("id")) {
                                                                                graphData.setId(graphDataJSONObject.getInt("id"));
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("name")) {
                                                                                graphData.setName(graphDataJSONObject.getString("name"));
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("description")) {
                                                                                graphData.setDescription(graphDataJSONObject.getString("description"));
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("value")) {
                                                                                // Consumers should test the null-value flag, because
                                                                                // -1.0 alone does not show that the value was
                                                                                // missing.
                                                                                graphData.setValue(graphDataJSONObject.getDouble("value"));
                                                                            } else {
                                                                                //Missing values are flagged rather than drawn
                                                                                graphData.setValue(-1.0);
                                                                                graphData.setNullValue(true);
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("minValue")) {
                                                                                graphData.setMinValue(graphDataJSONObject.getDouble("minValue"));
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("maxValue")) {
                                                                                graphData.setMaxValue(graphDataJSONObject.getDouble("maxValue"));
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("referenceLineValue")) {
                                                                                graphData.setReferenceLineValue(graphDataJSONObject.getDouble("referenceLineValue"));
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("addtValue")) {
                                                                                graphData.setAddtValue(graphDataJSONObject.getDouble("addtValue"));
                                                                            }

                                                                            if (!graphDataJSONObject.isNull("addtDescription")) {
                                                                                graphData.setAddtDescription(graphDataJSONObject.getString("addtDescription"));
                                                                            }

                                                                            graph.getGraphData().add(graphData);
                                                                        }
                                                                    }

                                                                    if (!graphJSONObject.isNull("legends")) {
                                                                        JSONArray legendsJSONArray = graphJSONObject.getJSONArray("legends");

                                                                        graph.setLegends(new ArrayList<>());

                                                                        for (int iiiiii = 0; iiiiii < legendsJSONArray.length(); iiiiii++) {
                                                                            JSONObject legendJSONObject = legendsJSONArray.getJSONObject(iiiiii);

                                                                            GraphLegend legend = new GraphLegend();

                                                                            if (!legendJSONObject.isNull("id")) {
                                                                                legend.setId(legendJSONObject.getInt("id"));
                                                                            }

                                                                            if (!legendJSONObject.isNull("name")) {
                                                                                legend.setName(legendJSONObject.getString("name"));
                                                                            }

                                                                            if (!legendJSONObject.isNull("description")) {
                                                                                legend.setDescription(legendJSONObject.getString("description"));
                                                                            }

                                                                            if (!legendJSONObject.isNull("type")) {
                                                                                legend.setType(legendJSONObject.getString("type"));
                                                                            }

                                                                            if (!legendJSONObject.isNull("color")) {
                                                                                JSONObject colorJSONObject = legendJSONObject.getJSONObject("color");

                                                                                Color color = new Color();

                                                                                if (!colorJSONObject.isNull("id")) {
                                                                                    color.setId(colorJSONObject.getInt("id"));
                                                                                }

                                                                                if (!colorJSONObject.isNull("name")) {
                                                                                    color.setName(colorJSONObject.getString("name"));
                                                                                }

                                                                                if (!colorJSONObject.isNull("r")) {
                                                                                    color.setR(colorJSONObject.getInt("r"));
                                                                                }

                                                                                if (!colorJSONObject.isNull("g")) {
                                                                                    color.setG(colorJSONObject.getInt("g"));
                                                                                }

                                                                                if (!colorJSONObject.isNull("b")) {
                                                                                    color.setB(colorJSONObject.getInt("b"));
                                                                                }

                                                                                legend.setColor(color);
                                                                            }

                                                                            graph.getLegends().add(legend);
                                                                        }
                                                                    }

                                                                    if (!graphJSONObject.isNull("region")) {
                                                                        JSONObject regionJSONObject = graphJSONObject.getJSONObject("region");

                                                                        Region region = new Region();

                                                                        if (!regionJSONObject.isNull("id")) {
                                                                            region.setId(regionJSONObject.getInt("id"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("name")) {
                                                                            region.setName(regionJSONObject.getString("name"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("abbreviation")) {
                                                                            region.setAbbreviation(regionJSONObject.getString("abbreviation"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("description")) {
                                                                            region.setDescr(regionJSONObject.getString("description"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("latitudeStart")) {
                                                                            region.setLatitudeStart(regionJSONObject.getDouble("latitudeStart"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("latitudeEnd")) {
                                                                            region.setLatitudeEnd(regionJSONObject.getDouble("latitudeEnd"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("longitudeStart")) {
                                                                            region.setLongitudeStart(regionJSONObject.getDouble("longitudeStart"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("longitudeEnd")) {
                                                                            region.setLongitudeEnd(regionJSONObject.getDouble("longitudeEnd"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("recommended")) {
                                                                            region.setRecommended(regionJSONObject.getBoolean("recommended"));
                                                                        }

                                                                        if (!regionJSONObject.isNull("color")) {
                                                                            JSONObject colorJSONObject = regionJSONObject.getJSONObject("color");

                                                                            Color color = new Color();

                                                                            if (!colorJSONObject.isNull("id")) {
                                                                                color.setId(colorJSONObject.getInt("id"));
                                                                            }

                                                                            if (!colorJSONObject.isNull("name")) {
                                                                                color.setName(colorJSONObject.getString("name"));
                                                                            }

                                                                            if (!colorJSONObject.isNull("r")) {
                                                                                color.setR(colorJSONObject.getInt("r"));
                                                                            }

                                                                            if (!colorJSONObject.isNull("g")) {
                                                                                color.setG(colorJSONObject.getInt("g"));
                                                                            }

                                                                            if (!colorJSONObject.isNull("b")) {
                                                                                color.setB(colorJSONObject.getInt("b"));
                                                                            }

                                                                            region.setColor(color);
                                                                        }

                                                                        if (!regionJSONObject.isNull("state")) {
                                                                            JSONObject stateJSONObject = regionJSONObject.getJSONObject("state");

                                                                            State state = new State();

                                                                            if (!stateJSONObject.isNull("id")) {
                                                                                state.setStateId(stateJSONObject.getInt("id"));
                                                                            }

                                                                            if (!stateJSONObject.isNull("name")) {
                                                                                state.setName(stateJSONObject.getString("name"));
                                                                            }

                                                                            if (!stateJSONObject.isNull("abbreviation")) {
                                                                                state.setAbbreviation(stateJSONObject.getString("abbreviation"));
                                                                            }

                                                                            region.setState(state);
                                                                        }

                                                                        Region foundRegion = dataMethods.findRegion(region);

                                                                        if (foundRegion != null) {
                                                                            foundRegion.setRecommended(region.getRecommended());

                                                                            graph.setRegion(foundRegion);
                                                                        }
                                                                    }

                                                                    if (!graphJSONObject.isNull("city")) {
                                                                        JSONObject cityJSONObject = graphJSONObject.getJSONObject("city");

                                                                        City city = new City();

                                                                        if (!cityJSONObject.isNull("id")) {
                                                                            city.setCityId(cityJSONObject.getInt("id"));
                                                                        }

                                                                        if (!cityJSONObject.isNull("name")) {
                                                                            city.setName(cityJSONObject.getString("name"));
                                                                        }

                                                                        if (!cityJSONObject.isNull("latitude")) {
                                                                            city.setLatitude(cityJSONObject.getDouble("latitude"));
                                                                        }

                                                                        if (!cityJSONObject.isNull("longitude")) {
                                                                            city.setLongitude(cityJSONObject.getDouble("longitude"));
                                                                        }

                                                                        graph.setCity(city);
                                                                    }

                                                                    if (!graphJSONObject.isNull("season")) {
                                                                        JSONObject seasonJSONObject = graphJSONObject.getJSONObject("season");

                                                                        Season season = new Season();

                                                                        if (!seasonJSONObject.isNull("id")) {
                                                                            season.setId(seasonJSONObject.getInt("id"));
                                                                        }

                                                                        if (!seasonJSONObject.isNull("name")) {
                                                                            season.setName(seasonJSONObject.getString("name"));
                                                                        }

                                                                        if (!seasonJSONObject.isNull("description")) {
                                                                            season.setDescription(seasonJSONObject.getString("description"));
                                                                        }

                                                                        if (!seasonJSONObject.isNull("startDate")) {
                                                                            season.setStartDate(dateMethods.stringToDate(seasonJSONObject.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                        }

                                                                        if (!seasonJSONObject.isNull("endDate")) {
                                                                            season.setEndDate(dateMethods.stringToDate(seasonJSONObject.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                        }

                                                                        graph.setSeason(season);
                                                                    }

                                                                    //The first graph becomes the selected one
                                                                    if (qualityData.getGraphSelected() == null) {
                                                                        GraphFilter graphFilter = new GraphFilter();

                                                                        if (graph.getRegion() != null) {
                                                                            graphFilter.setRegion(graph.getRegion());
                                                                        } else if (graph.getCity() != null) {
                                                                            graphFilter.setCity(graph.getCity());
                                                                        }

                                                                        if (graph.getSeason() != null) {
                                                                            graphFilter.setSeason(graph.getSeason());
                                                                        }

                                                                        qualityData.setGraphFilterSelected(graphFilter);
                                                                        qualityData.setGraphSelected(graph);
                                                                    }

                                                                    qualityData.getGraphs().add(graph);
                                                                }
                                                            }

                                                            // The filters are parsed after the graphs so that
                                                            // the selection taken from the first graph can mark
                                                            // the matching filter items as selected.
                                                            if (!graphsDataJSONObject.isNull("filters")) {
                                                                JSONArray graphFiltersJSONArray = graphsDataJSONObject.getJSONArray("filters");

                                                                List<CultivarFilter> graphFilters = new ArrayList<>();

                                                                for (int iiiii = 0; iiiii < graphFiltersJSONArray.length(); iiiii++) {
                                                                    JSONObject graphFilterJSONObject = graphFiltersJSONArray.getJSONObject(iiiii);

                                                                    CultivarFilter cultivarFilter = new CultivarFilter();

                                                                    if (!graphFilterJSONObject.isNull("name")) {
                                                                        cultivarFilter.setName(graphFilterJSONObject.getString("name"));
                                                                    }

                                                                    if (!graphFilterJSONObject.isNull("items") && graphFilterJSONObject.getJSONArray("items").length() > 0) {
                                                                        JSONArray graphFilterItemsJSONArray = graphFilterJSONObject.getJSONArray("items");

                                                                        cultivarFilter.setItems(new ArrayList<>());

                                                                        for (int iiiiii = 0; iiiiii < graphFilterItemsJSONArray.length(); iiiiii++) {
                                                                            JSONObject graphFilterItemJSONObject = graphFilterItemsJSONArray.getJSONObject(iiiiii);

                                                                            if (!graphFilterItemJSONObject.isNull("type")) {
                                                                                switch (graphFilterItemJSONObject.getString("type")) {
                                                                                    case "RE": {
                                                                                        Region region = new Region();

                                                                                        if (!graphFilterItemJSONObject.isNull("id")) {
                                                                                            region.setId(graphFilterItemJSONObject.getInt("id"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("name")) {
                                                                                            region.setName(graphFilterItemJSONObject.getString("name"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("abbreviation")) {
                                                                                            region.setAbbreviation(graphFilterItemJSONObject.getString("abbreviation"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("description")) {
                                                                                            region.setDescr(graphFilterItemJSONObject.getString("description"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("latitudeStart")) {
                                                                                            region.setLatitudeStart(graphFilterItemJSONObject.getDouble("latitudeStart"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("latitudeEnd")) {
                                                                                            region.setLatitudeEnd(graphFilterItemJSONObject.getDouble("latitudeEnd"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("longitudeStart")) {
                                                                                            region.setLongitudeStart(graphFilterItemJSONObject.getDouble("longitudeStart"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("longitudeEnd")) {
                                                                                            region.setLongitudeEnd(graphFilterItemJSONObject.getDouble("longitudeEnd"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("recommended")) {
                                                                                            region.setRecommended(graphFilterItemJSONObject.getBoolean("recommended"));
                                                                                        }

                                                                                        region.setSelected(false);

                                                                                        if (!graphFilterItemJSONObject.isNull("color")) {
                                                                                            JSONObject colorJSONObject = graphFilterItemJSONObject.getJSONObject("color");

                                                                                            Color color = new Color();

                                                                                            if (!colorJSONObject.isNull("id")) {
                                                                                                color.setId(colorJSONObject.getInt("id"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("name")) {
                                                                                                color.setName(colorJSONObject.getString("name"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("r")) {
                                                                                                color.setR(colorJSONObject.getInt("r"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("g")) {
                                                                                                color.setG(colorJSONObject.getInt("g"));
                                                                                            }

                                                                                            if (!colorJSONObject.isNull("b")) {
                                                                                                color.setB(colorJSONObject.getInt("b"));
                                                                                            }

                                                                                            region.setColor(color);
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("state")) {
                                                                                            JSONObject stateJSONObject = graphFilterItemJSONObject.getJSONObject("state");

                                                                                            State state = new State();

                                                                                            if (!stateJSONObject.isNull("id")) {
                                                                                                state.setStateId(stateJSONObject.getInt("id"));
                                                                                            }

                                                                                            if (!stateJSONObject.isNull("name")) {
                                                                                                state.setName(stateJSONObject.getString("name"));
                                                                                            }

                                                                                            if (!stateJSONObject.isNull("abbreviation")) {
                                                                                                state.setAbbreviation(stateJSONObject.getString("abbreviation"));
                                                                                            }

                                                                                            region.setState(state);
                                                                                        }

                                                                                        Region foundRegion = dataMethods.findRegion(region);

                                                                                        if (foundRegion != null) {
                                                                                            foundRegion.setRecommended(region.getRecommended());

                                                                                            //Mark the item selected if it matches the selected filter
                                                                                            if (qualityData.getGraphFilterSelected() != null && qualityData.getGraphFilterSelected().getRegion() != null && qualityData.getGraphFilterSelected().getRegion().getId().equals(foundRegion.getId())) {
                                                                                                foundRegion.setSelected(true);
                                                                                            }

                                                                                            cultivarFilter.getItems().add(foundRegion);
                                                                                        }
                                                                                        break;
                                                                                    }
                                                                                    case "CI": {
                                                                                        City city = new City();

                                                                                        if (!graphFilterItemJSONObject.isNull("id")) {
                                                                                            city.setCityId(graphFilterItemJSONObject.getInt("id"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("name")) {
                                                                                            city.setName(graphFilterItemJSONObject.getString("name"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("latitude")) {
                                                                                            city.setLatitude(graphFilterItemJSONObject.getDouble("latitude"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("longitude")) {
                                                                                            city.setLongitude(graphFilterItemJSONObject.getDouble("longitude"));
                                                                                        }

                                                                                        city.setSelected(false);

                                                                                        if (qualityData.getGraphFilterSelected() != null && qualityData.getGraphFilterSelected().getCity() != null && qualityData.getGraphFilterSelected().getCity().getCityId().equals(city.getCityId())) {
                                                                                            city.setSelected(true);
                                                                                        }

                                                                                        cultivarFilter.getItems().add(city);
                                                                                        break;
                                                                                    }
                                                                                    case "SE": {
                                                                                        Season season = new Season();

                                                                                        if (!graphFilterItemJSONObject.isNull("id")) {
                                                                                            season.setId(graphFilterItemJSONObject.getInt("id"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("name")) {
                                                                                            season.setName(graphFilterItemJSONObject.getString("name"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("description")) {
                                                                                            season.setDescription(graphFilterItemJSONObject.getString("description"));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("startDate")) {
                                                                                            season.setStartDate(dateMethods.stringToDate(graphFilterItemJSONObject.getString("startDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }

                                                                                        if (!graphFilterItemJSONObject.isNull("endDate")) {
                                                                                            season.setEndDate(dateMethods.stringToDate(graphFilterItemJSONObject.getString("endDate"), appDelegate.getDateFormatApiHourMinuteTimezone()));
                                                                                        }

                                                                                        season.setSelected(false);

                                                                                        if (qualityData.getGraphFilterSelected() != null && qualityData.getGraphFilterSelected().getSeason() != null && qualityData.getGraphFilterSelected().getSeason().getId().equals(season.getId())) {
                                                                                            season.setSelected(true);
                                                                                        }

                                                                                        cultivarFilter.getItems().add(season);
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    graphFilters.add(cultivarFilter);
                                                                }

                                                                qualityData.setFilters(graphFilters);
                                                            }

                                                            // This runs only when "graphsData" is present, after
                                                            // both the graphs and the filters are set.
                                                            dataMethods.configureQualityDataChartFilter(qualityData);
                                                        }

                                                        cultivarSection.getCultivarItems().add(qualityData);
                                                    }
                                                    break;
                                                }
                                                // DS and DI share one parser. Items with an id
                                                // become Damage objects; items without an id become
                                                // plain text rows carrying a type and a description.
                                                case "DS": case "DI": {
                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        if (!itemJSONObject.isNull("id")) {
                                                            Damage damage = new Damage();

                                                            if (!itemJSONObject.isNull("id")) {
                                                                damage.setId(itemJSONObject.getInt("id"));
                                                            }

                                                            if (!itemJSONObject.isNull("name")) {
                                                                damage.setName(itemJSONObject.getString("name"));
                                                            }

                                                            if (!itemJSONObject.isNull("description")) {
                                                                damage.setDescription(itemJSONObject.getString("description"));
                                                            }

                                                            if (!itemJSONObject.isNull("note")) {
                                                                damage.setNote(itemJSONObject.getString("note"));
                                                            }

                                                            if (!itemJSONObject.isNull("index")) {
                                                                damage.setIndex(itemJSONObject.getInt("index"));
                                                            }

                                                            if (!itemJSONObject.isNull("damageSubCategory")) {
                                                                JSONObject subCategoryJSONObject = itemJSONObject.getJSONObject("damageSubCategory");

                                                                DamageSubCategory damageSubCategory = new DamageSubCategory();

                                                                if (!subCategoryJSONObject.isNull("id")) {
                                                                    damageSubCategory.setId(subCategoryJSONObject.getInt("id"));
                                                                }

                                                                if (!subCategoryJSONObject.isNull("name")) {
                                                                    damageSubCategory.setName(subCategoryJSONObject.getString("name"));
                                                                }

                                                                if (!subCategoryJSONObject.isNull("description")) {
                                                                    damageSubCategory.setDescription(subCategoryJSONObject.getString("description"));
                                                                }

                                                                damageSubCategory.setEnabled(true);

                                                                if (!subCategoryJSONObject.isNull("color")) {
                                                                    JSONObject colorJSONObject = subCategoryJSONObject.getJSONObject("color");

                                                                    Color color = new Color();

                                                                    if (!colorJSONObject.isNull("id")) {
                                                                        color.setId(colorJSONObject.getInt("id"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("r")) {
                                                                        color.setR(colorJSONObject.getInt("r"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("g")) {
                                                                        color.setG(colorJSONObject.getInt("g"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("b")) {
                                                                        color.setB(colorJSONObject.getInt("b"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("name")) {
                                                                        color.setName(colorJSONObject.getString("name"));
                                                                    }

                                                                    damageSubCategory.setColor(color);
                                                                }

                                                                damage.setDamageSubCategory(damageSubCategory);
                                                            }

                                                            if (!itemJSONObject.isNull("scientificNames")) {
                                                                JSONArray scientificNamesJSONArray = itemJSONObject.getJSONArray("scientificNames");

                                                                damage.setScientificNames(new ArrayList<>());

                                                                for (int iiiii = 0; iiiii < scientificNamesJSONArray.length(); iiiii++) {
                                                                    JSONObject scientificNameJSONObject = scientificNamesJSONArray.getJSONObject(iiiii);

                                                                    ScientificName scientificName = new ScientificName();

                                                                    if (!scientificNameJSONObject.isNull("s_name")) {
                                                                        scientificName.setName(scientificNameJSONObject.getString("s_name"));
                                                                    }

                                                                    if (!scientificNameJSONObject.isNull("s_suffix")) {
                                                                        scientificName.setSuffix(scientificNameJSONObject.getString("s_suffix"));
                                                                    }

                                                                    if (!scientificNameJSONObject.isNull("italicized")) {
                                                                        scientificName.setItalicized(scientificNameJSONObject.getBoolean("italicized"));
                                                                    }

                                                                    if (!scientificNameJSONObject.isNull("suffixItalicized")) {
                                                                        scientificName.setSuffixItalicized(scientificNameJSONObject.getBoolean("suffixItalicized"));
                                                                    }

                                                                    damage.getScientificNames().add(scientificName);
                                                                }
                                                            }

                                                            // This runs after the scientific names are read,
                                                            // because the combined name is built from them.
                                                            damage.setScientificName(descriptionMethods.getScientificNameAndSuffix(damage));

                                                            if (!itemJSONObject.isNull("images")) {
                                                                JSONArray imagesJSONArray = itemJSONObject.getJSONArray("images");

                                                                for (int iiiii = 0; iiiii < imagesJSONArray.length(); iiiii++) {
                                                                    JSONObject imageJSONObject = imagesJSONArray.getJSONObject(iiiii);

                                                                    DamageImage damageImage = new DamageImage();

                                                                    if (!imageJSONObject.isNull("id")) {
                                                                        damageImage.setId(imageJSONObject.getInt("id"));
                                                                    }

                                                                    if (!imageJSONObject.isNull("ext")) {
                                                                        damageImage.setExt(imageJSONObject.getString("ext"));
                                                                    }

                                                                    if (!imageJSONObject.isNull("name")) {
                                                                        damageImage.setName(imageJSONObject.getString("name"));
                                                                    }

                                                                    if (!imageJSONObject.isNull("index")) {
                                                                        damageImage.setIndex(imageJSONObject.getInt("index"));
                                                                    }

                                                                    if (!imageJSONObject.isNull("caption")) {
                                                                        damageImage.setCaption(imageJSONObject.getString("caption"));
                                                                    }

                                                                    // The image, resource and section lists are added to
                                                                    // directly, so the model must supply them already
                                                                    // created.
                                                                    damage.getDamageImages().add(damageImage);
                                                                }
                                                            }

                                                            //Deal with the damage resources
                                                            if (!itemJSONObject.isNull("resources")) {
                                                                JSONArray damageResourcesJSONArray = itemJSONObject.getJSONArray("resources");

                                                                for (int iiiii = 0; iiiii < damageResourcesJSONArray.length(); iiiii++) {
                                                                    JSONObject damageResourceJSONObject = damageResourcesJSONArray.getJSONObject(iiiii);

                                                                    DamageResource damageResource = new DamageResource();

                                                                    if (!damageResourceJSONObject.isNull("source")) {
                                                                        damageResource.setSource(damageResourceJSONObject.getString("source"));
                                                                    }

                                                                    if (!damageResourceJSONObject.isNull("alias")) {
                                                                        damageResource.setAlias(damageResourceJSONObject.getString("alias"));
                                                                    }

                                                                    if (!damageResourceJSONObject.isNull("subtitle")) {
                                                                        damageResource.setSubtitle(damageResourceJSONObject.getString("subtitle"));
                                                                    }

                                                                    if (!damageResourceJSONObject.isNull("id")) {
                                                                        damageResource.setId(damageResourceJSONObject.getInt("id"));
                                                                    }

                                                                    if (!damageResourceJSONObject.isNull("title")) {
                                                                        damageResource.setTitle(damageResourceJSONObject.getString("title"));
                                                                    }

                                                                    if (!damageResourceJSONObject.isNull("date")) {
                                                                        damageResource.setDate(dateMethods.stringToDate(damageResourceJSONObject.getString("date"), appDelegate.getDateFormatApiHourMinute()));
                                                                    }

                                                                    if (!damageResourceJSONObject.isNull("link")) {
                                                                        damageResource.setLink(damageResourceJSONObject.getString("link"));
                                                                    }

                                                                    if (!damageResourceJSONObject.isNull("resourceType")) {
                                                                        JSONObject resourceTypeJSONObject = damageResourceJSONObject.getJSONObject("resourceType");

                                                                        DamageResourceType damageResourceType = new DamageResourceType();

                                                                        if (!resourceTypeJSONObject.isNull("id")) {
                                                                            damageResourceType.setId(resourceTypeJSONObject.getInt("id"));
                                                                        }

                                                                        if (!resourceTypeJSONObject.isNull("name")) {
                                                                            damageResourceType.setName(resourceTypeJSONObject.getString("name"));
                                                                        }

                                                                        if (!resourceTypeJSONObject.isNull("type")) {
                                                                            damageResourceType.setType(resourceTypeJSONObject.getString("type"));
                                                                        }

                                                                        damageResource.setResourceType(damageResourceType);
                                                                    }

                                                                    damage.getDamageResources().add(damageResource);
                                                                }
                                                            }

                                                            //Deal with the damage sections
                                                            if (!itemJSONObject.isNull("sections")) {
                                                                JSONArray damageSectionsJSONArray = itemJSONObject.getJSONArray("sections");

                                                                for (int iiiii = 0; iiiii < damageSectionsJSONArray.length(); iiiii++) {
                                                                    JSONObject damageSectionJSONObject = damageSectionsJSONArray.getJSONObject(iiiii);

                                                                    DamageSection damageSection = new DamageSection();

                                                                    if (!damageSectionJSONObject.isNull("id")) {
                                                                        damageSection.setId(damageSectionJSONObject.getInt("id"));
                                                                    }

                                                                    if (!damageSectionJSONObject.isNull("name")) {
                                                                        damageSection.setName(damageSectionJSONObject.getString("name"));
                                                                    }

                                                                    if (!damageSectionJSONObject.isNull("description")) {
                                                                        damageSection.setDescription(damageSectionJSONObject.getString("description"));
                                                                    }

                                                                    if (!damageSectionJSONObject.isNull("index")) {
                                                                        // The value is taken from the "index" key but stored
                                                                        // through setId.
                                                                        damageSection.setId(damageSectionJSONObject.getInt("index"));
                                                                    }

                                                                    //Deal with the damage section items
                                                                    if (!damageSectionJSONObject.isNull("items")) {
                                                                        JSONArray damageSectionItemsJSONArray = damageSectionJSONObject.getJSONArray("items");

                                                                        for (int iiiiii = 0; iiiiii < damageSectionItemsJSONArray.length(); iiiiii++) {
                                                                            JSONObject damageSectionItemJSONObject = damageSectionItemsJSONArray.getJSONObject(iiiiii);

                                                                            DamageSectionItem damageSectionItem = new DamageSectionItem();

                                                                            if (!damageSectionItemJSONObject.isNull("id")) {
                                                                                damageSectionItem.setId(damageSectionItemJSONObject.getInt("id"));
                                                                            }

                                                                            if (!damageSectionItemJSONObject.isNull("index")) {
                                                                                damageSectionItem.setIndex(damageSectionItemJSONObject.getInt("index"));
                                                                            }

                                                                            if (!damageSectionItemJSONObject.isNull("description")) {
                                                                                damageSectionItem.setDescription(damageSectionItemJSONObject.getString("description"));
                                                                            }

                                                                            damageSection.getDamageSectionItems().add(damageSectionItem);
                                                                        }
                                                                    }

                                                                    damage.getDamageSections().add(damageSection);
                                                                }
                                                            }

                                                            cultivarSection.getCultivarItems().add(damage);
                                                        } else {
                                                            CultivarItem cultivarItem = new CultivarItem();

                                                            if (!itemJSONObject.isNull("type")) {
                                                                cultivarItem.setType(itemJSONObject.getString("type"));
                                                            }

                                                            if (!itemJSONObject.isNull("description")) {
                                                                cultivarItem.setDescr(itemJSONObject.getString("description"));
                                                            }

                                                            cultivarSection.getCultivarItems().add(cultivarItem);
                                                        }
                                                    }
                                                    break;
                                                }
                                                case "SF": {
                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        // An SF item without an id is a text row; it is
                                                        // added as-is and the rest of the cultivar parsing
                                                        // is skipped.
                                                        if (itemJSONObject.isNull("id")) {
                                                            CultivarItem cultivarItem = new CultivarItem();

                                                            if (!itemJSONObject.isNull("type")) {
                                                                cultivarItem.setType(itemJSONObject.getString("type"));
                                                            }

                                                            if (!itemJSONObject.isNull("description")) {
                                                                cultivarItem.setDescr(itemJSONObject.getString("description"));
                                                            }

                                                            cultivarSection.getCultivarItems().add(cultivarItem);
                                                            continue;
                                                        }

                                                        Cultivar itemCultivar = new Cultivar();

                                                        if (!itemJSONObject.isNull("id")) {
                                                            itemCultivar.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("name")) {
                                                            itemCultivar.setName(itemJSONObject.getString("name"));
                                                        }

                                                        if (!itemJSONObject.isNull("description")) {
                                                            itemCultivar.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        if (!itemJSONObject.isNull("superscript")) {
                                                            itemCultivar.setSuperscript(itemJSONObject.getString("superscript"));
                                                        }

                                                        if (!itemJSONObject.isNull("cultivarType")) {
                                                            JSONObject cultivarTypeJsonObject = itemJSONObject.getJSONObject("cultivarType");

                                                            CultivarType cultivarType = new CultivarType();

                                                            if (!cultivarTypeJsonObject.isNull("id")) {
                                                                cultivarType.setId(cultivarTypeJsonObject.getInt("id"));
                                                            }

                                                            if (!cultivarTypeJsonObject.isNull("name")) {
                                                                cultivarType.setName(cultivarTypeJsonObject.getString("name"));
                                                            }

                                                            itemCultivar.setType(cultivarType);
                                                        }

                                                        if (!itemJSONObject.isNull("patent")) {
                                                            itemCultivar.setPatent(itemJSONObject.getString("patent"));
                                                        }

                                                        if (!itemJSONObject.isNull("patentStatus")) {
                                                            itemCultivar.setPatentStatus(itemJSONObject.getString("patentStatus"));
                                                        }

                                                        if (!itemJSONObject.isNull("trackingNumber")) {
                                                            itemCultivar.setTrackingNumber(itemJSONObject.getString("trackingNumber"));
                                                        }

                                                        if (!itemJSONObject.isNull("note")) {
                                                            itemCultivar.setNote(itemJSONObject.getString("note"));
                                                        }

                                                        if (!itemJSONObject.isNull("addtInfo")) {
                                                            itemCultivar.setAddtInfo(itemJSONObject.getString("addtInfo"));
                                                        }

                                                        // Regions are read only when the array is non-empty.
                                                        // Regions that findRegion cannot resolve are
                                                        // dropped.
                                                        if (!itemJSONObject.isNull("regions") && itemJSONObject.getJSONArray("regions").length() > 0) {
                                                            JSONArray regionsJSONArray = itemJSONObject.getJSONArray("regions");

                                                            itemCultivar.setRegions(new ArrayList<>());

                                                            for (int iiiii = 0; iiiii < regionsJSONArray.length(); iiiii++) {
                                                                JSONObject regionJSONObject = regionsJSONArray.getJSONObject(iiiii);

                                                                Region region = new Region();

                                                                if (!regionJSONObject.isNull("id")) {
                                                                    region.setId(regionJSONObject.getInt("id"));
                                                                }

                                                                if (!regionJSONObject.isNull("name")) {
                                                                    region.setName(regionJSONObject.getString("name"));
                                                                }

                                                                if (!regionJSONObject.isNull("description")) {
                                                                    region.setDescr(regionJSONObject.getString("description"));
                                                                }

                                                                if (!regionJSONObject.isNull("latitudeStart")) {
                                                                    region.setLatitudeStart(regionJSONObject.getDouble("latitudeStart"));
                                                                }

                                                                if (!regionJSONObject.isNull("latitudeEnd")) {
                                                                    region.setLatitudeEnd(regionJSONObject.getDouble("latitudeEnd"));
                                                                }

                                                                if (!regionJSONObject.isNull("longitudeStart")) {
                                                                    region.setLongitudeStart(regionJSONObject.getDouble("longitudeStart"));
                                                                }

                                                                if (!regionJSONObject.isNull("longitudeEnd")) {
                                                                    region.setLongitudeEnd(regionJSONObject.getDouble("longitudeEnd"));
                                                                }

                                                                if (!regionJSONObject.isNull("recommended")) {
                                                                    region.setRecommended(regionJSONObject.getBoolean("recommended"));
                                                                }

                                                                if (!regionJSONObject.isNull("color")) {
                                                                    JSONObject colorJSONObject = regionJSONObject.getJSONObject("color");

                                                                    Color color = new Color();

                                                                    if (!colorJSONObject.isNull("id")) {
                                                                        color.setId(colorJSONObject.getInt("id"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("r")) {
                                                                        color.setR(colorJSONObject.getInt("r"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("g")) {
                                                                        color.setG(colorJSONObject.getInt("g"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("b")) {
                                                                        color.setB(colorJSONObject.getInt("b"));
                                                                    }

                                                                    if (!colorJSONObject.isNull("name")) {
                                                                        color.setName(colorJSONObject.getString("name"));
                                                                    }

                                                                    region.setColor(color);
                                                                }

                                                                if (!regionJSONObject.isNull("state")) {
                                                                    JSONObject stateJSONObject = regionJSONObject.getJSONObject("state");

                                                                    State state = new State();

                                                                    if (!stateJSONObject.isNull("id")) {
                                                                        state.setStateId(stateJSONObject.getInt("id"));
                                                                    }

                                                                    if (!stateJSONObject.isNull("name")) {
                                                                        state.setName(stateJSONObject.getString("name"));
                                                                    }

                                                                    if (!stateJSONObject.isNull("abbreviation")) {
                                                                        state.setAbbreviation(stateJSONObject.getString("abbreviation"));
                                                                    }

                                                                    region.setState(state);
                                                                }

                                                                Region foundRegion = dataMethods.findRegion(region);

                                                                if (foundRegion != null) {
                                                                    foundRegion.setRecommended(region.getRecommended());

                                                                    itemCultivar.getRegions().add(foundRegion);
                                                                }
                                                            }
                                                        }

                                                        if (!itemJSONObject.isNull("sections")) {
                                                            JSONArray itemSectionsJSONArray = itemJSONObject.getJSONArray("sections");

                                                            itemCultivar.setSections(new ArrayList<>());

                                                            for (int iiiii = 0; iiiii < itemSectionsJSONArray.length(); iiiii++) {
                                                                JSONObject itemSectionJSONObject = itemSectionsJSONArray.getJSONObject(iiiii);

                                                                CultivarSection itemCultivarSection = new CultivarSection();

                                                                if (!itemSectionJSONObject.isNull("id")) {
                                                                    itemCultivarSection.setId(itemSectionJSONObject.getInt("id"));
                                                                }

                                                                if (!itemSectionJSONObject.isNull("name")) {
                                                                    itemCultivarSection.setName(itemSectionJSONObject.getString("name"));
                                                                }

                                                                if (!itemSectionJSONObject.isNull("description")) {
                                                                    itemCultivarSection.setDescr(itemSectionJSONObject.getString("description"));
                                                                }

                                                                if (!itemSectionJSONObject.isNull("type")) {
                                                                    itemCultivarSection.setType(itemSectionJSONObject.getString("type"));
                                                                }

                                                                if (!itemSectionJSONObject.isNull("items") && itemSectionJSONObject.getJSONArray("items").length() > 0) {
                                                                    itemCultivarSection.setCultivarItems(new ArrayList<>());

                                                                    //Only description items are read here
                                                                    if (itemCultivarSection.getType().equals("DE")) {
                                                                        for (int iiiiii = 0; iiiiii < itemSectionJSONObject.getJSONArray("items").length(); iiiiii++) {
                                                                            JSONObject itemSectionItemJSONObject = itemSectionJSONObject.getJSONArray("items").getJSONObject(iiiiii);

                                                                            CultivarItem cultivarItem = new CultivarItem();

                                                                            if (!itemSectionItemJSONObject.isNull("description")) {
                                                                                cultivarItem.setDescr(itemSectionItemJSONObject.getString("description"));
                                                                            }

                                                                            itemCultivarSection.getCultivarItems().add(cultivarItem);
                                                                        }
                                                                    }
                                                                }

                                                                itemCultivar.getSections().add(itemCultivarSection);
                                                            }
                                                        }

                                                        if (!itemJSONObject.isNull("images")) {
                                                            JSONArray imagesJSONArray = itemJSONObject.getJSONArray("images");

                                                            itemCultivar.setImages(new ArrayList<>());

                                                            for (int iiiii = 0; iiiii < imagesJSONArray.length(); iiiii++) {
                                                                JSONObject imageJSONObject = imagesJSONArray.getJSONObject(iiiii);

                                                                CultivarImage cultivarImage = new CultivarImage();

                                                                if (!imageJSONObject.isNull("id")) {
                                                                    cultivarImage.setId(imageJSONObject.getInt("id"));
                                                                }

                                                                if (!imageJSONObject.isNull("ext")) {
                                                                    cultivarImage.setExt(imageJSONObject.getString("ext"));
                                                                }

                                                                if (!imageJSONObject.isNull("name")) {
                                                                    cultivarImage.setName(imageJSONObject.getString("name"));
                                                                }

                                                                if (!imageJSONObject.isNull("caption")) {
                                                                    cultivarImage.setCaption(imageJSONObject.getString("caption"));
                                                                }

                                                                if (!imageJSONObject.isNull("index")) {
                                                                    cultivarImage.setIndex(imageJSONObject.getInt("index"));
                                                                }

                                                                itemCultivar.getImages().add(cultivarImage);
                                                            }
                                                        }

                                                        cultivarSection.getCultivarItems().add(itemCultivar);
                                                    }
                                                    break;
                                                }
                                                case "AI": {
                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        CultivarItem cultivarItem = new CultivarItem();

                                                        if (!itemJSONObject.isNull("description")) {
                                                            cultivarItem.setDescr(itemJSONObject.getString("description"));
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarItem);
                                                    }
                                                    break;
                                                }
                                                case "RS": {
                                                    for (int iiii = 0; iiii < itemsJson.length(); iiii++) {
                                                        JSONObject itemJSONObject = itemsJson.getJSONObject(iiii);

                                                        CultivarResource cultivarResource = new CultivarResource();

                                                        if (!itemJSONObject.isNull("source")) {
                                                            cultivarResource.setSource(itemJSONObject.getString("source"));
                                                        }

                                                        if (!itemJSONObject.isNull("alias")) {
                                                            cultivarResource.setAlias(itemJSONObject.getString("alias"));
                                                        }

                                                        if (!itemJSONObject.isNull("subtitle")) {
                                                            cultivarResource.setSubtitle(itemJSONObject.getString("subtitle"));
                                                        }

                                                        if (!itemJSONObject.isNull("id")) {
                                                            cultivarResource.setId(itemJSONObject.getInt("id"));
                                                        }

                                                        if (!itemJSONObject.isNull("title")) {
                                                            cultivarResource.setTitle(itemJSONObject.getString("title"));
                                                        }

                                                        if (!itemJSONObject.isNull("date")) {
                                                            cultivarResource.setDate(dateMethods.stringToDate(itemJSONObject.getString("date"), appDelegate.getDateFormatApiHourMinute()));
                                                        }

                                                        if (!itemJSONObject.isNull("link")) {
                                                            cultivarResource.setLink(itemJSONObject.getString("link"));
                                                        }

                                                        if (!itemJSONObject.isNull("resourceType")) {
                                                            JSONObject resourceTypeJSONObject = itemJSONObject.getJSONObject("resourceType");

                                                            CultivarResourceType cultivarResourceType = new CultivarResourceType();

                                                            if (!resourceTypeJSONObject.isNull("id")) {
                                                                cultivarResourceType.setId(resourceTypeJSONObject.getInt("id"));
                                                            }

                                                            if (!resourceTypeJSONObject.isNull("name")) {
                                                                cultivarResourceType.setName(resourceTypeJSONObject.getString("name"));
                                                            }

                                                            if (!resourceTypeJSONObject.isNull("type")) {
                                                                cultivarResourceType.setType(resourceTypeJSONObject.getString("type"));
                                                            }

                                                            cultivarResource.setResourceType(cultivarResourceType);
                                                        }

                                                        cultivarSection.getCultivarItems().add(cultivarResource);
                                                    }
                                                    break;
                                                }
                                            }
                                        } else {
                                            //No items: the section fails the filter unless every item of its filter type is selected
                                            List<Object> selectedFilterItems = new ArrayList<>();
                                            List<Object> allFilterItems = new ArrayList<>();

                                            for (int iiii = 0; iiii < appDelegate.getCultivarFiltersSelected().size(); iiii++) {
                                                CultivarFilter cultivarFilter = appDelegate.getCultivarFiltersSelected().get(iiii);

                                                if (cultivarFilter.getType().equals(cultivarSection.getType())) {
                                                    selectedFilterItems = new ArrayList<>(cultivarFilter.getItems());
                                                    break;
                                                }
                                            }

                                            for (int iiii = 0; iiii < appDelegate.getCultivarFilters().size(); iiii++) {
                                                CultivarFilter cultivarFilter = appDelegate.getCultivarFilters().get(iiii);

                                                if (cultivarFilter.getType().equals(cultivarSection.getType())) {
                                                    allFilterItems = new ArrayList<>(cultivarFilter.getItems());
                                                    break;
                                                }
                                            }

                                            // Only the counts are compared. For example, 2
                                            // selected out of 5 fails, while 5 out of 5 passes. A
                                            // type that has no filter in either list compares 0
                                            // with 0 and passes.
                                            if (selectedFilterItems.size() != allFilterItems.size()) {
                                                unfilteredSectionsMeetsFilter = false;
                                                sectionsMeetsFilter = false;
                                            }
                                        }

                                        cultivar.getSections().add(cultivarSection);
                                    }
                                }

                                if (!cultivarJsonObject.isNull("images")) {
                                    JSONArray imagesJSONArray = cultivarJsonObject.getJSONArray("images");

                                    cultivar.setImages(new ArrayList<>());

                                    for (int iii = 0; iii < imagesJSONArray.length(); iii++) {
                                        JSONObject imageJSONObject = imagesJSONArray.getJSONObject(iii);

                                        CultivarImage cultivarImage = new CultivarImage();

                                        if (!imageJSONObject.isNull("id")) {
                                            cultivarImage.setId(imageJSONObject.getInt("id"));
                                        }

                                        if (!imageJSONObject.isNull("ext")) {
                                            cultivarImage.setExt(imageJSONObject.getString("ext"));
                                        }

                                        if (!imageJSONObject.isNull("name")) {
                                            cultivarImage.setName(imageJSONObject.getString("name"));
                                        }

                                        if (!imageJSONObject.isNull("caption")) {
                                            cultivarImage.setCaption(imageJSONObject.getString("caption"));
                                        }

                                        if (!imageJSONObject.isNull("index")) {
                                            cultivarImage.setIndex(imageJSONObject.getInt("index"));
                                        }

                                        cultivar.getImages().add(cultivarImage);
                                    }
                                }

                                // The back-reference points to the full listing, not to the
                                // selected copy.
                                cultivar.setCultivarListing(cultivarListing);

                                // Every parsed cultivar goes into the full lists regardless of the
                                // filter result.
                                appDelegate.getCultivars().add(cultivar);
                                cultivarListing.getCultivars().add(cultivar);

                                // The selection depends on the filter totals and the last section
                                // result, not on sectionsMeetsFilter.
                                if (dataMethods.checkCultivarFilteringCriteria(cultivar, totalCultivarFilters, totalCultivarFiltersSelected, unfilteredSectionsMeetsFilter)) {
                                    cultivarListingSelected.getCultivars().add(cultivar);
                                    appDelegate.getCultivarsSelected().add(cultivar);
                                }
                            }
                        }

                        // Listings without cultivars are left out of the full list.
                        if (cultivarListing.getCultivars() != null && cultivarListing.getCultivars().size() > 0) {
                            appDelegate.getCultivarListings().add(cultivarListing);
                        }

                        // The listing is added to the selected list only if at least one of its
                        // cultivars passed the filter.
                        if (cultivarListingSelected.getCultivars() != null && cultivarListingSelected.getCultivars().size() > 0) {
                            appDelegate.getCultivarListingsSelected().add(cultivarListing);
                        }
                    }

                    // The fallback to every listing applies only when the preference exists and
                    // holds no entries, and nothing was selected. A missing preference leaves
                    // enabledFilters null and skips it.
                    if (appDelegate.getCultivarListingsSelected().size() == 0 && (enabledFilters != null && enabledFilters.size() == 0)) {
                        appDelegate.setCultivarListingsSelected(new ArrayList<>(appDelegate.getCultivarListings()));
                    }

                    //Sort by name
                    appDelegate.setCultivarsSelected(dataMethods.sortCultivarsByName(appDelegate.getCultivarsSelected()));

                    // The activity instance may be gone by this point; in that case no callback is
                    // sent, but AppDelegate still holds the result.
                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().cultivarsLoaded();
                    }
                } else {
                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().cultivarsLoadFailed();
                    }
                }
            } catch (JSONException e) {
                // The lists were cleared before parsing began, so after this failure they may hold
                // only part of the data.
                if (MainActivity.getActivityInstance() != null) {
                    MainActivity.getActivityInstance().cultivarsLoadFailed();
                }

                e.printStackTrace();
            }
        } else {
            if (MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().cultivarsLoadFailed();
            }
        }
    }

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
