/*
 * Registers a new user on the server and reports the result to the registration screen. set stores
 * the context and user, creates helper objects, and starts the task. doInBackground builds a JSON
 * body with the name, email, locality, the result of Md5Encrypt.md5 on the password, and country
 * and city as nested objects that hold only their ids, then posts it to the register endpoint.
 * onPostExecute reads the reply on the main thread. A "data" key stores the returned id in the
 * app's registration record and calls userSet; a "reason" key calls userAlreadyRegistered;
 * anything else calls setUserFailed.
 */
package co.alrilix.ss.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.RegisterViewController;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;
import co.alrilix.ss.blueberry.util.Md5Encrypt;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUser extends AsyncTask<String, Void, String> {
    private static final String TAG = "SetUser";

    AppDelegate appDelegate;
    Context mContext;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    User user;

    public SetUser () {
        appDelegate = AppDelegate.getInstance();
    }

    public void set (Context context, User user) {
        this.mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);

        this.user = user;

        // The task is single-use, so a second set on the same instance throws
        // IllegalStateException.
        this.execute("");
    }

    @Override
    protected String doInBackground(String... params) {

        String urlGlobal = appDelegate.getServerGlobalUrl() + "/users/register";

        HTTPDataHandler hh = new HTTPDataHandler();
        JSONObject jsonData = new JSONObject();
        JSONObject jsonDataCity = new JSONObject();
        JSONObject jsonDataCountry = new JSONObject();


        try {
            jsonData.put("name",                user.getName());
            jsonData.put("lastname",            user.getLastname());
            jsonData.put("email",               user.getEmail());
            // The body carries the value returned by Md5Encrypt.md5, not the password field
            // itself.
            jsonData.put("password",            new Md5Encrypt().md5(user.getPassword()));
            jsonData.put("locality",            user.getLocality());

            // A present country is sent as a nested object, for example countryId 5 gives
            // "country":{"id":5}. An absent one is sent as an explicit JSON null, so the key is
            // always present.
            if (user.getCountry() != null) {
                jsonDataCountry.put("id", user.getCountry().getCountryId());
                jsonData.put("country",    jsonDataCountry);
            } else {
                jsonData.put("country",    JSONObject.NULL);
            }

            // City follows the same rule as country: a nested object holding only the id, or an
            // explicit JSON null.
            if (user.getCity() != null) {
                jsonDataCity.put("id",      user.getCity().getCityId());
                jsonData.put("city",        jsonDataCity);
            } else {
                jsonData.put("city",        JSONObject.NULL);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String res = hh.PostHTTPData( urlGlobal, jsonData, AppDelegate.getPostMethod() );

        return res;
    }


    @Override
    protected void onPostExecute(String res) {

        if ( res != null ) {
            try {

                JSONObject jsonObjectResponse = new JSONObject(res);
                
                // "data" is checked before "reason", so a reply that has both keys counts as a
                // successful registration.
                if ( jsonObjectResponse.has("data") ) {
                    JSONObject jsonObjectData = jsonObjectResponse.getJSONObject("data");

                    // isNull is true both for a JSON null and for a missing key. In either case
                    // the stored registration id stays as it was, but userSet is still called.
                    if ( !jsonObjectData.isNull("id") ) {
                        appDelegate.getUserRegistration().setUserId( jsonObjectData.getInt("id") );
                    }

                    if ( RegisterViewController.getActivityInstance() != null ) {
                        RegisterViewController.getActivityInstance().userSet();
                    }

                } else if ( jsonObjectResponse.has("reason")  ) {

                    if ( RegisterViewController.getActivityInstance() != null ) {
                        RegisterViewController.getActivityInstance().userAlreadyRegistered();
                    }

                } else {
                    if ( RegisterViewController.getActivityInstance() != null ) {
                        RegisterViewController.getActivityInstance().setUserFailed();
                    }
                }

            } catch (JSONException e) {

                if ( RegisterViewController.getActivityInstance() != null ) {
                    RegisterViewController.getActivityInstance().setUserFailed();
                }

                e.printStackTrace();
            }
        } else {
            // A null result from the POST is reported as a failure, the same as an unparseable
            // reply.
            if ( RegisterViewController.getActivityInstance() != null ) {
                RegisterViewController.getActivityInstance().setUserFailed();
            }
        }
    }
}
