/*
 * Fetches the states of one country from the server, stores them on the AppDelegate's selected
 * country and tells the state selection screen how the load ended. get() records the country id
 * and calls execute(). The background step fetches "/countries/{id}/states", and onPostExecute
 * parses the body on the main thread. Because an AsyncTask runs once, each load needs a new
 * instance.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.SelectStateViewController;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStates extends AsyncTask<String, Void, String> {

    Context mContext;
    /**
     * Put into the URL path; a null id would appear as "null" in it.
     */
    Integer mCountryId;
    AppDelegate appDelegate = AppDelegate.getInstance();
    private static final String TAG = "GetStates";

    public GetStates() {
    }

    public void get(Context context, Integer countryId) {
        mContext = context;
        mCountryId = countryId;

        execute("");
    }

    @Override
    protected String doInBackground(String... params) {
        // The country id is read here on the background thread, so it must be set by get() first.
        String url_str = appDelegate.getServerGlobalUrl() + "/countries/" + mCountryId + "/states";
        HTTPDataHandler hh = new HTTPDataHandler();

        String stream = hh.GetHTTPData(url_str);
        return stream;
    }

    @Override
    protected void onPostExecute(String stream) {

        if (stream != null) {
            try {
                JSONObject jsonObject = new JSONObject(stream);

                if (!jsonObject.isNull("data")) {
                    // Here "data" is a single object holding a "states" array, not an array
                    // itself.
                    JSONObject jsonData = jsonObject.getJSONObject("data"); //just one nest

                    // The selected country's list is replaced before parsing, so even the noStates
                    // path leaves it empty rather than stale.
                    appDelegate.getCountrySelected().setStates(new ArrayList<State>());

                    // A missing or null "states" key is reported as noStates, not as a failure.
                    if (!jsonData.isNull("states")) {
                        JSONArray statesArray = jsonData.getJSONArray("states");

                        for (int i = 0; i < statesArray.length(); i++) {

                            JSONObject stateData = statesArray.getJSONObject(i);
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

                            // States are appended in JSON order; a missing field keeps the State
                            // default.
                            appDelegate.getCountrySelected().getStates().add(state);
                        }

                        if (SelectStateViewController.getActivityInstance() != null) {
                            SelectStateViewController.getActivityInstance().statesLoaded();
                        }
                    } else {
                        if (SelectStateViewController.getActivityInstance() != null) {
                            SelectStateViewController.getActivityInstance().noStates();
                        }
                    }
                } else {
                    // A missing "data" key, a parse error and a null body all end in
                    // connectionError().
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
     * Reports failure only when the state selection screen exists; otherwise the result is
     * dropped.
     */
    public void connectionError() {
        if (SelectStateViewController.getActivityInstance() != null) {
            SelectStateViewController.getActivityInstance().statesLoadFailed();
        }
    }
}
