/*
 * Sends a user's edited profile to the server on a background thread and reports the outcome to
 * the edit profile screen. edit stores the user and context and starts the task, and an AsyncTask
 * instance can run only once. doInBackground builds the JSON body and posts it. onPostExecute then
 * parses the reply on the main thread and calls userEdited or userEditFailed on
 * EditProfileViewController's instance, when one exists.
 */
package co.alrilix.ss.blueberry.edit;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.EditProfileViewController;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;
import co.alrilix.ss.blueberry.util.Md5Encrypt;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUser extends AsyncTask<String, Void, String> {

    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    User user;

    public void edit(Context context, User newUser) {
        user = newUser;
        mContext = context;
        execute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The user's id in the path selects which account is updated.
        String url = appDelegate.getServerGlobalUrl() + "/users/" + user.getUserId() + "/update";

        HTTPDataHandler hh = new HTTPDataHandler();

        // Post user JSON
        JSONObject postDataParams = new JSONObject();
        JSONObject cityObj = new JSONObject();
        JSONObject countryObj = new JSONObject();

        // Country and city are each sent as an object holding only their id, or as JSON null when
        // unset.
        try {
            postDataParams.put("name", user.getName());
            postDataParams.put("lastname", user.getLastname());
            postDataParams.put("email", user.getEmail());
            // The password goes through Md5Encrypt.md5 before it is placed in the body.
            postDataParams.put("password", new Md5Encrypt().md5(user.getPassword()));
            postDataParams.put("locality", user.getLocality());
            if (user.getCountry() != null) {
                countryObj.put("id", user.getCountry().getCountryId());
                postDataParams.put("country", countryObj);
            } else {
                postDataParams.put("country", JSONObject.NULL);
            }
            if (user.getCity() != null) {
                cityObj.put("id", user.getCity().getCityId());
                postDataParams.put("city", cityObj);
            } else {
                postDataParams.put("city", JSONObject.NULL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The method argument comes from AppDelegate.getPutMethod. The response string, or null,
        // is passed to onPostExecute.
        return hh.PostHTTPData(url, postDataParams, AppDelegate.getPutMethod());
    }

    @Override
    protected void onPostExecute(String result) {

        // Failure is reported for a null response, for a reply with no data key, and for JSON that
        // cannot be parsed. Success needs a data object.
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("data")) {

                    JSONObject data = obj.getJSONObject("data");
                    // A non-null id in data is copied into the registration user.
                    if (!data.isNull("id")) {
                        appDelegate.getUserRegistration().setUserId(data.getInt("id"));
                    }

                    // Each callback is skipped when the screen instance is null.
                    if (EditProfileViewController.getActivityInstance() != null)
                        EditProfileViewController.getActivityInstance().userEdited();
                } else {
                    if (EditProfileViewController.getActivityInstance() != null)
                        EditProfileViewController.getActivityInstance().userEditFailed();
                }
            } catch (JSONException e) {
                if (EditProfileViewController.getActivityInstance() != null)
                    EditProfileViewController.getActivityInstance().userEditFailed();

                e.printStackTrace();
            }
        } else {
            if (EditProfileViewController.getActivityInstance() != null)
                EditProfileViewController.getActivityInstance().userEditFailed();
        }
    }
}
