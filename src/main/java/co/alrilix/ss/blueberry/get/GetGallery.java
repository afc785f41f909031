/*
 * Loads the plant structure gallery and its images into AppDelegate from either the data server or
 * JSON content stored on the device. get chooses the source from its two flags, the offline
 * setting and the stored data preference. The server path runs as an AsyncTask and ends in
 * onPostExecute; the device path reads the stored content list through getJsonFromLocalContentType
 * and ends in executeOffline. Both parse the same JSON shape, replace the gallery array, and
 * report success or failure to the content screen or the main activity.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.model.PlantStructure;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGallery extends AsyncTask<String, Void, String> {
    private static final String TAG = "GetGallery";

    AppDelegate appDelegate = AppDelegate.getInstance();
    SharedPreferences sharedPreferences;

    Context mContext;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    /**
     * downloadingData forces a server fetch; gettingLocalData forces the stored copy and wins over
     * it, because get checks it first.
     */
    Boolean downloadingData;
    Boolean gettingLocalData;

    /**
     * All fields are set before any branch runs, because both the task callbacks and the local
     * path use them.
     */
    public void get(Context context, Boolean downloadData, Boolean isGettingLocalData) {
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        // descriptionMethods is used here only for the connectivity check.
        descriptionMethods = new DescriptionMethods(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        downloadingData = downloadData;
        gettingLocalData = isGettingLocalData;

        // Branch order decides the source: local only first, then a forced download, then the
        // offline settings.
        if (!gettingLocalData) {
            if (downloadingData) {
                this.execute("");
            } else {
                // With offline use disabled the server is used, whatever the stored preference
                // says.
                if (appDelegate.getOfflineUseEnabled()) {
                    // The preference defaults to 1 when it was never saved, so a new install uses
                    // the device copy only while offline.
                    int storedDataPreference = sharedPreferences.getInt("storedDataPreferences", 1);

                    switch (storedDataPreference) {
                        case 1:
                            // Data will be pulled from device only when there is no internet connection
                            // Otherwise data will be pulled from server
                            if (!descriptionMethods.checkInternetConnection(mContext)) {
                                // No connection: the stored content of type G is parsed, whatever
                                // its version.
                                getJsonFromLocalContentType("G");
                            } else {
                                // Online under preference 1 the server is asked even when a
                                // current local copy exists.
                                this.execute("");
                            }
                            break;
                        case 2:
                            // Data will be pulled from device if available and up to date
                            // Otherwise data will be pulled from server (if connected)
                            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                                // Case 2 needs both stored content and a known latest revision to
                                // decide whether the stored copy is current.
                                if (appDelegate.getLatestContentRevision() != null) {

                                    // Example: stored version r5 against a latest revision titled
                                    // r6 fetches from the server when online; with no connection,
                                    // or when the two match, the stored copy is used even if it is
                                    // older.
                                    if (!appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle()) && descriptionMethods.checkInternetConnection(mContext)) {
                                        this.execute("");
                                    } else {
                                        getJsonFromLocalContentType("G");
                                    }
                                } else {
                                    // Without a known latest revision the stored copy cannot be
                                    // checked, so the server is used.
                                    this.execute("");
                                }
                            } else {
                                this.execute("");
                            }
                            break;
                        case 3:
                            // Data will always be pulled from device if available
                            // Otherwise data will be pulled from server

                            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                                // Unlike case 2 there is no version check here, and connectivity
                                // is not checked before the server fetch either.
                                getJsonFromLocalContentType("G");
                            } else {
                                this.execute("");
                            }
                            break;
                        case 4:
                            // Data will always be pulled from server
                            this.execute("");
                            break;
                    }
                } else {
                    this.execute("");
                }
            }
        } else {
            // If we're getting the local data, then don't get new data from the server at all
            getJsonFromLocalContentType("G");
        }
    }

    @Override
    protected String doInBackground(String... urls) {

        String urlTag = "/plantStructures/gallery";
        String fullUrl = appDelegate.getServerDataUrl() + urlTag;

        HTTPDataHandler httpData = new HTTPDataHandler();
        // Runs off the UI thread; if the handler returns null, onPostExecute reports a failed
        // load.
        return httpData.GetHTTPData(fullUrl);

    }

    @Override
    protected void onPostExecute(String response) {
        // Any failure, whether a null body, a missing data key or malformed JSON, goes to the
        // content screen if it is open and otherwise to the main activity, never to both.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The gallery array is replaced before parsing, so a parse error partway
                    // leaves only the structures read so far.
                    appDelegate.setPlantStructureGalleryArray(new ArrayList<PlantStructure>());
                    for (int i=0; i<jsonArray.length(); i++) {
                        // jsonObject is reused for each image in the inner loop; reassigning it
                        // from jsonArray at the top of each outer pass restores the structure
                        // level.
                        jsonObject = jsonArray.getJSONObject(i);

                        PlantStructure plantStructure = new PlantStructure();
                        // Absent or null fields are skipped and keep the model defaults.
                        if (!jsonObject.isNull("id")) {
                            plantStructure.setId(jsonObject.getInt("id"));
                        }
                        if (!jsonObject.isNull("name")) {
                            plantStructure.setName(jsonObject.getString("name"));
                        }
                        if (!jsonObject.isNull("description")) {
                            plantStructure.setDescription(jsonObject.getString("description"));
                        }
                        if (!jsonObject.isNull("index")) {
                            plantStructure.setIndex(jsonObject.getInt("index"));
                        }

                        // A structure without an images key is still added to the array.
                        if (!jsonObject.isNull("images")) {
                            JSONArray images = jsonObject.getJSONArray("images");
                            for (int j=0; j<images.length(); j++) {
                                jsonObject = images.getJSONObject(j);
                                DamageImage image = new DamageImage();
                                if (!jsonObject.isNull("id")) {
                                    image.setId(jsonObject.getInt("id"));
                                }
                                if (!jsonObject.isNull("ext")) {
                                    image.setExt(((jsonObject.getString("ext"))));
                                }
                                if (!jsonObject.isNull("name")) {
                                    image.setName((jsonObject.getString("name")));
                                }
                                if (!jsonObject.isNull("index")) {
                                    image.setIndex((jsonObject.getInt("index")));
                                }
                                if (!jsonObject.isNull("caption")) {
                                    image.setCaption((jsonObject.getString("caption")));
                                }
                                if (!jsonObject.isNull("credits")) {
                                    image.setCredits((jsonObject.getString("credits")));
                                }
                                // Only the id of the nested damage object is kept, as the image's
                                // damage id.
                                if (!jsonObject.isNull("damage")) {
                                    JSONObject damage = jsonObject.getJSONObject("damage");
                                    if (!damage.isNull("id")) {
                                        image.setDamageId((damage.getInt("id")));
                                    }
                                }
                                // Images are added to the list held by the structure, in the order
                                // the server sends them.
                                plantStructure.getImages().add(image);
                            }
                        }

                        // Each structure is added in server order once its images are attached.
                        appDelegate.getPlantStructureGalleryArray().add(plantStructure);
                    }

                    // The content screen also receives the raw response text, while the main
                    // activity is only told that the array is ready.
                    if (ContentViewController.getActivityInstance() != null) {
                        ContentViewController.getActivityInstance().galleryLoaded(response);
                    } else if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().plantStructuresGalleryLoaded();
                    }
                } else {
                    if (ContentViewController.getActivityInstance() != null) {
                        ContentViewController.getActivityInstance().galleryLoadFailed();
                    } else if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().plantStructuresGalleryLoadFailed();
                    }
                }
            } catch (JSONException e) {
                if (ContentViewController.getActivityInstance() != null) {
                    ContentViewController.getActivityInstance().galleryLoadFailed();
                } else if (MainActivity.getActivityInstance() != null) {
                    MainActivity.getActivityInstance().plantStructuresGalleryLoadFailed();
                }
                e.printStackTrace();
            }
        } else {
            if (ContentViewController.getActivityInstance() != null) {
                ContentViewController.getActivityInstance().galleryLoadFailed();
            } else if (MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().plantStructuresGalleryLoadFailed();
            }
        }
    }

    /**
     * Parses stored JSON of the same shape as the server response, but reports only to the main
     * activity and never to the content screen.
     */
    public void executeOffline(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Replaces the gallery array just as the server path does, so whichever path
                    // finishes last decides its contents.
                    appDelegate.setPlantStructureGalleryArray(new ArrayList<PlantStructure>());
                    for (int i=0; i<jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);

                        PlantStructure plantStructure = new PlantStructure();
                        if (!jsonObject.isNull("id")) {
                            plantStructure.setId(jsonObject.getInt("id"));
                        }
                        if (!jsonObject.isNull("name")) {
                            plantStructure.setName(jsonObject.getString("name"));
                        }
                        if (!jsonObject.isNull("description")) {
                            plantStructure.setDescription(jsonObject.getString("description"));
                        }
                        if (!jsonObject.isNull("index")) {
                            plantStructure.setIndex(jsonObject.getInt("index"));
                        }

                        if (!jsonObject.isNull("images")) {
                            JSONArray images = jsonObject.getJSONArray("images");
                            for (int j=0; j<images.length(); j++) {
                                jsonObject = images.getJSONObject(j);
                                DamageImage image = new DamageImage();
                                if (!jsonObject.isNull("id")) {
                                    image.setId(jsonObject.getInt("id"));
                                }
                                if (!jsonObject.isNull("ext")) {
                                    image.setExt(((jsonObject.getString("ext"))));
                                }
                                if (!jsonObject.isNull("name")) {
                                    image.setName((jsonObject.getString("name")));
                                }
                                if (!jsonObject.isNull("index")) {
                                    image.setIndex((jsonObject.getInt("index")));
                                }
                                if (!jsonObject.isNull("caption")) {
                                    image.setCaption((jsonObject.getString("caption")));
                                }
                                if (!jsonObject.isNull("credits")) {
                                    image.setCredits((jsonObject.getString("credits")));
                                }
                                if (!jsonObject.isNull("damage")) {
                                    JSONObject damage = jsonObject.getJSONObject("damage");
                                    if (!damage.isNull("id")) {
                                        image.setDamageId((damage.getInt("id")));
                                    }
                                }
                                plantStructure.getImages().add(image);
                            }
                        }

                        appDelegate.getPlantStructureGalleryArray().add(plantStructure);
                    }

                    // Success reaches the main activity only when its static instance exists;
                    // otherwise the array is filled without notice.
                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().plantStructuresGalleryLoaded();
                    }
                } else {
                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().plantStructuresGalleryLoadFailed();
                    }
                }
            } catch (JSONException e) {
                if (MainActivity.getActivityInstance() != null) {
                    MainActivity.getActivityInstance().plantStructuresGalleryLoadFailed();
                }
                e.printStackTrace();
            }
        } else {
            // A null argument, passed when nothing is stored, is reported as a failed load.
            if (MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().plantStructuresGalleryLoadFailed();
            }
        }
    }

    /**
     * Observes the stored content list with the main activity as lifecycle owner, so the callback
     * runs when data is delivered while that activity is active and again whenever the list
     * changes; each delivery parses the gallery again.
     */
    public void getJsonFromLocalContentType(String type) {
        appDelegate.getLocalViewModel().getLocalContentList().observe(MainActivity.getActivityInstance(), (List<LocalContent> localContentList) -> {
            if (localContentList != null && localContentList.size() > 0) {
                for (int i = 0; i < localContentList.size(); i++) {
                    LocalContent localContent = localContentList.get(i);
                    // The first entry whose type matches is used; if none matches, executeOffline
                    // is not called and no callback fires.
                    if (localContent.getType().equals(type)) {
                        executeOffline(localContent.getContent());
                        break;
                    }
                }
            } else {
                // An empty or null stored list becomes a failed load through executeOffline with
                // null.
                executeOffline(null);
            }
        });
    }
}
