/*
 * Shows a searchable list of the countries held in the shared AppDelegate and lets the user pick
 * one. On creation it either requests the countries through GetCountries when the shared list is
 * empty, or builds the list at once. countriesLoaded and countriesLoadFailed are public, and they
 * switch the screen between the list and an error text. The list is rebuilt from scratch by
 * setAllItems or setItems, and each ends in setupList, which installs a new adapter that draws
 * rows by item type. Tapping a country stores it in AppDelegate, notifies an open
 * SelectStateViewController, logs the choice and closes; a static field exposes the live instance
 * and is set to null on the up, back and selection exits.
 */
package co.alrilix.ss.blueberry;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.get.GetCountries;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemOptionRight;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.Country;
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
 * Select country.
 */

public class SelectCountryViewController extends AppCompatActivity {
    private static final String TAG = "SelectCountryViewContro";

    /**
     * Shared singleton that holds both the loaded countries and the current selection; this screen
     * reads both and writes the selection when a row is tapped.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    /**
     * Stays null until onCreateOptionsMenu runs, so enableMenuItems and disableMenuItems do
     * nothing if called before then.
     */
    Menu mainMenu;

    ConversionMethods conversionMethods;
    DataMethods dataMethods;
    DateMethods dateMethods;
    MessageMethods messageMethods;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;

    // Views
    private TextView centerText;
    private ProgressBar progress;

    ListView listView;
    /**
     * Replaced by a new adapter on every setupList call rather than updated in place.
     */
    ArrayAdapter adapter;

    // Temporary storage
    ArrayList<Item> items = new ArrayList<Item>();

    // Current instance of this activity
    private static SelectCountryViewController activityInstance;


    // Configure
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        // Must follow setContentView, because configureView looks up views in that layout.
        configureView();
    }


    public void configureView() {
        mContext                    = this;
        // Published here so other classes can reach this screen through getActivityInstance while
        // it is open.
        activityInstance            = this;

        // Configure action bar
        ActionBar actionBar = getSupportActionBar();
        // Light status-bar icons need API 23; on older devices the status bar keeps its default
        // look.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true); // Up arrow, back

        // Initialize instances
        conversionMethods           = new ConversionMethods(mContext);
        messageMethods              = new MessageMethods(mContext);
        dateMethods                 = new DateMethods(mContext);
        dataMethods                 = new DataMethods(mContext);
        savePreferences             = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // List view
        listView = findViewById(R.id.list);

        // Views
        progress                    = findViewById(R.id.progressBar);
        centerText                  = findViewById(R.id.center_text);

        // Show progress
        progress.setVisibility(View.VISIBLE);

        // Get data if countries are not loaded yet
        if(appDelegate.getCountries().size() == 0){
            // Only an empty shared list triggers a request; once filled, later openings reuse it
            // without loading again.
            getData();
        }else{
            // Builds the list straight away and hides the progress bar that was just shown.
            countriesLoaded();
        }

        // Log
        prepareLog("S_co", appDelegate.getCountrySelected() != null ? appDelegate.getCountrySelected().getCountryId() : 0);

        // Title
        changeTitle(mContext.getString(R.string.select_country));
    }


    /**
     * Creates a fresh adapter and click listener over the current items list, so it must run after
     * items has been replaced. getView inflates a new row on every call and ignores convertView,
     * so no row keeps state from an earlier one.
     */
    public void setupList() {
        // Create custom adapter
        adapter = new ArrayAdapter(mContext, R.layout.activity_select_country, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater             = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Item item = items.get(position);
                View view;

                // Row kinds are told apart by comparing the stored type with these R.integer
                // resource ids.
                int type = item.getType();

                if (type == R.integer.list_item_option_right) {
                    // Country
                    ListItemOptionRight listItem = (ListItemOptionRight) item.getItem();
                    view = inflater.inflate(R.layout.list_item_option_right, null);

                    TextView textView           = view.findViewById(R.id.text1);

                    // Only the row whose country id equals the selected country's id gets the
                    // accent color; because every row is freshly inflated, a tint never lingers on
                    // a row that is no longer selected.
                    if(appDelegate.getCountrySelected() != null && listItem.getCountry() != null && appDelegate.getCountrySelected().getCountryId().equals(listItem.getCountry().getCountryId())) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    }

                    RelativeLayout rightView    = view.findViewById(R.id.rightView);
                    // Country rows use the option layout but never show its right-hand area.
                    rightView.setVisibility(View.GONE);

                    textView.setText(listItem.getFirstText());

                    // A clickable row view takes the touch itself, so when getHideTapEffect
                    // returns true the list's press highlight and item click do not fire for that
                    // row.
                    view.setClickable(listItem.getHideTapEffect());
                } else {
                    if (type == R.integer.list_item_section) {
                        // Section

                        ListItemSection listItem    = (ListItemSection) item.getItem();
                        view = inflater.inflate(R.layout.list_item_section, null);

                        TextView textView           = view.findViewById(R.id.text1);

                        textView.setText(listItem.getFirstText());
                        view.setClickable(listItem.getHideTapEffect());

                    } else {
                        // Blank - spacing

                        view = inflater.inflate(R.layout.list_item_blank, null);
                        // Blank spacer rows are always clickable, so tapping them never reaches
                        // the list's item listener.
                        view.setClickable(true);
                    }
                }

                return view;
            }
        };

        listView.setAdapter(adapter);


        // Detect short clicks
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Position indexes items directly; this stays aligned because the adapter was
                // built on the same list.
                Item item = items.get(position);

                if (item.getType() == R.integer.list_item_option_right) {
                    // Select country

                    ListItemOptionRight optionItem = (ListItemOptionRight) item.getItem();
                    appDelegate.setCountrySelected(optionItem.getCountry());
                    // Redraws so the accent color moves to the newly chosen row before the screen
                    // closes.
                    adapter.notifyDataSetChanged();

                    // Log
                    prepareLog("S_co_s", appDelegate.getCountrySelected() != null  ? appDelegate.getCountrySelected().getCountryId() : 0);

                    // Null when the state screen is not open, in which case no one is told of the
                    // change.
                    if(SelectStateViewController.getActivityInstance() != null) {
                        SelectStateViewController.getActivityInstance().countryUpdated();
                    }

                    // Close activity
                    finish();
                    // finish does not end this method, so the instance is cleared after it.
                    setActivityInstance(null);
                }
            }
        });
    }


    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_country, menu);

        // Kept so the search action view and the enable and disable helpers can reach the menu
        // later.
        mainMenu = menu;

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item selected


        switch (item.getItemId()) {
            case android.R.id.home:
                // Close activity
                finish();
                setActivityInstance(null);
                return true;

            // Needs MainActivity.getActivityInstance to be non-null, since both the SearchManager
            // and the searchable component come from it.
            case R.id.search:
                // Prepare log
                prepareLog("S_co_se", 0);

                // Search list
                SearchManager manager = (SearchManager) MainActivity.getActivityInstance().getSystemService(Context.SEARCH_SERVICE);
                SearchView search = (SearchView) mainMenu.findItem(R.id.search).getActionView();
                // Lets the expanded search field fill the whole action bar.
                search.setMaxWidth(Integer.MAX_VALUE);
                search.setSearchableInfo(manager.getSearchableInfo(MainActivity.getActivityInstance().getComponentName()));

                // Configure search view and hint
                search.setIconifiedByDefault(true);
                search.setQueryHint(mContext.getString(R.string.search_hint));


                // Focus - make editText active by obtaining focus
                search.setFocusable(true);
                search.requestFocus();

                // Detect when query text changes
                search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // An empty query restores the full list with its section header; any other
                        // text filters on each keystroke and shows no header.
                        if (newText.length() == 0) {
                            setAllItems();

                        } else {
                            // Reset items
                            setItems(newText);
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        // Submitting is consumed with no extra action, since filtering already
                        // happened as the text changed.
                        return true;
                    }
                });
                return true;

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public void countriesLoaded() {
        // Enable menu items
        enableMenuItems();

        // Hide views, show list
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        // The shared list is already filled at this point, so the rows come straight from it.
        setAllItems();
    }

    /**
     * Used when loading ends in error: any shown rows are cleared and replaced by the connection
     * error text. adapter is null if no list was ever built.
     */
    public void countriesLoadFailed() {
        if(adapter != null){
            adapter.clear();
        }

        // Hide progress, show error
        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(R.string.connection_error));
        centerText.setVisibility(View.VISIBLE);
    }

    /**
     * The first menu item stays disabled while countries load; this method does not handle the
     * request's outcome itself.
     */
    public void getData() {
        disableMenuItems();

        // Get countries
        new GetCountries().get(mContext);
    }


    // Set items
    public void setAllItems() {
        // Clearing the old adapter also empties the list it was built on, before items is pointed
        // at a new list.
        if(adapter != null) {
            adapter.clear();
        }

        // Clear/init array
        items = new ArrayList<Item>();

        // Section
        ListItemSection sectionItem = new ListItemSection();
        sectionItem.setFirstText(mContext.getString(R.string.countries).toUpperCase());
        items.add(new Item(sectionItem, sectionItem.getType()));

        // Produces one header row, one row per country in shared-list order, then one blank row.
        for (int i = 0; i < appDelegate.getCountries().size(); i++) {
            Country country = appDelegate.getCountries().get(i);

            ListItemOptionRight optionItem = new ListItemOptionRight();
            // Row text is the name followed by the abbreviation in brackets, for example name
            // Canada and abbreviation CA give Canada (CA).
            optionItem.setFirstText(country.getName() + " (" + country.getAbbreviation() + ")");
            optionItem.setCountry(country);

            // Add item to List
            items.add(new Item(optionItem, optionItem.getType()));
        }

        // Blank
        ListItemBlank blankItem = new ListItemBlank();
        // Trailing spacer that is always the last row.
        items.add(new Item(blankItem, blankItem.getType()));

        // Load list
        setupList();
    }

    // Set items whose name or abbreviation contains the text
    public void setItems(String text) {
        if(adapter != null) {
            adapter.clear();
        }

        // Clear/init array
        items = new ArrayList<Item>();


        // A country is added when either its name or its abbreviation contains the text, ignoring
        // case; the else-if adds it only once when both match. For example, the query ca matches
        // Canada by name. If nothing matches, only the blank row is shown.
        for (int i = 0; i < appDelegate.getCountries().size(); i++) {
            Country country = appDelegate.getCountries().get(i);

            ListItemOptionRight optionItem = new ListItemOptionRight();
            optionItem.setFirstText(country.getName() + " (" + country.getAbbreviation() + ")");
            optionItem.setCountry(country);

            // Check name and abbr, case insensitive
            if (country.getName().toLowerCase().contains(text.toLowerCase())) {
                items.add(new Item(optionItem, optionItem.getType()));

            } else if (country.getAbbreviation().toLowerCase().contains(text.toLowerCase())) {
                items.add(new Item(optionItem, optionItem.getType()));
            }
        }

        // Blank
        ListItemBlank blankItem = new ListItemBlank();
        items.add(new Item(blankItem, blankItem.getType()));

        // Load list
        setupList();
    }


    // Enable menu items
    public void enableMenuItems() {
        // Index 0 is the first item in the menu resource; the same index is used to disable it.
        if (mainMenu != null) {
            // 1st in xml
            mainMenu.getItem(0).setEnabled(true);
        }
    }

    // Disable menu items
    public void disableMenuItems() {
        if (mainMenu != null) {
            // 1st in xml
            mainMenu.getItem(0).setEnabled(false);
        }
    }


    // Log
    public void prepareLog (String type, Integer contentId) {
        // contentId is the selected country's id, or 0 when none is selected and for the search
        // event.
        LogData data = new LogData();
        data.setContentId(contentId);
        data.setDevice(appDelegate.getDevice());
        data.setLanguageUser(appDelegate.getLanguageUser());
        data.setOs(appDelegate.getOsVersion().toString());
        data.setType(type);
        data.setPlatform(2);
        data.setUser(null);
        new SetLog().set(mContext, data);
    }


    // Back is pressed
    @Override
    public void onBackPressed() {
        // The base call finishes the activity; the static instance is then cleared, as on the
        // other exit paths.
        super.onBackPressed();

        setActivityInstance(null);
    }


    // ---------------------------- BASIC SETUP ---------------------------- //

    /// Title
    public void changeTitle(String title) {
        // Assumes the theme supplies a support action bar; otherwise getSupportActionBar returns
        // null.
        getSupportActionBar().setTitle(title);
    }

    /// Subtitle
    public void changeSubtitle(String subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }


    // ---------------------------- GETTER AND SETTER ---------------------------- //
    public static SelectCountryViewController getActivityInstance() {
        // Returns null once this screen has closed through the up arrow, back or a selection.
        return activityInstance;
    }

    public static void setActivityInstance(SelectCountryViewController activityInstance) {
        SelectCountryViewController.activityInstance = activityInstance;
    }
}
