/*
 * Shows the cities of the state selected in the shared AppDelegate as a tappable list that can be
 * searched, and records the city the user picks. On creation it either requests the cities through
 * GetCities, when the state's list is empty, or builds the list straight away; citiesLoaded and
 * citiesLoadFailed end the loading state. Tapping a city stores it in AppDelegate and in the user
 * registration, logs the choice and forwards it to the edit-profile and register screens if either
 * is alive. The two menu items are enabled or disabled by position as loading and selection
 * progress, and a static instance reference lets other code reach the live screen until a finish
 * path clears it.
 */
package co.alrilix.ss.blueberry;

import android.app.SearchManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.get.GetCities;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemOptionRight;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;

public class SelectCityViewController extends AppCompatActivity {

    private static final String TAG = "SelectCityViewControlle";

    // Instance variables
    private static SelectCityViewController activityInstance = null;
    Context mContext;
    Menu mainMenu;
    /**
     * Singleton shared across screens; this screen reads the selected country and state from it
     * and writes the selected city and the registration fields.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    ConversionMethods conversionMethods;
    DataMethods dataMethods;
    MessageMethods messageMethods;
    DateMethods dateMethods;
    ArrayAdapter adapter;
    SavePreferencesMethods savePreferences;
    /**
     * Backs the adapter. setAllItems and setItems replace it with a new list and then call
     * setupList, so the adapter must be rebuilt each time to wrap the current list.
     */
    ArrayList<Item> items = new ArrayList<>();
    ListView listView;
    SharedPreferences sharedPreferences;

    /**
     * Shown with the connection error text by citiesLoadFailed and hidden once cities load.
     */
    private TextView centerText;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        configureView();
    }

    // Configure view
    public void configureView() {

        // Publishes this screen through getActivityInstance; the home, done and back paths reset
        // it to null when the screen finishes.
        mContext = this;
        activityInstance = this;
        ActionBar myActionBar = getSupportActionBar();

        // The light status bar flag and the status bar colour need API 23. Older devices keep
        // their default status bar, and only the action bar below is painted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        // Requires the theme to supply an action bar; getSupportActionBar is dereferenced without
        // a check here and in changeTitle.
        myActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext,
                R.color.White)));
        myActionBar.setDisplayHomeAsUpEnabled(true);

        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        listView = findViewById(R.id.list);

        progress = findViewById(R.id.progressBar);
        centerText = findViewById(R.id.center_text);

        // The spinner stays visible until citiesLoaded or citiesLoadFailed hides it. With cached
        // cities, citiesLoaded hides it before the first frame.
        progress.setVisibility(View.VISIBLE);
        // A state must already be selected in AppDelegate. Its name becomes the title, and its
        // city list decides whether a request is needed.
        changeTitle(appDelegate.getStateSelected().getName());

        // An empty city list means nothing is loaded for this state, so getData disables the menu
        // and starts a request. A non-empty list is shown as it is, without any request.
        if (appDelegate.getStateSelected().getCities().size() == 0) {
            getData();
        } else {
            citiesLoaded();
        }

        // Log
        prepareLog("S_ci", appDelegate.getStateSelected() != null ?
                appDelegate.getStateSelected().getStateId() : 0);
    }

    // Configures the list view
    public void setupList() {

        // getView ignores convertView and inflates a new row for every call, chosen by the Item's
        // type. Rows are never recycled, so no view state carries over from one position to
        // another.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.activity_select_state, items) {

            public View getView(int position, View convertView, ViewGroup parent) {

                View v;
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Item i = items.get(position);

                // The type tags are integer resource ids, which is why they can serve as switch
                // cases.
                switch (i.getType()) {

                    case R.integer.list_item_about_footer:

                        final ListItemAboutFooter footer = (ListItemAboutFooter) i.getItem();
                        v = vi.inflate(R.layout.list_item_about_footer, null);

                        ImageView blueberryLogo, ifasLogo;

                        blueberryLogo = v.findViewById(R.id.blueberryLogo);
                        ifasLogo = v.findViewById(R.id.ifasLogo);

                        blueberryLogo.setVisibility(View.VISIBLE);
                        ifasLogo.setVisibility(View.VISIBLE);

                        // Each logo opens its website in whatever app handles ACTION_VIEW for the
                        // URL.
                        blueberryLogo.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                startActivity(intent);
                            }
                        });


                        ifasLogo.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                startActivity(intent);
                            }
                        });

                        // A clickable row view consumes its own taps in a ListView. The footer
                        // therefore shows no press highlight and never reaches onItemClick, while
                        // its logos still receive their clicks.
                        v.setClickable(true);

                        break;

                    case R.integer.list_item_option_right:

                        final ListItemOptionRight optionRight = (ListItemOptionRight) i.getItem();
                        v = vi.inflate(R.layout.list_item_option_right, null);

                        TextView textView1 = v.findViewById(R.id.text1);

                        // The row for the current selection gets the accent colour. IDs are
                        // compared with equals, so a selected city with id 12 lights up only the
                        // row whose city id is also 12. Either side being null skips the
                        // highlight.
                        if (appDelegate.getCitySelected() != null && optionRight.getCity() != null &&
                                appDelegate.getCitySelected().getCityId().equals(optionRight.getCity().getCityId())){

                            textView1.setTextColor(mContext.getResources()
                                    .getColor(R.color.colorAccent));
                        }

                        RelativeLayout rightView = v.findViewById(R.id.rightView);

                        // City rows never show the right-hand accessory.
                        rightView.setVisibility(View.GONE);

                        textView1.setText(optionRight.getFirstText());

                        // When getHideTapEffect is true, the row consumes taps itself. This
                        // suppresses both the highlight and the onItemClick for that row.
                        v.setClickable(optionRight.getHideTapEffect());

                        break;

                    // Section headers, such as the uppercase title from setAllItems, are plain
                    // text rows.
                    case R.integer.list_item_section:

                        ListItemSection section = (ListItemSection) i.getItem();
                        v = vi.inflate(R.layout.list_item_section, null);

                        TextView text1 = v.findViewById(R.id.text1);

                        text1.setText(section.getFirstText());

                        v.setClickable(section.getHideTapEffect());

                        break;

                    default:

                        // Any other type, including ListItemBlank, becomes a clickable, inert
                        // spacer.
                        v = vi.inflate(R.layout.list_item_blank, null);

                        v.setClickable(true);
                }

                return v;
            }
        };

        // Called again after every rebuild of items, so each search keystroke installs a fresh
        // adapter and listener.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes items, which is the same list the current adapter wraps.
                Item item = items.get(position);

                // Only city rows react. Section, blank and footer rows fall through.
                if (item.getType() == R.integer.list_item_option_right) {

                    ListItemOptionRight optionRight = (ListItemOptionRight) item.getItem();

                    appDelegate.setCitySelected(optionRight.getCity());

                    // Locality is the city name plus the state abbreviation; for example, city
                    // "Ocala" in a state abbreviated "FL" gives "Ocala, FL".
                    String locality = appDelegate.getCitySelected().getName() +
                            ", " + appDelegate.getStateSelected().getAbbreviation();

                    appDelegate.getUserRegistration().setLocality(locality);
                    // Redraws the rows so the accent colour moves to the newly chosen city.
                    adapter.notifyDataSetChanged();

                    appDelegate.getUserRegistration().setState(appDelegate.getStateSelected());
                    appDelegate.getUserRegistration().setCity(appDelegate.getCitySelected());
                    appDelegate.getUserRegistration().setCountry(appDelegate.getCountrySelected());

                    // With a city now selected, enableMenuItems also enables the second menu item.
                    enableMenuItems();

                    // Log
                    prepareLog("S_ci_s", appDelegate.getCitySelected() != null ?
                            appDelegate.getCitySelected().getCityId() : 0);

                    // Each open form is told about the new city. Both checks are independent, so
                    // either, both or neither screen may be notified.
                    if (EditProfileViewController.getActivityInstance() != null) {
                        EditProfileViewController.getActivityInstance().citySelected();
                    }

                    if (RegisterViewController.getActivityInstance() != null) {
                        RegisterViewController.getActivityInstance().citySelected();
                    }
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_city, menu);
        mainMenu = menu;

        // The items start disabled; the menu may be created after the cities have loaded, and
        // then they are enabled as citiesLoaded would. enableMenuItems and disableMenuItems do
        // nothing while mainMenu is null.
        disableMenuItems();
        if (adapter != null) {
            enableMenuItems();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // The up arrow closes only this screen and leaves the state picker open underneath.
        if (itemId == android.R.id.home) {

            finish();
            setActivityInstance(null);

            return true;

        } else if (itemId == R.id.done) {

            // Done closes both the state picker and this screen, but only while the state picker
            // is still alive. Otherwise the tap is consumed and nothing closes.
            if (SelectStateViewController.getActivityInstance() != null) {

                SelectStateViewController.getActivityInstance().finish();
                SelectStateViewController.setActivityInstance(null);

                // Back button
                finish();
                setActivityInstance(null);
            }

            return true;

        } else if (itemId == R.id.search) {

            // Log
            prepareLog("S_ci_se", 0);

            // Searchable info comes from MainActivity's component, so MainActivity must still have
            // a live instance when search is tapped.
            SearchManager searchManager = (SearchManager) MainActivity.getActivityInstance()
                    .getSystemService(Context.SEARCH_SERVICE);

            SearchView searchView = (SearchView) mainMenu.findItem(R.id.search).getActionView();
            // Removes the default width cap so the field can span the action bar.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(MainActivity.getActivityInstance()
                            .getComponentName()));

            searchView.setIconifiedByDefault(true);
            searchView.setQueryHint(mContext.getString(R.string.search_hint));
            searchView.setFocusable(true);
            searchView.requestFocus();

            // Filtering runs on every keystroke; submitting adds nothing and simply reports the
            // event as handled.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {

                    // An empty query rebuilds the full list with its section header. Any other
                    // text goes to setItems, which omits the header.
                    if (query.length() == 0){
                        setAllItems();
                    } else {
                        setItems(query);
                    }

                    return true;
                }
            });

            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void citiesLoaded() {

        // Loading has finished, so search becomes usable; Done stays disabled until a city is
        // chosen.
        enableMenuItems();
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        setAllItems();
    }

    public void citiesLoadFailed() {

        // Empties the list behind the error message, so no stale cities from an earlier load
        // remain visible.
        if (adapter != null) {
            adapter.clear();
        }

        progress.setVisibility(View.GONE);

        centerText.setText(mContext.getString(R.string.connection_error));
        centerText.setVisibility(View.VISIBLE);
    }

    public void getData() {

        disableMenuItems();

        GetCities getCities = new GetCities();
        // The result is not returned here; the screen stays in its loading state until
        // citiesLoaded or citiesLoadFailed runs.
        getCities.get(mContext, appDelegate.getStateSelected().getStateId());
    }

    public void setAllItems() {

        // Clearing through the old adapter empties the list it wraps, which is the previous items
        // list, before a new one replaces it.
        if (adapter != null) {
            adapter.clear();
        }

        // Add items
        items = new ArrayList<>();

        // Section
        ListItemSection section = new ListItemSection();
        // The header text is uppercased in the device's default locale.
        section.setFirstText(mContext.getString(R.string.select_city).toUpperCase());
        items.add(new Item(section, section.getType()));

        // Rows follow the order of the state's city list, with no sorting.
        for (int x = 0; x < appDelegate.getStateSelected().getCities().size(); x++) {

            City city = appDelegate.getStateSelected().getCities().get(x);

            // Cities
            ListItemOptionRight option = new ListItemOptionRight();
            option.setFirstText(city.getName());

            option.setCity(city);

            items.add(new Item(option, option.getType()));
        }

        // Blank
        ListItemBlank blank = new ListItemBlank();
        // A trailing blank row closes the list.
        items.add(new Item(blank, blank.getType()));

        setupList();
    }

    /**
     * Matching is a case-insensitive substring test. For example, the query "ALA" matches "Ocala",
     * because both sides are lowercased to "ala".
     */
    public void setItems(String search) {

        if (adapter != null) {
            adapter.clear();
        }

        // Add items
        items = new ArrayList<>();

        for (int x = 0; x < appDelegate.getStateSelected().getCities().size(); x++) {

            City city = appDelegate.getStateSelected().getCities().get(x);

            // Cities
            ListItemOptionRight option = new ListItemOptionRight();
            option.setFirstText(city.getName());

            option.setCity(city);

            if (city.getName().toLowerCase().contains(search.toLowerCase())) {
                items.add(new Item(option, option.getType()));
            }
        }

        // Blank
        ListItemBlank blank = new ListItemBlank();
        // The blank row is always appended, so a search with no matches shows just that spacer.
        items.add(new Item(blank, blank.getType()));

        setupList();
    }

    public void enableMenuItems() {

        // Before onCreateOptionsMenu runs, mainMenu is null and this does nothing;
        // onCreateOptionsMenu later re-applies the enabled state itself.
        if (mainMenu != null) {

            // Items are addressed by their position in menu_select_city. The first is enabled as
            // soon as cities are available, and the second only once a city is selected.
            mainMenu.getItem(0).setEnabled(true);

            if (appDelegate.getCitySelected() != null) {
                mainMenu.getItem(1).setEnabled(true);
            }
        }
    }

    public void disableMenuItems() {

        if (mainMenu != null) {

            // Both items are disabled while a request is in flight.
            mainMenu.getItem(0).setEnabled(false);
            mainMenu.getItem(1).setEnabled(false);
        }
    }

    /**
     * Builds one analytics entry and hands it to SetLog. contentId is a state id, a city id or 0,
     * depending on the event type, and the entry carries no user.
     */
    public void prepareLog(String type, Integer contentId) {

        LogData entry = new LogData();
        entry.setContentId(contentId);
        entry.setDevice(appDelegate.getDevice());
        entry.setLanguageUser(appDelegate.getLanguageUser());
        // getOsVersion must be non-null here, because toString is called on it directly.
        entry.setOs(appDelegate.getOsVersion().toString());
        entry.setType(type);
        entry.setPlatform(2);
        entry.setUser(null);

        SetLog setLog = new SetLog();
        setLog.set(mContext, entry);
    }


/*

    Navigation

*/

    @Override
    public void onBackPressed() {

        // Also clears the static instance, so getActivityInstance stops returning a screen that is
        // finishing.
        super.onBackPressed();

        // Back button
        finish();
        setActivityInstance(null);
    }
/*

    Helper Methods

*/


    public void changeTitle(String title) {

        // Used with the selected state's name, so the title shows which state's cities are listed.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    public void changeSubtitle(String subtitle) {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(subtitle);
    }

/*

    Static Methods

*/

    public static SelectCityViewController getActivityInstance() {
        // Returns null once any finish path has cleared the reference, and before the first
        // configureView.
        return activityInstance;
    }

    public static void setActivityInstance(SelectCityViewController activityInstance) {
        // Passing null is how the finish paths, and the state picker's own code paths, detach the
        // screen.
        SelectCityViewController.activityInstance = activityInstance;
    }

}
