/*
 * Fetches the content revisions from the data server and picks, in server order, the first
 * revision whose minimum required version this app build satisfies, storing it in AppDelegate as
 * the latest revision. It also sets AppDelegate's updated flag by comparing that revision's title
 * with the version of the first locally stored content entry. After parsing it notifies the
 * content screen, the main activity and both diagnostic fragments when their static instances
 * exist; the flag given to get picks which content screen callback runs.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.fragments.DiagnosticFragment;
import co.alrilix.ss.blueberry.fragments.DiagnosticSymptomsFragment;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.ContentRevision;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContentRevisions extends AsyncTask<String, Void, String> {
    private static final String TAG = "GetContentRevision";

    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    DataMethods dataMethods;
    Boolean mIsTryingToUpdateRevision;

    /**
     * The context, helpers and flag are stored before execute because onPostExecute reads the
     * flag; each instance can be executed only once.
     */
    public void get(Context context, Boolean isTryingToUpdateRevision) {
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        mIsTryingToUpdateRevision = isTryingToUpdateRevision;

        this.execute("");
    }

    @Override
    protected String doInBackground(String... urls) {
        String urlTag = "/contentRevisions";
        String fullUrl = appDelegate.getServerDataUrl() + urlTag;

        HTTPDataHandler httpData = new HTTPDataHandler();
        return httpData.GetHTTPData(fullUrl);

    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // When data is null no listener is notified at all.
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i=0; i<jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);

                        ContentRevision contentRevision = new ContentRevision();
                        if (!jsonObject.isNull("id")) {
                            contentRevision.setId(jsonObject.getInt("id"));
                        }
                        if (!jsonObject.isNull("title")) {
                            contentRevision.setTitle(jsonObject.getString("title"));
                        }
                        if (!jsonObject.isNull("description")) {
                            contentRevision.setDescription(jsonObject.getString("description"));
                        }
                        if (!jsonObject.isNull("minimumRequiredVersion")) {
                            contentRevision.setMinimumRequiredVersion(jsonObject.getString("minimumRequiredVersion"));
                        }

                        // A revision that gives no minimum required version is treated as needing
                        // v1.0.
                        String minimumRequiredVersion;
                        if (contentRevision.getMinimumRequiredVersion() != null) {
                            minimumRequiredVersion = contentRevision.getMinimumRequiredVersion();
                        } else {
                            minimumRequiredVersion = "v1.0";
                        }

                        // The first revision this app version ("v1.1.1") supports becomes the latest one
                        boolean versionIsMoreRecent = false;

                        // This is a plain case-insensitive string comparison: against the default
                        // v1.0 the fourth characters are 1 and 0, so the result is positive and
                        // the revision qualifies; a minimum equal to the app's own string
                        // qualifies through the equals check below.
                        if ("v1.1.1".compareToIgnoreCase(minimumRequiredVersion) > 0) {
                            versionIsMoreRecent = true;
                        }

                        // An unsupported revision marks content as not updated and the loop moves
                        // on; a later qualifying revision can still overwrite the flag.
                        if (!"v1.1.1".equals(minimumRequiredVersion) && !versionIsMoreRecent) {
                            appDelegate.setUpdated(false);
                        } else {
                            appDelegate.setLatestContentRevision(contentRevision);

                            // With no stored content the updated flag keeps its previous value;
                            // otherwise it is true only when the first stored entry's version
                            // equals the chosen revision's title.
                            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                                if (appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle())) {
                                    appDelegate.setUpdated(true);
                                } else {
                                    appDelegate.setUpdated(false);
                                }
                            }
                            // Stops at the first qualifying revision, so the server's order
                            // decides which one becomes latest.
                            break;
                        }
                    }

                    // Runs even when no revision qualified; listeners then see whatever latest
                    // revision AppDelegate held before.
                    if (!mIsTryingToUpdateRevision) {
                        if (ContentViewController.getActivityInstance() != null) {
                            ContentViewController.getActivityInstance().contentRevisionLoaded();
                        }
                    } else {
                        if (ContentViewController.getActivityInstance() != null) {
                            ContentViewController.getActivityInstance().contentRevisionLoadedCallUpdate();
                        }
                    }

                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().contentRevisionLoaded();
                    }

                    if (DiagnosticFragment.getActivityInstance() != null) {
                        DiagnosticFragment.getActivityInstance().contentRevisionLoaded();
                    }

                    if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
                        DiagnosticSymptomsFragment.getActivityInstance().contentRevisionLoaded();
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed; no listener is told that the load ended.
                e.printStackTrace();
            }
        }
    }
}
