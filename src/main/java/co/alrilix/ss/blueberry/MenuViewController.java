/*
 * Builds the app menu list, records the newest content revision as seen, and routes taps either
 * back into MainActivity or on to Settings and About. configureView reads the "manuallyOpened"
 * extra, styles the action bar, logs the visit, updates the seen list and then calls setupList.
 * setupList keeps each menu row in a field so the click listener can tell rows apart by reference.
 * Section rows switch MainActivity's tab through its static instance and close the menu, while
 * Settings and About open new screens above it.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.fragments.DiagnosticFragment;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemMenuItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app menu: the three sections (Cultivars, Diagnostic with its Symptoms and Gallery pages,
 * Notifications), Settings and About. Choosing a section shows that tab in MainActivity and closes
 * the menu. Opening the menu records the latest content revision as seen, which hides the
 * new-content dot on the Diagnostic menu icon.
 */
public class MenuViewController extends AppCompatActivity {
    /* ----- CLASSES ----- */

    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Created in configureView before markLatestContentRevisionSeen, which writes through it.
     */
    SavePreferencesMethods savePreferences;
    /**
     * Default shared preferences, read by markLatestContentRevisionSeen for the ids already seen.
     */
    SharedPreferences sharedPreferences;

    /* ----- VARIABLES ----- */

    Context mContext;

    /* ----- LIST VIEW ----- */

    ListView listView;

    /**
     * Rows in display order; getView and the click listener both index into it by position.
     */
    ArrayList<Item> items = new ArrayList<>();
    ArrayAdapter adapter;

    /* ----- ACTIVITY SPECIFIC GLOBAL VARIABLES ----- */

    /**
     * True when a tab's menu icon opened the menu; false when onboarding or the start did.
     */
    Boolean manuallyOpened;

    // The rows, kept to tell which one was tapped
    ListItemMenuItem cultivarsRow;
    ListItemMenuItem symptomsRow;
    ListItemMenuItem galleryRow;
    ListItemMenuItem notificationsRow;
    ListItemMenuItem settingsRow;
    ListItemMenuItem aboutRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before configureView looks up R.id.list.
        setContentView(R.layout.activity_menu);

        configureView();
    }

    public void configureView() {

        mContext = this;

        // Without the extra the value is false, so the up arrow stays hidden.
        manuallyOpened = getIntent().getBooleanExtra("manuallyOpened", false);

        // Navigation Options

        ActionBar actionBar = getSupportActionBar();
        // The light-status-bar flag exists only from API 23; it turns the status bar icons dark
        // against the white bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        // Only a menu opened from a tab offers the way back to where the user was
        actionBar.setDisplayHomeAsUpEnabled(manuallyOpened);
        actionBar.setTitle(mContext.getString(R.string.menu));

        // Methods

        savePreferences = new SavePreferencesMethods();
        // Must be set before markLatestContentRevisionSeen runs below, because that method reads
        // from it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        /* ----- LIST VIEW ----- */

        listView = findViewById(R.id.list);

        // Log Prepare

        prepareLog("M", 0);

        // The latest content revision counts as seen once the menu is shown

        markLatestContentRevisionSeen();

        // Setup the List View

        setupList();
    }

    /**
     * Adds the latest content revision id to the comma-separated "alreadySeenIndicatorIds"
     * preference (once), then lets the Diagnostic tab hide its dot.
     */
    public void markLatestContentRevisionSeen() {
        // Without a revision or its id there is nothing to record, and the Diagnostic badge is
        // left as it is.
        if (appDelegate.getLatestContentRevision() == null || appDelegate.getLatestContentRevision().getId() == null) {
            return;
        }
        String latestId = appDelegate.getLatestContentRevision().getId().toString();
        String alreadySeenIds = sharedPreferences.getString("alreadySeenIndicatorIds", null);
        // Null or empty means nothing has been seen yet, so the id is stored on its own with no
        // leading comma.
        if (alreadySeenIds == null || alreadySeenIds.isEmpty()) {
            savePreferences.SavePreferencesString("alreadySeenIndicatorIds", latestId, mContext);
        } else if (!Arrays.asList(alreadySeenIds.split(",")).contains(latestId)) {
            // The contains check above compares whole entries, so a stored "3,15" does not count 5
            // as seen. For example, a stored "3,5" with latest 7 becomes "3,5,7", and with latest
            // 5 it is left unchanged.
            savePreferences.SavePreferencesString("alreadySeenIndicatorIds", alreadySeenIds + "," + latestId, mContext);
        }

        // The badge check runs even when the id was already stored, but only while a
        // DiagnosticFragment instance is registered.
        if (DiagnosticFragment.getActivityInstance() != null) {
            DiagnosticFragment.getActivityInstance().shouldShowBadge();
        }
    }

    // Setup List

    public void setupList() {
        // Rebuilding also replaces the row fields, so the references the click listener compares
        // always belong to the rows on screen. The order is: Sections header, Cultivars, Symptoms,
        // Gallery, Notifications, More header, Settings, About.
        items = new ArrayList<>();

        ListItemSection sectionsSection = new ListItemSection();
        sectionsSection.setFirstText(mContext.getString(R.string.menu_sections).toUpperCase());
        items.add(new Item(sectionsSection, sectionsSection.getType()));

        cultivarsRow = new ListItemMenuItem();
        cultivarsRow.setFirstText(mContext.getString(R.string.cultivars));
        items.add(new Item(cultivarsRow, cultivarsRow.getType()));

        symptomsRow = new ListItemMenuItem();
        symptomsRow.setFirstText(mContext.getString(R.string.menu_diagnostic_symptoms));
        items.add(new Item(symptomsRow, symptomsRow.getType()));

        galleryRow = new ListItemMenuItem();
        galleryRow.setFirstText(mContext.getString(R.string.menu_diagnostic_gallery));
        items.add(new Item(galleryRow, galleryRow.getType()));

        notificationsRow = new ListItemMenuItem();
        notificationsRow.setFirstText(mContext.getString(R.string.notifications));
        items.add(new Item(notificationsRow, notificationsRow.getType()));

        ListItemSection moreSection = new ListItemSection();
        moreSection.setFirstText(mContext.getString(R.string.menu_more).toUpperCase());
        items.add(new Item(moreSection, moreSection.getType()));

        settingsRow = new ListItemMenuItem();
        settingsRow.setFirstText(mContext.getString(R.string.settings));
        items.add(new Item(settingsRow, settingsRow.getType()));

        aboutRow = new ListItemMenuItem();
        aboutRow.setFirstText(mContext.getString(R.string.about_title));
        items.add(new Item(aboutRow, aboutRow.getType()));

        adapter = new ArrayAdapter(mContext, R.layout.activity_menu, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)MenuViewController.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item item = items.get(position);
                View rowView;

                // Section headers and menu rows each get their own layout; any other type gets a
                // blank row made clickable.
                switch (item.getType()) {
                    case R.integer.list_item_section: {
                        ListItemSection current = (ListItemSection)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_section, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        text1.setText(current.getFirstText());
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    case R.integer.list_item_menu_item: {
                        ListItemMenuItem current = (ListItemMenuItem)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_menu_item, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        text1.setText(current.getFirstText());
                        // A clickable row view handles the touch itself, so only rows whose flag
                        // leaves them non-clickable reach the click listener below.
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    default: {
                        rowView = inflater.inflate(R.layout.list_item_blank, null);
                        rowView.setClickable(true);
                        break;
                    }
                }

                return rowView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item clickedItem = items.get(position);
                // Section headers are skipped; menu rows carry no tag or index, so they are told
                // apart by identity with the saved fields.
                if (clickedItem.getType() == R.integer.list_item_menu_item) {
                    ListItemMenuItem row = (ListItemMenuItem) clickedItem.getItem();

                    if (row == cultivarsRow) {
                        prepareLog("M_c", 0);
                        openSection(R.id.cultivars, 0);
                    } else if (row == symptomsRow) {
                        prepareLog("M_d", 0);
                        // Symptoms and Gallery both open the Diagnostic tab. The page argument
                        // picks page 0 or 1, and the same "M_d" log type is sent with that page as
                        // its content id.
                        openSection(R.id.diagnostic, 0);
                    } else if (row == galleryRow) {
                        prepareLog("M_d", 1);
                        openSection(R.id.diagnostic, 1);
                    } else if (row == notificationsRow) {
                        prepareLog("M_n", 0);
                        openSection(R.id.notifications, 0);
                    } else if (row == settingsRow) {
                        prepareLog("M_s", 0);
                        // Settings and About open above the menu without closing it, so back
                        // returns here; section rows instead close the menu through openSection.
                        Intent intent = new Intent(mContext, SettingsViewController.class);
                        mContext.startActivity(intent);
                    } else if (row == aboutRow) {
                        prepareLog("M_a", 0);
                        Intent intent = new Intent(mContext, AboutViewController.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Closes the menu and shows the section in MainActivity.
     */
    public void openSection(int itemId, int page) {
        // If MainActivity has no registered instance, no tab changes, but the menu still closes.
        if (MainActivity.getActivityInstance() != null) {
            MainActivity.getActivityInstance().openSection(itemId, page);
        }

        finish();
    }

    // Menu Items

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // Back to where the user was in MainActivity; back does the same, as MainActivity
                // is below the menu however it was opened
                finish();

                return true;
            }
            default:
                // Items other than home go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /* ----- METHODS ----- */

    // Prepare Log

    public void prepareLog(String type, Integer contentId) {

        // Same log record as the other screens: event type and content id plus device, language
        // and OS from AppDelegate, with platform 2 and no user, passed to SetLog.
        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);

        SetLog set = new SetLog();
        set.set(mContext, logData);
    }
}
