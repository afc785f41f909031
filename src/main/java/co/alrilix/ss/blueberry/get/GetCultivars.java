package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;
import co.alrilix.ss.blueberry.util.MapMethods;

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
                                    if (((LocalContent) appDelegate.getLocalContentList().get(0)).getVersion().equals(appDelegate.getLatestContentRevision().getTitle()) || !descriptionMethods.checkInternetConnection(mContext)) {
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
}
