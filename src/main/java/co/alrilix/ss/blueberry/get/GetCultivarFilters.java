/*
 * Loads the cultivar filter list and turns it into CultivarFilter objects on the shared
 * AppDelegate. The JSON comes either from a server download on a background thread or from a
 * cached string in the local content store. get() must run first, because it sets the helper
 * fields and chooses between execute (then doInBackground and onPostExecute) and
 * getJsonFromLocalContentType (then executeOffline). Both parsing paths rebuild two AppDelegate
 * lists, every filter and the filters holding selected items, and restore each item's flag from
 * the enabledCultivarFilters and knownCultivarFilters preferences. They then save through
 * DataMethods and notify whichever screens currently have live instances.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.fragments.CultivarsFilterFragment;
import co.alrilix.ss.blueberry.fragments.CultivarsFragment;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.CultivarFilter;
import co.alrilix.ss.blueberry.model.CultivarListing;
import co.alrilix.ss.blueberry.model.HydrogenCyanamide;
import co.alrilix.ss.blueberry.model.MachineHarvestability;
import co.alrilix.ss.blueberry.model.ProductionSystem;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance can be executed only once, and each branch of get() calls execute at most
 * once, so every load needs a new instance. doInBackground ignores its String parameters, and the
 * String result is the raw response body passed to onPostExecute.
 */
public class GetCultivarFilters extends AsyncTask<String, Void, String> {
	
	private static final String TAG = "GetCultivarFilters";
	/**
	 * Singleton holding the server URL, offline settings, cached content and the two filter lists
	 * rebuilt here. The fragment callbacks below take no arguments, so results reach them only
	 * through this object.
	 */
	AppDelegate appDelegate = AppDelegate.getInstance();

	Context mContext;
	ConversionMethods conversionMethods;
	DescriptionMethods descriptionMethods;
	/**
	 * Supplies the storedDataPreferences mode and the two comma-separated filter key lists. It is
	 * null until get() runs, so onPostExecute and executeOffline depend on get() having been
	 * called first.
	 */
	SharedPreferences sharedPreferences;
	DateMethods dateMethods;
	/**
	 * Used to look up the Region object matched to a parsed region and to save both rebuilt filter
	 * lists.
	 */
	DataMethods dataMethods;
	/**
	 * Both flags are unboxed in get(), so passing null for either one throws NullPointerException.
	 */
	Boolean mDownloadingData;
	Boolean mGettingLocalData;
	
	/**
	 * Sets up the helpers from the given context and picks a data source. If gettingLocalData is
	 * true, the cache is always read. Otherwise, if downloadingData is true, the data is always
	 * downloaded. With both flags false, a download happens when offline use is off; when it is
	 * on, the storedDataPreferences mode decides, together with connectivity and cache state.
	 */
	public void get (Context context, Boolean downloadingData, Boolean gettingLocalData) {
		mContext = context;
		conversionMethods = new ConversionMethods(mContext);
		descriptionMethods = new DescriptionMethods(mContext);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		dateMethods = new DateMethods(mContext);
		dataMethods = new DataMethods(mContext);
		mDownloadingData = downloadingData;
		mGettingLocalData = gettingLocalData;
		
		// If not getting local data
		if (!mGettingLocalData) {
			// If downloading data
			if (mDownloadingData) {
		    	// execute runs doInBackground on a worker thread, and its result is delivered to
		    	// onPostExecute on the main thread.
		    	this.execute("");
		    } else {
		    	if (appDelegate.getOfflineUseEnabled()) {
			    	// A missing preference reads as 1, the connectivity-based mode.
			    	Integer storedDataPreference = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences", 1));
			    	// A stored value outside 1 to 4 matches no case, so neither source is used and
			    	// no loaded or failed callback fires.
			    	switch (storedDataPreference) {
					    case 1:
						    // Mode 1 reads the cache only when checkInternetConnection reports no
						    // connection and downloads whenever it reports one.
						    if (!descriptionMethods.checkInternetConnection(mContext)) {
								getJsonFromLocalContentType("CLF");
						    } else {
							    this.execute("");
						    }
						break;
				    	case 2:
					    	// Mode 2 downloads when nothing is cached or when there is no latest
					    	// revision to compare against.
					    	if (appDelegate.getLocalContentList() == null || appDelegate.getLocalContentList().size() == 0 || appDelegate.getLatestContentRevision() == null ) {
					    		this.execute("");
					    	} else if (appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle())) {
							    getJsonFromLocalContentType("CLF");
						    } else {
						    	// The cache is out of date here. Refresh it when online; otherwise
						    	// use the stale copy rather than failing.
						    	if (descriptionMethods.checkInternetConnection(mContext)) {
									this.execute("");
								} else {
									getJsonFromLocalContentType("CLF");
								}
						    }
					    break;
				    	case 3:
					    	// Mode 3 uses any cached content whatever its age and downloads only
					    	// when the cache is empty.
					    	if (appDelegate.getLocalContentList() == null || appDelegate.getLocalContentList().size() == 0) {
								this.execute("");
							} else {
								getJsonFromLocalContentType("CLF");
							}
				    	break;
				    	case 4:
					    	// Mode 4 always downloads, even with offline use enabled.
					    	this.execute("");
					    break;
				    }
		    	} else {
		    		// With offline use disabled the cache is never consulted on this path.
		    		this.execute("");
		    	}
		    }
		} else {
			// gettingLocalData takes priority over downloadingData: the cached CLF entry is read
			// even if a download was also requested.
			getJsonFromLocalContentType("CLF");
		}
	}
	
	/**
	 * Runs on the worker thread and rebuilds the URL from the server base URL on every run.
	 * Whatever GetHTTPData returns, null included, goes straight to onPostExecute, which treats
	 * null as a failed load.
	 */
	@Override
    protected String doInBackground(String... params) {
    	String wsdl_url = appDelegate.getServerDataUrl() + "/cultivars/filters";
    	return new HTTPDataHandler().GetHTTPData(wsdl_url);
    }
    
    /**
     * Runs on the main thread with the downloaded body. A null body, a body without a non-null
     * data array, or any JSONException ends in the load-failed callbacks. Otherwise both filter
     * lists are rebuilt and saved, then the loaded callbacks fire. The parsing and selection rules
     * match executeOffline; the two differ only in which screens they notify.
     */
    @Override
    protected void onPostExecute(String jsonDataString) {
        if (jsonDataString != null) {
        	try {
        		// A body that is not a JSON object throws JSONException here, and the catch below
        		// reports it as a failed load.
        		JSONObject jsonObject = new JSONObject(jsonDataString);
        		// isNull is true for a missing key and for an explicit JSON null, so either case
        		// counts as a failed load.
        		if (!jsonObject.isNull("data")) {
	        		JSONArray json = jsonObject.getJSONArray("data");
	        		
		        	// Get previously selected filters
		    		String filtersStr = sharedPreferences.getString("enabledCultivarFilters", null);
		    		List<String> enabledFiltersList = null;
		    		// An absent or blank preference leaves this list null, which skips the restore
		    		// step below and leaves every item's flag untouched.
		    		if (filtersStr != null && !filtersStr.trim().isEmpty()) {
		    			 // Keys are later compared exactly with equals, and nothing strips spaces
		    			 // around each comma-separated entry.
		    			 enabledFiltersList = Arrays.asList(filtersStr.split(","));
		    		}
		    		
		    		// Get known filters
		    		String knownFiltersStr = sharedPreferences.getString("knownCultivarFilters", null);
		    		List<String> knownFiltersList = null;
		    		if (knownFiltersStr != null && !knownFiltersStr.trim().isEmpty()) {
		    			// Holds keys for every item saved before, in the same concatenated format.
		    			// It separates a new item, which starts selected, from one the user turned
		    			// off.
		    			knownFiltersList = Arrays.asList(knownFiltersStr.split(","));
		    		}
		    		
		    		// Iterate through filters
		    		appDelegate.setCultivarFilters(new ArrayList<CultivarFilter>());
		    		appDelegate.setCultivarFiltersSelected(new ArrayList<CultivarFilter>());
		    		// The first pass turns every filter in the data array into a CultivarFilter
		    		// with its full item list.
		    		for (int i = 0; i < json.length(); i++) {
		    			JSONObject filterObject = json.getJSONObject(i);
		    			
		    			// Create cultivar filter and populate with filter properties
		    			CultivarFilter filterItem = new CultivarFilter();
		    			// Each field is set only when present and not null, so absent fields keep
		    			// whatever the model holds by default.
		    			if (!filterObject.isNull("id")) { filterItem.setId(filterObject.getInt("id")); }
						if (!filterObject.isNull("name")) { filterItem.setName(filterObject.getString("name")); }
						if (!filterObject.isNull("description")) { filterItem.setDescr(filterObject.getString("description")); }
						if (!filterObject.isNull("type")) { filterItem.setType(filterObject.getString("type")); }
						
						// Iterate through child items
						if (!filterObject.isNull("items")) {
							// A filter whose items array is missing, null or empty keeps a null
							// item list. The second pass skips such filters, so they can only
							// reach the selected list through the fallback further down.
							if (filterObject.getJSONArray("items").length() > 0) {
								JSONArray itemArray = filterObject.getJSONArray("items");
								// This is a raw list because its element class depends on the
								// filter type; the second pass casts elements back by type.
								filterItem.setItems(new ArrayList());
								
								// Create appropriate class depending on filter type
								Boolean simpleClass = false;
								// Switching on a String requires a non-null value, so a filter
								// that has items must also carry a type. Any type other than the
								// five handled here leaves the item list empty.
								switch (filterItem.getType()) {
									// FP only sets a flag here; its items are built after the
									// switch as CultivarListing objects.
									case "FP" :
										simpleClass = true;
									break;
									// Each HC item becomes a HydrogenCyanamide. The same selection
									// rules repeat for MH, PS, RE and FP.
									case "HC" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											HydrogenCyanamide dormancyBreakItem = new HydrogenCyanamide();
											if (!filterItemObject.isNull("id")) { dormancyBreakItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { dormancyBreakItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { dormancyBreakItem.setDescr(filterItemObject.getString("description")); }
											
											// If filter items to be selected have been defined
											if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
												 // Update "selected" status based on filter IDs
												 dormancyBreakItem.setSelected(false);
												 // Worked example: enabled keys 34,37 and known keys
												 // 34,35,37, with items 4, 5 and 6 of filter 3, give
												 // keys 34, 35 and 36. Key 34 is enabled, so that
												 // item is selected. Key 35 is known but not enabled,
												 // so it stays off. Key 36 is in neither list, so it
												 // is switched on as new.
												 for (int k = 0; k < enabledFiltersList.size(); k++) {
													 // The key joins the two ids as text rather than
													 // adding them: ids 3 and 12 give 312, not 15.
													 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + dormancyBreakItem.getId().toString())) {
														 dormancyBreakItem.setSelected(true);
														 // The loop stops at the first match, so a key
														 // repeated in the preference has no further effect.
														 break;
													 }
												 }
											
												// If selected is false, the item may not yet have been added to the app and is therefore unknown
												// If unknown, this item should be marked as selected
												if (!dormancyBreakItem.getSelected()) {
													// With no known list saved, an item that is not
													// enabled stays unselected instead of being treated
													// as new.
													if (knownFiltersList != null && knownFiltersList.size() > 0) {
														Boolean known = false;
														for (int k = 0; k < knownFiltersList.size(); k++) {
															if (knownFiltersList.get(k).equals(filterItem.getId().toString() + dormancyBreakItem.getId().toString())) {
																known = true;
																break;
															}
														}
														if(!known) {
															// A key found in neither list belongs to an item
															// that appeared after the lists were saved, so it
															// starts selected.
															dormancyBreakItem.setSelected(true);
														}
													}
												}
											}
											
											// Items are added in JSON order whatever their
											// selection state; filtering by selection happens only
											// in the second pass.
											filterItem.getItems().add(dormancyBreakItem);
										}
									break;
									// MH follows the same parsing and selection rules as HC,
									// producing MachineHarvestability items.
									case "MH" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											MachineHarvestability machineHarvestItem = new MachineHarvestability();
											if (!filterItemObject.isNull("id")) { machineHarvestItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { machineHarvestItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { machineHarvestItem.setDescr(filterItemObject.getString("description")); }
											
											// If filter items to be selected have been defined
											if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
												 // Update "selected" status based on filter IDs
												 machineHarvestItem.setSelected(false);
												 for (int k = 0; k < enabledFiltersList.size(); k++) {
													 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + machineHarvestItem.getId().toString())) {
														 machineHarvestItem.setSelected(true);
														 break;
													 }
												 }
											
												// If selected is false, the item may not yet have been added to the app and is therefore unknown
												// If unknown, this item should be marked as selected
												if (!machineHarvestItem.getSelected()) {
													if (knownFiltersList != null && knownFiltersList.size() > 0) {
														Boolean known = false;
														for (int k = 0; k < knownFiltersList.size(); k++) {
															if (knownFiltersList.get(k).equals(filterItem.getId().toString() + machineHarvestItem.getId().toString())) {
																known = true;
																break;
															}
														}
														if(!known) {
															machineHarvestItem.setSelected(true);
														}
													}
												}
											}
											
											filterItem.getItems().add(machineHarvestItem);
										}
									break;
									// PS follows the same rules again, producing ProductionSystem
									// items.
									case "PS" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											ProductionSystem productionSystemItem = new ProductionSystem();
											if (!filterItemObject.isNull("id")) { productionSystemItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { productionSystemItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { productionSystemItem.setDescr(filterItemObject.getString("description")); }
											
											// If filter items to be selected have been defined
											if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
												 // Update "selected" status based on filter IDs
												 productionSystemItem.setSelected(false);
												 for (int k = 0; k < enabledFiltersList.size(); k++) {
													 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + productionSystemItem.getId().toString())) {
														 productionSystemItem.setSelected(true);
														 break;
													 }
												 }
											
												// If selected is false, the item may not yet have been added to the app and is therefore unknown
												// If unknown, this item should be marked as selected
												if (!productionSystemItem.getSelected()) {
													if (knownFiltersList != null && knownFiltersList.size() > 0) {
														Boolean known = false;
														for (int k = 0; k < knownFiltersList.size(); k++) {
															if (knownFiltersList.get(k).equals(filterItem.getId().toString() + productionSystemItem.getId().toString())) {
																known = true;
																break;
															}
														}
														if(!known) {
															productionSystemItem.setSelected(true);
														}
													}
												}
											}
											
											filterItem.getItems().add(productionSystemItem);
										}
									break;
									// A region item also carries bounds, colour and state. The
									// filter receives the object returned by findRegion, not the
									// one parsed here.
									case "RE" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											Region regionItem = new Region();
											if (!filterItemObject.isNull("id")) { regionItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { regionItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { regionItem.setDescr(filterItemObject.getString("description")); }
											// Bounds are read as doubles, and any bound that is
											// absent keeps the Region's default.
											if (!filterItemObject.isNull("latitudeStart")) { regionItem.setLatitudeStart(filterItemObject.getDouble("latitudeStart")); }
											if (!filterItemObject.isNull("latitudeEnd")) { regionItem.setLatitudeEnd(filterItemObject.getDouble("latitudeEnd")); }
											if (!filterItemObject.isNull("longitudeStart")) { regionItem.setLongitudeStart(filterItemObject.getDouble("longitudeStart")); }
											if (!filterItemObject.isNull("longitudeEnd")) { regionItem.setLongitudeEnd(filterItemObject.getDouble("longitudeEnd")); }
											
											// Set color
											if (!filterItemObject.isNull("color")) {
												// A colour object with only some keys yields a Color
												// that has only those parts set.
												JSONObject colorObject = filterItemObject.getJSONObject("color");
												Color regionColor = new Color();
												
												if (!colorObject.isNull("id")) { regionColor.setId(colorObject.getInt("id")); }
												if (!colorObject.isNull("r")) { regionColor.setR(colorObject.getInt("r")); }
												if (!colorObject.isNull("g")) { regionColor.setG(colorObject.getInt("g")); }
												if (!colorObject.isNull("b")) { regionColor.setB(colorObject.getInt("b")); }
												if (!colorObject.isNull("name")) { regionColor.setName(colorObject.getString("name")); }
												regionItem.setColor(regionColor);
											}
											
											// Set state
											if (!filterItemObject.isNull("state")) {
												// The nested state object is read the same way, with
												// its id stored through setStateId.
												JSONObject stateObject = filterItemObject.getJSONObject("state");
												State regionState = new State();
												
												if (!stateObject.isNull("id")) { regionState.setStateId(stateObject.getInt("id")); }
												if (!stateObject.isNull("name")) { regionState.setName(stateObject.getString("name")); }
												if (!stateObject.isNull("abbreviation")) { regionState.setAbbreviation(stateObject.getString("abbreviation")); }
												regionItem.setState(regionState);
											}
											
											// Get matching region in our list
											Region localRegion = dataMethods.findRegion(regionItem);
											// A region with no match is dropped, so an RE filter
											// can hold fewer items than its JSON array.
											if (localRegion != null) {
												// If filter items to be selected have been defined
												if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
													 // Update "selected" status based on filter IDs
													 localRegion.setSelected(false);
													 for (int k = 0; k < enabledFiltersList.size(); k++) {
														 // The key here uses the returned region's id, not
														 // the id parsed from the JSON.
														 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + localRegion.getId().toString())) {
														 	localRegion.setSelected(true);
															 break;
														 }
													 }

													// If selected is false, the item may not yet have been added to the app and is therefore unknown
													// If unknown, this item should be marked as selected
													if (!localRegion.getSelected()) {
														if (knownFiltersList != null && knownFiltersList.size() > 0) {
															Boolean known = false;
															for (int k = 0; k < knownFiltersList.size(); k++) {
																if (knownFiltersList.get(k).equals(filterItem.getId().toString() + localRegion.getId().toString())) {
																	known = true;
																	break;
																}
															}
															if(!known) {
																localRegion.setSelected(true);
															}
														}
													}
												}
												// Only regions that were matched are added, whatever
												// their selection state.
												filterItem.getItems().add(localRegion);
											}
										}
									break;
								}
								
								// FP items are plain CultivarListing objects and follow the same
								// selection rules as the typed items above.
								if (simpleClass) {
									// Iterate through items
									for (int j = 0; j < itemArray.length(); j++) {
										JSONObject filterItemObject = itemArray.getJSONObject(j);
										CultivarListing listingItem = new CultivarListing();
										if (!filterItemObject.isNull("id")) { listingItem.setId(filterItemObject.getInt("id")); }
										if (!filterItemObject.isNull("name")) { listingItem.setName(filterItemObject.getString("name")); }
										if (!filterItemObject.isNull("description")) { listingItem.setDescr(filterItemObject.getString("description")); }
										
										// If filter items to be selected have been defined
										if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
											// Update "selected" status based on filter IDs
											listingItem.setSelected(false);
											for (int k = 0; k < enabledFiltersList.size(); k++) {
												// Same concatenated key: filter id text followed by
												// listing id text.
												if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + listingItem.getId().toString())) {
													listingItem.setSelected(true);
													break;
												}
											}
											
											 // If selected is false, the item may not yet have been added to the app and is therefore unknown
											 // If unknown, this item should be marked as selected
											if (!listingItem.getSelected()) {
												if (knownFiltersList != null && knownFiltersList.size() > 0) {
													Boolean known = false;
													for (int k = 0; k < knownFiltersList.size(); k++) {
														if (knownFiltersList.get(k).equals(filterItem.getId().toString() + listingItem.getId().toString())) {
															known = true;
															break;
														}
													}
													if(!known) {
														listingItem.setSelected(true);
													}
												}
											}
										}
										// Appended in JSON order; selection is applied in the
										// second pass.
										filterItem.getItems().add(listingItem);
									}
								}
							}
						}
						
			    		// Every parsed filter is kept, including one with no items or an
			    		// unrecognised type.
			    		appDelegate.getCultivarFilters().add(filterItem);
			    	}
		    		
		    		// Create selected cultivar filters using selected items
		    		for (int i = 0; i < appDelegate.getCultivarFilters().size(); i++) {
		    			CultivarFilter filterAll = appDelegate.getCultivarFilters().get(i);
		    			if (filterAll.getItems() != null) {
			    			// Copies id, name, description and type so the selected copy can be
			    			// matched to its full filter.
			    			CultivarFilter filterSelected = new CultivarFilter();
			    			filterSelected.setId(filterAll.getId());
			    			filterSelected.setName(filterAll.getName());
			    			filterSelected.setDescr(filterAll.getDescr());
			    			filterSelected.setType(filterAll.getType());
			    			filterSelected.setItems(new ArrayList());
			    			
			    			for (int j = 0; j < filterAll.getItems().size(); j++) {
				    			
				    			// Each cast matches the class the first pass created for that
				    			// type; a type outside these five adds nothing.
				    			switch (filterSelected.getType()) {
					    			case "FP" :
					    				CultivarListing cultivarListing = (CultivarListing) filterAll.getItems().get(j);
					    				if (cultivarListing.getSelected()) {
					    					filterSelected.getItems().add(cultivarListing);
					    				}
					    			break;
					    			case "RE" :
										Region region = (Region) filterAll.getItems().get(j);
										if (region.getSelected()) {
											filterSelected.getItems().add(region);
										}
					    			break;
									case "PS" :
										ProductionSystem productionSystem = (ProductionSystem) filterAll.getItems().get(j);
										if (productionSystem.getSelected()) {
											filterSelected.getItems().add(productionSystem);
										}
									break;
									case "MH" :
										MachineHarvestability machineHarvestability = (MachineHarvestability) filterAll.getItems().get(j);
										if (machineHarvestability.getSelected()) {
											filterSelected.getItems().add(machineHarvestability);
										}
									break;
									case "HC" :
										HydrogenCyanamide hydrogenCyanamide = (HydrogenCyanamide) filterAll.getItems().get(j);
										if (hydrogenCyanamide.getSelected()) {
											filterSelected.getItems().add(hydrogenCyanamide);
										}
									break;
				    			}
			    			}
			    			// A filter with no selected items is left out of the selected list
			    			// entirely.
			    			if (filterSelected.getItems() != null && filterSelected.getItems().size() > 0) {
			    				appDelegate.getCultivarFiltersSelected().add(filterSelected);
			    			}
		    			}
		    		}
		    		
		    		// If we didn't get any selected filters, add all retreived filters as selected
		    		if (appDelegate.getCultivarFiltersSelected().size() == 0) {
		    			// When no filter has any selected item, the selected list becomes a
		    			// shallow copy of the full list. It then holds the same filter objects
		    			// with all their items, selected or not.
		    			appDelegate.setCultivarFiltersSelected(new ArrayList(appDelegate.getCultivarFilters()));
		    		}
		    		
		    		// Save cultivar filters
		    		dataMethods.saveFilteredCultivarFilters();
		    		dataMethods.saveKnownCultivarFilters();
		    		
		    		// ContentViewController takes priority and is the only receiver of the raw
		    		// JSON. When it has no instance, each fragment that has one is notified
		    		// independently.
		    		if (ContentViewController.getActivityInstance() != null) {
		    			ContentViewController.getActivityInstance().cultivarFiltersLoaded(jsonDataString);
		    		} else { 
		    			if (CultivarsFragment.getActivityInstance() != null) {
		    				CultivarsFragment.getActivityInstance().cultivarsFiltersLoaded();
		    			}
		    			if (CultivarsFilterFragment.getActivityInstance() != null) {
		    				CultivarsFilterFragment.getActivityInstance().cultivarFiltersLoaded();
		    			}
		    		}
        		} else {
        			// A response without a non-null data array is reported with the same priority
        			// order as a success.
        			if (ContentViewController.getActivityInstance() != null) {
	        			ContentViewController.getActivityInstance().cultivarFiltersLoadFailed();
	        		} else {
		    			if (CultivarsFragment.getActivityInstance() != null) {
		    				CultivarsFragment.getActivityInstance().cultivarsFiltersLoadFailed();
		    			}
		    			if (CultivarsFilterFragment.getActivityInstance() != null) {
		    				CultivarsFilterFragment.getActivityInstance().cultivarsFilterLoadFailed();
		    			}
	        		}
        		}
        	} catch (JSONException e) {
        		// A parse error fires the failed callbacks, and the shared lists may be left
        		// partly filled.
        		if (ContentViewController.getActivityInstance() != null) {
        			ContentViewController.getActivityInstance().cultivarFiltersLoadFailed();
        		} else {
	    			if (CultivarsFragment.getActivityInstance() != null) {
	    				CultivarsFragment.getActivityInstance().cultivarsFiltersLoadFailed();
	    			}
	    			if (CultivarsFilterFragment.getActivityInstance() != null) {
	    				CultivarsFilterFragment.getActivityInstance().cultivarsFilterLoadFailed();
	    			}
        		}
        		// The stack trace is printed only after the failure callbacks have been
        		// dispatched.
        		e.printStackTrace();
    		}
        } else {
        	// A null body from GetHTTPData is treated as a failed download.
        	if (ContentViewController.getActivityInstance() != null) {
    			ContentViewController.getActivityInstance().cultivarFiltersLoadFailed();
    		} else {
    			if (CultivarsFragment.getActivityInstance() != null) {
    				CultivarsFragment.getActivityInstance().cultivarsFiltersLoadFailed();
    			}
    			if (CultivarsFilterFragment.getActivityInstance() != null) {
    				CultivarsFilterFragment.getActivityInstance().cultivarsFilterLoadFailed();
    			}
    		}
        }
    }
	
	/**
	 * Parses a cached JSON string on the calling thread, using the same rules as onPostExecute,
	 * and needs the fields that get() sets. Only the notifications differ: ContentViewController
	 * is never called here, just the two fragments. A null string, a missing data array or a
	 * JSONException fires their load-failed methods.
	 */
	public void executeOffline(String jsonDataString) {
		if (jsonDataString != null) {
        	try {
        		JSONObject jsonObject = new JSONObject(jsonDataString);
        		if (!jsonObject.isNull("data")) {
	        		JSONArray json = jsonObject.getJSONArray("data");
	        		
		        	// Get previously selected filters
		    		String filtersStr = sharedPreferences.getString("enabledCultivarFilters", null);
		    		List<String> enabledFiltersList = null;
		    		if (filtersStr != null && !filtersStr.trim().isEmpty()) {
		    			 // A blank or absent preference leaves the list null, so item flags are
		    			 // not restored.
		    			 enabledFiltersList = Arrays.asList(filtersStr.split(","));
		    		}
		    		
		    		// Get known filters
		    		String knownFiltersStr = sharedPreferences.getString("knownCultivarFilters", null);
		    		List<String> knownFiltersList = null;
		    		if (knownFiltersStr != null && !knownFiltersStr.trim().isEmpty()) {
		    			knownFiltersList = Arrays.asList(knownFiltersStr.split(","));
		    		}
		    		
		    		// Iterate through filters
		    		appDelegate.setCultivarFilters(new ArrayList<CultivarFilter>());
		    		appDelegate.setCultivarFiltersSelected(new ArrayList<CultivarFilter>());
		    		for (int i = 0; i < json.length(); i++) {
		    			JSONObject filterObject = json.getJSONObject(i);
		    			
		    			// Create cultivar filter and populate with filter properties
		    			CultivarFilter filterItem = new CultivarFilter();
		    			if (!filterObject.isNull("id")) { filterItem.setId(filterObject.getInt("id")); }
						if (!filterObject.isNull("name")) { filterItem.setName(filterObject.getString("name")); }
						if (!filterObject.isNull("description")) { filterItem.setDescr(filterObject.getString("description")); }
						if (!filterObject.isNull("type")) { filterItem.setType(filterObject.getString("type")); }
						
						// Iterate through child items
						if (!filterObject.isNull("items")) {
							if (filterObject.getJSONArray("items").length() > 0) {
								JSONArray itemArray = filterObject.getJSONArray("items");
								filterItem.setItems(new ArrayList());
								
								// Create appropriate class depending on filter type
								Boolean simpleClass = false;
								// The type must be non-null whenever items are present; unhandled
								// types leave the item list empty.
								switch (filterItem.getType()) {
									case "FP" :
										simpleClass = true;
									break;
									case "HC" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											HydrogenCyanamide dormancyBreakItem = new HydrogenCyanamide();
											if (!filterItemObject.isNull("id")) { dormancyBreakItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { dormancyBreakItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { dormancyBreakItem.setDescr(filterItemObject.getString("description")); }
											
											// If filter items to be selected have been defined
											if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
												 // Update "selected" status based on filter IDs
												 dormancyBreakItem.setSelected(false);
												 for (int k = 0; k < enabledFiltersList.size(); k++) {
													 // Keys are compared by exact string equality after
													 // joining the two ids.
													 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + dormancyBreakItem.getId().toString())) {
														 dormancyBreakItem.setSelected(true);
														 break;
													 }
												 }
											
												// If selected is false, the item may not yet have been added to the app and is therefore unknown
												// If unknown, this item should be marked as selected
												if (!dormancyBreakItem.getSelected()) {
													if (knownFiltersList != null && knownFiltersList.size() > 0) {
														Boolean known = false;
														for (int k = 0; k < knownFiltersList.size(); k++) {
															if (knownFiltersList.get(k).equals(filterItem.getId().toString() + dormancyBreakItem.getId().toString())) {
																known = true;
																break;
															}
														}
														if(!known) {
															// An item that is neither enabled nor known is new
															// and starts selected.
															dormancyBreakItem.setSelected(true);
														}
													}
												}
											}
											
											filterItem.getItems().add(dormancyBreakItem);
										}
									break;
									case "MH" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											MachineHarvestability machineHarvestItem = new MachineHarvestability();
											if (!filterItemObject.isNull("id")) { machineHarvestItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { machineHarvestItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { machineHarvestItem.setDescr(filterItemObject.getString("description")); }
											
											// If filter items to be selected have been defined
											if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
												 // Update "selected" status based on filter IDs
												 machineHarvestItem.setSelected(false);
												 for (int k = 0; k < enabledFiltersList.size(); k++) {
													 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + machineHarvestItem.getId().toString())) {
														 machineHarvestItem.setSelected(true);
														 break;
													 }
												 }
											
												// If selected is false, the item may not yet have been added to the app and is therefore unknown
												// If unknown, this item should be marked as selected
												if (!machineHarvestItem.getSelected()) {
													if (knownFiltersList != null && knownFiltersList.size() > 0) {
														Boolean known = false;
														for (int k = 0; k < knownFiltersList.size(); k++) {
															if (knownFiltersList.get(k).equals(filterItem.getId().toString() + machineHarvestItem.getId().toString())) {
																known = true;
																break;
															}
														}
														if(!known) {
															machineHarvestItem.setSelected(true);
														}
													}
												}
											}
											
											filterItem.getItems().add(machineHarvestItem);
										}
									break;
									case "PS" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											ProductionSystem productionSystemItem = new ProductionSystem();
											if (!filterItemObject.isNull("id")) { productionSystemItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { productionSystemItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { productionSystemItem.setDescr(filterItemObject.getString("description")); }
											
											// If filter items to be selected have been defined
											if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
												 // Update "selected" status based on filter IDs
												 productionSystemItem.setSelected(false);
												 for (int k = 0; k < enabledFiltersList.size(); k++) {
													 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + productionSystemItem.getId().toString())) {
														 productionSystemItem.setSelected(true);
														 break;
													 }
												 }
											
												// If selected is false, the item may not yet have been added to the app and is therefore unknown
												// If unknown, this item should be marked as selected
												if (!productionSystemItem.getSelected()) {
													if (knownFiltersList != null && knownFiltersList.size() > 0) {
														Boolean known = false;
														for (int k = 0; k < knownFiltersList.size(); k++) {
															if (knownFiltersList.get(k).equals(filterItem.getId().toString() + productionSystemItem.getId().toString())) {
																known = true;
																break;
															}
														}
														if(!known) {
															productionSystemItem.setSelected(true);
														}
													}
												}
											}
											
											filterItem.getItems().add(productionSystemItem);
										}
									break;
									case "RE" :
										// Iterate through items
										for (int j = 0; j < itemArray.length(); j++) {
											JSONObject filterItemObject = itemArray.getJSONObject(j);
											Region regionItem = new Region();
											if (!filterItemObject.isNull("id")) { regionItem.setId(filterItemObject.getInt("id")); }
											if (!filterItemObject.isNull("name")) { regionItem.setName(filterItemObject.getString("name")); }
											if (!filterItemObject.isNull("description")) { regionItem.setDescr(filterItemObject.getString("description")); }
											if (!filterItemObject.isNull("latitudeStart")) { regionItem.setLatitudeStart(filterItemObject.getDouble("latitudeStart")); }
											if (!filterItemObject.isNull("latitudeEnd")) { regionItem.setLatitudeEnd(filterItemObject.getDouble("latitudeEnd")); }
											if (!filterItemObject.isNull("longitudeStart")) { regionItem.setLongitudeStart(filterItemObject.getDouble("longitudeStart")); }
											if (!filterItemObject.isNull("longitudeEnd")) { regionItem.setLongitudeEnd(filterItemObject.getDouble("longitudeEnd")); }
											
											// Set color
											if (!filterItemObject.isNull("color")) {
												JSONObject colorObject = filterItemObject.getJSONObject("color");
												Color regionColor = new Color();
												
												if (!colorObject.isNull("id")) { regionColor.setId(colorObject.getInt("id")); }
												if (!colorObject.isNull("r")) { regionColor.setR(colorObject.getInt("r")); }
												if (!colorObject.isNull("g")) { regionColor.setG(colorObject.getInt("g")); }
												if (!colorObject.isNull("b")) { regionColor.setB(colorObject.getInt("b")); }
												if (!colorObject.isNull("name")) { regionColor.setName(colorObject.getString("name")); }
												regionItem.setColor(regionColor);
											}
											
											// Set state
											if (!filterItemObject.isNull("state")) {
												JSONObject stateObject = filterItemObject.getJSONObject("state");
												State regionState = new State();
												
												if (!stateObject.isNull("id")) { regionState.setStateId(stateObject.getInt("id")); }
												if (!stateObject.isNull("name")) { regionState.setName(stateObject.getString("name")); }
												if (!stateObject.isNull("abbreviation")) { regionState.setAbbreviation(stateObject.getString("abbreviation")); }
												regionItem.setState(regionState);
											}
											
											// Get matching region in our list
											Region localRegion = dataMethods.findRegion(regionItem);
											// A region that findRegion cannot match is skipped
											// entirely.
											if (localRegion != null) {
												// If filter items to be selected have been defined
												if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
													 // Update "selected" status based on filter IDs
													 localRegion.setSelected(false);
													 for (int k = 0; k < enabledFiltersList.size(); k++) {
														 if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + localRegion.getId().toString())) {
														 	localRegion.setSelected(true);
															 break;
														 }
													 }

													// If selected is false, the item may not yet have been added to the app and is therefore unknown
													// If unknown, this item should be marked as selected
													if (!localRegion.getSelected()) {
														if (knownFiltersList != null && knownFiltersList.size() > 0) {
															Boolean known = false;
															for (int k = 0; k < knownFiltersList.size(); k++) {
																if (knownFiltersList.get(k).equals(filterItem.getId().toString() + localRegion.getId().toString())) {
																	known = true;
																	break;
																}
															}
															if(!known) {
																localRegion.setSelected(true);
															}
														}
													}
												}
												filterItem.getItems().add(localRegion);
											}
										}
									break;
								}
								
								// FP listings are built here with the same selection rules.
								if (simpleClass) {
									// Iterate through items
									for (int j = 0; j < itemArray.length(); j++) {
										JSONObject filterItemObject = itemArray.getJSONObject(j);
										CultivarListing listingItem = new CultivarListing();
										if (!filterItemObject.isNull("id")) { listingItem.setId(filterItemObject.getInt("id")); }
										if (!filterItemObject.isNull("name")) { listingItem.setName(filterItemObject.getString("name")); }
										if (!filterItemObject.isNull("description")) { listingItem.setDescr(filterItemObject.getString("description")); }
										
										// If filter items to be selected have been defined
										if (enabledFiltersList != null && enabledFiltersList.size() > 0) {
											// Update "selected" status based on filter IDs
											listingItem.setSelected(false);
											for (int k = 0; k < enabledFiltersList.size(); k++) {
												if (enabledFiltersList.get(k).equals(filterItem.getId().toString() + listingItem.getId().toString())) {
													listingItem.setSelected(true);
													break;
												}
											}
											
											 // If selected is false, the item may not yet have been added to the app and is therefore unknown
											 // If unknown, this item should be marked as selected
											if (!listingItem.getSelected()) {
												if (knownFiltersList != null && knownFiltersList.size() > 0) {
													Boolean known = false;
													for (int k = 0; k < knownFiltersList.size(); k++) {
														if (knownFiltersList.get(k).equals(filterItem.getId().toString() + listingItem.getId().toString())) {
															known = true;
															break;
														}
													}
													if(!known) {
														listingItem.setSelected(true);
													}
												}
											}
										}
										filterItem.getItems().add(listingItem);
									}
								}
							}
						}
						
			    		// Every filter is kept in the full list, even one whose items stayed null.
			    		appDelegate.getCultivarFilters().add(filterItem);
			    	}
		    		
		    		// Create selected cultivar filters using selected items
		    		for (int i = 0; i < appDelegate.getCultivarFilters().size(); i++) {
		    			CultivarFilter filterAll = appDelegate.getCultivarFilters().get(i);
		    			if (filterAll.getItems() != null) {
			    			CultivarFilter filterSelected = new CultivarFilter();
			    			filterSelected.setId(filterAll.getId());
			    			filterSelected.setName(filterAll.getName());
			    			filterSelected.setDescr(filterAll.getDescr());
			    			filterSelected.setType(filterAll.getType());
			    			filterSelected.setItems(new ArrayList());
			    			
			    			for (int j = 0; j < filterAll.getItems().size(); j++) {
				    			
				    			switch (filterSelected.getType()) {
					    			case "FP" :
					    				CultivarListing cultivarListing = (CultivarListing) filterAll.getItems().get(j);
					    				if (cultivarListing.getSelected()) {
					    					filterSelected.getItems().add(cultivarListing);
					    				}
					    			break;
					    			case "RE" :
										Region region = (Region) filterAll.getItems().get(j);
										if (region.getSelected()) {
											filterSelected.getItems().add(region);
										}
					    			break;
									case "PS" :
										ProductionSystem productionSystem = (ProductionSystem) filterAll.getItems().get(j);
										if (productionSystem.getSelected()) {
											filterSelected.getItems().add(productionSystem);
										}
									break;
									case "MH" :
										MachineHarvestability machineHarvestability = (MachineHarvestability) filterAll.getItems().get(j);
										if (machineHarvestability.getSelected()) {
											filterSelected.getItems().add(machineHarvestability);
										}
									break;
									case "HC" :
										HydrogenCyanamide hydrogenCyanamide = (HydrogenCyanamide) filterAll.getItems().get(j);
										if (hydrogenCyanamide.getSelected()) {
											filterSelected.getItems().add(hydrogenCyanamide);
										}
									break;
				    			}
			    			}
			    			// A filter whose copy holds no selected item is not added.
			    			if (filterSelected.getItems() != null && filterSelected.getItems().size() > 0) {
			    				appDelegate.getCultivarFiltersSelected().add(filterSelected);
			    			}
		    			}
		    		}
		    		
		    		// If we didn't get any selected filters, add all retreived filters as selected
		    		if (appDelegate.getCultivarFiltersSelected().size() == 0) {
		    			// With nothing selected, every filter is taken as selected through a
		    			// shallow copy of the full list.
		    			appDelegate.setCultivarFiltersSelected(new ArrayList(appDelegate.getCultivarFilters()));
		    		}
		    		
		    		// Save cultivar filters
		    		dataMethods.saveFilteredCultivarFilters();
		    		dataMethods.saveKnownCultivarFilters();
		    		
			    	// Only the fragments are notified on this path, each only if it has a live
			    	// instance.
			    	if (CultivarsFragment.getActivityInstance() != null) {
	    				CultivarsFragment.getActivityInstance().cultivarsFiltersLoaded();
	    			}
	    			if (CultivarsFilterFragment.getActivityInstance() != null) {
	    				CultivarsFilterFragment.getActivityInstance().cultivarFiltersLoaded();
	    			}
        		} else {
        			// A cached string without a data array counts as a failed load.
        			if (CultivarsFragment.getActivityInstance() != null) {
        				CultivarsFragment.getActivityInstance().cultivarsFiltersLoadFailed();
        			}
        			if (CultivarsFilterFragment.getActivityInstance() != null) {
        				CultivarsFilterFragment.getActivityInstance().cultivarsFilterLoadFailed();
        			}
        		}
        	} catch (JSONException e) {
    			// A parse error of the cached string fires the fragments' failure methods.
    			if (CultivarsFragment.getActivityInstance() != null) {
    				CultivarsFragment.getActivityInstance().cultivarsFiltersLoadFailed();
    			}
    			if (CultivarsFilterFragment.getActivityInstance() != null) {
    				CultivarsFilterFragment.getActivityInstance().cultivarsFilterLoadFailed();
    			}
        		e.printStackTrace();
    		}
        } else {
			// A null string, as passed when there is no cached content, also ends here.
			if (CultivarsFragment.getActivityInstance() != null) {
				CultivarsFragment.getActivityInstance().cultivarsFiltersLoadFailed();
			}
			if (CultivarsFilterFragment.getActivityInstance() != null) {
				CultivarsFilterFragment.getActivityInstance().cultivarsFilterLoadFailed();
			}
		}
	}
	
	/**
	 * Observes the local content LiveData with MainActivity's instance as lifecycle owner and
	 * parses the first entry whose type matches. The observer is never removed, so each later
	 * change to the list while that owner is active runs executeOffline again. A null or empty
	 * list fires the failure callbacks, while a non-empty list with no matching type fires
	 * nothing.
	 */
	public void getJsonFromLocalContentType(String localContentType) {
		// LiveData delivers values to this lambda on the main thread: first the current value,
		// then each change.
		appDelegate.getLocalViewModel().getLocalContentList().observe(MainActivity.getActivityInstance(), localContentListTmp -> {
			if (localContentListTmp != null && localContentListTmp.size() > 0) {
				for (int i = 0; i < localContentListTmp.size(); i++) {
					LocalContent localContent = localContentListTmp.get(i);
					// Only the first entry of the matching type is parsed; any later entries of
					// that type are ignored.
					if (localContent.getType().equals(localContentType)) {
						executeOffline(localContent.getContent());
						break;
					}
				}
			} else {
				// Passing null routes into executeOffline's failure branch, so the fragments learn
				// that no cached data exists.
				executeOffline(null);
			}
		});
	}
}
