/*
 * Lets the user choose whether notification badges and notification indicators are shown, storing
 * each choice as a boolean in the default shared preferences under "showNotificationBadge" and
 * "showNotificationIndicator". On creation configureView reads both keys into two option indices
 * (1 for show, 2 for hide), logs the screen, then calls setupList, which builds a list of two
 * radio-style groups; getView draws each group's check mark from those indices. A tap on an option
 * saves the new value, logs it and redraws the list. When the activity is destroyed after a badge
 * change, the main activity is asked to reprocess its loaded notifications.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemOption;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;

/**
 * Keeps a static reference to itself, set in configureView and cleared to null when the user
 * leaves with the up arrow or back, which other code reads through getActivityInstance.
 */
public class NotificationPreferencesViewController extends AppCompatActivity {
    private static final String TAG = "NotificationPreferences";

    // Access to instance of activity
    private static NotificationPreferencesViewController activityInstance;

    /* ----- CLASSES ----- */

    AppDelegate appDelegate = AppDelegate.getInstance();
    ConversionMethods conversionMethods;
    MessageMethods messageMethods;
    DateMethods dateMethods;
    DataMethods dataMethods;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;

    /* ----- VARIABLES ----- */

    Context mContext;
    Menu mainMenu;

    /* ----- LIST VIEW ----- */

    ListView listView;

    /**
     * Rebuilt by setupList; getView and the click listener look rows up in this list by position,
     * so it must stay the same list the adapter was built with.
     */
    ArrayList<Item> items = new ArrayList<>();
    ArrayAdapter adapter;

    /* ----- UI ----- */

    private ProgressBar progress;
    private TextView centerText;

    /* ----- ACTIVITY SPECIFIC GLOBAL VARIABLES ----- */

    Integer firstOptionSelected;
    /**
     * Badge setting read when the screen opened; onDestroy compares it with finalShowBadgeValue to
     * decide whether the main activity must refresh.
     */
    Boolean initialShowBadgeValue;
    /**
     * Stays null until the user taps a badge option, which is how onDestroy tells that no badge
     * choice was made.
     */
    Boolean finalShowBadgeValue;
    /**
     * Selected indicator option: 1 means show and 2 means hide, the same scheme
     * firstOptionSelected uses for the badge group.
     */
    Integer secondOptionSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preferences);

        configureView();
    }

    public void configureView() {

        mContext = this;
        setActivityInstance(this);

        // Navigation Options

        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag exists from API 23 and makes the status bar icons dark, so
        // they stay visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Methods

        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        /* ----- LIST VIEW ----- */

        listView = findViewById(R.id.list);

        /* ----- UI ----- */

        progress = findViewById(R.id.progressBar);
        centerText = findViewById(R.id.center_text);

        progress.setVisibility(View.VISIBLE);

        // Navigation Title

        changeTitle(mContext.getString(R.string.notifications));

        // Shared Preferences

        Boolean showBadge = sharedPreferences.getBoolean("showNotificationBadge", true);
        // Both keys default to true, so when nothing has been saved yet, badges and indicators
        // count as shown and the first option of each group is checked.
        Boolean showIndicator = sharedPreferences.getBoolean("showNotificationIndicator", true);

        // Map each boolean to the option index used in setupList: index 1 is the show row, index 2
        // the hide row. These must be set before setupList runs, since getView calls equals on
        // them.
        if (showBadge) {
            firstOptionSelected = 1;
        }
        else {
            firstOptionSelected = 2;
        }

        if (showIndicator) {
            secondOptionSelected = 1;
        }
        else {
            secondOptionSelected = 2;
        }

        // Only the badge setting is remembered for comparison; indicator changes do not trigger
        // the refresh in onDestroy.
        initialShowBadgeValue = showBadge;

        // Log Prepare

        prepareLog("S_n", 0);

        // Update the UI

        progress.setVisibility(View.GONE);

        // Setup the List View

        setupList();
    }

    // Setup List

    public void setupList() {
        // A new list on each call, so calling setupList again replaces the rows instead of
        // appending to them.
        items = new ArrayList<>();

        ListItemSection section = new ListItemSection();
        section.setFirstText(mContext.getString(R.string.badge_preferences).toUpperCase());
        items.add(new Item(section, section.getType()));

        ListItemOption showBadgeOption = new ListItemOption();
        showBadgeOption.setFirstText(mContext.getString(R.string.show_notification_badges));
        // The tag names the group a row belongs to (1 badge, 2 indicator) and the index its place
        // within the group; getView and the click handler both rely on this pair.
        showBadgeOption.setTag(1);
        showBadgeOption.setIndex(1);
        items.add(new Item(showBadgeOption, showBadgeOption.getType()));

        ListItemOption hideBadgeOption = new ListItemOption();
        hideBadgeOption.setFirstText(mContext.getString(R.string.hide_notification_badges));
        hideBadgeOption.setTag(1);
        hideBadgeOption.setIndex(2);
        items.add(new Item(hideBadgeOption, hideBadgeOption.getType()));

        ListItemSection indicatorSection = new ListItemSection();
        indicatorSection.setFirstText(mContext.getString(R.string.indicator_preferences).toUpperCase());
        items.add(new Item(indicatorSection, indicatorSection.getType()));

        ListItemOption showIndicatorOption = new ListItemOption();
        showIndicatorOption.setFirstText(mContext.getString(R.string.show_notification_indicators));
        // Indicator rows reuse indices 1 and 2 under tag 2, so whether a row is checked depends on
        // tag and index together, not on list position.
        showIndicatorOption.setTag(2);
        showIndicatorOption.setIndex(1);
        items.add(new Item(showIndicatorOption, showIndicatorOption.getType()));

        ListItemOption hideIndicatorOption = new ListItemOption();
        hideIndicatorOption.setFirstText(mContext.getString(R.string.hide_notification_indicators));
        hideIndicatorOption.setTag(2);
        hideIndicatorOption.setIndex(2);
        items.add(new Item(hideIndicatorOption, hideIndicatorOption.getType()));

        ListItemAboutFooter about = new ListItemAboutFooter();
        items.add(new Item(about, about.getType()));

        // getView inflates a new row for every position and chooses the layout from the item's
        // type.
        adapter = new ArrayAdapter(mContext, R.layout.activity_notification_preferences, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)NotificationPreferencesViewController.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item item = items.get(position);
                View rowView;

                switch (item.getType()) {
                    case R.integer.list_item_section: {
                        ListItemSection current = (ListItemSection)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_section, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        text1.setText(current.getFirstText());
                        // A clickable row handles its own touches, so the ListView's item-click
                        // listener does not fire for it; getHideTapEffect therefore decides
                        // whether a section row is inert.
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    case R.integer.list_item_option: {
                        ListItemOption current = (ListItemOption)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_option, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        final ImageView checkSymbol = rowView.findViewById(R.id.checkSymbol);
                        // Hidden by default and shown only when this row's index is the selected
                        // one of its group, so one row per group carries the check.
                        checkSymbol.setVisibility(View.GONE);

                        // Tag 1 is the badge group, tag 2 the indicator group

                        switch (current.getTag()) {
                            case 1: {

                                // Example: with badges hidden, firstOptionSelected is 2, so the
                                // row with index 2 shows the check and the index 1 row stays bare.
                                if (firstOptionSelected.equals(current.getIndex())) {
                                    checkSymbol.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                            case 2: {
                                if (secondOptionSelected.equals(current.getIndex())) {
                                    checkSymbol.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        }

                        text1.setText(current.getFirstText());
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    case R.integer.list_item_about_footer: {

                        ListItemAboutFooter current = (ListItemAboutFooter)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_about_footer, null);

                        final ImageView blueberryLogo = rowView.findViewById(R.id.blueberryLogo);
                        final ImageView ifasLogo = rowView.findViewById(R.id.ifasLogo);

                        blueberryLogo.setVisibility(View.VISIBLE);
                        ifasLogo.setVisibility(View.VISIBLE);

                        // Each logo opens its web page through an ACTION_VIEW intent, started from
                        // this activity.
                        blueberryLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                startActivity(browserIntent);
                            }
                        });

                        ifasLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                startActivity(browserIntent);
                            }
                        });

                        // The footer row is made clickable so taps on its background are handled
                        // by the row and do not reach the item-click listener; the logos keep
                        // their own listeners.
                        rowView.setClickable(true);

                        break;
                    }
                    case R.integer.list_item_content: {
                        ListItemContent current = (ListItemContent)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_content, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        text1.setText(current.getFirstText());
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    default: {
                        @SuppressWarnings("unused")
                        ListItemBlankGrey50 current = (ListItemBlankGrey50)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_blank, null);
                        rowView.setClickable(true);
                        break;
                    }
                }

                return rowView;
            }
        };

        listView.setAdapter(adapter);
        // Only option rows react to a tap; section and footer rows are ignored here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item clickedItem = items.get(position);
                if (clickedItem.getType() == R.integer.list_item_option) {
                    ListItemOption list = (ListItemOption)clickedItem.getItem();

                    switch (list.getTag()) {
                        case 1: {
                            // Example: tapping the hide-badges row (tag 1, index 2) sets
                            // firstOptionSelected to 2, logs content id 1, saves false and records
                            // false as the final badge value.
                            firstOptionSelected = list.getIndex();

                            // The log content id is 0 for show and 1 for hide.
                            if (firstOptionSelected == 1) {
                                prepareLog("S_n_b_s", 0);
                                savePreferences.SavePreferencesBoolean("showNotificationBadge", true, mContext);
                                finalShowBadgeValue = true;
                            }
                            else {
                                prepareLog("S_n_b_s", 1);
                                savePreferences.SavePreferencesBoolean("showNotificationBadge", false, mContext);
                                finalShowBadgeValue = false;
                            }
                            break;
                        }
                        case 2: {
                            // Indicator choices are saved and logged the same way but leave
                            // finalShowBadgeValue untouched.
                            secondOptionSelected = list.getIndex();

                            if (secondOptionSelected == 1) {
                                prepareLog("S_n_i_s", 0);
                                savePreferences.SavePreferencesBoolean("showNotificationIndicator", true, mContext);
                            }
                            else {
                                prepareLog("S_n_i_s", 1);
                                savePreferences.SavePreferencesBoolean("showNotificationIndicator", false, mContext);
                            }
                            break;
                        }
                    }

                    // Redraws every row so the check mark moves to the tapped option; the item
                    // list itself does not change.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // Menu Items

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification_preferences, menu);

        mainMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up arrow enabled in configureView finishes the screen and clears the static
            // reference.
            case android.R.id.home:
            {
                // Finish Activity
                finish();
                setActivityInstance(null);

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back leaves the screen the same way as the up arrow, also clearing the static reference.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Finish Activity
        finish();
        setActivityInstance(null);
    }

    /* ----- METHODS ----- */

    // Prepare Log

    public void prepareLog(String type, Integer contentId) {

        // Builds a log record from the device, language and OS values held by the app delegate,
        // adds the event type and content id, and hands it to SetLog with the context.
        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        // getOsVersion's result must not be null, since toString is called on it.
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        // Fixed platform code sent with every record from this screen; the user field is left
        // null.
        logData.setPlatform(2);
        logData.setUser(null);

        SetLog set = new SetLog();
        set.set(mContext, logData);
    }

    // On Destroy

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Refresh only if the user tapped a badge option and the final value differs from the one
        // read at start. Example: opened with badges shown, tapping hide and then show ends with
        // true again, so nothing is refreshed.
        if (finalShowBadgeValue != null) {
            // Both values come from autoboxing, which yields the shared Boolean.TRUE and
            // Boolean.FALSE objects, so != here compares their values.
            if (initialShowBadgeValue != finalShowBadgeValue) {
                if (MainActivity.getActivityInstance() != null) {
                    // The main activity is asked to reprocess notifications only while it still
                    // exists and the app delegate holds a non-empty notification array.
                    if (appDelegate.getNotificationArray() != null && appDelegate.getNotificationArray().size() > 0) {
                        MainActivity.getActivityInstance().notificationsLoaded();
                    }
                }
            }
        }
    }

    /**
     * Sets the action bar title; configureView calls it after setContentView, once the support
     * action bar exists.
     */
    public void changeTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    public void changeSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(subtitle);
    }

    /* ----- GETTERS AND SETTERS ----- */

    public static NotificationPreferencesViewController getActivityInstance() {
        return activityInstance;
    }

    /**
     * Passing null clears the reference, as the exit paths do.
     */
    public static void setActivityInstance(NotificationPreferencesViewController activityInstance) {
        NotificationPreferencesViewController.activityInstance = activityInstance;
    }
}
