/*
 * Loads the list of map regions, either from the server's "/regions" endpoint or from JSON stored
 * in the local content database, and turns it into Region objects kept on the shared AppDelegate.
 * get() is the entry point: it builds helpers, raises the getting-regions flag, and picks a source
 * from its two flags, the offline setting and the stored data preference. The server path runs
 * execute(), whose background step fetches the body and whose onPostExecute parses it. The local
 * path observes the local content list and hands the matching entry to executeOffline, which
 * parses the same way. Both parsers replace the shared region list, clear the flag and then call
 * back whichever screens exist, so an AsyncTask instance that has already executed cannot be
 * reused for another server load.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.fragments.CultivarsFragment;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.MapAnnotation;
import co.alrilix.ss.blueberry.model.MapPoint;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;
import co.alrilix.ss.blueberry.util.MapMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String parameter is passed as "" and never read; the String result is the raw response body
 * handed to onPostExecute.
 */
public class GetRegions extends AsyncTask<String, Void, String> {

    Context mContext;
    SharedPreferences sharedPreferences;
    /**
     * Used only for the connectivity check that decides between server and local data.
     */
    DescriptionMethods descriptionMethods;
    ConversionMethods conversionMethods;
    DataMethods dataMethods;
    DateMethods dateMethods;
    /**
     * Converts raw coordinate lists into map annotations and builds a region's multi-points.
     */
    MapMethods mapMethods;

    /**
     * When true, and local data was not requested, the server is used without consulting the
     * offline settings.
     */
    Boolean mDownloadingData;
    /**
     * When true, it overrides every other choice and regions are read from local content.
     */
    Boolean mGettingLocalData;

    /**
     * Shared singleton: the parsed regions, the first region and the loading flag all live here,
     * so screens read them after the callbacks fire.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    private static final String TAG = "GetRegions";

    /**
     * Does no setup; every field is filled in get(), which is the only place execute() is called
     * from.
     */
    public GetRegions() {
    }

    /**
     * Chooses the source: local when gettingLocalData is true, otherwise server when
     * downloadingData is true, otherwise the offline preference decides. For example get(ctx,
     * false, true) reads local data even if a connection exists.
     */
    public void get(Context context, Boolean downloadingData, Boolean gettingLocalData) {
        mContext = context;



        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        mapMethods = new MapMethods(context);

        // Raised before a source is chosen; the success, missing-data, parse-error and null-stream
        // paths of both parsers lower it again.
        appDelegate.setGettingRegions(true);

        mDownloadingData = downloadingData;
        mGettingLocalData = gettingLocalData;

        // The local flag is checked first, so it wins even if downloadingData is also true.
        if(!mGettingLocalData) {
            if (mDownloadingData) {
                //not using offline
                execute("");
            } else {
                // With offline use disabled the stored preference is ignored and the server is
                // always used.
                if (appDelegate.getOfflineUseEnabled()) {
                    // An unset preference counts as 1. Values outside 1 to 4 match no case below,
                    // so neither execute() nor a local load runs and the flag stays raised.
                    Integer storedSelected = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences", 1));
                    switch (storedSelected) {
                        // Preference 1: server when online, local database when offline.
                        case 1:
                            //if there's a connection, get from the server, else use local DB
                            if (descriptionMethods.checkInternetConnection(mContext)) {
                                //there is a connection, get from server
                                execute("");
                            } else {
                                getJsonFromLocalContentType("RE");
                            }
                            break;
                        // Preference 2: compare the first local entry's version with the latest
                        // revision title to see whether the server holds newer data.
                        case 2:
                            //check to see if there is new data
                            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0
                                    && appDelegate.getLatestContentRevision() != null) {
                                // Only the first local entry's version is compared, so that entry
                                // stands for the whole local set.
                                if (!appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle())) {
                                    if (descriptionMethods.checkInternetConnection(mContext)) {
                                        //there is a connection, get from the server
                                        execute("");
                                    } else {
                                        //there is no connection
                                        getJsonFromLocalContentType("RE");
                                    }
                                } else {
                                    //it's the same data
                                    getJsonFromLocalContentType("RE");
                                }
                            } else {
                                // With no local content or no known latest revision there is
                                // nothing to compare against, so the server is used.
                                execute("");
                            }
                            break;
                        case 3:
                            // Preference 3: prefer any local data; only an empty or missing local
                            // list goes to the server.
                            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                                //there is data in the local database, use that
                                getJsonFromLocalContentType("RE");
                            } else {
                                //there is nothing in the local database, get from the server
                                execute("");
                            }
                            break;
                        // Preference 4: always the server, the same as having offline use
                        // disabled.
                        case 4:
                            //get from the server
                            execute("");
                            break;
                    }
                } else {
                    //get from the server
                    execute("");
                }
            }
        }else {
            // "RE" is the local content type this class reads regions from.
            getJsonFromLocalContentType("RE");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Runs on the background thread; the server base URL is read from AppDelegate at run time.
        String url_str = appDelegate.getServerGlobalUrl() + "/regions";
        HTTPDataHandler hh = new HTTPDataHandler();

        // The body is returned as-is; a null result is handled as a failure in onPostExecute.
        String stream = hh.GetHTTPData(url_str);
        return stream;
    }

    @Override
    protected void onPostExecute(String stream) {

        // Runs on the main thread after the fetch; a null body skips parsing and reports failure
        // at the end.
        if (stream != null) {
            try {
                JSONObject jsonObject = new JSONObject(stream);

                // A missing or null "data" key is treated as a failed load, not as an empty list.
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonData = jsonObject.getJSONArray("data");

                    // The shared list and the first-region slot are cleared before parsing. If a
                    // JSONException stops the loop partway, the regions parsed so far stay in the
                    // list while failure is reported.
                    appDelegate.setRegionsArray(new ArrayList<Region>());
                    appDelegate.setFloridaRegion(null);
                    appDelegate.setFloridaMaxLat(null);
                    appDelegate.setFloridaMinlat(null);
                    appDelegate.setFloridaMaxLon(null);
                    appDelegate.setFloridaMinLon(null);

                    for (int i = 0; i < jsonData.length(); i++) {

                        JSONObject regionData = jsonData.getJSONObject(i);
                        Region region = new Region();

                        // Every field is optional: a missing or null key leaves the Region's own
                        // default rather than throwing.
                        if (!regionData.isNull("id")){
                            region.setId(regionData.getInt("id"));
                        }

                        if (!regionData.isNull("name")){
                            region.setName(regionData.getString("name"));
                        }

                        if (!regionData.isNull("description")){
                            region.setDescr(regionData.getString("description"));
                        }

                        if (!regionData.isNull("abbreviation")){
                            region.setAbbreviation(regionData.getString("abbreviation"));
                        }

                        if (!regionData.isNull("latitudeStart")){
                            region.setLatitudeStart(regionData.getDouble("latitudeStart"));
                        }

                        if (!regionData.isNull("latitudeEnd")){
                            region.setLatitudeEnd(regionData.getDouble("latitudeEnd"));
                        }

                        if (!regionData.isNull("longitudeStart")){
                            region.setLongitudeStart(regionData.getDouble("longitudeStart"));
                        }

                        if (!regionData.isNull("longitudeEnd")){
                            region.setLongitudeEnd(regionData.getDouble("longitudeEnd"));
                        }

                        // Geometry has the form geometry.coordinates[].mainPoints, where
                        // mainPoints holds "values" for the outline and "interiorPoints.values"
                        // for inner rings.
                        if (!regionData.isNull("geometry")){
                            JSONObject geometryObject = regionData.getJSONObject("geometry");

                            if (!geometryObject.isNull("coordinates")){
                                JSONArray coordinatesArray = geometryObject.getJSONArray("coordinates");

                                // The map point list is created only when coordinates exist, so
                                // regions without geometry keep whatever default Region gives
                                // them.
                                region.setMapPoints(new ArrayList<MapPoint>());

                                // Each coordinates entry that has mainPoints yields exactly one
                                // MapPoint; entries without it are skipped.
                                for (int v = 0; v < coordinatesArray.length(); v++) {
                                    JSONObject coordinateObject = coordinatesArray.getJSONObject(v);

                                    if (!coordinateObject.isNull("mainPoints")){
                                        JSONObject mainPointsObject = coordinateObject.getJSONObject("mainPoints");

                                        MapPoint mapPoint = new MapPoint();

                                        // Each element of interiorPoints.values is one ring, a
                                        // list of coordinate arrays. For example [[[1,2],[3,4]]]
                                        // gives one ring of two two-number lists, which becomes
                                        // one list of annotations.
                                        if (!mainPointsObject.isNull("interiorPoints")){
                                            JSONObject interiorPointsObject = mainPointsObject.getJSONObject("interiorPoints");

                                            if (!interiorPointsObject.isNull("values")){
                                                JSONArray valuesInteriorArray = interiorPointsObject.getJSONArray("values");

                                                for (int n = 0; n < valuesInteriorArray.length(); n++) {
                                                    JSONArray coordinateArray = valuesInteriorArray.getJSONArray(n);

                                                    ArrayList<ArrayList<Double>> array = new ArrayList<>();
                                                    for (int u = 0; u < coordinateArray.length(); u++) {
                                                        JSONArray coordinateSingle = coordinateArray.getJSONArray(u);

                                                        ArrayList<Double> single = new ArrayList<>();
                                                        for (int g = 0; g < coordinateSingle.length(); g++) {
                                                            single.add(coordinateSingle.getDouble(g));
                                                        }

                                                        array.add(single);
                                                    }

                                                    // Created lazily so a MapPoint with no interior
                                                    // rings keeps a null list.
                                                    if (mapPoint.getInteriorAnnotations() == null) {
                                                        mapPoint.setInteriorAnnotations(new ArrayList<ArrayList<MapAnnotation>>());
                                                    }

                                                    // Each ring is added as its own annotation list, so
                                                    // ring order follows the JSON order.
                                                    mapPoint.getInteriorAnnotations().add(mapMethods.arrayToMapAnnotations(array));
                                                }

                                            }
                                        }

                                        // mainPoints.values is a flat list of coordinate arrays,
                                        // for example [[1.0,2.0],[3.0,4.0]], which becomes two
                                        // lists of two doubles each before conversion.
                                        if (!mainPointsObject.isNull("values")){
                                            JSONArray valuesArray = mainPointsObject.getJSONArray("values");

                                            if (valuesArray != null) {
                                                ArrayList<ArrayList<Double>> coordinates = new ArrayList<>();
                                                for (int n = 0; n < valuesArray.length(); n++) {
                                                    JSONArray coordinateArray = valuesArray.getJSONArray(n);

                                                    ArrayList<Double> array = new ArrayList<>();
                                                    for (int u = 0; u < coordinateArray.length(); u++) {
                                                        array.add(coordinateArray.getDouble(u));
                                                    }

                                                    coordinates.add(array);
                                                }

                                                ArrayList<MapAnnotation> annotations = mapMethods.arrayToMapAnnotations(coordinates);

                                                // Created lazily like the interior list; a MapPoint
                                                // with no main values keeps a null main list.
                                                if (mapPoint.getMainAnnotations() == null) {
                                                    mapPoint.setMainAnnotations(new ArrayList<MapAnnotation>());
                                                }

                                                // Appended one by one so that annotations from this
                                                // conversion follow any already present, in the
                                                // converter's order.
                                                for (int f = 0; f < annotations.size(); f++) {
                                                    MapAnnotation mapAnnotation = annotations.get(f);
                                                    mapPoint.getMainAnnotations().add(mapAnnotation);
                                                }
                                            }
                                        }

                                        // Added even when neither values nor interiorPoints was
                                        // present, giving a MapPoint whose annotation lists are
                                        // null.
                                        region.getMapPoints().add(mapPoint);
                                    }
                                }

                                // Must run after the loop, because the multi-points are derived
                                // from the region's complete set of map points.
                                region.setMultiPoints(mapMethods.toMultiPoints(region));
                            }
                        }

                        // Color components are copied as integers; a missing component stays at
                        // the Color default.
                        if (!regionData.isNull("color")){
                            JSONObject colorData = regionData.getJSONObject("color");
                            Color color = new Color();

                            if (!colorData.isNull("id")){
                                color.setId(colorData.getInt("id"));
                            }

                            if (!colorData.isNull("r")){
                                color.setR(colorData.getInt("r"));
                            }

                            if (!colorData.isNull("g")){
                                color.setG(colorData.getInt("g"));
                            }

                            if (!colorData.isNull("b")){
                                color.setB(colorData.getInt("b"));
                            }

                            if (!colorData.isNull("name")){
                                color.setName(colorData.getString("name"));
                            }

                            region.setColor(color);
                        }

                        // Only id, name and abbreviation of the nested state are read.
                        if (!regionData.isNull("state")){
                            JSONObject stateData = regionData.getJSONObject("state");
                            State state = new State();

                            if (!stateData.isNull("id")){
                                state.setStateId(stateData.getInt("id"));
                            }

                            if (!stateData.isNull("name")){
                                state.setName(stateData.getString("name"));
                            }

                            if (!stateData.isNull("abbreviation")){
                                state.setAbbreviation(stateData.getString("abbreviation"));
                            }

                            region.setState(state);
                        }

                        // The first element of the data array becomes the shared Florida region,
                        // so the server's ordering decides which region fills that slot.
                        if (i == 0) {
                            appDelegate.setFloridaRegion(region);
                        }

                        appDelegate.getRegionsArray().add(region);
                    }

                    // Lowered before the callbacks so screens reacting to them see loading as
                    // finished.
                    appDelegate.setGettingRegions(false);

                    // ContentViewController takes precedence and is the only one told, receiving
                    // the raw body; MainActivity and CultivarsFragment hear only when it is
                    // absent.
                    if (ContentViewController.getActivityInstance()   != null) {
                        ContentViewController.getActivityInstance().regionsLoaded(stream);
                    } else {
                        if (MainActivity.getActivityInstance() != null) {
                            MainActivity.getActivityInstance().regionsLoaded();
                        }

                        if (CultivarsFragment.getActivityInstance() != null) {
                            CultivarsFragment.getActivityInstance().regionsLoaded();
                        }
                    }
                }else {
                    // A missing "data" key follows the same failure path as a parse error or a
                    // null body.
                    appDelegate.setGettingRegions(false);

                    // MainActivity gets no failure callback; only ContentViewController, or
                    // failing that CultivarsFragment, is told.
                    if (ContentViewController.getActivityInstance()  != null) {
                        ContentViewController.getActivityInstance().regionsLoadFailed();
                    } else if (CultivarsFragment.getActivityInstance() != null) {
                        CultivarsFragment.getActivityInstance().regionsLoadFailed();

                    }
                }
            } catch (JSONException e) {
                // Lowered here as well, so a malformed body cannot leave the loading flag raised.
                appDelegate.setGettingRegions(false);

                if (ContentViewController.getActivityInstance()  != null) {
                    ContentViewController.getActivityInstance().regionsLoadFailed();
                } else if (CultivarsFragment.getActivityInstance() != null) {
                    CultivarsFragment.getActivityInstance().regionsLoadFailed();

                }

                e.printStackTrace();
            }
        } else {
            // Reached when the fetch returned null.
            appDelegate.setGettingRegions(false);

            if (ContentViewController.getActivityInstance() != null) {
                ContentViewController.getActivityInstance().regionsLoadFailed();
            } else if (CultivarsFragment.getActivityInstance() != null) {
                CultivarsFragment.getActivityInstance().regionsLoadFailed();

            }
        }
    }

    /**
     * Parses local JSON exactly as onPostExecute parses the server body, but runs synchronously on
     * the caller's thread. Its callbacks differ: ContentViewController is never told, and failures
     * reach only CultivarsFragment.
     */
    public void executeOffline(String stream) {
        if (stream != null) {
            try {
                // A malformed stored document throws here and goes to the catch block at the end.
                JSONObject jsonObject = new JSONObject(stream);

                if (!jsonObject.isNull("data")) {
                    JSONArray jsonData = jsonObject.getJSONArray("data");

                    // Same reset as the server path, so a local load fully replaces any regions
                    // loaded earlier.
                    appDelegate.setRegionsArray(new ArrayList<Region>());
                    appDelegate.setFloridaRegion(null);
                    appDelegate.setFloridaMaxLat(null);
                    appDelegate.setFloridaMinlat(null);
                    appDelegate.setFloridaMaxLon(null);
                    appDelegate.setFloridaMinLon(null);

                    for (int i = 0; i < jsonData.length(); i++) {

                        JSONObject regionData = jsonData.getJSONObject(i);
                        Region region = new Region();

                        if (!regionData.isNull("id")){
                            region.setId(regionData.getInt("id"));
                        }

                        if (!regionData.isNull("name")){
                            region.setName(regionData.getString("name"));
                        }

                        if (!regionData.isNull("description")){
                            region.setDescr(regionData.getString("description"));
                        }

                        if (!regionData.isNull("abbreviation")){
                            region.setAbbreviation(regionData.getString("abbreviation"));
                        }

                        if (!regionData.isNull("latitudeStart")){
                            region.setLatitudeStart(regionData.getDouble("latitudeStart"));
                        }

                        if (!regionData.isNull("latitudeEnd")){
                            region.setLatitudeEnd(regionData.getDouble("latitudeEnd"));
                        }

                        if (!regionData.isNull("longitudeStart")){
                            region.setLongitudeStart(regionData.getDouble("longitudeStart"));
                        }

                        if (!regionData.isNull("longitudeEnd")){
                            region.setLongitudeEnd(regionData.getDouble("longitudeEnd"));
                        }

                        // The geometry layout and its lazy list creation match the server parser;
                        // a change to one parser needs the same change in the other.
                        if (!regionData.isNull("geometry")){
                            JSONObject geometryObject = regionData.getJSONObject("geometry");

                            if (!geometryObject.isNull("coordinates")){
                                JSONArray coordinatesArray = geometryObject.getJSONArray("coordinates");

                                region.setMapPoints(new ArrayList<MapPoint>());

                                for (int v = 0; v < coordinatesArray.length(); v++) {
                                    JSONObject coordinateObject = coordinatesArray.getJSONObject(v);

                                    if (!coordinateObject.isNull("mainPoints")){
                                        JSONObject mainPointsObject = coordinateObject.getJSONObject("mainPoints");

                                        MapPoint mapPoint = new MapPoint();

                                        if (!mainPointsObject.isNull("interiorPoints")){
                                            JSONObject interiorPointsObject = mainPointsObject.getJSONObject("interiorPoints");

                                            if (!interiorPointsObject.isNull("values")){
                                                JSONArray valuesInteriorArray = interiorPointsObject.getJSONArray("values");

                                                for (int n = 0; n < valuesInteriorArray.length(); n++) {
                                                    JSONArray coordinateArray = valuesInteriorArray.getJSONArray(n);

                                                    ArrayList<ArrayList<Double>> array = new ArrayList<>();
                                                    for (int u = 0; u < coordinateArray.length(); u++) {
                                                        JSONArray coordinateSingle = coordinateArray.getJSONArray(u);

                                                        ArrayList<Double> single = new ArrayList<>();
                                                        for (int g = 0; g < coordinateSingle.length(); g++) {
                                                            single.add(coordinateSingle.getDouble(g));
                                                        }

                                                        array.add(single);
                                                    }

                                                    if (mapPoint.getInteriorAnnotations() == null) {
                                                        mapPoint.setInteriorAnnotations(new ArrayList<ArrayList<MapAnnotation>>());
                                                    }

                                                    mapPoint.getInteriorAnnotations().add(mapMethods.arrayToMapAnnotations(array));
                                                }

                                            }
                                        }

                                        if (!mainPointsObject.isNull("values")){
                                            JSONArray valuesArray = mainPointsObject.getJSONArray("values");

                                            if (valuesArray != null) {
                                                ArrayList<ArrayList<Double>> coordinates = new ArrayList<>();
                                                for (int n = 0; n < valuesArray.length(); n++) {
                                                    JSONArray coordinateArray = valuesArray.getJSONArray(n);

                                                    ArrayList<Double> array = new ArrayList<>();
                                                    for (int u = 0; u < coordinateArray.length(); u++) {
                                                        array.add(coordinateArray.getDouble(u));
                                                    }

                                                    coordinates.add(array);
                                                }

                                                ArrayList<MapAnnotation> annotations = mapMethods.arrayToMapAnnotations(coordinates);

                                                if (mapPoint.getMainAnnotations() == null) {
                                                    mapPoint.setMainAnnotations(new ArrayList<MapAnnotation>());
                                                }

                                                for (int f = 0; f < annotations.size(); f++) {
                                                    MapAnnotation mapAnnotation = annotations.get(f);
                                                    mapPoint.getMainAnnotations().add(mapAnnotation);
                                                }
                                            }
                                        }

                                        region.getMapPoints().add(mapPoint);
                                    }
                                }

                                region.setMultiPoints(mapMethods.toMultiPoints(region));
                            }
                        }

                        if (!regionData.isNull("color")){
                            JSONObject colorData = regionData.getJSONObject("color");
                            Color color = new Color();

                            if (!colorData.isNull("id")){
                                color.setId(colorData.getInt("id"));
                            }

                            if (!colorData.isNull("r")){
                                color.setR(colorData.getInt("r"));
                            }

                            if (!colorData.isNull("g")){
                                color.setG(colorData.getInt("g"));
                            }

                            if (!colorData.isNull("b")){
                                color.setB(colorData.getInt("b"));
                            }

                            if (!colorData.isNull("name")){
                                color.setName(colorData.getString("name"));
                            }

                            region.setColor(color);
                        }

                        if (!regionData.isNull("state")){
                            JSONObject stateData = regionData.getJSONObject("state");
                            State state = new State();

                            if (!stateData.isNull("id")){
                                state.setStateId(stateData.getInt("id"));
                            }

                            if (!stateData.isNull("name")){
                                state.setName(stateData.getString("name"));
                            }

                            if (!stateData.isNull("abbreviation")){
                                state.setAbbreviation(stateData.getString("abbreviation"));
                            }

                            region.setState(state);
                        }

                        // The same first-element rule fills the Florida region slot from local
                        // data.
                        if (i == 0) {
                            appDelegate.setFloridaRegion(region);
                        }

                        appDelegate.getRegionsArray().add(region);
                    }

                    // Lowered before the callbacks, matching the server path.
                    appDelegate.setGettingRegions(false);

                    // MainActivity and CultivarsFragment are both told if present; neither depends
                    // on the other.
                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().regionsLoaded();
                    }

                    if (CultivarsFragment.getActivityInstance() != null) {
                        CultivarsFragment.getActivityInstance().regionsLoaded();
                    }
                }else {
                    // Missing "data" in local JSON reports failure only to CultivarsFragment.
                    appDelegate.setGettingRegions(false);

                    if (CultivarsFragment.getActivityInstance() != null) {
                        CultivarsFragment.getActivityInstance().regionsLoadFailed();
                    }
                }
            } catch (JSONException e) {
                // A parse error in stored JSON lowers the flag and reports failure the same way.
                appDelegate.setGettingRegions(false);

                if (CultivarsFragment.getActivityInstance() != null) {
                    CultivarsFragment.getActivityInstance().regionsLoadFailed();
                }

                e.printStackTrace();
            }
        } else {
            // Reached when the local list was empty, via executeOffline(null).
            appDelegate.setGettingRegions(false);

            if (CultivarsFragment.getActivityInstance() != null) {
                CultivarsFragment.getActivityInstance().regionsLoadFailed();
            }
        }
    }

    /**
     * Reads region JSON from the local content list by its type code and parses it with
     * executeOffline.
     */
    public void getJsonFromLocalContentType(String type) {
        // MainActivity is the lifecycle owner. LiveData calls this observer on the current value
        // and again on every later change while the owner is active, so executeOffline can run
        // several times from one get() call.
        appDelegate.getLocalViewModel().getLocalContentList().observe(MainActivity.getActivityInstance(), localContentList -> {
            if (localContentList != null && localContentList.size() > 0) {
                // Entries are scanned in list order and the first one whose type matches is used;
                // if none matches, no parser or callback runs.
                for (int i = 0; i < localContentList.size(); i++) {
                    LocalContent localContent = localContentList.get(i);
                    if (localContent.getType().equals(type)) {
                        executeOffline(localContent.getContent());
                        break;
                    }
                }
            } else {
                // An empty or null list goes through executeOffline's null branch, which lowers
                // the flag and reports failure.
                executeOffline(null);
            }
        });
    }
}
