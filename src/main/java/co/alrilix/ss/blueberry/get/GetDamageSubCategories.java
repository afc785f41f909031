/*
 * Loads the damage subcategory tree (subcategories with their category, color and damages, and
 * each damage's scientific names, images, resources and sections) into the shared AppDelegate. The
 * JSON comes either from the server or from a stored copy in the local content list. get picks the
 * source from its flags, the offline-use setting and the stored data preference. The network path
 * runs doInBackground then onPostExecute, and the local path goes through
 * getJsonFromLocalContentType into executeOffline; both parse the same JSON shape, replace the
 * delegate's lists, re-apply saved disabled ids and notify whichever screens are alive. On a
 * network failure, connectionError reports it and may start local loads for this and several
 * sibling loaders.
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
import co.alrilix.ss.blueberry.fragments.DiagnosticGalleryFragment;
import co.alrilix.ss.blueberry.fragments.DiagnosticSymptomsFragment;
import co.alrilix.ss.blueberry.fragments.NotificationsFragment;
import co.alrilix.ss.blueberry.fragments.ReferenceFragment;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageCategory;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.model.DamageResource;
import co.alrilix.ss.blueberry.model.DamageResourceType;
import co.alrilix.ss.blueberry.model.DamageSection;
import co.alrilix.ss.blueberry.model.DamageSectionItem;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.ScientificName;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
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
 * The String parameter is ignored and the result is the raw response body. An AsyncTask can be
 * executed only once, so each load needs a fresh instance, which is why connectionError builds new
 * loaders rather than reusing this one.
 */
public class GetDamageSubCategories extends AsyncTask<String, Void, String> {

    /**
     * The process-wide holder whose damages and subcategory lists this class replaces on every
     * successful parse, and whose offline settings, local content and URLs steer get and
     * connectionError.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    private static final String TAG = "GetDamageSubCategories";

    Context mContext;
    /**
     * Copied from get; gettingLocalData is read again in executeOffline to decide whether
     * MainActivity hears about a successful local load.
     */
    Boolean downloadingData;
    Boolean gettingLocalData;

    /**
     * These helpers and sharedPreferences are created only in get, and both parsers and
     * connectionError use them, so get must run before execute, executeOffline or connectionError.
     */
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    SharedPreferences sharedPreferences;
    DescriptionMethods descriptionMethods;
    /**
     * No state is set up here; get does all initialization and starts the load.
     */
    public GetDamageSubCategories() {
    }

    /**
     * Chooses between a network fetch (execute) and the stored copy (getJsonFromLocalContentType)
     * and returns at once; results arrive later through callbacks on the screens. The local flag
     * wins over the download flag, and the download flag bypasses every offline setting.
     */
    public void get(Context context, Boolean isDownloadingData, Boolean isGettingLocalData) {

        mContext = context;

        // Built before any branch because both the network and local paths parse with these
        // helpers, and connectionError reads sharedPreferences.
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        descriptionMethods = new DescriptionMethods(mContext);

        downloadingData = isDownloadingData;
        gettingLocalData = isGettingLocalData;

        // A true local flag skips every network rule and goes straight to the stored copy.
        if(!isGettingLocalData) {
            if(isDownloadingData)
            {
                this.execute("");
            } else {
                // With offline use turned off, the stored preference is ignored and the data is
                // always fetched.
                if(appDelegate.getOfflineUseEnabled()) {
                    // Defaults to 1 when the preference has never been saved. A saved value
                    // outside 1 to 4 matches no case, so no load starts and no screen is called
                    // back.
                    int storedPreference = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences", 1));
                    switch(storedPreference) {
                        case 1: //download when online, otherwise fall back to local content
                            // With no connection the stored copy is used even if it may be stale.
                            if(descriptionMethods.checkInternetConnection(mContext)) {
                                this.execute("");
                            } else {
                                getJsonFromLocalContentType("DSC");
                            }
                            break;
                        case 2: //download only when the local revision differs from the latest one and a connection is available
                            // The comparison needs a non-empty local list and a known latest
                            // revision; only the first local entry's version is checked. Example:
                            // local version "A", latest title "B", online, so it fetches; if both
                            // read "A", the stored copy is used even when online.
                            if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0 && appDelegate.getLatestContentRevision()!= null) {
                                if(!appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle())) {
                                    if(descriptionMethods.checkInternetConnection(mContext)) {
                                        this.execute("");
                                    } else {
                                        getJsonFromLocalContentType("DSC");
                                    }
                                } else {
                                    getJsonFromLocalContentType("DSC");
                                }
                            } else {
                               // Without a local copy or a known latest revision there is nothing
                               // to compare, so it fetches regardless of connectivity.
                               this.execute("");
                            }
                            break;
                        case 3: //use local content whenever any exists
                            // Any stored entry counts here, whatever its type or version; only an
                            // empty or missing list triggers a fetch.
                            if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                                getJsonFromLocalContentType("DSC");
                            } else {
                                this.execute("");
                            }
                            break;
                        case 4: //always download
                            this.execute("");
                            break;
                    }

                } else {
                    this.execute("");
                }
            }

        } else {
            getJsonFromLocalContentType("DSC");
        }
    }

    /**
     * Runs on a worker thread. The path already begins with a slash and is appended directly to
     * the server base URL. Whatever GetHTTPData returns is passed to onPostExecute, where a null
     * counts as a connection error.
     */
    @Override
    protected String doInBackground(String... strings) {
        String peNotStartingWithSlash = "/subCategories";
        String apiEndpointFinalUrl= appDelegate.getServerDataUrl() + peNotStartingWithSlash;
        HTTPDataHandler hh = new HTTPDataHandler();
        // Make a request to URL and store the response.
        String stringData = hh.GetHTTPData(apiEndpointFinalUrl);
        return stringData;
    }
    @Override
    protected void onPostExecute(String data) {

        // A null body means the request produced nothing; the failure path in connectionError may
        // then fall back to local content.
        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                // looping through All Data
                if(!jsonObj.isNull("data")) {
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    // Both lists are replaced before the loop, so a JSONException partway through
                    // leaves them holding only the entries parsed so far while connectionError
                    // runs.
                    appDelegate.setDamages(new ArrayList<Damage>());
                    appDelegate.setDamageSubCategoriesArray(new ArrayList<DamageSubCategory>());
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        // Each absent or JSON-null field is skipped and keeps the model's default;
                        // a present field of the wrong type throws JSONException and aborts the
                        // whole parse.
                        DamageSubCategory damageCategory = new DamageSubCategory();

                        if(!obj.isNull("id")) damageCategory.setId(obj.getInt("id"));
                        if(!obj.isNull("name")) damageCategory.setName(obj.getString("name"));
                        if(!obj.isNull("description")) damageCategory.setDescription(obj.getString("description"));
                        if(!obj.isNull("index")) damageCategory.setIndex(obj.getInt("index"));
                        // Records the position within this response (0, 1, 2 and so on), separate
                        // from the server's "index" value.
                        damageCategory.setArrIndex(i);
                        if(!obj.isNull("damageCategory")) {
                            JSONObject objDC = obj.getJSONObject("damageCategory");
                            DamageCategory damageCategoryObj = new DamageCategory();

                            if(!objDC.isNull("id")) damageCategoryObj.setId(objDC.getInt("id"));
                            if(!objDC.isNull("name")) damageCategoryObj.setName(objDC.getString("name"));
                            // The parent category's color is always cleared; the subcategory
                            // carries its own color, set from "color" below.
                            damageCategoryObj.setColor(null);
                            damageCategory.setDamageCategory(damageCategoryObj);
                        }
                        if(!obj.isNull("color")) {
                            JSONObject objC = obj.getJSONObject("color");
                            Color colorObj = new Color();

                            if(!objC.isNull("id")) colorObj.setId(objC.getInt("id"));
                            if(!objC.isNull("r")) colorObj.setR(objC.getInt("r"));
                            if(!objC.isNull("g")) colorObj.setG(objC.getInt("g"));
                            if(!objC.isNull("b")) colorObj.setB(objC.getInt("b"));
                            if(!objC.isNull("name")) colorObj.setName(objC.getString("name"));
                            damageCategory.setColor(colorObj);
                        }
                        // Each damage is linked both ways with its subcategory and also appended
                        // to the flat delegate list, so one Damage object is reachable from both
                        // places.
                        if(!obj.isNull("damages")) {
                            JSONArray damagesArrayObj = obj.getJSONArray("damages");
                            for(int j=0; j< damagesArrayObj.length(); j++)
                            {
                                JSONObject objDam = damagesArrayObj.getJSONObject(j);
                                Damage damageObj = new Damage();

                                if(!objDam.isNull("id")) damageObj.setId(objDam.getInt("id"));
                                if(!objDam.isNull("description")) damageObj.setDescription(objDam.getString("description"));
                                if(!objDam.isNull("name")) damageObj.setName(objDam.getString("name"));
                                if(!objDam.isNull("index")) damageObj.setIndex(objDam.getInt("index"));
                                if(!objDam.isNull("scientificNames")) {
                                    // A fresh list is set only when the key is present, so names
                                    // are never added to a list left over from elsewhere.
                                    damageObj.setScientificNames(new ArrayList<>());
                                    JSONArray scientificNamesArrayObj = objDam.getJSONArray("scientificNames");
                                    for(int h = 0; h < scientificNamesArrayObj.length(); h++) {
                                        JSONObject objSN = scientificNamesArrayObj.getJSONObject(h);
                                        ScientificName scientificNameObj = new ScientificName();

                                        if(!objSN.isNull("s_name")) scientificNameObj.setName(objSN.getString("s_name"));
                                        if(!objSN.isNull("s_suffix")) scientificNameObj.setSuffix(objSN.getString("s_suffix"));
                                        if(!objSN.isNull("italicized")) scientificNameObj.setItalicized(objSN.getBoolean("italicized"));
                                        if(!objSN.isNull("suffixItalicized")) scientificNameObj.setSuffixItalicized(objSN.getBoolean("suffixItalicized"));

                                        damageObj.getScientificNames().add(scientificNameObj);
                                    }
                                }
                                // Computed after the names are read, and also when the
                                // "scientificNames" key was absent, so every damage gets a
                                // combined name value.
                                damageObj.setScientificName(descriptionMethods.getScientificNameAndSuffix(damageObj));

                                if(!objDam.isNull("images")) {
                                    JSONArray imagesArrayObj = objDam.getJSONArray("images");
                                    for(int h=0; h< imagesArrayObj.length(); h++)
                                    {
                                        JSONObject objImg = imagesArrayObj.getJSONObject(h);
                                        DamageImage damageImageObj = new DamageImage();

                                        if(!objImg.isNull("id")) damageImageObj.setId(objImg.getInt("id"));
                                        if(!objImg.isNull("ext")) damageImageObj.setExt(objImg.getString("ext"));
                                        if(!objImg.isNull("name")) damageImageObj.setName(objImg.getString("name"));
                                        if(!objImg.isNull("index")) damageImageObj.setIndex(objImg.getInt("index"));
                                        if(!objImg.isNull("caption")) damageImageObj.setCaption(objImg.getString("caption"));
                                        // Images, resources and sections are appended in response
                                        // order; their own "index" fields are stored but not used
                                        // for sorting here.
                                        damageObj.getDamageImages().add(damageImageObj);
                                    }
                                }

                                if(!objDam.isNull("resources")) {
                                    JSONArray resourcesArrayObj = objDam.getJSONArray("resources");
                                    for(int h=0; h< resourcesArrayObj.length(); h++)
                                    {
                                        JSONObject objRes = resourcesArrayObj.getJSONObject(h);
                                        DamageResource damageResourceObj = new DamageResource();

                                        if(!objRes.isNull("source")) damageResourceObj.setSource(objRes.getString("source"));
                                        if(!objRes.isNull("alias")) damageResourceObj.setAlias(objRes.getString("alias"));
                                        if(!objRes.isNull("subtitle")) damageResourceObj.setSubtitle(objRes.getString("subtitle"));
                                        if(!objRes.isNull("id")) damageResourceObj.setId(objRes.getInt("id"));
                                        if(!objRes.isNull("title")) damageResourceObj.setTitle(objRes.getString("title"));
                                        // The date text is parsed with the delegate's API
                                        // date-and-time format.
                                        if(!objRes.isNull("date")) damageResourceObj.setDate(dateMethods.stringToDate(objRes.getString("date"), appDelegate.getDateFormatApiHourMinute()));
                                        if(!objRes.isNull("link")) damageResourceObj.setLink(objRes.getString("link"));
                                        if(!objRes.isNull("resourceType")) {
                                            JSONObject objRT = objRes.getJSONObject("resourceType");
                                            DamageResourceType damageResourceTypeObj = new DamageResourceType();

                                            if(!objRT.isNull("id")) damageResourceTypeObj.setId(objRT.getInt("id"));
                                            if(!objRT.isNull("name")) damageResourceTypeObj.setName(objRT.getString("name"));
                                            if(!objRT.isNull("type")) damageResourceTypeObj.setType(objRT.getString("type"));

                                            damageResourceObj.setResourceType(damageResourceTypeObj);
                                        }
                                        damageObj.getDamageResources().add(damageResourceObj);
                                    }
                                }

                                if(!objDam.isNull("sections")) {
                                    JSONArray sectionsArrayObj = objDam.getJSONArray("sections");
                                    for(int h=0; h< sectionsArrayObj.length(); h++)
                                    {
                                        JSONObject objSec = sectionsArrayObj.getJSONObject(h);
                                        DamageSection damageSectionObj = new DamageSection();
                                        if(!objSec.isNull("id")) damageSectionObj.setId(objSec.getInt("id"));
                                        if(!objSec.isNull("name")) damageSectionObj.setName(objSec.getString("name"));
                                        if(!objSec.isNull("description")) damageSectionObj.setDescription(objSec.getString("description"));
                                        if(!objSec.isNull("index")) damageSectionObj.setId(objSec.getInt("index"));

                                        if(!objSec.isNull("items")) {
                                            JSONArray itemsArrayObj = objSec.getJSONArray("items");
                                            for(int p=0; p< itemsArrayObj.length(); p++)
                                            {
                                                JSONObject objSecItem = itemsArrayObj.getJSONObject(p);
                                                DamageSectionItem damageSectionItemObj = new DamageSectionItem();

                                                if(!objSecItem.isNull("id")) damageSectionItemObj.setId(objSecItem.getInt("id"));
                                                if(!objSecItem.isNull("index")) damageSectionItemObj.setIndex(objSecItem.getInt("index"));
                                                if(!objSecItem.isNull("description")) damageSectionItemObj.setDescription(objSecItem.getString("description"));

                                                damageSectionObj.getDamageSectionItems().add(damageSectionItemObj);
                                            }
                                        }
                                        damageObj.getDamageSections().add(damageSectionObj);
                                    }
                                }

                                // The damage is attached only after all its nested lists are
                                // filled, so whoever reads the delegate later sees complete
                                // objects.
                                damageCategory.getDamages().add(damageObj);
                                damageObj.setDamageSubCategory(damageCategory);
                                appDelegate.getDamages().add(damageObj);
                            }
                        }

                        //set every category to be enabled by default; the user can decide which to disable later
                        damageCategory.setEnabled(true);

                        // Added after the enabled flag is reset, so the saved disabled ids below
                        // override the default.
                        appDelegate.getDamageSubCategoriesArray().add(damageCategory);
                    }
                } else {
                    connectionError();
                    return;
                }

                // The saved value is a comma-separated id list; for example "3,7" disables the
                // subcategories with ids 3 and 7. The inner loop stops at the first match, so each
                // saved id disables at most one subcategory. With no saved value, all stay
                // enabled.
                String disabledCatIds = sharedPreferences.getString("disabledCategoriesIds", null);

                if(disabledCatIds != null) {
                    List<String> list = Arrays.asList(disabledCatIds.split(","));

                    for(int i = 0; i < list.size(); i++){
                        Integer newId = Integer.parseInt(list.get(i));
                        for(int j = 0; j < appDelegate.getDamageSubCategoriesArray().size(); j++) {
                            DamageSubCategory dsc = appDelegate.getDamageSubCategoriesArray().get(j);
                            if(dsc.getId().equals(newId)) {
                                dsc.setEnabled(false);
                                break;
                            }
                        }
                    }
                }

                // When the ContentViewController instance exists, only it is notified, and it
                // receives the raw JSON text; otherwise MainActivity and ReferenceFragment are
                // each notified if they exist.
                if(ContentViewController.getActivityInstance() != null) {
                    ContentViewController.getActivityInstance().damageSubCategoriesLoaded(data);
                } else {
                    if(MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().subCategoriesLoaded();
                    }
                    if(ReferenceFragment.getActivityInstance() != null) {
                        ReferenceFragment.getActivityInstance().subCategoriesLoaded();
                    }
                }

            } catch (JSONException e) {
                // Any malformed JSON takes the same path as a failed request, including the
                // possible local fallback.
                connectionError();
                e.printStackTrace();
            }
        } else {
            connectionError();
        }
    }
    /**
     * Parses stored JSON the same way as onPostExecute, but runs synchronously on the caller's
     * thread. Failures are reported straight to MainActivity and ReferenceFragment instead of
     * through connectionError, so a failed local load never starts another fallback load.
     */
    public void executeOffline(String data) {
        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                // looping through All Data
                if(!jsonObj.isNull("data")) {
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    // As in the network path, replacement happens only after "data" is found, so a
                    // missing key keeps the old lists.
                    appDelegate.setDamages(new ArrayList<Damage>());
                    appDelegate.setDamageSubCategoriesArray(new ArrayList<DamageSubCategory>());
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        DamageSubCategory damageCategory = new DamageSubCategory();

                        if(!obj.isNull("id")) damageCategory.setId(obj.getInt("id"));
                        if(!obj.isNull("name")) damageCategory.setName(obj.getString("name"));
                        if(!obj.isNull("description")) damageCategory.setDescription(obj.getString("description"));
                        if(!obj.isNull("index")) damageCategory.setIndex(obj.getInt("index"));
                        damageCategory.setArrIndex(i);
                        if(!obj.isNull("damageCategory")) {
                            JSONObject objDC = obj.getJSONObject("damageCategory");
                            DamageCategory damageCategoryObj = new DamageCategory();

                            if(!objDC.isNull("id")) damageCategoryObj.setId(objDC.getInt("id"));
                            if(!objDC.isNull("name")) damageCategoryObj.setName(objDC.getString("name"));
                            damageCategoryObj.setColor(null);
                            damageCategory.setDamageCategory(damageCategoryObj);
                        }
                        if(!obj.isNull("color")) {
                            JSONObject objC = obj.getJSONObject("color");
                            Color colorObj = new Color();

                            if(!objC.isNull("id")) colorObj.setId(objC.getInt("id"));
                            if(!objC.isNull("r")) colorObj.setR(objC.getInt("r"));
                            if(!objC.isNull("g")) colorObj.setG(objC.getInt("g"));
                            if(!objC.isNull("b")) colorObj.setB(objC.getInt("b"));
                            if(!objC.isNull("name")) colorObj.setName(objC.getString("name"));
                            damageCategory.setColor(colorObj);
                        }
                        if(!obj.isNull("damages")) {
                            JSONArray damagesArrayObj = obj.getJSONArray("damages");
                            for(int j=0; j< damagesArrayObj.length(); j++)
                            {
                                JSONObject objDam = damagesArrayObj.getJSONObject(j);
                                Damage damageObj = new Damage();

                                if(!objDam.isNull("id")) damageObj.setId(objDam.getInt("id"));
                                if(!objDam.isNull("description")) damageObj.setDescription(objDam.getString("description"));
                                if(!objDam.isNull("name")) damageObj.setName(objDam.getString("name"));
                                if(!objDam.isNull("index")) damageObj.setIndex(objDam.getInt("index"));
                                if(!objDam.isNull("scientificNames")) {
                                    damageObj.setScientificNames(new ArrayList<>());
                                    JSONArray scientificNamesArrayObj = objDam.getJSONArray("scientificNames");
                                    for(int h = 0; h < scientificNamesArrayObj.length(); h++) {
                                        JSONObject objSN = scientificNamesArrayObj.getJSONObject(h);
                                        ScientificName scientificNameObj = new ScientificName();

                                        if(!objSN.isNull("s_name")) scientificNameObj.setName(objSN.getString("s_name"));
                                        if(!objSN.isNull("s_suffix")) scientificNameObj.setSuffix(objSN.getString("s_suffix"));
                                        if(!objSN.isNull("italicized")) scientificNameObj.setItalicized(objSN.getBoolean("italicized"));
                                        if(!objSN.isNull("suffixItalicized")) scientificNameObj.setSuffixItalicized(objSN.getBoolean("suffixItalicized"));

                                        damageObj.getScientificNames().add(scientificNameObj);
                                    }
                                }
                                damageObj.setScientificName(descriptionMethods.getScientificNameAndSuffix(damageObj));

                                if(!objDam.isNull("images")) {
                                    JSONArray imagesArrayObj = objDam.getJSONArray("images");
                                    for(int h=0; h< imagesArrayObj.length(); h++)
                                    {
                                        JSONObject objImg = imagesArrayObj.getJSONObject(h);
                                        DamageImage damageImageObj = new DamageImage();

                                        if(!objImg.isNull("id")) damageImageObj.setId(objImg.getInt("id"));
                                        if(!objImg.isNull("ext")) damageImageObj.setExt(objImg.getString("ext"));
                                        if(!objImg.isNull("name")) damageImageObj.setName(objImg.getString("name"));
                                        if(!objImg.isNull("index")) damageImageObj.setIndex(objImg.getInt("index"));
                                        if(!objImg.isNull("caption")) damageImageObj.setCaption(objImg.getString("caption"));
                                        damageObj.getDamageImages().add(damageImageObj);
                                    }
                                }

                                if(!objDam.isNull("resources")) {
                                    JSONArray resourcesArrayObj = objDam.getJSONArray("resources");
                                    for(int h=0; h< resourcesArrayObj.length(); h++)
                                    {
                                        JSONObject objRes = resourcesArrayObj.getJSONObject(h);
                                        DamageResource damageResourceObj = new DamageResource();

                                        if(!objRes.isNull("source")) damageResourceObj.setSource(objRes.getString("source"));
                                        if(!objRes.isNull("alias")) damageResourceObj.setAlias(objRes.getString("alias"));
                                        if(!objRes.isNull("subtitle")) damageResourceObj.setSubtitle(objRes.getString("subtitle"));
                                        if(!objRes.isNull("id")) damageResourceObj.setId(objRes.getInt("id"));
                                        if(!objRes.isNull("title")) damageResourceObj.setTitle(objRes.getString("title"));
                                        if(!objRes.isNull("date")) damageResourceObj.setDate(dateMethods.stringToDate(objRes.getString("date"), appDelegate.getDateFormatApiHourMinute()));
                                        if(!objRes.isNull("link")) damageResourceObj.setLink(objRes.getString("link"));
                                        if(!objRes.isNull("resourceType")) {
                                            JSONObject objRT = objRes.getJSONObject("resourceType");
                                            DamageResourceType damageResourceTypeObj = new DamageResourceType();

                                            if(!objRT.isNull("id")) damageResourceTypeObj.setId(objRT.getInt("id"));
                                            if(!objRT.isNull("name")) damageResourceTypeObj.setName(objRT.getString("name"));
                                            if(!objRT.isNull("type")) damageResourceTypeObj.setType(objRT.getString("type"));

                                            damageResourceObj.setResourceType(damageResourceTypeObj);
                                        }
                                        damageObj.getDamageResources().add(damageResourceObj);
                                    }
                                }

                                if(!objDam.isNull("sections")) {
                                    JSONArray sectionsArrayObj = objDam.getJSONArray("sections");
                                    for(int h=0; h< sectionsArrayObj.length(); h++)
                                    {
                                        JSONObject objSec = sectionsArrayObj.getJSONObject(h);
                                        DamageSection damageSectionObj = new DamageSection();
                                        if(!objSec.isNull("id")) damageSectionObj.setId(objSec.getInt("id"));
                                        if(!objSec.isNull("name")) damageSectionObj.setName(objSec.getString("name"));
                                        if(!objSec.isNull("description")) damageSectionObj.setDescription(objSec.getString("description"));
                                        if(!objSec.isNull("index")) damageSectionObj.setId(objSec.getInt("index"));

                                        if(!objSec.isNull("items")) {
                                            JSONArray itemsArrayObj = objSec.getJSONArray("items");
                                            for(int p=0; p< itemsArrayObj.length(); p++)
                                            {
                                                JSONObject objSecItem = itemsArrayObj.getJSONObject(p);
                                                DamageSectionItem damageSectionItemObj = new DamageSectionItem();

                                                if(!objSecItem.isNull("id")) damageSectionItemObj.setId(objSecItem.getInt("id"));
                                                if(!objSecItem.isNull("index")) damageSectionItemObj.setIndex(objSecItem.getInt("index"));
                                                if(!objSecItem.isNull("description")) damageSectionItemObj.setDescription(objSecItem.getString("description"));

                                                damageSectionObj.getDamageSectionItems().add(damageSectionItemObj);
                                            }
                                        }
                                        damageObj.getDamageSections().add(damageSectionObj);
                                    }
                                }

                                damageCategory.getDamages().add(damageObj);
                                damageObj.setDamageSubCategory(damageCategory);
                                appDelegate.getDamages().add(damageObj);
                            }
                        }

                        //set every category to be enabled by default; the user can decide which to disable later
                        damageCategory.setEnabled(true);

                        appDelegate.getDamageSubCategoriesArray().add(damageCategory);
                    }
                } else {
                    // A stored copy without a "data" key is reported as a load failure;
                    // ContentViewController is not informed on this path.
                    if(MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().subCategoriesLoadFailed();
                    }
                    if (ReferenceFragment.getActivityInstance() != null) {
                        ReferenceFragment.getActivityInstance().subCategoriesLoadFailed();
                    }
                    return;
                }

                String disabledCatIds = sharedPreferences.getString("disabledCategoriesIds", null);

                if(disabledCatIds != null) {
                    List<String> list = Arrays.asList(disabledCatIds.split(","));

                    for(int i = 0; i < list.size(); i++){
                        Integer newId = Integer.parseInt(list.get(i));
                        for(int j = 0; j < appDelegate.getDamageSubCategoriesArray().size(); j++) {
                            DamageSubCategory dsc = appDelegate.getDamageSubCategoriesArray().get(j);
                            if(dsc.getId().equals(newId)) {
                                dsc.setEnabled(false);
                                break;
                            }
                        }
                    }
                }

                // When this loader was started for local data (as connectionError does),
                // MainActivity is not told of success; on that path connectionError has already
                // sent it a failure.
                if(!gettingLocalData) {
                    if(MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().subCategoriesLoaded();
                    }
                }

                // ReferenceFragment is told of success on both local paths, whichever flag started
                // the load.
                if(ReferenceFragment.getActivityInstance() != null) {
                    ReferenceFragment.getActivityInstance().subCategoriesLoaded();
                }

            } catch (JSONException e) {
                // A malformed stored copy reports failure to the same two screens; any lists
                // already replaced keep the entries parsed before the exception.
                if(MainActivity.getActivityInstance() != null) {
                    MainActivity.getActivityInstance().subCategoriesLoadFailed();
                }
                if (ReferenceFragment.getActivityInstance() != null) {
                    ReferenceFragment.getActivityInstance().subCategoriesLoadFailed();
                }
                e.printStackTrace();
            }
        } else {
            // Reached when no local content list exists or it is empty, through
            // getJsonFromLocalContentType.
            if(MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().subCategoriesLoadFailed();
            }
            if (ReferenceFragment.getActivityInstance() != null) {
                ReferenceFragment.getActivityInstance().subCategoriesLoadFailed();
            }
        }
    }
    /**
     * Observes the local content LiveData with MainActivity as lifecycle owner, so a live
     * MainActivity instance is required. The callback fires whenever the list changes while that
     * owner is active, so executeOffline can run more than once. The first entry whose type equals
     * contentType is parsed. If the list is non-empty but has no such entry, nothing is parsed and
     * no screen is called back.
     */
    public void getJsonFromLocalContentType(String contentType) {
        appDelegate.getLocalViewModel().getLocalContentList().observe(MainActivity.getActivityInstance(), localContentList -> {
            if(localContentList != null && localContentList.size() > 0) {
                for(int i = 0; i < localContentList.size(); i++) {
                    LocalContent localContent = localContentList.get(i);
                    if(localContent.getType().equals(contentType)) {
                        executeOffline(localContent.getContent());
                        return;
                    }
                }
            } else {
                // An empty or null list goes through executeOffline's null branch, so the screens
                // receive a load failure.
                executeOffline(null);
            }

        });
    }
    /**
     * Reports a failed network load. When ContentViewController exists, it alone is told.
     * Otherwise MainActivity always gets a failure, and unless the offline setting is null or the
     * preference is 4, stored content is loaded for every list the delegate still lacks.
     */
    public void connectionError() {
        if(ContentViewController.getActivityInstance() != null) {
            ContentViewController.getActivityInstance().damageSubCategoriesLoadFailed();
        } else {
            if(MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().subCategoriesLoadFailed();
            }
            // Only a null offline-use value is checked here, so the fallback below runs whenever
            // the setting has any value.
            if(appDelegate.getOfflineUseEnabled() != null) {
                int storedPreference = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences", 1));
                switch(storedPreference) {
                    case 4: //always-download preference: no fallback to local content
                        if(ReferenceFragment.getActivityInstance() != null) {
                            ReferenceFragment.getActivityInstance().subCategoriesLoadFailed();
                        }
                        break;
                    default:
                        // Covers every preference value other than 4, including values outside 1
                        // to 4, and needs at least one stored entry of any type.
                        if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {

                            //get data from db and run respective endpoint api call if no appDelegate data

                            if(appDelegate.getDamageSubCategoriesArray().size() == 0) {
                                // A new instance is needed because an AsyncTask runs once; the
                                // local flag makes it read the stored copy, whose failures never
                                // return here, so this cannot loop.
                                new GetDamageSubCategories().get(mContext, false, true);
                            } else {
                                if(ReferenceFragment.getActivityInstance() != null) {
                                    ReferenceFragment.getActivityInstance().subCategoriesLoaded();
                                }
                            }

                            // The sibling loaders follow the same rule: each is started for local
                            // data only when its delegate list is empty; otherwise its screen, if
                            // alive, is told the existing data is loaded.
                            if(appDelegate.getPlantStructuresArray().size() == 0) {
                                new GetPlantStructures().get(mContext, false, true);
                            } else {
                                if(DiagnosticSymptomsFragment.getActivityInstance() != null) {
                                    DiagnosticSymptomsFragment.getActivityInstance().plantStructuresLoaded();
                                }
                            }

                            if(appDelegate.getPlantStructureGalleryArray().size() == 0) {
                                new GetGallery().get(mContext, false, true);
                            } else {
                                if(DiagnosticGalleryFragment.getActivityInstance() != null) {
                                    DiagnosticGalleryFragment.getActivityInstance().plantStructuresGalleryLoaded();
                                }
                            }

                            if(appDelegate.getNotificationArray().size() == 0) {
                                // This loader takes a fourth flag; only the first three follow the
                                // same pattern as the other loaders.
                                new GetNotifications().get(mContext, false, true, false);
                            } else {
                                if(NotificationsFragment.getActivityInstance() != null) {
                                    NotificationsFragment.getActivityInstance().notificationsLoaded();
                                }
                            }

                            // No screen callback is made when regions are already present.
                            if(appDelegate.getRegionsArray().size() == 0) {
                                new GetRegions().get(mContext, false, true);
                            }

                            if(appDelegate.getCultivarFilters().size() == 0) {
                                new GetCultivarFilters().get(mContext, false, true);
                            } else {
                                if(CultivarsFilterFragment.getActivityInstance() != null) {
                                    CultivarsFilterFragment.getActivityInstance().cultivarFiltersLoaded();
                                }
                            }

                            if(appDelegate.getCultivars().size() == 0) {
                                new GetCultivars().get(mContext, false, true);
                            } else {
                                if(CultivarsFragment.getActivityInstance() != null) {
                                    CultivarsFragment.getActivityInstance().cultivarsLoaded();
                                }
                            }

                        } else {
                            // With no stored content there is nothing to fall back on, so only the
                            // failure is reported.
                            if(ReferenceFragment.getActivityInstance() != null) {
                                ReferenceFragment.getActivityInstance().subCategoriesLoadFailed();
                            }
                        }
                        break;
                }
            } else {
                // A null offline-use setting disables the fallback entirely.
                if(ReferenceFragment.getActivityInstance() != null) {
                    ReferenceFragment.getActivityInstance().subCategoriesLoadFailed();
                }
            }
        }
    }
}
