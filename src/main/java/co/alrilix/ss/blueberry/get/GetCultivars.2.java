package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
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
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task whose onPostExecute turns the cultivar JSON response into model objects on
 * AppDelegate. It applies the cultivar filters the user has selected, then notifies whichever
 * activity is active.
 */
public class GetCultivars extends AsyncTask<String, Void, String> {
    
    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    SharedPreferences sharedPreferences;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    DataMethods dataMethods;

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
                                                            if ((HydrogenCyanamide) eligibleItems.get(0) != null &&
                                                                    ((HydrogenCyanamide) eligibleItems.get(0)).getDescr() != null) {
                                                                hydrogenCyanamideDifferentiator.setDescr(((HydrogenCyanamide) eligibleItems.get(0)).getDescr());
                                                            }
                                                            cultivarSection.getCultivarItems().add(hydrogenCyanamideDifferentiator);

                                                            for (int l = 0; l < ineligibleItems.size(); l++) {
                                                                HydrogenCyanamide hydrogenCyanamideCultivarItem = (HydrogenCyanamide) ineligibleItems.get(l);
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
}
