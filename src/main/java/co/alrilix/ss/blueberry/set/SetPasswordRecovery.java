/*
 * Asks the server to start password recovery for an email address and reports the outcome to the
 * login screen. set stores the email and context and starts the task. doInBackground posts the
 * email, the language settings and the platform to the forgot-password endpoint. onPostExecute
 * parses the reply on the main thread: a "data" key calls emailFound, a "code" key calls
 * emailNotFound, and anything else, including a null or unparseable reply, calls
 * emailSearchFailed. Each callback is skipped when there is no login activity instance.
 */
package co.alrilix.ss.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.LoginViewController;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordRecovery extends AsyncTask<String, Void, String> {

    AppDelegate appDelegate;
    Context mContext;
    String mEmail;

    public SetPasswordRecovery () {
        appDelegate = AppDelegate.getInstance();
    }

    public void set(Context context, String email) {

        this.mEmail = email;
        this.mContext = context;
        // The task is single-use; calling set a second time on the same instance throws
        // IllegalStateException.
        this.execute();

    }

    @Override
    protected String doInBackground(String... params) {

        String urlGlobal = appDelegate.getServerGlobalUrl() + "/users/forgot/password";

        HTTPDataHandler           hh        = new HTTPDataHandler();
        JSONObject                jsonData  = new JSONObject();

        try {

            jsonData.put("email",         mEmail);
            // If either language getter returns null, toUpperCase throws NullPointerException,
            // which this JSONException catch does not handle.
            jsonData.put("language",      appDelegate.getLanguageUser().toUpperCase());
            jsonData.put("languageUser",  appDelegate.getLanguage().toUpperCase());
            jsonData.put("platform",      2);
            jsonData.put("version",       "1.1.1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String res = hh.PostHTTPData( urlGlobal, jsonData, AppDelegate.getPostMethod() );

        return res;
    }

    @Override
    protected void onPostExecute(String res) {

        // A null result counts as a failed search, the same as a reply that cannot be parsed.
        if ( res != null ) {
            try {

                JSONObject jsonObjectResponse = new JSONObject(res);
                
                // "data" is checked before "code", so a reply that has both keys counts as a found
                // email.
                if ( jsonObjectResponse.has("data") ) {
                    // The static accessor can return null when no login screen exists, so it is
                    // checked before each callback.
                    if ( LoginViewController.getActivityInstance() != null ) {
                        LoginViewController.getActivityInstance().emailFound(mEmail);
                    }
                } else if ( jsonObjectResponse.has("code")  ) {
                    if ( LoginViewController.getActivityInstance() != null ) {
                        LoginViewController.getActivityInstance().emailNotFound();
                    }
                } else {
                    if ( LoginViewController.getActivityInstance() != null ) {
                        LoginViewController.getActivityInstance().emailSearchFailed();
                    }
                }

            } catch (JSONException e) {

                if ( LoginViewController.getActivityInstance() != null ) {
                    LoginViewController.getActivityInstance().emailSearchFailed();
                }

                e.printStackTrace();
            }
        } else {
            if ( LoginViewController.getActivityInstance() != null ) {
                LoginViewController.getActivityInstance().emailSearchFailed();
            }
        }
    }
}
