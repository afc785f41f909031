/*
 * Shows the notification list held by the shared AppDelegate and opens a detail screen for the
 * tapped entry. onCreateView wires the toolbar and pull-to-refresh, sends a view log and starts a
 * load through GetNotifications. The load ends in one of three public callbacks:
 * notificationsLoaded builds the list, noNotifications shows an empty message, and
 * notificationsLoadFailed shows an error. setupList, the adapter's getView and the click listener
 * all index into the same items field, so that field must match what the adapter shows, row for
 * row. The static instance lets code with no reference to the fragment reach it.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.ss.blueberry.MenuViewController;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.get.GetNotifications;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemNotificationItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.Notification;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;

import java.util.ArrayList;

public class NotificationsFragment extends Fragment {

    private static final String TAG = "NotificationsFragment";
    /**
     * Set to the newest fragment each time onCreateView runs; getActivityInstance returns it, so
     * it is null until a view has been created.
     */
    private static NotificationsFragment activityInstance;
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Tag under which the detail fragment is added, so it can be found again by this name.
     */
    private static String NOTIFICATION_DETAIL_TAG = "NotificationDetailFragment";

    private ListView listView;
    private ProgressBar progress;
    private TextView centerText;
    private View view;
    private Toolbar toolbar;

    SharedPreferences sharedPreferences;
    DateMethods dateMethods;
    Context mContext;
    MessageMethods messageMethods;

    /**
     * Rows for the list in display order, rebuilt by each setupList call. getView and onItemClick
     * read rows from this field by position, not from the adapter.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private ArrayAdapter adapter;
    ConversionMethods conversionMethods;
    private SwipeRefreshLayout swipeRefreshView;

    public static NotificationsFragment newInstance() {
        NotificationsFragment notificationsFragment = new NotificationsFragment();
        return notificationsFragment;
    }

    // Fragment lifecycle
    //LOW-LEVEL FRAGMENT METHODS
    @Override
    //This happens after onCreate method
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate custom layout from the xml
        view = inflater.inflate(R.layout.notifications_fragment, container, false);
        // The context comes from the parent container, so this fragment must be inflated into a
        // non-null container.
        mContext = container.getContext();
        activityInstance = this;
        // Keeps the fragment object across configuration changes. Fields such as adapter survive,
        // but onCreateView runs again and finds fresh views.
        setRetainInstance(true);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // The navigation button opens the menu activity with the manuallyOpened flag and marks in
        // AppDelegate that the menu was opened from here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDelegate.setFromMenu(true);
                Intent intent = new Intent(mContext, MenuViewController.class);
                intent.putExtra("manuallyOpened", true);
                mContext.startActivity(intent);
            }
        });
        toolbar.setTitle(mContext.getString(R.string.notifications));

        listView = (ListView) view.findViewById(R.id.list_view);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        centerText = (TextView) view.findViewById(R.id.center_text);
        // On the first load the progress bar is the loading indicator; the swipe spinner is only
        // used once an adapter exists.
        progress.setVisibility(View.VISIBLE);
        dateMethods = new DateMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        this.messageMethods = new MessageMethods(mContext);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Swipe to refresh
        swipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        // Pulling down runs refreshData, which hides the list and starts a new load.
        swipeRefreshView.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            }
        );

        // Log
        prepareLog("N", 0);

        // Load Notifications
        getNotifications();

        // A view log of type N has been sent and a load started; the list fills in later through
        // the callbacks below.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds one date header row and one notification row per notification, then always adds a
     * blank row at the end, even when there are no notifications. The first call creates the
     * adapter; later calls replace its contents in place.
     */
    public void setupList() {
        this.listView.setVisibility(View.VISIBLE);
        items = new ArrayList<>();
        Notification notification;

        if (appDelegate.getNotificationArray() != null) {
            if (appDelegate.getNotificationArray().size() > 0) {

                // Every notification gets its own header, even when two share a date. With 3
                // notifications the list holds 3 headers, 3 notification rows and 1 blank row, 7
                // rows in all, and each notification row is tagged with its index 0 to 2.
                for (int i = 0; i < appDelegate.getNotificationArray().size(); i++) {
                    notification = appDelegate.getNotificationArray().get(i);

                    ListItemSection s = new ListItemSection();
                    s.setFirstText(dateMethods.dateToString(notification.getDate(), appDelegate.getDateFormatNotificationDate()).toUpperCase());
                    items.add(new Item(s, s.getType()));

                    ListItemNotificationItem li = new ListItemNotificationItem();
                    li.setFirstText(notification.getTitle());
                    li.setSecondaryText(notification.getSource());
                    li.setThirdText(notification.getDescription());
                    li.setNotification(notification);
                    li.setTag(i);
                    items.add(new Item(li, li.getType()));
                }

            }
        }

        // Trailing blank row after the last entry; the default branch of getView draws it.
        ListItemBlank listItemBlank = new ListItemBlank();
        items.add(new Item(listItemBlank, listItemBlank.getType()));

        // The adapter is built only once per list view. After that, clearing it and adding the new
        // rows keeps the list bound to the same adapter, and notifyDataSetChanged redraws it.
        if (listView.getAdapter() == null) {

            adapter = new ArrayAdapter(mContext, R.layout.diagnostic_symptoms_fragment, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Item currentItem = items.get(position);
                    View v;

                    // The row type picks the layout; any type other than section or notification
                    // is drawn as a blank row.
                    int type = currentItem.getType();
                    switch (type) {
                        case R.integer.list_item_section:
                            ListItemSection listItemSection = (ListItemSection) currentItem.getItem();
                            v = inflater.inflate(R.layout.list_item_section, null);
                            TextView textView1 = (TextView) v.findViewById(R.id.text1);
                            textView1.setText(listItemSection.getFirstText());

                            // A row view that is clickable takes its own touches, so the list's
                            // item click and highlight don't fire for it when getHideTapEffect is
                            // true.
                            v.setClickable(listItemSection.getHideTapEffect());
                            break;

                        case R.integer.list_item_notification_item:
                            final ListItemNotificationItem listItemNotificationItem = (ListItemNotificationItem) currentItem.getItem();
                            v = inflater.inflate(R.layout.list_item_notification_item, null);
                            TextView textViewTitle = (TextView) v.findViewById(R.id.text1);
                            TextView textViewSource = (TextView) v.findViewById(R.id.text2);
                            TextView textViewDescription = (TextView) v.findViewById(R.id.text3);

                            View indicatorView = v.findViewById(R.id.indicatorView);
                            GradientDrawable shape = new GradientDrawable();
                            shape.setShape(GradientDrawable.OVAL);
                            // A 10 dp corner radius is converted to pixels for the green dot.
                            shape.setCornerRadius(conversionMethods.convertDipToPixel(10).intValue());
                            shape.setColor(appDelegate.getDefaultGreenColor());
                            indicatorView.setBackground(shape);

                            LinearLayout badgeLayout = (LinearLayout) v.findViewById(R.id.badgeLayout);
                            // The unread badge is shown only when the showNotificationIndicator
                            // preference is on (default true) and the notification is not yet
                            // read; in every other case it is hidden.
                            Boolean showBadge = sharedPreferences.getBoolean("showNotificationIndicator", true);
                            if (showBadge) {
                                if (listItemNotificationItem.getNotification().getAlreadyRead()) {
                                    badgeLayout.setVisibility(View.GONE);
                                } else {
                                    badgeLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                badgeLayout.setVisibility(View.GONE);
                            }

                            textViewTitle.setText(listItemNotificationItem.getFirstText());
                            textViewSource.setText(listItemNotificationItem.getSecondaryText());
                            textViewDescription.setText(listItemNotificationItem.getThirdText());

                            break;

                        default:

                            final ListItemBlank listItemBlank = (ListItemBlank) currentItem.getItem();

                            v = inflater.inflate(R.layout.list_item_blank, null);
                            // prevents been clickable
                            v.setClickable(listItemBlank.getHideTapEffect());
                            break;
                    }

                    return v;

                }

            };

            listView.setAdapter(adapter);

        } else {

            this.adapter.clear();
            this.adapter.addAll(items);
            this.adapter.notifyDataSetChanged();
        }

        // Only notification rows react to a tap. The tapped notification is stored in AppDelegate
        // before the detail fragment is created, so the detail screen can read it from there.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Item currentItem = items.get(position);
                    int type = currentItem.getType();

                    switch (type) {
                        case R.integer.list_item_notification_item:
                            ListItemNotificationItem listItemCategoryItem = (ListItemNotificationItem) currentItem.getItem();
                            appDelegate.setNotificationSelected(listItemCategoryItem.getNotification());
                            replaceFragment(new NotificationDetailFragment(), NOTIFICATION_DETAIL_TAG);
                            break;

                        default:
                            //Do nothing
                            break;
                    }
                }
            }
        );

    }

    /**
     * Clears the shared error-shown flag before each request. When a list already exists, the
     * swipe spinner is started on the next frame with post.
     */
    public void getNotifications() {
        appDelegate.setErrorMessageShown(false);

        if (adapter != null) {
            swipeRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshView.setRefreshing(true);
                }
            });
        }

        GetNotifications getNotifications = new GetNotifications();
        // The request is made only when the task reports PENDING or FINISHED.
        if (getNotifications.getStatus() == AsyncTask.Status.PENDING || getNotifications.getStatus() == AsyncTask.Status.FINISHED) {
            getNotifications.get(this.mContext, false, false, false);
        }
    }

    /**
     * Hides the list and the message and shows the progress bar until one of the load callbacks
     * runs.
     */
    public void refreshData() {
        this.listView.setVisibility(View.INVISIBLE);
        this.centerText.setVisibility(View.GONE);
        this.progress.setVisibility(View.VISIBLE);
        this.getNotifications();
    }

    /**
     * Stops both indicators and rebuilds the rows; setupList makes the list visible again.
     */
    public void notificationsLoaded() {
        swipeRefreshView.setRefreshing(false);

        this.centerText.setVisibility(View.GONE);
        this.progress.setVisibility(View.GONE);
        this.setupList();
    }

    /**
     * Clears any rows already shown and puts the no-recent-notifications text in the center. If
     * refreshData hid the list, it stays hidden.
     */
    public void noNotifications() {
        if (this.adapter != null) {
            this.adapter.clear();
        }

        swipeRefreshView.setRefreshing(false);

        this.progress.setVisibility(View.GONE);
        this.centerText.setText(mContext.getString(R.string.no_recent_notifications));
        this.centerText.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the empty case, but the message is a connection error with a pull-to-refresh hint on
     * a second line.
     */
    public void notificationsLoadFailed() {
        if (this.adapter != null) {
            this.adapter.clear();
        }

        swipeRefreshView.setRefreshing(false);

        this.progress.setVisibility(View.GONE);
        this.centerText.setText(mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh));
        this.centerText.setVisibility(View.VISIBLE);
    }

    // Log
    public void prepareLog(String type, Integer contentId) {
        // Fills a LogData with the type, content id and device, language and OS details from
        // AppDelegate, with platform 2 and no user, then hands it to SetLog to send.
        LogData log = new LogData();
        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(type);
        log.setPlatform(2);
        log.setUser(null);
        new SetLog().set(mContext, log);
    }

    // Navigation
    public void replaceFragment(Fragment fragment, String tag) {
        // The new fragment is added on top of the container, not swapped in, so this fragment
        // stays beneath it. Putting the transaction on the back stack makes Back remove the detail
        // fragment.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // The view log is sent again each time the fragment becomes visible after being hidden.
        if(!hidden){
            //Log
            prepareLog("N", 0);
        }
    }

    // Getters
    public static NotificationsFragment getActivityInstance() {
        // Static access to the instance stored in onCreateView.
        return activityInstance;
    }
    public static void setActivityInstance(NotificationsFragment activityInstance) {
        NotificationsFragment.activityInstance = activityInstance;
    }

}
