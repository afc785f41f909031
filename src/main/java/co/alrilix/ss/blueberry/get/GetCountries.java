/*
 * Downloads the country list from the global server, replaces AppDelegate's country list with it,
 * and sets a default selected country when none is set. get starts the task, doInBackground
 * fetches the body off the UI thread, and onPostExecute parses it on the UI thread. Success or
 * failure is reported to both the country and the state selection screens whenever their static
 * instances exist.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.SelectCountryViewController;
import co.alrilix.ss.blueberry.SelectStateViewController;
import co.alrilix.ss.blueberry.model.Country;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCountries extends AsyncTask<String, Void, String> {
    private static final String TAG = "GetCountries";

    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;

    public void get(Context context) {
        mContext = context;

        this.execute("");
    }

    @Override
    protected String doInBackground(String... urls) {
        String urlTag = "/countries";
        String fullUrl = appDelegate.getServerGlobalUrl() + urlTag;

        HTTPDataHandler httpData = new HTTPDataHandler();
        return httpData.GetHTTPData(fullUrl);
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The old list is replaced before filling; a parse error partway leaves the
                    // countries read so far in place, and connectionError still runs.
                    appDelegate.setCountries(new ArrayList<Country>());

                    for (int i=0; i<jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        Country country = new Country();
                        // Absent or null fields are skipped and keep the Country defaults.
                        if (!jsonObject.isNull("id")) {
                            country.setCountryId(jsonObject.getInt("id"));
                        }
                        if (!jsonObject.isNull("name")) {
                            country.setName(jsonObject.getString("name"));
                        }
                        if (!jsonObject.isNull("abbreviation")) {
                            country.setAbbreviation(jsonObject.getString("abbreviation"));
                        }

                        // Default selection when no country is selected yet
                        if (appDelegate.getCountrySelected() == null && country.getCountryId() == 230) {
                            // Only the first country with id 230 is chosen, since the null check
                            // fails for all later ones; a selection made earlier is not replaced
                            // here.
                            appDelegate.setCountrySelected(country);
                        }

                        // Every country is added whether or not it became the default, so the
                        // selected object is also one of the list entries.
                        appDelegate.getCountries().add(country);
                    }

                    if (SelectCountryViewController.getActivityInstance() != null) {
                        SelectCountryViewController.getActivityInstance().countriesLoaded();
                    }
                    if (SelectStateViewController.getActivityInstance() != null) {
                        SelectStateViewController.getActivityInstance().countriesLoaded();
                    }
                } else {
                    connectionError();
                }
            } catch (JSONException e) {
                connectionError();
                e.printStackTrace();
            }
        } else {
            connectionError();
        }
    }

    /**
     * Notifies each of the two selection screens that is open; with neither open the failure goes
     * unreported.
     */
    public void connectionError() {
        if (SelectCountryViewController.getActivityInstance() != null) {
            SelectCountryViewController.getActivityInstance().countriesLoadFailed();
        }
        if (SelectStateViewController.getActivityInstance() != null) {
            SelectStateViewController.getActivityInstance().countriesLoadFailed();
        }
    }
}
