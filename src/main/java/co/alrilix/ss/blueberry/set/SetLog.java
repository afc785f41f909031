/*
 * Sends one usage log entry to the server in the background. A caller creates a SetLog and calls
 * set, which stores the context and log data and starts the task. doInBackground then builds a
 * JSON body from the log data and posts it to the logs endpoint under the global server URL. The
 * server's reply is returned but not acted on.
 */
package co.alrilix.ss.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLog extends AsyncTask<String, Void, String> {
    private static final String TAG = "SetLog";

    AppDelegate appDelegate;
    Context mContext;
    private LogData mLogData;

    public SetLog () {
        appDelegate = AppDelegate.getInstance();
    }

    public void set (Context context, LogData logData) {

        this.mContext = context;
        this.mLogData = logData;

        // An AsyncTask can run only once, so set may be called once per SetLog; a second call
        // throws IllegalStateException.
        this.execute("");
    }

    @Override
    protected String doInBackground(String... params) {

        String urlGlobal = appDelegate.getServerGlobalUrl() + "/logs/register";

        HTTPDataHandler hh = new HTTPDataHandler();
        JSONObject jsonData = new JSONObject();
        // A missing content id is sent as 0, not left out of the body.
        Integer contentId = 0;

        if (mLogData.getContentId() != null) {
            contentId = mLogData.getContentId();
        }

        try {
            jsonData.put("contentId",   contentId);

            // For example, device "X" on Android 13 is sent as "X | Android 13".
            jsonData.put("device",      mLogData.getDevice() +" | Android " + Build.VERSION.RELEASE);
            jsonData.put("languageUser", mLogData.getLanguageUser());
            jsonData.put("os", mLogData.getOs());
            jsonData.put("platform", mLogData.getPlatform());
            jsonData.put("version", "1.1.1");

            jsonData.put("type", mLogData.getType());
            // JSONObject.NULL keeps the key in the body with a null value; putting a plain null
            // would remove the key.
            jsonData.put("user", mLogData.getUser() != null ? mLogData.getUser() : JSONObject.NULL);
            jsonData.put("app", "SS_Blueberry");

        } catch (JSONException e) {
            // After this exception the partly built object is still posted below.
            e.printStackTrace();
        }

        String res = hh.PostHTTPData( urlGlobal, jsonData, AppDelegate.getPostMethod() );

        return res;
    }


}
