/*
 * Downloads the cities of one state from the global server and stores them on the state currently
 * selected in the shared AppDelegate. get records the state id and starts the task, doInBackground
 * builds the URL and fetches the body off the UI thread, and onPostExecute parses it on the UI
 * thread. The city selection screen, if it is open, is then told whether loading succeeded or
 * failed.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.SelectCityViewController;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCities extends AsyncTask<String, Void, String> {
    private static final String TAG = "GetCities";

    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;

    Integer mStateId;

    public void get(Context context, Integer state) {
        mContext = context;
        mStateId = state;

        this.execute("");
    }

    @Override
    protected String doInBackground(String... urls) {
        String urlTag = "/states/";
        String urlTag2 = "/cities";
        // For state id 12 this yields the global server URL followed by /states/12/cities.
        String fullUrl = appDelegate.getServerGlobalUrl() + urlTag + mStateId + urlTag2;

        HTTPDataHandler httpData = new HTTPDataHandler();
        return httpData.GetHTTPData(fullUrl);
    }

    @Override
    protected void onPostExecute(String response) {
        // A null body, a missing data or cities key, and malformed JSON all end in
        // connectionError.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("data")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (!jsonObject.isNull("cities")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("cities");
                        // The selected state's list is replaced before filling, so earlier cities
                        // are dropped; if parsing fails partway, the cities added so far stay in
                        // it while connectionError still runs.
                        appDelegate.getStateSelected().setCities(new ArrayList<City>());
                        for (int i=0; i<jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            City city = new City();
                            // Absent or null fields are skipped, so the City keeps its default
                            // values for them.
                            if (!jsonObject.isNull("id")) {
                                city.setCityId(jsonObject.getInt("id"));
                            }
                            if (!jsonObject.isNull("name")) {
                                city.setName(jsonObject.getString("name"));
                            }
                            if (!jsonObject.isNull("latitude")) {
                                city.setLatitude(jsonObject.getDouble("latitude"));
                            }
                            if (!jsonObject.isNull("longitude")) {
                                city.setLongitude(jsonObject.getDouble("longitude"));
                            }

                            appDelegate.getStateSelected().getCities().add(city);
                        }

                        // The screen is reached through a static instance that is null when it is
                        // not open; the parsed cities are then stored without any notification.
                        if (SelectCityViewController.getActivityInstance() != null) {
                            SelectCityViewController.getActivityInstance().citiesLoaded();
                        }
                    } else {
                        connectionError();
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
     * Reports failure to the city screen only when it is open; otherwise the failure goes
     * unreported.
     */
    public void connectionError() {
        if (SelectCityViewController.getActivityInstance() != null) {
            SelectCityViewController.getActivityInstance().citiesLoadFailed();
        }
    }
}
