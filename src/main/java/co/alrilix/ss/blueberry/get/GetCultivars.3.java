package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
 * Parses the cultivar listings JSON into model objects kept in AppDelegate: the full set and the
 * subset that passes the user's cultivar filters. It then tells MainActivity whether loading
 * worked.
 */
public class GetCultivars extends AsyncTask<String, Void, String> {
    Context mContext;

    SharedPreferences sharedPreferences;
    DateMethods dateMethods;
    DataMethods dataMethods;
    DescriptionMethods descriptionMethods;
    AppDelegate appDelegate = AppDelegate.getInstance();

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
}
