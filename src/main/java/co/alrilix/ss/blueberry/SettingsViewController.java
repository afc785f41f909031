/*
 * Builds and runs the settings screen: an activity whose list holds section headers, navigation
 * rows, an offline-use switch and a logo footer, and which routes taps on those rows to other
 * screens. configureView styles the action bar, creates the helper objects and reads stored
 * preferences into the shared AppDelegate. It then calls setupList, which must come after listView
 * and the helpers exist. setupList rebuilds the items list and either creates the adapter or
 * refreshes it, and getView and the click listener both read rows from that same list by position.
 * User actions are reported through prepareLog, and a static reference to the open activity lets
 * public methods such as revisionUpdated and storedDataDeleted act on the live screen.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.fragments.DiagnosticSymptomsFragment;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemOptionRight;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.list_setup.ListItemSwitch;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;

/**
 * Settings view controller.
 */
public class SettingsViewController extends AppCompatActivity {

    private final static String TAG = "SettingsViewController";

    /**
     * Shared singleton holding app-wide state such as the offline-use flag, content revision
     * status and badge colors; this screen reads and writes that state there rather than in its
     * own fields.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    /**
     * Set to this activity in configureView and used as the context for resources, helpers,
     * preferences and starting other activities.
     */
    Context mContext;

    Menu mainMenu;
    ListView listView;
    SharedPreferences sharedPreferences;
    ArrayAdapter adapter;
    /**
     * Current rows in display order; setupList replaces it on every rebuild, and getView and
     * onItemClick read it by position, so both see the latest layout.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    DataMethods dataMethods;
    DescriptionMethods descriptionMethods;
    MessageMethods messageMethods;
    SavePreferencesMethods savePreferences;

    /**
     * Static reference to the live screen, set in configureView and cleared by dismissView;
     * getActivityInstance returns null when no settings screen is open.
     */
    private static SettingsViewController activityInstance = null;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // configureView looks up R.id.list, so the layout must be set first.
        configureView();
    }

    /**
     * Configure view.
     */
    public void configureView() {
        mContext = this;
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();

        // On API 23 and later the light-status-bar flag switches the status bar icons to dark, so
        // they stay visible on the white bar color set next; older versions keep their defaults.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        // Shows the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();

        // Default shared preferences for the app; the keys read below are written back through
        // savePreferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        listView = findViewById(R.id.list);

        // Reconfigure the option to show the tutorial banner
        if (Boolean.valueOf(sharedPreferences.getBoolean("showTutorialBanner", true))) {
            // The banner flag defaults to true when it was never saved, so the first visit here
            // stores false and later visits skip this block. If the symptoms fragment instance
            // exists, it is told to update its banner state at once.
            savePreferences.SavePreferencesBoolean("showTutorialBanner", false, mContext);
            if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
                DiagnosticSymptomsFragment.getActivityInstance().updateShowTutorialBanner();
            }
        }

        // Enable or disable offline use
        appDelegate.setOfflineUseEnabled(sharedPreferences.getBoolean("offlineUseEnabled", false));

        // Offline use is forced off when no local content list is loaded, even if the saved
        // preference is true; only the delegate changes here, and the stored preference keeps its
        // value.
        if (appDelegate.getLocalContentList() == null) {
            appDelegate.setOfflineUseEnabled(false);
        }

        changeTitle(mContext.getString(R.string.settings));

        // setupList runs last because it depends on listView, the helpers and the offline flag
        // resolved above.
        setupList();
    }

    /**
     * Initialize the list.
     */
    public void setupList() {
        // A fresh list on each call, so rows from an earlier build never linger; the adapter is
        // given the new contents further down.
        items = new ArrayList<Item>();

        ListItemSection listItemSection = new ListItemSection();
        listItemSection.setFirstText(mContext.getString(R.string.account).toUpperCase());
        items.add(new Item(listItemSection, listItemSection.getType()));

        ListItemOptionRight listItemOptionRight = new ListItemOptionRight();
        // Tags 1 to 5 identify the navigation rows for onItemClick. They do not depend on
        // position, which shifts when the content row is added or removed.
        listItemOptionRight.setTag(1);
        listItemOptionRight.setFirstText(mContext.getString(R.string.profile));
        items.add(new Item(listItemOptionRight, listItemOptionRight.getType()));

        listItemSection = new ListItemSection();
        listItemSection.setFirstText(mContext.getString(R.string.data).toUpperCase());
        items.add(new Item(listItemSection, listItemSection.getType()));

        ListItemSwitch listItemSwitch = new ListItemSwitch();
        listItemSwitch.setFirstText(mContext.getString(R.string.offline_use));
        // The switch row carries only its label; its checked state comes from appDelegate when the
        // row is drawn.
        items.add(new Item(listItemSwitch, listItemSwitch.getType()));

        // The content row (tag 2) exists only while offline use is on. With it the rows are:
        // ACCOUNT header 0, profile 1, DATA header 2, switch 3, content 4, PREFERENCES header 5
        // and so on. Without it, every row after the switch moves up by one.
        if (appDelegate.getOfflineUseEnabled()) {
            listItemOptionRight = new ListItemOptionRight();
            listItemOptionRight.setTag(2);
            listItemOptionRight.setFirstText(mContext.getString(R.string.content));
            // This is the only row given a second text; getView shows it as a badge only when
            // further conditions hold.
            listItemOptionRight.setSecondText(appDelegate.getUpdated() ? mContext.getString(R.string.updated) : mContext.getString(R.string.outdated));
            items.add(new Item(listItemOptionRight, listItemOptionRight.getType()));
        }

        listItemSection = new ListItemSection();
        listItemSection.setFirstText(mContext.getString(R.string.preferences).toUpperCase());
        items.add(new Item(listItemSection, listItemSection.getType()));

        listItemOptionRight = new ListItemOptionRight();
        listItemOptionRight.setTag(3);
        listItemOptionRight.setFirstText(mContext.getString(R.string.menu));
        items.add(new Item(listItemOptionRight, listItemOptionRight.getType()));

        listItemOptionRight = new ListItemOptionRight();
        listItemOptionRight.setTag(4);
        listItemOptionRight.setFirstText(mContext.getString(R.string.notifications));
        items.add(new Item(listItemOptionRight, listItemOptionRight.getType()));

        listItemOptionRight = new ListItemOptionRight();
        listItemOptionRight.setTag(5);
        listItemOptionRight.setFirstText(mContext.getString(R.string.filters));
        items.add(new Item(listItemOptionRight, listItemOptionRight.getType()));

        ListItemAboutFooter listItemAboutFooter = new ListItemAboutFooter();
        items.add(new Item(listItemAboutFooter, listItemAboutFooter.getType()));

        // The adapter is created on the first build only; later builds, after toggling or a
        // revision update, reuse it.
        if (listView.getAdapter() == null) {
            adapter = new ArrayAdapter(mContext, R.layout.activity_settings, items) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Each call inflates a new row from the layout chosen by the item's type and
                    // reads the item from the items field by position.
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view;

                    Item item = items.get(position);
                    switch(item.getType()) {
                        case R.integer.list_item_about_footer:
                            ListItemAboutFooter listItemAboutFooter = (ListItemAboutFooter) item.getItem();
                            view = inflater.inflate(R.layout.list_item_about_footer, null);
                            ImageView blueberryLogo = (ImageView) view.findViewById(R.id.blueberryLogo);
                            ImageView ifasLogo = (ImageView) view.findViewById(R.id.ifasLogo);
                            // Both logos are made visible, and each opens the web address held in
                            // its string resource through an ACTION_VIEW intent.
                            blueberryLogo.setVisibility(View.VISIBLE);
                            ifasLogo.setVisibility(View.VISIBLE);

                            blueberryLogo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                    startActivity(i);
                                }
                            });

                            ifasLogo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                    startActivity(i);
                                }
                            });

                            // A clickable row view consumes its own touches, so the list does not
                            // highlight the footer or pass it to onItemClick.
                            view.setClickable(true);
                            break;
                        case R.integer.list_item_option_right:
                            ListItemOptionRight listItemOptionRight = (ListItemOptionRight) item.getItem();
                            view = inflater.inflate(R.layout.list_item_option_right, null);
                            TextView mainLabel = (TextView) view.findViewById(R.id.text1);
                            View rightView = view.findViewById(R.id.rightView);
                            TextView rightViewText = (TextView) view.findViewById(R.id.rightViewText);

                            // The badge starts hidden. It is shown only for a row with a second
                            // text, while there is an internet connection and appDelegate holds
                            // both a local content list and a latest content revision.
                            rightView.setVisibility(View.GONE);
                            GradientDrawable drawableRightView = new GradientDrawable();
                            drawableRightView.setShape(GradientDrawable.RECTANGLE);
                            // A rounded badge with a 10 dp radius, converted to pixels. It is
                            // green when the content is up to date and orange otherwise, matching
                            // the updated or outdated text set in setupList.
                            drawableRightView.setCornerRadius(conversionMethods.convertDipToPixel(10));
                            drawableRightView.setColor(appDelegate.getUpdated() ? appDelegate.getDefaultGreenColor() : appDelegate.getDefaultOrangeColor());
                            rightView.setBackground(drawableRightView);

                            if (listItemOptionRight.getSecondText() != null) {
                                if (descriptionMethods.checkInternetConnection(mContext)) {
                                    if (appDelegate.getLocalContentList() != null && appDelegate.getLatestContentRevision() != null) {
                                        rightView.setVisibility(View.VISIBLE);
                                        rightViewText.setText(listItemOptionRight.getSecondText());
                                    }
                                }
                            }

                            mainLabel.setText(listItemOptionRight.getFirstText());

                            // For option rows the clickable flag follows getHideTapEffect: when it
                            // is true the row view swallows taps, so there is no highlight and no
                            // onItemClick navigation.
                            view.setClickable(listItemOptionRight.getHideTapEffect());
                            break;
                        case R.integer.list_item_section:
                            ListItemSection listItemSection = (ListItemSection) item.getItem();
                            view = inflater.inflate(R.layout.list_item_section, null);
                            TextView mainLabel2 = (TextView) view.findViewById(R.id.text1);
                            mainLabel2.setText(listItemSection.getFirstText());

                            // Section headers follow the same rule, so with the flag true they
                            // take no taps.
                            view.setClickable(listItemSection.getHideTapEffect());
                            break;
                        case R.integer.list_item_switch:
                            ListItemSwitch listItemSwitch = (ListItemSwitch) item.getItem();
                            view = inflater.inflate(R.layout.list_item_switch, null);
                            Switch simpleSwitch = (Switch) view.findViewById(R.id.simpleSwitch);
                            // The checked state is applied before the listener is attached, so
                            // restoring it does not trigger the save, rebuild and log steps below.
                            simpleSwitch.setChecked(appDelegate.getOfflineUseEnabled());
                            simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    appDelegate.setOfflineUseEnabled(isChecked);

                                    // Persists the new value so that configureView restores it
                                    // next time.
                                    savePreferences.SavePreferencesBoolean("offlineUseEnabled", appDelegate.getOfflineUseEnabled(), mContext);

                                    // Rebuilding adds or removes the content row to match the
                                    // switch.
                                    setupList();

                                    // Log: If user turned on offline use.
                                    prepareLog("S_ou", isChecked ? 1 : 0);

                                    // After offline use is turned on, the rebuilt list has the
                                    // content row at position 4. A synthetic click there runs
                                    // onItemClick for tag 2 and opens the content screen at once.
                                    // The view passed in is freshly built by getView and is not
                                    // the one on screen.
                                    if (appDelegate.getOfflineUseEnabled()) {
                                        listView.performItemClick(listView.getAdapter().getView(4, null, null), 4, 4);
                                    }
                                }
                            });

                            simpleSwitch.setText(listItemSwitch.getFirstText());
                            break;
                        default:
                            // Any other item type is drawn as a blank row, marked clickable so it
                            // takes no taps.
                            ListItemBlank listItemBlank = (ListItemBlank) item.getItem();
                            view = inflater.inflate(R.layout.list_item_blank, null);
                            view.setClickable(true);
                            break;
                    }
                    return view;
                }
            };

            listView.setAdapter(adapter);
        } else {
            // Replaces the adapter's entries with the new rows and redraws, so its count matches
            // the items list that getView reads.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // Registered again on every build. It looks up the row in the items field at tap time, so
        // it always acts on the current layout.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Item item = items.get(position);

                // Only option rows navigate; headers, the switch, the footer and unknown tags fall
                // through and do nothing.
                switch(item.getType()) {
                    case R.integer.list_item_option_right:
                        ListItemOptionRight listItemOptionRight = (ListItemOptionRight) item.getItem();
                        switch(listItemOptionRight.getTag()) {
                            case 1:
                                // Go to profile view controller
                                if (appDelegate.getUser_2() != null) {
                                    Intent intent = new Intent(mContext, ProfileViewController.class);
                                    mContext.startActivity(intent);
                                } else {
                                    // The profile screen opens only when appDelegate returns a
                                    // non-null getUser_2; otherwise a connection error message is
                                    // shown instead.
                                    messageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
                                }
                                break;
                            case 2:
                                // Go to content view controller
                                // Log: If user went to content view controller.
                                prepareLog("S_ou_c", 0);

                                Intent i = new Intent(mContext, ContentViewController.class);
                                mContext.startActivity(i);
                                break;
                            case 3:
                                // Go to menu preferences view controller
                                Intent intent1 = new Intent(mContext, MenuPreferencesViewController.class);
                                mContext.startActivity(intent1);
                                break;
                            case 4:
                                // Go to notification preferences view controller
                                Intent intent2 = new Intent(mContext, NotificationPreferencesViewController.class);
                                mContext.startActivity(intent2);
                                break;
                            case 5:
                                // Go to filter preferences view controller
                                Intent intent3 = new Intent(mContext, FilterPreferencesViewController.class);
                                mContext.startActivity(intent3);
                                break;
                        }
                        break;
                }
            }
        });
    }

    /**
     * On create options menu.
     *
     * @param menu the menu
     * @return the boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Keeps the inflated menu; returning true lets the action bar show it.
        mainMenu = menu;

        return true;
    }

    /**
     * On options item selected.
     *
     * @param item the item
     * @return the boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here. It closes the screen through dismissView and reports
        // the event as consumed, while other items go to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                dismissView();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Revision updated.
     */
    public void revisionUpdated() {
        // When a revision is updated, rebuild the list.
        setupList();
    }

    /**
     * Stored data deleted.
     */
    public void storedDataDeleted() {
        // When the stored data has been deleted, we change the setting in this class to disable offline use.
        appDelegate.setOfflineUseEnabled(false);
        // The disabled state is saved so the switch stays off on the next visit, and
        // "storedDataPreferences" is stored as 1.
        savePreferences.SavePreferencesBoolean("offlineUseEnabled", appDelegate.getOfflineUseEnabled(), mContext);

        savePreferences.SavePreferencesInteger("storedDataPreferences", 1, mContext);

        messageMethods.showMessageWithoutTitle(mContext, mContext.getString(R.string.stored_data_deleted_message));

        // The rebuild shows the switch off and drops the content row.
        setupList();
    }

    /**
     * Log user action.
     *
     * @param type      the type
     * @param contentId the content id
     */
    public void prepareLog(String type, Integer contentId) {
        // Builds one log record from the action type, a content id, and the device, language and
        // OS details held by appDelegate, with platform 2 and no user, and hands it to SetLog with
        // this context. In this screen "S_ou" carries the switch state in contentId (1 on, 0 off);
        // the other calls pass 0.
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

    /**
     * On resume.
     */
    @Override
    protected void onResume() {
        // This runs on every return to the screen as well as on first display, so "S" is logged
        // each time the screen becomes visible.
        super.onResume();

        // Log: User accessed the view.
        prepareLog("S", 0);
    }

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; dismissView then also clears the
        // static instance.
        super.onBackPressed();
        dismissView();
    }

    /**
     * Dismisses view.
     */
    public void dismissView() {
        // Clears the static reference along with finishing, so getActivityInstance returns null
        // once the screen is closing.
        finish();
        setActivityInstance(null);
    }

    /**
     * Change title.
     *
     * @param text the text to set the title to
     */
    public void changeTitle(String text) {
        // Sets the title on the support action bar styled in configureView.
        getSupportActionBar().setTitle(text);
    }

    /**
     * Change subtitle.
     *
     * @param text the text to set the subtitle to
     */
    public void changeSubtitle(String text) {
        getSupportActionBar().setSubtitle(text);
    }

    // - Get/set

    /**
     * Gets activity instance.
     *
     * @return the activity instance
     */
    public static SettingsViewController getActivityInstance() {
        // Returns the screen registered in configureView, or null before it opens or after
        // dismissView.
        return activityInstance;
    }

    /**
     * Sets activity instance.
     *
     * @param activityInstance the activity instance
     */
    public static void setActivityInstance(SettingsViewController activityInstance) {
        // Public setter for the static reference; dismissView calls it with null.
        SettingsViewController.activityInstance = activityInstance;
    }
}
