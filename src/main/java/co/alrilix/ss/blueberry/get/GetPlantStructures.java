/*
 * Loads the plant structures, with their damage types, damage sub-categories, categories, colours
 * and damages, into the list held by AppDelegate. The data comes either from the server as JSON or
 * from a cached local content entry. get() picks the source from its two flags, the offline-use
 * setting and a stored preference. It then either runs the AsyncTask, which fetches in
 * doInBackground and parses in onPostExecute, or observes the local database and passes the cached
 * JSON to executeOffline. Both parsing paths build the same object tree, replace the AppDelegate
 * list and report success or failure to an activity instance.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageCategory;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.DamageType;
import co.alrilix.ss.blueberry.model.PlantStructure;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String parameter of execute is ignored, and the task has no progress type. The String result
 * is the raw response body, or null when the fetch gives nothing.
 */
public class GetPlantStructures extends AsyncTask<String, Void, String> {

    private static final String TAG = "GetPlantStructures";
    /**
     * Holds the singleton that owns the server URL, the offline settings, the local content cache
     * and the resulting plant structures list, so every load writes to the same shared list.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    /**
     * These helpers are built in get(), not in a constructor, so get() must run before
     * onPostExecute or executeOffline use dataMethods.
     */
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    DataMethods dataMethods;
    DescriptionMethods descriptionMethods;
    SharedPreferences sharedPreferences;

    /**
     * Copies of the flags passed to get(); the routing below reads the parameters themselves.
     */
    Boolean downloadingData;
    Boolean gettingLocalData;

    /**
     * Entry point that chooses where the data comes from. Because it may call execute, it must run
     * on the main thread, and it must be called at most once per instance, since an AsyncTask can
     * only be executed once. Passing null for gettingLocalData throws a NullPointerException when
     * the Boolean is unboxed, and so does a null downloadingData whenever gettingLocalData is
     * false.
     */
    public void get(Context context, Boolean downloadingData, Boolean gettingLocalData){
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        this.downloadingData = downloadingData;
        this.gettingLocalData = gettingLocalData;

        // A true gettingLocalData wins over everything else: the cached entry is read even if
        // downloadingData is also true.
        if(!gettingLocalData){
            // An explicit download goes straight to the network without checking connectivity or
            // the stored preference.
            if(downloadingData){
                execute("");
            }else{
                if(appDelegate.getOfflineUseEnabled()){
                    // The preference defaults to 1 when it was never saved. Any value other than 1
                    // to 4 matches no case, so nothing is loaded and no callback fires.
                    int storedDataPreference = sharedPreferences.getInt("storedDataPreferences", 1);
                    switch (storedDataPreference){
                        case 1:
                            // With this setting the network is used whenever a connection is
                            // reported, and the cache only when offline.
                            if(descriptionMethods.checkInternetConnection(mContext)){
                                execute("");
                            }else{
                                getJsonFromLocalContentType("PS");
                            }
                            break;
                        case 2:
                            // The cache is trusted only if a local list with at least one entry
                            // exists and a latest revision is known. If either is missing, the
                            // code falls through to a network fetch.
                            if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0 && appDelegate.getLatestContentRevision() != null){
                                // Only the first cached entry's version is compared with the
                                // latest revision title. For example, cached "3" against latest
                                // "4" refetches when online, while matching values reuse the
                                // cache.
                                if(!appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle())){
                                    if(descriptionMethods.checkInternetConnection(mContext)){
                                        execute("");
                                    }else{
                                        getJsonFromLocalContentType("PS");
                                    }
                                }else{
                                    getJsonFromLocalContentType("PS");
                                }
                            }else{
                                execute("");
                            }
                            break;
                        case 3:
                            // With this setting any non-empty local list is used, whatever its
                            // version, and the network is used only when nothing is cached.
                            if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0){
                                getJsonFromLocalContentType("PS");
                            }else{
                                execute("");
                            }
                            break;
                        case 4:
                            execute("");
                            break;
                    }
                }else {
                    // With offline use turned off, every non-local request fetches from the
                    // server.
                    execute("");
                }
            }
        }else{
            // Local-only path: the result is delivered later through the observer registered in
            // getJsonFromLocalContentType, not through onPostExecute.
            getJsonFromLocalContentType("PS");
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // Runs on a background thread. The endpoint is the server base URL with
        // "/plantStructures/" appended; the argument passed to execute is not used.
        String stringUrl = appDelegate.getServerDataUrl() + "/plantStructures/" ;
        HTTPDataHandler httpServiceHandler = new HTTPDataHandler();
        return httpServiceHandler.GetHTTPData(stringUrl);
    }

    /**
     * Runs on the main thread with the fetched body. A null body, JSON without a usable "data"
     * array, or any JSONException reports failure. Otherwise the tree is rebuilt and success is
     * reported.
     */
    @Override
    protected void onPostExecute(String result) {
        if(result != null){
            try {
                // Expects an object of the form {"data": [ ... ]}. A body that is not a JSON
                // object throws here and lands in the failure branch.
                JSONObject jsonObject = new JSONObject(result);
                // isNull is true both for a missing key and for an explicit JSON null. When "data"
                // is absent, the old plant structures list is kept unchanged.
                if(!jsonObject.isNull("data")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Replaces the shared list before filling it, so a repeated load does not
                    // append duplicates to an earlier result.
                    appDelegate.setPlantStructuresArray(new ArrayList<>());
                    // Each field below is set only when present and non-null. Absent fields leave
                    // the model's defaults, so a partial object still produces an entry.
                    for(int i = 0; i < data.length(); i++){
                        JSONObject plantStructureObject = data.getJSONObject(i);
                        PlantStructure plantStructure = new PlantStructure();
                        // Parse Values
                        if(!plantStructureObject.isNull("id")){
                            plantStructure.setId(plantStructureObject.getInt("id"));
                        }
                        if(!plantStructureObject.isNull("name")){
                            plantStructure.setName(plantStructureObject.getString("name"));
                        }
                        if(!plantStructureObject.isNull("description")){
                            String descriptionString = plantStructureObject.getString("description");
                            plantStructure.setDescription(descriptionString);
                        }
                        if(!plantStructureObject.isNull("index")){
                            plantStructure.setIndex(plantStructureObject.getInt("index"));
                        }
                        // DAMAGE TYPES
                        if(!plantStructureObject.isNull("damageTypes")){
                            JSONArray damageTypesData = plantStructureObject.getJSONArray("damageTypes");
                            // The damage types list is created only when the key is present, and
                            // every add to it happens inside this block.
                            plantStructure.setDamageTypes(new ArrayList<>());
                            for(int j = 0; j < damageTypesData.length(); j++){
                                JSONObject damageTypesObject = damageTypesData.getJSONObject(j);
                                DamageType damageType = new DamageType();
                                if(!damageTypesObject.isNull("id")){
                                    damageType.setId(damageTypesObject.getInt("id"));
                                }
                                if(!damageTypesObject.isNull("name")){
                                    damageType.setName(damageTypesObject.getString("name"));
                                }
                                if(!damageTypesObject.isNull("description")){
                                    String descriptionString = damageTypesObject.getString("description");
                                    damageType.setDescription(descriptionString);
                                }
                                // SUB CATEGORIES
                                if(!damageTypesObject.isNull("damageSubCategories")){
                                    JSONArray damageSubCategoriesData = damageTypesObject.getJSONArray("damageSubCategories");
                                    damageType.setDamageSubCategories(new ArrayList<>());
                                    for(int k = 0; k < damageSubCategoriesData.length(); k++){
                                        JSONObject damageSubCategoriesObject = damageSubCategoriesData.getJSONObject(k);
                                        DamageSubCategory damageSubCategory = new DamageSubCategory();
                                        // Records the position within the sub-category array; for
                                        // example, the third entry gets 2, independent of its id.
                                        damageSubCategory.setArrIndex(k);
                                        if(!damageSubCategoriesObject.isNull("damageCategory")){
                                            JSONObject damageCategoryObject = damageSubCategoriesObject.getJSONObject("damageCategory");
                                            DamageCategory damageCategory = new DamageCategory();
                                            if(!damageCategoryObject.isNull("id")){
                                                damageCategory.setId(damageCategoryObject.getInt("id"));
                                            }
                                            if(!damageCategoryObject.isNull("name")){
                                                damageCategory.setName(damageCategoryObject.getString("name"));
                                            }
                                            // The category colour is cleared on purpose; colour is
                                            // carried by the sub-category, read further down.
                                            damageCategory.setColor(null);
                                            damageSubCategory.setDamageCategory(damageCategory);
                                        }
                                        // NORMAL DATA
                                        if(!damageSubCategoriesObject.isNull("id")){
                                            damageSubCategory.setId(damageSubCategoriesObject.getInt("id"));
                                        }
                                        if(!damageSubCategoriesObject.isNull("name")){
                                            damageSubCategory.setName(damageSubCategoriesObject.getString("name"));
                                        }
                                        if(!damageSubCategoriesObject.isNull("description")){
                                            String descriptionString = damageSubCategoriesObject.getString("description");
                                            damageSubCategory.setDescription(descriptionString);
                                        }
                                        if(!damageSubCategoriesObject.isNull("color")){
                                            JSONObject colorObject = damageSubCategoriesObject.getJSONObject("color");
                                            Color color = new Color();
                                            if(!colorObject.isNull("id")){
                                                color.setId(colorObject.getInt("id"));
                                            }
                                            if(!colorObject.isNull("r")){
                                                color.setR(colorObject.getInt("r"));
                                            }
                                            if(!colorObject.isNull("g")){
                                                color.setG(colorObject.getInt("g"));
                                            }
                                            if(!colorObject.isNull("b")){
                                                color.setB(colorObject.getInt("b"));
                                            }
                                            if(!colorObject.isNull("name")){
                                                color.setName(colorObject.getString("name"));
                                            }
                                            damageSubCategory.setColor(color);
                                        }
                                        // Each damage entry supplies only an id here, and the full
                                        // Damage object comes from DataMethods.
                                        if(!damageSubCategoriesObject.isNull("damages")){
                                            JSONArray damagesData = damageSubCategoriesObject.getJSONArray("damages");
                                            for(int l = 0; l < damagesData.length(); l++){
                                                JSONObject damagesObject = damagesData.getJSONObject(l);
                                                Damage damage = new Damage();
                                                if(!damagesObject.isNull("id")){
                                                    damage.setId(damagesObject.getInt("id"));
                                                }
                                                if(damage.getId() != null){
                                                    // Replaces the placeholder with the object
                                                    // findDamage returns for that id. For example, id 7
                                                    // becomes whatever findDamage(7) yields, and a null
                                                    // result means the entry is skipped below. An entry
                                                    // without an id keeps the empty placeholder.
                                                    damage = dataMethods.findDamage(damage.getId());
                                                }
                                                if(damage != null){
                                                    damageSubCategory.getDamages().add(damage);
                                                }
                                            }
                                        }
                                        // Sub-categories keep the JSON array order, which matches
                                        // the arrIndex set above.
                                        damageType.getDamageSubCategories().add(damageSubCategory);
                                    }
                                }
                                plantStructure.getDamageTypes().add(damageType);
                            }
                        }
                        // A structure is added only after it is fully parsed. If a JSONException
                        // is thrown midway, the list keeps the structures finished before the
                        // error, and the failure callback still fires.
                        appDelegate.getPlantStructuresArray().add(plantStructure);
                    }
                    // The content screen is notified first and also receives the raw JSON string.
                    // The main activity is notified only when no content screen instance exists,
                    // so at most one of them is told.
                    if(ContentViewController.getActivityInstance() != null){
                        ContentViewController.getActivityInstance().plantStructuresLoaded(result);
                    }else if(MainActivity.getActivityInstance() != null){
                        MainActivity.getActivityInstance().plantStructuresLoaded();
                    }
                }else{
                    // A response whose "data" key is missing or null counts as a failed load for
                    // the listeners.
                    if(ContentViewController.getActivityInstance() != null){
                        ContentViewController.getActivityInstance().plantStructuresLoadFailed();
                    }else if(MainActivity.getActivityInstance() != null){
                        MainActivity.getActivityInstance().plantStructuresLoadFailed();
                    }
                }
            }catch(JSONException e){
                if(ContentViewController.getActivityInstance() != null){
                    ContentViewController.getActivityInstance().plantStructuresLoadFailed();
                }else if(MainActivity.getActivityInstance() != null){
                    MainActivity.getActivityInstance().plantStructuresLoadFailed();
                }
                // The exception is only printed after the failure callback, so callers learn of
                // bad JSON only through plantStructuresLoadFailed.
                e.printStackTrace();
            }
        }else{
            // A null body from the HTTP handler is treated the same as malformed JSON.
            if(ContentViewController.getActivityInstance() != null){
                ContentViewController.getActivityInstance().plantStructuresLoadFailed();
            }else if(MainActivity.getActivityInstance() != null){
                MainActivity.getActivityInstance().plantStructuresLoadFailed();
            }
        }
    }

    /**
     * Parses cached JSON on the caller's thread, using the same rules and object tree as
     * onPostExecute. It differs only in notifying MainActivity and never the content screen. Null
     * input or bad JSON reports failure.
     */
    public void executeOffline(String result){
        if(result != null){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(!jsonObject.isNull("data")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Resets the shared list just as the network path does, so the cached copy
                    // fully replaces an earlier result.
                    appDelegate.setPlantStructuresArray(new ArrayList<>());
                    for(int i = 0; i < data.length(); i++){
                        JSONObject plantStructureObject = data.getJSONObject(i);
                        PlantStructure plantStructure = new PlantStructure();
                        // Parse Values
                        if(!plantStructureObject.isNull("id")){
                            plantStructure.setId(plantStructureObject.getInt("id"));
                        }
                        if(!plantStructureObject.isNull("name")){
                            plantStructure.setName(plantStructureObject.getString("name"));
                        }
                        if(!plantStructureObject.isNull("description")){
                            String descriptionString = plantStructureObject.getString("description");
                            plantStructure.setDescription(descriptionString);
                        }
                        if(!plantStructureObject.isNull("index")){
                            plantStructure.setIndex(plantStructureObject.getInt("index"));
                        }
                        // DAMAGE TYPES
                        if(!plantStructureObject.isNull("damageTypes")){
                            JSONArray damageTypesData = plantStructureObject.getJSONArray("damageTypes");
                            plantStructure.setDamageTypes(new ArrayList<>());
                            for(int j = 0; j < damageTypesData.length(); j++){
                                JSONObject damageTypesObject = damageTypesData.getJSONObject(j);
                                DamageType damageType = new DamageType();
                                if(!damageTypesObject.isNull("id")){
                                    damageType.setId(damageTypesObject.getInt("id"));
                                }
                                if(!damageTypesObject.isNull("name")){
                                    damageType.setName(damageTypesObject.getString("name"));
                                }
                                if(!damageTypesObject.isNull("description")){
                                    String descriptionString = damageTypesObject.getString("description");
                                    damageType.setDescription(descriptionString);
                                }
                                // SUB CATEGORIES
                                if(!damageTypesObject.isNull("damageSubCategories")){
                                    JSONArray damageSubCategoriesData = damageTypesObject.getJSONArray("damageSubCategories");
                                    damageType.setDamageSubCategories(new ArrayList<>());
                                    for(int k = 0; k < damageSubCategoriesData.length(); k++){
                                        JSONObject damageSubCategoriesObject = damageSubCategoriesData.getJSONObject(k);
                                        DamageSubCategory damageSubCategory = new DamageSubCategory();
                                        // Same zero-based array position as in the network path,
                                        // so both sources give the same arrIndex values.
                                        damageSubCategory.setArrIndex(k);
                                        if(!damageSubCategoriesObject.isNull("damageCategory")){
                                            JSONObject damageCategoryObject = damageSubCategoriesObject.getJSONObject("damageCategory");
                                            DamageCategory damageCategory = new DamageCategory();
                                            if(!damageCategoryObject.isNull("id")){
                                                damageCategory.setId(damageCategoryObject.getInt("id"));
                                            }
                                            if(!damageCategoryObject.isNull("name")){
                                                damageCategory.setName(damageCategoryObject.getString("name"));
                                            }
                                            // Category colour is cleared here too, keeping the
                                            // cached tree identical in shape to a fetched one.
                                            damageCategory.setColor(null);
                                            damageSubCategory.setDamageCategory(damageCategory);
                                        }
                                        // NORMAL DATA
                                        if(!damageSubCategoriesObject.isNull("id")){
                                            damageSubCategory.setId(damageSubCategoriesObject.getInt("id"));
                                        }
                                        if(!damageSubCategoriesObject.isNull("name")){
                                            damageSubCategory.setName(damageSubCategoriesObject.getString("name"));
                                        }
                                        if(!damageSubCategoriesObject.isNull("description")){
                                            String descriptionString = damageSubCategoriesObject.getString("description");
                                            damageSubCategory.setDescription(descriptionString);
                                        }
                                        if(!damageSubCategoriesObject.isNull("color")){
                                            JSONObject colorObject = damageSubCategoriesObject.getJSONObject("color");
                                            Color color = new Color();
                                            if(!colorObject.isNull("id")){
                                                color.setId(colorObject.getInt("id"));
                                            }
                                            if(!colorObject.isNull("r")){
                                                color.setR(colorObject.getInt("r"));
                                            }
                                            if(!colorObject.isNull("g")){
                                                color.setG(colorObject.getInt("g"));
                                            }
                                            if(!colorObject.isNull("b")){
                                                color.setB(colorObject.getInt("b"));
                                            }
                                            if(!colorObject.isNull("name")){
                                                color.setName(colorObject.getString("name"));
                                            }
                                            damageSubCategory.setColor(color);
                                        }
                                        if(!damageSubCategoriesObject.isNull("damages")){
                                            JSONArray damagesData = damageSubCategoriesObject.getJSONArray("damages");
                                            for(int l = 0; l < damagesData.length(); l++){
                                                JSONObject damagesObject = damagesData.getJSONObject(l);
                                                Damage damage = new Damage();
                                                if(!damagesObject.isNull("id")){
                                                    damage.setId(damagesObject.getInt("id"));
                                                }
                                                if(damage.getId() != null){
                                                    // The cached JSON also stores only damage ids, so
                                                    // findDamage must be able to resolve them when this
                                                    // runs. Any id it cannot resolve is dropped.
                                                    damage = dataMethods.findDamage(damage.getId());
                                                }
                                                if(damage != null){
                                                    damageSubCategory.getDamages().add(damage);
                                                }
                                            }
                                        }
                                        damageType.getDamageSubCategories().add(damageSubCategory);
                                    }
                                }
                                plantStructure.getDamageTypes().add(damageType);
                            }
                        }
                        appDelegate.getPlantStructuresArray().add(plantStructure);
                    }
                    // Only MainActivity is told of a successful cached load, and it is called
                    // without the JSON string.
                    if(MainActivity.getActivityInstance() != null){
                        MainActivity.getActivityInstance().plantStructuresLoaded();
                    }
                }else{
                    // A cached entry without a usable "data" array is reported as a failure,
                    // leaving the previous plant structures list unchanged.
                    if(MainActivity.getActivityInstance() != null){
                        MainActivity.getActivityInstance().plantStructuresLoadFailed();
                    }
                }
            }catch(JSONException e){
                // Structures parsed before the exception stay in the shared list, while
                // MainActivity is told the load failed.
                if(MainActivity.getActivityInstance() != null){
                    MainActivity.getActivityInstance().plantStructuresLoadFailed();
                }
                e.printStackTrace();
            }
        }else{
            // Reached when the local database holds no content at all, because the observer passes
            // null in that case.
            if(MainActivity.getActivityInstance() != null){
                MainActivity.getActivityInstance().plantStructuresLoadFailed();
            }
        }
    }

    /**
     * Looks up the cached JSON whose type matches the given key, "PS" for every call in get().
     * Parsing happens asynchronously in the observer, so this method returns before any result
     * exists.
     */
    public void getJsonFromLocalContentType(String type){
        // Registers a LiveData observer tied to the MainActivity lifecycle. It fires when the list
        // is first delivered and again on each later change while that activity is active, so
        // executeOffline can run more than once.
        appDelegate.getLocalViewModel().getLocalContentList().observe(MainActivity.getActivityInstance(), localContentList -> {
            // An empty or null list reports failure through executeOffline(null). A non-empty list
            // with no entry of the requested type triggers neither callback.
            if(localContentList != null && localContentList.size() > 0) {
                for (LocalContent localContent : localContentList) {
                    if (localContent.getType().equals(type)) {
                        // Only the first matching entry is used; later entries of the same type
                        // are ignored.
                        executeOffline(localContent.getContent());
                        // Returns from this observer call only, and the observer stays registered
                        // for later changes.
                        return;
                    }
                }
            }else{
                executeOffline(null);
            }
        });
    }
}
