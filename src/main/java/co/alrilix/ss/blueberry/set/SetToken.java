/*
 * Registers a device token with the server in the background. set stores the context and token,
 * creates DescriptionMethods and ConversionMethods for that context, and starts the task.
 * doInBackground posts the token to the device-token endpoint, along with the uppercased language
 * settings, the platform and the app version. The reply is returned without further handling.
 */
package co.alrilix.ss.blueberry.set;

import android.content.Context;
import android.os.AsyncTask;

import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SetToken extends AsyncTask<String, Void, String> {
    private static final String TAG = "SetToken";

    AppDelegate appDelegate;
    Context mContext;
    ConversionMethods conversionMethods;

    DescriptionMethods descriptionMethods;
    String token;

    public SetToken () {
        appDelegate = AppDelegate.getInstance();
    }

    public void set (Context context, String token) {
        this.mContext = context;
        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);

        this.token = token;

        // The task is single-use, so calling set twice on one instance throws
        // IllegalStateException.
        this.execute();
    }

    @Override
    protected String doInBackground(String... params) {

        String urlGlobal = appDelegate.getServerGlobalUrl() + "/tokens/device";

        HTTPDataHandler hh = new HTTPDataHandler();
        JSONObject jsonData = new JSONObject();

        try {
            // A null from either language getter throws NullPointerException here, which the
            // JSONException catch below does not handle.
            jsonData.put("language",     appDelegate.getLanguageUser().toUpperCase());
            jsonData.put("languageUser", appDelegate.getLanguage().toUpperCase());
            jsonData.put("platform",     2);
            jsonData.put("version",      "1.1.1");
            // A null token makes put remove the key, so the request is sent with no token field.
            jsonData.put("token",        token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String res = hh.PostHTTPData( urlGlobal, jsonData, AppDelegate.getPostMethod() );

        return res;
    }

}
