/*
 * Shows a two-option list that decides what the app opens on, and stores the choice as soon as a
 * row is tapped. configureView reads the saved "openOnMenu" flag into firstOptionSelected, logs
 * the visit and then calls setupList. The adapter draws the check mark from that field, and the
 * click listener changes the field, writes the flag back and redraws the list. Because drawing and
 * click handling both depend on firstOptionSelected, it must hold a value before the list is first
 * drawn.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemOption;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;

/**
 * Screen with one exclusive choice: the app opens on the menu, or straight on the last section
 * used. Saved to the default shared preferences ("openOnMenu") as soon as a row is tapped;
 * MainActivity reads it at start.
 */
public class MenuPreferencesViewController extends AppCompatActivity {

    /* ----- CLASSES ----- */

    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Created in configureView and used by the click listener to write the chosen flag.
     */
    SavePreferencesMethods savePreferences;
    /**
     * The app's default shared preferences, read once in configureView for the stored choice.
     */
    SharedPreferences sharedPreferences;

    /* ----- VARIABLES ----- */

    Context mContext;

    /* ----- LIST VIEW ----- */

    ListView listView;

    /**
     * Rows in list order; setupList replaces it, and both getView and the click listener index
     * into it by position.
     */
    ArrayList<Item> items = new ArrayList<>();
    ArrayAdapter adapter;

    /* ----- ACTIVITY SPECIFIC GLOBAL VARIABLES ----- */

    /**
     * Selected index: 1 means open on the menu, 2 means open on the last section used.
     */
    Integer firstOptionSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because configureView looks up R.id.list in it.
        setContentView(R.layout.activity_menu_preferences);

        configureView();
    }

    public void configureView() {

        mContext = this;

        // Navigation Options

        ActionBar actionBar = getSupportActionBar();
        // The light-status-bar flag exists only from API 23; it turns the status bar icons dark so
        // they stay visible on the white bar set below.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        // This up arrow is handled in onOptionsItemSelected, which closes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Methods

        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        /* ----- LIST VIEW ----- */

        listView = findViewById(R.id.list);

        // Navigation Title

        actionBar.setTitle(mContext.getString(R.string.menu));

        // Shared Preferences

        Boolean openOnMenu = sharedPreferences.getBoolean("openOnMenu", false);

        // A missing key reads as false, so on a fresh install the last-section option (2) starts
        // checked. A stored true gives 1, the open-on-menu row.
        if (openOnMenu) {
            firstOptionSelected = 1;
        }
        else {
            firstOptionSelected = 2;
        }

        // Log Prepare

        prepareLog("S_m", 0);

        // Setup the List View

        setupList();
    }

    // Setup List

    public void setupList() {
        // Positions follow the order rows are added: the section header at 0, the menu option at 1
        // and the last-section option at 2, so each option's index equals its list position.
        items = new ArrayList<>();

        ListItemSection section = new ListItemSection();
        section.setFirstText(mContext.getString(R.string.menu_when_the_app_opens).toUpperCase());
        items.add(new Item(section, section.getType()));

        ListItemOption openOnMenuOption = new ListItemOption();
        openOnMenuOption.setFirstText(mContext.getString(R.string.menu_open_on_menu));
        openOnMenuOption.setTag(1);
        openOnMenuOption.setIndex(1);
        items.add(new Item(openOnMenuOption, openOnMenuOption.getType()));

        ListItemOption openOnLastSectionOption = new ListItemOption();
        openOnLastSectionOption.setFirstText(mContext.getString(R.string.menu_open_on_last_section));
        openOnLastSectionOption.setTag(1);
        openOnLastSectionOption.setIndex(2);
        items.add(new Item(openOnLastSectionOption, openOnLastSectionOption.getType()));

        // Every row is inflated fresh, so the check mark always follows firstOptionSelected.
        adapter = new ArrayAdapter(mContext, R.layout.activity_menu_preferences, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)MenuPreferencesViewController.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item item = items.get(position);
                View rowView;

                // The stored type id picks the row layout; any type other than section or option
                // gets a blank row.
                switch (item.getType()) {
                    case R.integer.list_item_section: {
                        ListItemSection current = (ListItemSection)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_section, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        text1.setText(current.getFirstText());
                        // A clickable row view takes the touch itself, so the list's item-click
                        // listener and selector react only to rows left non-clickable; the
                        // section's flag decides which applies.
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    case R.integer.list_item_option: {
                        ListItemOption current = (ListItemOption)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_option, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        final ImageView checkSymbol = rowView.findViewById(R.id.checkSymbol);
                        // The check starts hidden and is shown only for the option whose index
                        // equals firstOptionSelected; with 2, only the last-section row shows it.
                        checkSymbol.setVisibility(View.GONE);

                        if (firstOptionSelected.equals(current.getIndex())) {
                            checkSymbol.setVisibility(View.VISIBLE);
                        }

                        text1.setText(current.getFirstText());
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    default: {
                        rowView = inflater.inflate(R.layout.list_item_blank, null);
                        // Blank rows are made clickable so that taps on them reach no handler.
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
                // The position comes from the list, so it indexes the same items the adapter
                // draws.
                Item clickedItem = items.get(position);
                // Only option rows act on taps; the section is ignored.
                if (clickedItem.getType() == R.integer.list_item_option) {
                    ListItemOption list = (ListItemOption)clickedItem.getItem();

                    // Set before saving and redrawing, so notifyDataSetChanged below draws the
                    // check from the new value.
                    firstOptionSelected = list.getIndex();

                    if (firstOptionSelected == 1) {
                        // Content id 0 marks the menu choice and 1 the last section choice
                        prepareLog("S_m_s", 0);
                        // Writes true under the same "openOnMenu" key that configureView reads;
                        // the other option writes false.
                        savePreferences.SavePreferencesBoolean("openOnMenu", true, mContext);
                    }
                    else {
                        prepareLog("S_m_s", 1);
                        savePreferences.SavePreferencesBoolean("openOnMenu", false, mContext);
                    }

                    // Redraws all rows so the previous check disappears.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // Menu Items

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Home is the up arrow enabled in configureView; any other item goes to the default
            // handling.
            case android.R.id.home:
            {
                // Finish Activity
                finish();

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* ----- METHODS ----- */

    // Prepare Log

    public void prepareLog(String type, Integer contentId) {

        // Builds one log record from the event type and content id plus device, language and OS
        // details from AppDelegate, then hands it to SetLog. Platform is fixed at 2 and user at
        // null.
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
