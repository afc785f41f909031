/*
 * Logs a user in by posting their credentials to the server's login endpoint on a background
 * thread, then copies the returned profile into the shared user held by AppDelegate and tells the
 * login and profile screens that are still alive. get() must run first, because it stores the
 * context, the user and the flags, builds the helpers and then starts the task. doInBackground
 * sends the request, and onPostExecute parses the reply on the main thread. A reply with a "data"
 * object is a success and one without it is a wrong password. No reply or an unparseable reply
 * goes to connectionError, which can replay a stored reply through executeOffline.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.LoginViewController;
import co.alrilix.ss.blueberry.ProfileViewController;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.Country;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUser extends AsyncTask<String, Void, String> {
    private static final String TAG = "GetUser";

    /**
     * The AppDelegate singleton supplies the server URL, the languages and the stored user entity,
     * and it owns the shared user that the parsing code fills in.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    /**
     * Only get() sets this, so connectionError, and executeOffline through it, needs get() to have
     * run first or it dereferences null.
     */
    DataMethods dataMethods;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;
    SharedPreferences sharedPreferences;

    /**
     * Supplies the email and password for the login body and is read only in doInBackground.
     */
    User mUser;
    Boolean mAutomaticLogin;
    /**
     * Passed unchanged to LoginViewController.userLoaded so the screen knows how this load was
     * started.
     */
    Boolean mGettingLocalData;

    /**
     * An AsyncTask instance can be executed only once, so each login attempt needs a fresh
     * GetUser; the empty string argument is ignored by doInBackground.
     */
    public void get(Context context, User user, Boolean automaticLogin, Boolean gettingLocalData) {
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        mUser = user;
        mAutomaticLogin = automaticLogin;
        mGettingLocalData = gettingLocalData;

        this.execute("");
    }

    /**
     * Runs off the main thread and returns the raw response body, or whatever PostHTTPData returns
     * when nothing arrives; onPostExecute treats null as no response.
     */
    @Override
    protected String doInBackground(String... arg0) {
        // POST活动的网址
        String serverUrl = appDelegate.getServerGlobalUrl() + "/users/login";
        // 初始化数据处理类活动
        HTTPDataHandler httpDataHandler = new HTTPDataHandler();
        // 向JSON活动添加数据
        JSONObject postData = new JSONObject();
        // If any put throws, the remaining fields are skipped and the request still goes out with
        // the fields already added.
        try {
            postData.put("email", mUser.getEmail());
            postData.put("password", mUser.getPassword());
            postData.put("language", appDelegate.getLanguageUser().toUpperCase());
            postData.put("languageUser", appDelegate.getLanguage().toUpperCase());
            postData.put("platform", 2);
            postData.put("version", "1.1.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 使用Post方式获取数据
        return httpDataHandler.PostHTTPData(serverUrl, postData, AppDelegate.getPostMethod());
    }

    /**
     * Runs on the main thread with doInBackground's result, so it may touch the screens and the
     * shared user directly.
     */
    @Override
    protected void onPostExecute(String response) {

        if (response != null) {

            try {

                // Text that is not a JSON object throws here and goes to the catch, which reports
                // it as connectionError(false).
                JSONObject jsonObject = new JSONObject(response);

                JSONObject userObject = null;

                // Only "data" is read, so any reply without it, such as an error object, takes the
                // wrong-password branch below.
                if (jsonObject.has("data")) {
                    userObject = jsonObject.getJSONObject("data");
                }

                if (userObject != null) {

                    // getInt and getString throw when id, name, lastname, email or token is
                    // missing, so the catch runs after earlier fields of the shared user may
                    // already have been overwritten.
                    appDelegate.getUser_2().setUserId(userObject.getInt("id"));
                    appDelegate.getUser_2().setName(userObject.getString("name"));
                    appDelegate.getUser_2().setLastname(userObject.getString("lastname"));
                    appDelegate.getUser_2().setEmail(userObject.getString("email"));

                    // 存储AuthToken
                    appDelegate.getUser_2().setAuthToken("Bearer " + userObject.getString("token"));

                    // isNull is true both for an absent key and for JSON null, and in either case
                    // the shared user keeps whatever value it held before this login.
                    if (!userObject.isNull("locality")) {
                        appDelegate.getUser_2().setLocality(userObject.getString("locality"));
                    }

                    if (!userObject.isNull("city")) {

                        // getJSONObject throws if "city" holds a non-object value, which jumps to
                        // the catch like any other parse failure.
                        JSONObject cityObject = userObject.getJSONObject("city");

                        // A city without an id leaves the previous city on the shared user; the id
                        // check inside repeats this one and is always true at that point.
                        if (!cityObject.isNull("id")) {

                            City city = new City();

                            if (!cityObject.isNull("id")) {
                                city.setCityId(cityObject.getInt("id"));
                            }

                            if (!cityObject.isNull("name")) {
                                city.setName(cityObject.getString("name"));
                            }

                            // Coordinates are read as doubles, so numeric strings such as "-33.4"
                            // are also accepted by org.json.
                            if (!cityObject.isNull("latitude")) {
                                city.setLatitude(cityObject.getDouble("latitude"));
                            }

                            if (!cityObject.isNull("longitude")) {
                                city.setLongitude(cityObject.getDouble("longitude"));
                            }

                            appDelegate.getUser_2().setCity(city);
                        }
                    }

                    // Country follows the same pattern as city: it is replaced only when the
                    // nested object has an id, and name and abbreviation are optional.
                    if (!userObject.isNull("country")) {

                        JSONObject countryObject = userObject.getJSONObject("country");

                        if (!countryObject.isNull("id")) {

                            Country country = new Country();

                            if (!countryObject.isNull("id")) {
                                country.setCountryId(countryObject.getInt("id"));
                            }

                            if (!countryObject.isNull("name")) {
                                country.setName(countryObject.getString("name"));
                            }

                            if (!countryObject.isNull("abbreviation")) {
                                country.setAbbreviation(countryObject.getString("abbreviation"));
                            }

                            appDelegate.getUser_2().setCountry(country);
                        }
                    }

                    // State follows the same rule: without an id the previously stored state stays
                    // on the shared user.
                    if (!userObject.isNull("state")) {

                        JSONObject stateObject = userObject.getJSONObject("state");

                        if (!stateObject.isNull("id")) {

                            State state = new State();

                            if (!stateObject.isNull("id")) {
                                state.setStateId(stateObject.getInt("id"));
                            }

                            if (!stateObject.isNull("name")) {
                                state.setName(stateObject.getString("name"));
                            }

                            if (!stateObject.isNull("abbreviation")) {
                                state.setAbbreviation(stateObject.getString("abbreviation"));
                            }

                            appDelegate.getUser_2().setState(state);
                        }
                    }

                    // Retrieve LoginViewController
                    if (LoginViewController.getActivityInstance() != null) {
                        // Both screens are notified if both instances exist; the login screen also
                        // gets the raw response text.
                        LoginViewController.getActivityInstance().userLoaded(response, mGettingLocalData);
                    }

                    // Retrieve ProfileViewController
                    if (ProfileViewController.getActivityInstance() != null) {
                        ProfileViewController.getActivityInstance().userLoaded();
                    }

                } else {

                    // 用户ID / 密码不匹配
                    // Retrieve LoginViewController
                    if (LoginViewController.getActivityInstance() != null) {
                        // Reached only when the reply parsed but had no "data"; the login screen's
                        // incorrectPassword path is kept apart from userFailed in connectionError.
                        LoginViewController.getActivityInstance().incorrectPassword();
                    }

                    // Retrieve ProfileViewController
                    if (ProfileViewController.getActivityInstance() != null) {
                        ProfileViewController.getActivityInstance().userLoadFailed();
                    }
                }

            } catch (JSONException e) {
                // Parse failures count as a response that arrived but could not be read, which is
                // why false is passed below.
                e.printStackTrace();

                // 响应无法解析
                connectionError(false);
            }

        } else {

            // 未收到响应
            connectionError(true);
        }
    }

    /**
     * Applies the same parsing and notifications as onPostExecute to previously stored response
     * text, without any network call, on the caller's thread.
     */
    public void executeOffline(String response) {

        if (response != null) {

            try {
                // Stored text that is null or does not parse goes back to connectionError with the
                // same flags as a live failure.
                JSONObject jsonObject = new JSONObject(response);

                JSONObject userObject = null;

                if (jsonObject.has("data")) {
                    userObject = jsonObject.getJSONObject("data");
                }

                if (userObject != null) {

                    appDelegate.getUser_2().setUserId(userObject.getInt("id"));
                    appDelegate.getUser_2().setName(userObject.getString("name"));
                    appDelegate.getUser_2().setLastname(userObject.getString("lastname"));
                    appDelegate.getUser_2().setEmail(userObject.getString("email"));

                    // 存储AuthToken
                    appDelegate.getUser_2().setAuthToken("Bearer " + userObject.getString("token"));

                    if (!userObject.isNull("locality")) {
                        appDelegate.getUser_2().setLocality(userObject.getString("locality"));
                    }

                    if (!userObject.isNull("city")) {

                        JSONObject cityObject = userObject.getJSONObject("city");

                        if (!cityObject.isNull("id")) {

                            City city = new City();

                            if (!cityObject.isNull("id")) {
                                city.setCityId(cityObject.getInt("id"));
                            }

                            if (!cityObject.isNull("name")) {
                                city.setName(cityObject.getString("name"));
                            }

                            if (!cityObject.isNull("latitude")) {
                                city.setLatitude(cityObject.getDouble("latitude"));
                            }

                            if (!cityObject.isNull("longitude")) {
                                city.setLongitude(cityObject.getDouble("longitude"));
                            }

                            appDelegate.getUser_2().setCity(city);
                        }
                    }

                    if (!userObject.isNull("country")) {

                        JSONObject countryObject = userObject.getJSONObject("country");

                        if (!countryObject.isNull("id")) {

                            Country country = new Country();

                            if (!countryObject.isNull("id")) {
                                country.setCountryId(countryObject.getInt("id"));
                            }

                            if (!countryObject.isNull("name")) {
                                country.setName(countryObject.getString("name"));
                            }

                            if (!countryObject.isNull("abbreviation")) {
                                country.setAbbreviation(countryObject.getString("abbreviation"));
                            }

                            appDelegate.getUser_2().setCountry(country);
                        }
                    }

                    if (!userObject.isNull("state")) {

                        JSONObject stateObject = userObject.getJSONObject("state");

                        if (!stateObject.isNull("id")) {

                            State state = new State();

                            if (!stateObject.isNull("id")) {
                                state.setStateId(stateObject.getInt("id"));
                            }

                            if (!stateObject.isNull("name")) {
                                state.setName(stateObject.getString("name"));
                            }

                            if (!stateObject.isNull("abbreviation")) {
                                state.setAbbreviation(stateObject.getString("abbreviation"));
                            }

                            appDelegate.getUser_2().setState(state);
                        }
                    }

                    // Retrieve LoginViewController
                    if (LoginViewController.getActivityInstance() != null) {
                        LoginViewController.getActivityInstance().userLoaded(response, mGettingLocalData);
                    }

                    // Retrieve ProfileViewController
                    if (ProfileViewController.getActivityInstance() != null) {
                        ProfileViewController.getActivityInstance().userLoaded();
                    }

                } else {

                    // id/密码不匹配
                    // Retrieve LoginViewController
                    if (LoginViewController.getActivityInstance() != null) {
                        LoginViewController.getActivityInstance().incorrectPassword();
                    }

                    // Retrieve ProfileViewController
                    if (ProfileViewController.getActivityInstance() != null) {
                        ProfileViewController.getActivityInstance().userLoadFailed();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

                // 响应无法解析
                connectionError(false);
            }

        } else {

            // 未收到响应
            connectionError(true);
        }
    }

    /**
     * streamConnectionError is true when no response arrived and false when one arrived but could
     * not be parsed; dataMethods.shouldUseStoredData decides from it, together with the presence
     * of a stored user entity, whether to fall back to stored content.
     */
    public void connectionError(Boolean streamConnectionError) {

        if (appDelegate.getUserEntity() != null && dataMethods.shouldUseStoredData(streamConnectionError) == true) {
            // Replays the stored content through the normal parsing path, so the screens get
            // userLoaded as if the server had answered.
            executeOffline(appDelegate.getUserEntity().getContent());

        } else {

            // 返回登录错误
            if (LoginViewController.getActivityInstance() != null) {
                // Login gets userFailed here, as distinct from incorrectPassword, while the
                // profile screen gets the same userLoadFailed in both cases.
                LoginViewController.getActivityInstance().userFailed();
            }

            // Retrieve ProfileViewController
            if (ProfileViewController.getActivityInstance() != null) {
                ProfileViewController.getActivityInstance().userLoadFailed();
            }
        }
    }

}
