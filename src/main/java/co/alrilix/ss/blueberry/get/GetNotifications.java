/*
 * Loads the app's notification list, either from the server's notifications endpoint or from
 * stored local content of type "N", and publishes it through the shared AppDelegate. get is the
 * entry point: it copies the context and flags into fields, then picks a path. The network path
 * runs execute, then doInBackground, then onPostExecute. The stored path runs
 * getJsonFromLocalContentType, then executeOffline. Both parsers rebuild AppDelegate's
 * notification array, flag entries whose ids are saved as read, and then tell whichever screens
 * are alive. Network failures go through connectionError, which may start a fresh instance on the
 * stored path.
 */
package co.alrilix.ss.blueberry.get;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.fragments.NotificationsFragment;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.Notification;
import co.alrilix.ss.blueberry.model.NotificationImage;
import co.alrilix.ss.blueberry.model.NotificationResource;
import co.alrilix.ss.blueberry.model.NotificationResourceType;
import co.alrilix.ss.blueberry.model.NotificationSection;
import co.alrilix.ss.blueberry.model.NotificationSectionItem;
import co.alrilix.ss.blueberry.model.NotificationType;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.HTTPDataHandler;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task's parameters are ignored by doInBackground, and its String result is the raw response
 * body. An AsyncTask instance can be executed only once, so each load needs its own
 * GetNotifications object.
 */
public class GetNotifications extends AsyncTask<String, Void, String> {

    /**
     * Set only in get. connectionError reuses it to build the stored-content retry, so get must
     * run on an instance before onPostExecute or connectionError can use it.
     */
    Context mContext;
    /**
     * Default preferences, opened in get. They supply the "storedDataPreferences" option that
     * picks the load path and the comma-separated "readNotificationsIds" used to restore read
     * flags.
     */
    SharedPreferences sharedPreferences;

    /**
     * Helpers built from the context in get. They stay null until get runs, so executeOffline
     * called on a fresh instance would fail at the first date it parses.
     */
    DateMethods dateMethods;
    ConversionMethods conversionMethods;
    DescriptionMethods descriptionMethods;

    /**
     * Copies of get's arguments. They are read only inside get to choose between the network and
     * the stored path.
     */
    Boolean downloadingData;
    Boolean gettingLocalData;
    /**
     * Process-wide singleton that holds state shared with the UI: the notification array this
     * class replaces, the server base URL, the date formats, the offline settings and the stored
     * content list.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    private static final String TAG = "GetNotifications";

    /**
     * Chooses which screens onPostExecute notifies. When true, ContentViewController is skipped
     * even if it exists. executeOffline and connectionError never read this field.
     */
    Boolean fromNotification;

    /**
     * Decides where notifications come from. getLocalData true always goes to stored content.
     * downloadData true always goes to the network. Otherwise, if offline use is enabled, the
     * saved option picks the path. For example, with option 3 and a non-empty stored list the
     * stored copy is used even when a connection exists. Every network branch calls execute on
     * this instance, so each instance can take that branch only once.
     */
    public void get(Context context, Boolean downloadData, Boolean getLocalData, Boolean fromNotif) {
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        downloadingData = downloadData;
        gettingLocalData = getLocalData;

        fromNotification = fromNotif;

        // The stored-content request takes precedence over downloadData, so get(ctx, true, true,
        // x) still reads local data.
        if (!gettingLocalData) {
            if (downloadingData) {
                this.execute("");
            } else {
                if (appDelegate.getOfflineUseEnabled()) {
                    // Default 1 applies when the option was never saved.
                    Integer selectedOption = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences", 1));
                    switch (selectedOption) {
                        // Option 1 uses the network whenever a connection is available and falls
                        // back to stored content only when offline.
                        case 1:
                            if (!descriptionMethods.checkInternetConnection(mContext)){
                                getJsonFromLocalContentType("N");
                            } else {
                                this.execute("");
                            }
                            break;
                        // Option 2 prefers the stored copy while it is current. With stored
                        // version "12" and a latest revision title of "12", stored content is
                        // used. With "11" against "12" it downloads, unless there is no
                        // connection.
                        case 2:
                            if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() >0){
                                if(appDelegate.getLatestContentRevision() != null){
                                    String version = appDelegate.getLatestContentRevision().getTitle();
                                    // Only the first stored entry's version is compared against
                                    // the revision title.
                                    LocalContent localContent = appDelegate.getLocalContentList().get(0);

                                    if (localContent.getVersion().equals(version)){
                                        getJsonFromLocalContentType("N");
                                    } else {
                                        if (!descriptionMethods.checkInternetConnection(mContext)){
                                            getJsonFromLocalContentType("N");
                                        } else {
                                            this.execute("");
                                        }
                                    }
                                } else {
                                    // Without a known latest revision, freshness cannot be judged,
                                    // so the network is used.
                                    this.execute("");
                                }
                            } else {
                                this.execute("");
                            }
                            break;
                        // Option 3 uses any stored content regardless of version or connectivity.
                        // The network is used only when nothing is stored.
                        case 3:
                            if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() >0){
                                getJsonFromLocalContentType("N");
                            } else {
                                this.execute("");
                            }
                            break;
                        // Option 4 always downloads. connectionError also gives this option no
                        // stored-content fallback.
                        case 4:
                            this.execute("");
                            break;
                    }
                } else {
                    // When offline use is disabled, every non-forced, non-local load hits the
                    // network.
                    this.execute("");
                }
            }
        } else {
            getJsonFromLocalContentType("N");
        }
    }

    /**
     * Runs on a background thread. The request URL is the AppDelegate server base URL with
     * "/notifications" appended.
     */
    @Override
    protected String doInBackground(String... strings) {

        String data;
        String urlNotifications;

        urlNotifications = appDelegate.getServerDataUrl() +"/notifications";

        HTTPDataHandler httpDataHandler = new HTTPDataHandler();
        // The body is returned unparsed. A null result reaches onPostExecute and is treated as a
        // connection failure there.
        data = httpDataHandler.GetHTTPData(urlNotifications);
        return data;
    }

    /**
     * Runs on the UI thread with the response body. It parses the "data" array into Notification
     * objects and stores them in AppDelegate. It then restores read flags and notifies the
     * screens. A null body, a missing or null "data" key, or any JSONException goes to
     * connectionError.
     */
    @Override
    protected void onPostExecute(String notificationsData) {
        Notification notification;

        if(notificationsData != null){
            try {
                // A malformed body throws JSONException here and jumps to the catch, so nothing in
                // AppDelegate has been replaced yet.
                JSONObject jsonObjectNotifications = new JSONObject(notificationsData);

                // org.json's isNull is true both for an absent key and for an explicit JSON null.
                // Both count as a failed load.
                if(! jsonObjectNotifications.isNull("data")) {
                    //rootNotifications Obj
                    JSONArray jsonArrayData = jsonObjectNotifications.getJSONArray("data");
                    // The previous list is discarded before parsing starts. If a JSONException is
                    // thrown partway, AppDelegate keeps only the notifications parsed before it,
                    // and connectionError sees that non-empty list.
                    appDelegate.setNotificationArray(new ArrayList<Notification>());

                    // Each element of "data" becomes one Notification, appended in array order.
                    for (int i = 0; i < jsonArrayData.length(); i++){
                        JSONObject rootNotifications = jsonArrayData.getJSONObject(i);

                        notification = new Notification();

                        // Every key is guarded by isNull, so absent or null fields leave the
                        // model's defaults untouched. A present value that cannot be read as the
                        // requested type throws JSONException and aborts the whole load.
                        if (! rootNotifications.isNull("id")) {
                            notification.setId(rootNotifications.getInt("id"));
                        }

                        if(! rootNotifications.isNull("description")) {
                            notification.setDescription(rootNotifications.getString("description"));
                        }

                        if(! rootNotifications.isNull("total")) {
                            notification.setTotal(rootNotifications.getInt("total"));
                        }

                        if(! rootNotifications.isNull("source")) {
                            notification.setSource(rootNotifications.getString("source"));
                        }

                        if(! rootNotifications.isNull("title")) {
                            notification.setTitle(rootNotifications.getString("title"));
                        }

                        // Notification dates and expiration dates are parsed with the hour-minute
                        // format that includes a timezone.
                        if(! rootNotifications.isNull("date")) {

                            notification.setDate(dateMethods.stringToDate(
                                    rootNotifications.getString("date"),
                                    appDelegate.getDateFormatApiHourMinuteTimezone()));
                        }

                        if(! rootNotifications.isNull("sent")) {
                            notification.setSent(rootNotifications.getBoolean("sent"));
                        }

                        if(! rootNotifications.isNull("expiration_date")) {

                            notification.setExpirationDate(dateMethods.stringToDate(
                                    rootNotifications.getString("expiration_date"),
                                    appDelegate.getDateFormatApiHourMinuteTimezone()));
                        }

                        if(! rootNotifications.isNull("automatic")) {
                            notification.setAutomatic(rootNotifications.getBoolean("automatic"));
                        }

                        // The nested type object is copied field by field into a new
                        // NotificationType. It is attached only when the key is present.
                        if (! rootNotifications.isNull("notificationType")) {
                            //Notification Type Obj
                            JSONObject jsonObjectNotificationType = rootNotifications
                                    .getJSONObject("notificationType");
                            
                            NotificationType notificationType = new NotificationType();

                            if (! jsonObjectNotificationType.isNull("id")) {
                                notificationType.setId(jsonObjectNotificationType.getInt("id"));
                            }

                            if (! jsonObjectNotificationType.isNull("name")) {
                                notificationType.setName(jsonObjectNotificationType.getString("name"));
                            }

                            if (! jsonObjectNotificationType.isNull("description")) {
                                notificationType.setDescription(jsonObjectNotificationType.getString("description"));
                            }

                            notification.setNotificationType(notificationType);
                        }

                        // Images are appended in JSON order. Their "index" is stored but not used
                        // to sort here.
                        if (! rootNotifications.isNull("images")) {
                            //Notification Images Array
                            JSONArray jsonArrayNotificationImages = rootNotifications.getJSONArray("images");

                            for (int j = 0; j < jsonArrayNotificationImages.length(); j++){
                                //Notification Images Obj
                                JSONObject jsonObjectNotificationImagesObject = jsonArrayNotificationImages.getJSONObject(j);

                                NotificationImage notificationImage = new NotificationImage();

                                if (! jsonObjectNotificationImagesObject.isNull("id")) {
                                    notificationImage.setId(jsonObjectNotificationImagesObject.getInt("id"));
                                }

                                if (! jsonObjectNotificationImagesObject.isNull("ext")) {
                                    notificationImage.setExt(jsonObjectNotificationImagesObject.getString("ext"));
                                }

                                if (! jsonObjectNotificationImagesObject.isNull("caption")) {
                                    notificationImage.setCaption(jsonObjectNotificationImagesObject.getString("caption"));
                                }

                                if (! jsonObjectNotificationImagesObject.isNull("name")) {
                                    notificationImage.setName(jsonObjectNotificationImagesObject.getString("name"));
                                }

                                if (! jsonObjectNotificationImagesObject.isNull("credits")) {
                                    notificationImage.setCredits(jsonObjectNotificationImagesObject.getString("credits"));
                                }

                                if (! jsonObjectNotificationImagesObject.isNull("index")) {
                                    notificationImage.setIndex(jsonObjectNotificationImagesObject.getInt("index"));
                                }

                                notification.getImages().add(notificationImage);
                            }
                        }

                        // Resources are built the same way, each with an optional nested
                        // resourceType.
                        if (! rootNotifications.isNull("resources")) {
                            //Notification Resources Array
                            JSONArray jsonArrayNotificationResources = rootNotifications.getJSONArray("resources");

                            for (int k = 0; k < jsonArrayNotificationResources.length(); k++) {
                                //Notification Resources Obj
                                JSONObject jsonObjectNotificationResourcesObject = jsonArrayNotificationResources.getJSONObject(k);

                                NotificationResource notificationResource =  new NotificationResource();

                                if (! jsonObjectNotificationResourcesObject.isNull("source")) {
                                    notificationResource.setSource(jsonObjectNotificationResourcesObject.getString("source"));
                                }

                                if (! jsonObjectNotificationResourcesObject.isNull("alias")) {
                                    notificationResource.setAlias(jsonObjectNotificationResourcesObject.getString("alias"));
                                }

                                if (! jsonObjectNotificationResourcesObject.isNull("subtitle")) {
                                    notificationResource.setSubtitle(jsonObjectNotificationResourcesObject.getString("subtitle"));
                                }

                                if (! jsonObjectNotificationResourcesObject.isNull("id")) {
                                    notificationResource.setId(jsonObjectNotificationResourcesObject.getInt("id"));
                                }

                                if (! jsonObjectNotificationResourcesObject.isNull("title")) {
                                    notificationResource.setTitle(jsonObjectNotificationResourcesObject.getString("title"));
                                }

                                // Resource dates use the hour-minute format without the timezone
                                // variant, unlike the notification's own dates.
                                if(! jsonObjectNotificationResourcesObject.isNull("date")) {

                                    notificationResource.setDate(dateMethods.stringToDate(
                                            jsonObjectNotificationResourcesObject.getString("date"),
                                            appDelegate.getDateFormatApiHourMinute()));
                                }
                               
                                if (! jsonObjectNotificationResourcesObject.isNull("link")) {
                                    notificationResource.setLink(jsonObjectNotificationResourcesObject.getString("link"));
                                }

                                if (! jsonObjectNotificationResourcesObject.isNull("resourceType")) {
                                    //Notification Resource Type Obj
                                    JSONObject jsonObjectNotificationResourcesType = jsonObjectNotificationResourcesObject.getJSONObject("resourceType");

                                    NotificationResourceType notificationResourceType = new NotificationResourceType();

                                    if (! jsonObjectNotificationResourcesType.isNull("id")) {
                                        notificationResourceType.setId(jsonObjectNotificationResourcesType.getInt("id"));
                                    }

                                    if (! jsonObjectNotificationResourcesType.isNull("name")) {
                                        notificationResourceType.setName(jsonObjectNotificationResourcesType.getString("name"));
                                    }

                                    if (! jsonObjectNotificationResourcesType.isNull("type")) {
                                        notificationResourceType.setType(jsonObjectNotificationResourcesType.getString("type"));
                                    }

                                    notificationResource.setNotificationResourceType(notificationResourceType);
                                }

                                notification.getNotificationResources().add(notificationResource);
                            }
                        }

                        // Sections hold nested item arrays, so each section is fully built before
                        // being appended to the notification.
                        if (! rootNotifications.isNull("sections")) {
                            //Notification Sections Array
                            JSONArray jsonArrayNotificationSections = rootNotifications.getJSONArray("sections");

                            for (int l = 0; l < jsonArrayNotificationSections.length(); l++) {
                                //Notification Sections Obj
                                JSONObject jsonObjectNotificationSectionsObject = jsonArrayNotificationSections.getJSONObject(l);

                                NotificationSection notificationSection = new NotificationSection();

                                if (! jsonObjectNotificationSectionsObject.isNull("id")) {
                                    notificationSection.setId(jsonObjectNotificationSectionsObject.getInt("id"));
                                }

                                if (! jsonObjectNotificationSectionsObject.isNull("name")) {
                                    notificationSection.setName(jsonObjectNotificationSectionsObject.getString("name"));
                                }

                                if (! jsonObjectNotificationSectionsObject.isNull("description")) {
                                    notificationSection.setDescription(jsonObjectNotificationSectionsObject.getString("description"));
                                }

                                if (! jsonObjectNotificationSectionsObject.isNull("index")) {
                                    notificationSection.setId(jsonObjectNotificationSectionsObject.getInt("index"));
                                }

                                // Items are appended to the section in JSON order, each with
                                // optional id, index and description.
                                if (! jsonObjectNotificationSectionsObject.isNull("items")) {
                                    //Notification section items Array
                                    JSONArray jsonArrayNotificationSectionItems = jsonObjectNotificationSectionsObject.getJSONArray("items");

                                    for (int m = 0; m < jsonArrayNotificationSectionItems.length(); m++) {
                                        //Notification section items Obj
                                        JSONObject jsonObjectNotificationSectionItemObject = jsonArrayNotificationSectionItems.getJSONObject(m);

                                        NotificationSectionItem notificationSectionItem = new NotificationSectionItem();

                                        if (! jsonObjectNotificationSectionItemObject.isNull("id")) {
                                            notificationSectionItem.setId((jsonObjectNotificationSectionItemObject.getInt("id")));
                                        }

                                        if (! jsonObjectNotificationSectionItemObject.isNull("index")) {
                                            notificationSectionItem.setIndex(jsonObjectNotificationSectionItemObject.getInt("index"));
                                        }

                                        if (! jsonObjectNotificationSectionItemObject.isNull("description")) {
                                            notificationSectionItem.setDescription(jsonObjectNotificationSectionItemObject.getString("description"));
                                        }

                                        notificationSection.getNotificationSectionItems().add(notificationSectionItem);
                                    }
                                }
                                notification.getNotificationSections().add(notificationSection);
                            }
                        }
                        // Every notification starts unread. The saved read ids below switch
                        // matching ones to read.
                        notification.setAlreadyRead(false);
                        appDelegate.getNotificationArray().add(notification);
                    }
                    
                    // The saved value is a comma-separated list of notification ids. For example,
                    // "3,17" marks the notifications with ids 3 and 17 as read. A null value means
                    // no ids have been saved, and everything stays unread.
                    String readNotificationsIds = sharedPreferences.getString("readNotificationsIds", null);

                    if (readNotificationsIds !=null) {
                        // Each comma-separated token is parsed as an integer id and then searched
                        // for in the freshly built array.
                        for (int p = 0; p < Arrays.asList(readNotificationsIds.split(",")).size(); p++) {
                            Integer notificationId = Integer.parseInt(Arrays.asList(readNotificationsIds.split(",")).get(p));

                            // Linear scan that stops at the first notification with the id, so if
                            // the array held two entries with the same id only the first would be
                            // marked.
                            for (int i = 0; i < appDelegate.getNotificationArray().size(); i++) {
                                Notification notificationToSave = appDelegate.getNotificationArray().get(i);

                                // equals compares the Integer values. == would compare boxed
                                // references and could miss ids outside the small cached range.
                                if (notificationToSave.getId().equals(notificationId)){
                                    notificationToSave.setAlreadyRead(true);
                                    break;
                                }
                            }
                        }
                    }

                    // In the normal flow ContentViewController, when alive, is the only receiver
                    // and gets the raw JSON string. MainActivity and NotificationsFragment are
                    // told only when it is absent.
                    if (!fromNotification){
                        if (ContentViewController.getActivityInstance() != null){
                            ContentViewController.getActivityInstance().notificationsLoaded(notificationsData);
                        } else {
                            if (MainActivity.getActivityInstance() != null) {
                                MainActivity.getActivityInstance().notificationsLoaded();
                            }

                            // An empty "data" array still counts as a successful load.
                            // MainActivity hears notificationsLoaded while the fragment is told
                            // noNotifications.
                            if (appDelegate.getNotificationArray().size() > 0) {
                                if (NotificationsFragment.getActivityInstance() != null) {
                                    NotificationsFragment.getActivityInstance().notificationsLoaded();
                                }
                            } else {
                                if (NotificationsFragment.getActivityInstance() != null) {
                                    NotificationsFragment.getActivityInstance().noNotifications();
                                }
                            }
                        }
                    }else{
                        if (MainActivity.getActivityInstance() != null) {
                            MainActivity.getActivityInstance().notificationsLoaded();
                        }

                        if (appDelegate.getNotificationArray().size() > 0) {
                            if (NotificationsFragment.getActivityInstance() != null) {
                                NotificationsFragment.getActivityInstance().notificationsLoaded();
                            }
                        } else {
                            if (NotificationsFragment.getActivityInstance() != null) {
                                NotificationsFragment.getActivityInstance().noNotifications();
                            }
                        }
                    }

                } else {
                    // A response without "data" is handled like a network failure, so it can
                    // trigger the stored-content fallback.
                    connectionError();
                }
            } catch (JSONException e) {
                // A parse error is also routed to connectionError. Because the array was already
                // replaced, its size at that point depends on how far parsing got.
                connectionError();
                e.printStackTrace();
            }
        } else {
            connectionError();
        }
    }

    /**
     * Parses stored JSON the same way as onPostExecute, but for stored content. Failures report
     * notificationsLoadFailed directly to MainActivity and NotificationsFragment instead of going
     * through connectionError, which avoids another fallback to stored content from a
     * stored-content failure. ContentViewController is never told here.
     */
    public void executeOffline(String notificationsData) {
        Notification notification;

        // A null argument comes from getJsonFromLocalContentType when the stored content list is
        // null or empty.
        if(notificationsData != null) {
            try {
                JSONObject jsonObjectNotifications = new JSONObject(notificationsData);

                // The same "data" check as the network path, but a miss goes straight to the
                // failure callbacks below.
                if (!jsonObjectNotifications.isNull("data")) {
                    //rootNotifications Obj
                    JSONArray jsonArrayData = jsonObjectNotifications.getJSONArray("data");
                    // As in onPostExecute, the shared array is replaced before parsing. A
                    // JSONException partway leaves a partial list in AppDelegate.
                    appDelegate.setNotificationArray(new ArrayList<Notification>());

                    // The parsing below reads the same keys, nesting and date formats as
                    // onPostExecute, so stored and downloaded JSON must share one shape.
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject rootNotifications = jsonArrayData.getJSONObject(i);

                        notification = new Notification();

                        if (!rootNotifications.isNull("id")) {
                            notification.setId(rootNotifications.getInt("id"));
                        }

                        if (!rootNotifications.isNull("description")) {
                            notification.setDescription(rootNotifications.getString("description"));
                        }

                        if (!rootNotifications.isNull("total")) {
                            notification.setTotal(rootNotifications.getInt("total"));
                        }

                        if (!rootNotifications.isNull("source")) {
                            notification.setSource(rootNotifications.getString("source"));
                        }

                        if (!rootNotifications.isNull("title")) {
                            notification.setTitle(rootNotifications.getString("title"));
                        }

                        // Same timezone-aware format as the network path, so stored dates must
                        // keep the API's layout.
                        if (!rootNotifications.isNull("date")) {

                            notification.setDate(dateMethods.stringToDate(
                                    rootNotifications.getString("date"),
                                    appDelegate.getDateFormatApiHourMinuteTimezone()));
                        }

                        if (!rootNotifications.isNull("sent")) {
                            notification.setSent(rootNotifications.getBoolean("sent"));
                        }

                        if (!rootNotifications.isNull("expiration_date")) {

                            notification.setExpirationDate(dateMethods.stringToDate(
                                    rootNotifications.getString("expiration_date"),
                                    appDelegate.getDateFormatApiHourMinuteTimezone()));
                        }

                        if (!rootNotifications.isNull("automatic")) {
                            notification.setAutomatic(rootNotifications.getBoolean("automatic"));
                        }

                        if (!rootNotifications.isNull("notificationType")) {
                            //Notification Type Obj
                            JSONObject jsonObjectNotificationType = rootNotifications
                                    .getJSONObject("notificationType");

                            NotificationType notificationType = new NotificationType();

                            if (!jsonObjectNotificationType.isNull("id")) {
                                notificationType.setId(jsonObjectNotificationType.getInt("id"));
                            }

                            if (!jsonObjectNotificationType.isNull("name")) {
                                notificationType.setName(jsonObjectNotificationType.getString("name"));
                            }

                            if (!jsonObjectNotificationType.isNull("description")) {
                                notificationType.setDescription(jsonObjectNotificationType.getString("description"));
                            }

                            notification.setNotificationType(notificationType);
                        }

                        if (!rootNotifications.isNull("images")) {
                            //Notification Images Array
                            JSONArray jsonArrayNotificationImages = rootNotifications.getJSONArray("images");

                            for (int j = 0; j < jsonArrayNotificationImages.length(); j++) {
                                //Notification Images Obj
                                JSONObject jsonObjectNotificationImagesObject = jsonArrayNotificationImages.getJSONObject(j);

                                NotificationImage notificationImage = new NotificationImage();

                                if (!jsonObjectNotificationImagesObject.isNull("id")) {
                                    notificationImage.setId(jsonObjectNotificationImagesObject.getInt("id"));
                                }

                                if (!jsonObjectNotificationImagesObject.isNull("ext")) {
                                    notificationImage.setExt(jsonObjectNotificationImagesObject.getString("ext"));
                                }

                                if (!jsonObjectNotificationImagesObject.isNull("caption")) {
                                    notificationImage.setCaption(jsonObjectNotificationImagesObject.getString("caption"));
                                }

                                if (!jsonObjectNotificationImagesObject.isNull("name")) {
                                    notificationImage.setName(jsonObjectNotificationImagesObject.getString("name"));
                                }

                                if (!jsonObjectNotificationImagesObject.isNull("credits")) {
                                    notificationImage.setCredits(jsonObjectNotificationImagesObject.getString("credits"));
                                }

                                if (!jsonObjectNotificationImagesObject.isNull("index")) {
                                    notificationImage.setIndex(jsonObjectNotificationImagesObject.getInt("index"));
                                }

                                notification.getImages().add(notificationImage);
                            }
                        }

                        if (!rootNotifications.isNull("resources")) {
                            //Notification Resources Array
                            JSONArray jsonArrayNotificationResources = rootNotifications.getJSONArray("resources");

                            for (int k = 0; k < jsonArrayNotificationResources.length(); k++) {
                                //Notification Resources Obj
                                JSONObject jsonObjectNotificationResourcesObject = jsonArrayNotificationResources.getJSONObject(k);

                                NotificationResource notificationResource = new NotificationResource();

                                if (!jsonObjectNotificationResourcesObject.isNull("source")) {
                                    notificationResource.setSource(jsonObjectNotificationResourcesObject.getString("source"));
                                }

                                if (!jsonObjectNotificationResourcesObject.isNull("alias")) {
                                    notificationResource.setAlias(jsonObjectNotificationResourcesObject.getString("alias"));
                                }

                                if (!jsonObjectNotificationResourcesObject.isNull("subtitle")) {
                                    notificationResource.setSubtitle(jsonObjectNotificationResourcesObject.getString("subtitle"));
                                }

                                if (!jsonObjectNotificationResourcesObject.isNull("id")) {
                                    notificationResource.setId(jsonObjectNotificationResourcesObject.getInt("id"));
                                }

                                if (!jsonObjectNotificationResourcesObject.isNull("title")) {
                                    notificationResource.setTitle(jsonObjectNotificationResourcesObject.getString("title"));
                                }

                                // Resource dates again use the format without timezone, matching
                                // onPostExecute.
                                if (!jsonObjectNotificationResourcesObject.isNull("date")) {

                                    notificationResource.setDate(dateMethods.stringToDate(
                                            jsonObjectNotificationResourcesObject.getString("date"),
                                            appDelegate.getDateFormatApiHourMinute()));
                                }

                                if (!jsonObjectNotificationResourcesObject.isNull("link")) {
                                    notificationResource.setLink(jsonObjectNotificationResourcesObject.getString("link"));
                                }

                                if (! jsonObjectNotificationResourcesObject.isNull("resourceType")) {
                                    //Notification Resource Type Obj
                                    JSONObject jsonObjectNotificationResourcesType = jsonObjectNotificationResourcesObject.getJSONObject("resourceType");

                                    NotificationResourceType notificationResourceType = new NotificationResourceType();

                                    if (! jsonObjectNotificationResourcesType.isNull("id")) {
                                        notificationResourceType.setId(jsonObjectNotificationResourcesType.getInt("id"));
                                    }

                                    if (! jsonObjectNotificationResourcesType.isNull("name")) {
                                        notificationResourceType.setName(jsonObjectNotificationResourcesType.getString("name"));
                                    }

                                    if (! jsonObjectNotificationResourcesType.isNull("type")) {
                                        notificationResourceType.setType(jsonObjectNotificationResourcesType.getString("type"));
                                    }

                                    notificationResource.setNotificationResourceType(notificationResourceType);
                                }

                                notification.getNotificationResources().add(notificationResource);
                            }
                        }
                        if (! rootNotifications.isNull("sections")) {
                            //Notification Sections Array
                            JSONArray jsonArrayNotificationSections = rootNotifications.getJSONArray("sections");

                            for (int l = 0; l < jsonArrayNotificationSections.length(); l++) {
                                //Notification Sections Obj
                                JSONObject jsonObjectNotificationSectionsObject = jsonArrayNotificationSections.getJSONObject(l);

                                NotificationSection notificationSection = new NotificationSection();

                                if (! jsonObjectNotificationSectionsObject.isNull("id")) {
                                    notificationSection.setId(jsonObjectNotificationSectionsObject.getInt("id"));
                                }

                                if (! jsonObjectNotificationSectionsObject.isNull("name")) {
                                    notificationSection.setName(jsonObjectNotificationSectionsObject.getString("name"));
                                }

                                if (! jsonObjectNotificationSectionsObject.isNull("description")) {
                                    notificationSection.setDescription(jsonObjectNotificationSectionsObject.getString("description"));
                                }

                                if (! jsonObjectNotificationSectionsObject.isNull("index")) {
                                    notificationSection.setId(jsonObjectNotificationSectionsObject.getInt("index"));
                                }

                                if (! jsonObjectNotificationSectionsObject.isNull("items")) {
                                    //Notification section items Array
                                    JSONArray jsonArrayNotificationSectionItems = jsonObjectNotificationSectionsObject.getJSONArray("items");

                                    for (int m = 0; m < jsonArrayNotificationSectionItems.length(); m++) {
                                        //Notification section items Obj
                                        JSONObject jsonObjectNotificationSectionItemObject = jsonArrayNotificationSectionItems.getJSONObject(m);

                                        NotificationSectionItem notificationSectionItem = new NotificationSectionItem();

                                        if (! jsonObjectNotificationSectionItemObject.isNull("id")) {
                                            notificationSectionItem.setId((jsonObjectNotificationSectionItemObject.getInt("id")));
                                        }

                                        if (! jsonObjectNotificationSectionItemObject.isNull("index")) {
                                            notificationSectionItem.setIndex(jsonObjectNotificationSectionItemObject.getInt("index"));
                                        }

                                        if (! jsonObjectNotificationSectionItemObject.isNull("description")) {
                                            notificationSectionItem.setDescription(jsonObjectNotificationSectionItemObject.getString("description"));
                                        }

                                        notificationSection.getNotificationSectionItems().add(notificationSectionItem);
                                    }
                                }
                                notification.getNotificationSections().add(notificationSection);
                            }
                        }
                        // Read flags are reset and restored from preferences exactly as in
                        // onPostExecute, so read state survives switching between network and
                        // stored data.
                        notification.setAlreadyRead(false);
                        appDelegate.getNotificationArray().add(notification);
                    }

                    String readNotificationsIds = sharedPreferences.getString("readNotificationsIds", null);

                    if (readNotificationsIds !=null) {
                        for (int p = 0; p < Arrays.asList(readNotificationsIds.split(",")).size(); p++) {
                            Integer notificationId = Integer.parseInt(Arrays.asList(readNotificationsIds.split(",")).get(p));

                            for (int i = 0; i < appDelegate.getNotificationArray().size(); i++) {
                                Notification notificationToSave = appDelegate.getNotificationArray().get(i);

                                if (notificationToSave.getId().equals(notificationId)){
                                    notificationToSave.setAlreadyRead(true);
                                    break;
                                }
                            }
                        }
                    }

                    // MainActivity hears notificationsLoaded first. The fragment then gets
                    // notificationsLoaded or noNotifications depending on whether any
                    // notifications were parsed.
                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().notificationsLoaded();
                    }

                    if (appDelegate.getNotificationArray().size() > 0) {
                        if (NotificationsFragment.getActivityInstance() != null) {
                            NotificationsFragment.getActivityInstance().notificationsLoaded();
                        }
                    } else {
                        if (NotificationsFragment.getActivityInstance() != null) {
                            NotificationsFragment.getActivityInstance().noNotifications();
                        }
                    }

                } else {
                    // A stored document without "data" is reported as a failed load to both
                    // screens.
                    if (MainActivity.getActivityInstance() != null) {
                        MainActivity.getActivityInstance().notificationsLoadFailed();
                    }

                    if (NotificationsFragment.getActivityInstance() != null) {
                        NotificationsFragment.getActivityInstance().notificationsLoadFailed();
                    }
                }
            } catch (JSONException e) {
                // Stored JSON that fails to parse is reported the same way. The shared array may
                // already hold a partial list.
                if (MainActivity.getActivityInstance() != null) {
                    MainActivity.getActivityInstance().notificationsLoadFailed();
                }

                if (NotificationsFragment.getActivityInstance() != null) {
                    NotificationsFragment.getActivityInstance().notificationsLoadFailed();
                }

                e.printStackTrace();
            }
        } else {
            // No stored content at all ends in the same failure callbacks.
            if (MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().notificationsLoadFailed();
            }

            if (NotificationsFragment.getActivityInstance() != null) {
                NotificationsFragment.getActivityInstance().notificationsLoadFailed();
            }
        }
    }

    /**
     * Reads stored content through the local LiveData, using MainActivity's instance as the
     * lifecycle owner. The callback runs on the main thread whenever the LiveData delivers a list
     * while the owner is active, so executeOffline can run again after later changes to stored
     * content. Each call registers another observer.
     */
    public void getJsonFromLocalContentType(String type) {
        appDelegate.getLocalViewModel().getLocalContentList().observe(MainActivity.getActivityInstance(),
                localContent -> {
                    // A null or empty stored list is passed on as null, which executeOffline
                    // reports as a load failure.
                    if (localContent != null &&  localContent.size()>0) {
                        int i=0;
                        // Stored entries are scanned in order, and only the first whose type
                        // equals the requested one is parsed.
                        while (i<localContent.size()){
                            LocalContent myLocal = localContent.get(i);
                            if (myLocal.getType().equals(type)){
                                executeOffline(myLocal.getContent());
                                break;
                            }
                            i++;
                        }
                    } else {
                        executeOffline(null);
                    }
                });
    }

    /**
     * Handles a failed network load. ContentViewController, when alive, is the only screen told.
     * Otherwise MainActivity is told of the failure, and the stored-content option decides whether
     * to fall back to stored data, keep the current list, or tell the fragment the load failed.
     */
    public void connectionError() {
        // When ContentViewController exists, no stored-content fallback is attempted at all.
        if (ContentViewController.getActivityInstance() != null) {
            ContentViewController.getActivityInstance().notificationsLoadFailed();
        } else {
            if (MainActivity.getActivityInstance() != null) {
                MainActivity.getActivityInstance().notificationsLoadFailed();
            }

            // The fallback is considered only when AppDelegate returns a non-null offline-use
            // value.
            if (appDelegate.getOfflineUseEnabled() != null){
                Integer selectedOption = Integer.valueOf(sharedPreferences.getInt("storedDataPreferences", 1));
                // Option 4 means "always download" in get, so a failed download here ends with the
                // fragment told notificationsLoadFailed.
                if (selectedOption != 4) {
                    // A fallback needs something stored. With an empty or null stored list, the
                    // fragment is told the load failed.
                    if(appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() >0){
                        // An empty array means nothing usable is loaded, so stored content is
                        // read. When the array still holds notifications, they are shown as
                        // loaded. For example, a null response leaves a previous load's 5
                        // notifications in place, and the fragment shows those.
                        if (appDelegate.getNotificationArray().size() == 0){
                            // A new instance is used because this one may already have executed.
                            // getLocalData true sends it straight to getJsonFromLocalContentType,
                            // and its own failures stay inside executeOffline instead of calling
                            // connectionError again.
                            new GetNotifications().get(mContext, false, true, false);
                        } else {
                            if (NotificationsFragment.getActivityInstance() != null) {
                                NotificationsFragment.getActivityInstance().notificationsLoaded();
                            }
                        }
                    } else {
                        if (NotificationsFragment.getActivityInstance() != null) {
                            NotificationsFragment.getActivityInstance().notificationsLoadFailed();
                        }
                    }
                } else {
                    if (NotificationsFragment.getActivityInstance() != null) {
                        NotificationsFragment.getActivityInstance().notificationsLoadFailed();
                    }
                }
            } else {
                if (NotificationsFragment.getActivityInstance() != null) {
                    NotificationsFragment.getActivityInstance().notificationsLoadFailed();
                }
            }
        }
    }
}
