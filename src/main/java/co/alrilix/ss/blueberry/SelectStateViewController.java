/*
 * Lets the user pick a state of the country held in the shared AppDelegate, or type a locality
 * when that country has no states. configureView chooses how to load: fetch countries, fetch
 * states, or show the states already cached. The public load methods (countriesLoaded,
 * statesLoaded, noStates and the two failure handlers) then update the spinner, menu and rows.
 * setAllItems and setItems rebuild the row list and call setupList, which makes a new adapter over
 * it. Choices are written into AppDelegate and its user registration, and a static instance field
 * lets other screens reach this activity.
 */
package co.alrilix.ss.blueberry;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import co.alrilix.ss.blueberry.get.GetStates;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemCustomStateInput;
import co.alrilix.ss.blueberry.list_setup.ListItemOptionRight;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.Country;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.State;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class SelectStateViewController extends AppCompatActivity {
    private static final String TAG = "SelectStateViewControll";
    /**
     * Set in configureView and cleared to null by every path here that finishes the activity, so
     * getActivityInstance returns null once the screen has been closed that way.
     */
    private static SelectStateViewController activityInstance;
    /**
     * Shared singleton that holds the selected country, state and city plus the user registration
     * being edited; this screen both reads and writes it.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;

    ConversionMethods conversionMethods;
    MessageMethods messageMethods;
    DateMethods dateMethods;
    DataMethods dataMethods;

    /**
     * Null until onCreateOptionsMenu runs; updateMenuItems, enableMenuItems and disableMenuItems
     * check for that before touching it.
     */
    Menu mainMenu;
    ListView listView;
    /**
     * Replaced with a fresh list by setAllItems and setItems; getView reads this field directly,
     * so it must always be the list the current adapter was built over.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    private ProgressBar progress;
    private TextView centerText;

    /**
     * Snapshot of the AppDelegate country taken when states start loading or are shown;
     * countryUpdated compares its id against the live selection to detect a change.
     */
    Country countrySelected;

    public SelectStateViewController() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);

        configureView();

    }

    /**
     * The load path depends on the shared country: none yet means fetch countries, a country whose
     * state list is empty means fetch its states, and a non-empty list is shown at once with no
     * network call.
     */
    public void configureView() {
        mContext = this;
        this.activityInstance = this;
        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag exists only from API 23, so on older devices the status bar
        // keeps its default look.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        listView = (ListView) findViewById(R.id.list);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);

        // The spinner stays visible until a load callback hides it.
        progress.setVisibility(View.VISIBLE);

        updateTitle();


        if (appDelegate.getCountrySelected() == null) {
            getCountriesData();
        } else if (appDelegate.getCountrySelected().getStates().size() == 0) {
            countriesLoaded();
        } else {
            countrySelected = appDelegate.getCountrySelected();
            statesLoaded();
        }

        // Logs the screen opening with the country id, or 0 when no country is selected yet.
        prepareLog("S_st",  appDelegate.getCountrySelected() != null ? appDelegate.getCountrySelected().getCountryId() : 0);

    }

    /**
     * updateMenuItems reads the selected country's states without a null check, so this must run
     * only after a country is set.
     */
    public void setupList(){

        updateMenuItems();

        // getView inflates a new row on every call and discards the recycled view, so listeners
        // added to a row never pile up on reused views.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.activity_select_state, items) {

            @Override
            public View getView(int position, View view, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final Item i = items.get(position);

                // Besides the section, locality input and option row types, any other type falls
                // to the default case and is cast to a blank row, wherever that case sits in the
                // switch.
                switch (i.getType()) {
                    case R.integer.list_item_section: {
                        final ListItemSection ii = (ListItemSection) i.getItem();

                        view = inflater.inflate(R.layout.list_item_section, null);

                        ((TextView) view.findViewById(R.id.text1)).setText(ii.getFirstText());

                        // A clickable row root takes the tap itself, so the ListView neither
                        // highlights the row nor reports an item click for it.
                        if(ii.getHideTapEffect() == true){
                            view.setClickable(true);
                        }
                        else{
                            view.setClickable(false);
                        }

                        break;
                    }
                    default: {
                        final ListItemBlank ii = (ListItemBlank) i.getItem();

                        view = inflater.inflate(R.layout.list_item_blank, null);

                        view.setClickable(true);

                        break;
                    }
                    case R.integer.list_item_custom_state_input: {
                        final ListItemCustomStateInput ii = (ListItemCustomStateInput) i.getItem();

                        view = inflater.inflate(R.layout.list_item_custom_state_input, null);

                        final TextInputEditText title = (TextInputEditText) view.findViewById(R.id.editText);
                        title.setHint(ii.getHintText());

                        // Tag 1 marks the locality field; it starts with the locality already
                        // stored in the registration.
                        if (ii.getTag() == 1) {
                            title.setText(appDelegate.getUserRegistration().getLocality());
                        }

                        title.setTypeface(Typeface.DEFAULT);
                        title.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                        title.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every edit is copied into the registration at once, and menu
                                // item 1 is enabled only while the text is non-empty; clearing the
                                // field to "" disables it. mainMenu is used here without a null
                                // check.
                                if (ii.getTag() == 1) {
                                    appDelegate.getUserRegistration().setLocality(title.getText().toString());

                                    if (title.getText().toString().length() == 0) {
                                        mainMenu.getItem(1).setEnabled(false);
                                    } else {
                                        mainMenu.getItem(1).setEnabled(true);
                                    }

                                }

                            }
                        });


                        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // The keyboard's Done action finishes the screen the same way as
                                // the menu action; returning false leaves the event unconsumed.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    done();
                                }
                                return false;
                            }
                        });

                        view.setClickable(ii.getHideTapEffect());

                        break;
                    }
                    case R.integer.list_item_option_right: {
                        final ListItemOptionRight ii = (ListItemOptionRight) i.getItem();

                        view = inflater.inflate(R.layout.list_item_option_right, null);

                        TextView text1 = (TextView) view.findViewById(R.id.text1);

                        // Highlights the row whose state id equals the stored selection, so after
                        // a tap and notifyDataSetChanged the new choice turns accent-coloured.
                        if (appDelegate.getStateSelected() != null && ii.getState() != null && appDelegate.getStateSelected().getStateId().equals(ii.getState().getStateId())) {
                            text1.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        }

                        // Tag 1 is the country row, which is always shown in the accent colour.
                        if (ii.getTag() == 1) {
                            text1.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        }

                        RelativeLayout rightView = (RelativeLayout)view.findViewById(R.id.rightView);
                        rightView.setVisibility(View.GONE);

                        text1.setText(ii.getFirstText());

                        view.setClickable(ii.getHideTapEffect());
                        break;
                    }
                }

                return view;
            }

        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long k) {
                // Tag 2 rows store the tapped state, redraw the highlight, log it and open the
                // city picker; the tag 1 country row opens the country picker. Rows of other
                // types, and rows whose root is clickable, do nothing here.
                final Item item = (items.get(i));
                switch (item.getType().intValue()) {
                    case R.integer.list_item_option_right:
                        final ListItemOptionRight ii = (ListItemOptionRight) item.getItem();
                        switch (ii.getTag()) {
                            case 2:
                                // State selected.
                                appDelegate.setStateSelected(ii.getState());
                                adapter.notifyDataSetChanged();
                                // Logs the chosen state's id, or 0 if the stored state is null.
                                prepareLog("S_st_s",  appDelegate.getStateSelected() != null ? appDelegate.getStateSelected().getStateId() : 0);
                                Intent intent = new Intent(mContext, SelectCityViewController.class);
                                mContext.startActivity(intent);
                                break;
                            case 1:
                                // Change country.
                                Intent intent2 = new Intent(mContext, SelectCountryViewController.class);
                                mContext.startActivity(intent2);
                                break;
                        }
                        break;
                    default: {
                        return;
                    }
                }
            }
        });

    }

    /**
     * Rebuilt by every setupList call and cleared before each list rebuild.
     */
    ArrayAdapter adapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_state, menu);
        // Both menu items start disabled and hidden; updateMenuItems later shows exactly one of
        // them, and enableMenuItems decides whether each is enabled.
        mainMenu = menu;
        disableMenuItems();
        mainMenu.getItem(0).setVisible(false);
        mainMenu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.done:
                done();
                break;
            case android.R.id.home: {
                // The Up button runs the same steps as done: it writes the country into the
                // registration, notifies any open profile or registration screen, then finishes.
                dismissView();
                finish();
                this.activityInstance = null;
                break;
            }
            case R.id.search:

                // Opening search is logged with content id 0.
                prepareLog("S_st_se", 0);

                // The search service and searchable info come from MainActivity's static instance,
                // which must still exist while this screen is open.
                SearchManager searchManager = (SearchManager) MainActivity.getActivityInstance().getSystemService(Context.SEARCH_SERVICE);

                SearchView searchView = (SearchView) mainMenu.findItem(R.id.search).getActionView();
                searchView.setMaxWidth(Integer.MAX_VALUE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(MainActivity.getActivityInstance().getComponentName()));
                searchView.setIconifiedByDefault(true);
                searchView.setQueryHint(mContext.getString(R.string.search_hint));

                searchView.setFocusable(true);
                searchView.requestFocus();

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // An empty query brings back the full list with its section headers; any
                        // other text switches to the filtered state list.
                        if (s.length() == 0) {
                            setAllItems();
                        } else {
                            setItems(s);
                        }
                        return true;
                    }
                });
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }



    /**
     * Records the country snapshot, then requests that country's states, passing a null id when no
     * country is selected.
     */
    public void countriesLoaded() {

        countrySelected = appDelegate.getCountrySelected();
        GetStates getStates = new GetStates();

        getStates.get(mContext, appDelegate.getCountrySelected() != null ? appDelegate.getCountrySelected().getCountryId() : null);
    }

    /**
     * On failure the rows are emptied, the spinner is hidden and the connection error message
     * takes the centre of the screen.
     */
    public void countriesLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }
        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(R.string.connection_error));
        centerText.setVisibility(View.VISIBLE);
    }

    public void statesLoaded() {
        updateTitle();
        enableMenuItems();
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        setAllItems();
    }

    /**
     * Does the same work as statesLoaded; with an empty state list, setAllItems shows the locality
     * input instead of state rows.
     */
    public void noStates() {
        updateTitle();
        enableMenuItems();
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        setAllItems();
    }

    public void statesLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }
        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(R.string.connection_error));
        centerText.setVisibility(View.VISIBLE);
    }

    public void getCountriesData() {
        disableMenuItems();
        GetCountries getCountries = new GetCountries();
        getCountries.get(mContext);
    }

    public void getStatesData() {
        GetStates getStates = new GetStates();
        getStates.get(mContext, appDelegate.getCountrySelected().getCountryId());
    }

    /**
     * When both countries are known and their ids differ (say the snapshot has id 5 and the
     * selection now id 7), the registration's locality, city, state and country and the stored
     * state and city are all reset before the states are fetched again. In every other case the
     * current list is just shown again.
     */
    public void countryUpdated() {
        if (appDelegate.getCountrySelected() != null && countrySelected != null) {
            if (!appDelegate.getCountrySelected().getCountryId().equals(countrySelected.getCountryId())) {

                if (adapter != null) {
                    adapter.clear();
                }

                appDelegate.getUserRegistration().setLocality(null);
                appDelegate.getUserRegistration().setCity(null);
                appDelegate.getUserRegistration().setState(null);
                appDelegate.getUserRegistration().setCountry(null);
                appDelegate.setStateSelected(null);
                appDelegate.setCitySelected(null);

                progress.setVisibility(View.VISIBLE);

                getStatesData();
            } else {
                statesLoaded();
            }
        } else {
            statesLoaded();
        }

    }

    /**
     * Menu item 0 is shown when the country has states, and item 1 when it has none and a locality
     * must be typed.
     */
    public void updateMenuItems() {
        if (appDelegate.getCountrySelected().getStates().size() == 0) {
            if (mainMenu != null) {
                mainMenu.getItem(0).setVisible(false);
                mainMenu.getItem(1).setVisible(true);
            }
        } else {
            if (mainMenu != null) {
                mainMenu.getItem(0).setVisible(true);
                mainMenu.getItem(1).setVisible(false);
            }
        }
    }

    /**
     * Rows are: a country header, the country row (tag 1), then a states header with one tag 2 row
     * per state or a location header with the locality input, then a trailing blank row. A country
     * with 3 states gives 7 rows, and one with none gives 5.
     */
    public void setAllItems() {

        if (adapter != null) {
            adapter.clear();
        }

        // adapter.clear has already emptied the old list, so a new list is built and setupList
        // wraps it in a new adapter.
        items = new ArrayList<Item>();

        {
            ListItemSection ii = new ListItemSection();
            ii.setFirstText(mContext.getString(R.string.country_selected).toUpperCase());
            items.add(new Item(ii, ii.getType()));
        }
        {
            ListItemOptionRight ii = new ListItemOptionRight();
            ii.setTag(1);
            ii.setFirstText(appDelegate.getCountrySelected().getName() + " (" + appDelegate.getCountrySelected().getAbbreviation() + ")");
            ii.setCountry(appDelegate.getCountrySelected());
            items.add(new Item(ii, ii.getType()));
        }

        if (appDelegate.getCountrySelected().getStates().size() > 0) {
            {
                ListItemSection ii = new ListItemSection();
                ii.setFirstText(mContext.getString(R.string.states).toUpperCase());
                items.add(new Item(ii, ii.getType()));
            }

            for (int i = 0; i < appDelegate.getCountrySelected().getStates().size(); ++i) {
                State state = appDelegate.getCountrySelected().getStates().get(i);
                ListItemOptionRight ii = new ListItemOptionRight();
                ii.setTag(2);
                ii.setFirstText(state.getName() + " (" + state.getAbbreviation() + ")");
                ii.setState(state);
                items.add(new Item(ii, ii.getType()));
            }
        } else {
            {
                ListItemSection ii = new ListItemSection();
                ii.setFirstText(mContext.getString(R.string.location).toUpperCase());
                items.add(new Item(ii, ii.getType()));
            }
            {
                ListItemCustomStateInput ii = new ListItemCustomStateInput();
                ii.setHintText(mContext.getString(R.string.city_province_hint));
                ii.setTag(1);
                ii.setHideTapEffect(false);
                items.add(new Item(ii, ii.getType()));
            }
        }

        {
            ListItemBlank ii = new ListItemBlank();
            items.add(new Item(ii, ii.getType()));
        }

        setupList();
    }

    /**
     * Keeps states whose name or abbreviation contains the query, ignoring case; the else-if adds
     * a state matching both only once. The filtered list has no headers, only matching state rows
     * plus the trailing blank row, so a country without states shows just the blank row.
     */
    public void setItems(String s) {

        if (adapter != null) {
            adapter.clear();
        }

        items = new ArrayList<Item>();

        for (int i = 0; i < appDelegate.getCountrySelected().getStates().size(); ++i) {

            State state = appDelegate.getCountrySelected().getStates().get(i);

            ListItemOptionRight ii = new ListItemOptionRight();
            ii.setTag(2);
            ii.setFirstText(state.getName() + " (" + state.getAbbreviation() + ")");
            ii.setState(state);
            if (state.getName().toLowerCase().contains(s.toLowerCase())) {
                items.add(new Item(ii, ii.getType()));
            } else if (state.getAbbreviation().toLowerCase().contains(s.toLowerCase())) {
                items.add(new Item(ii, ii.getType()));
            }

        }

        {
            ListItemBlank ii = new ListItemBlank();
            items.add(new Item(ii, ii.getType()));
        }

        setupList();
    }

    /**
     * Item 0 is always enabled here; item 1 is enabled only when the registration holds a
     * non-null, non-empty locality, so a locality of "" leaves it disabled.
     */
    public void enableMenuItems() {
        if (mainMenu != null) {

            mainMenu.getItem(0).setEnabled(true);

            if (appDelegate.getUserRegistration() != null && appDelegate.getUserRegistration().getLocality() != null) {
                if (!appDelegate.getUserRegistration().getLocality().equals("")) {
                    mainMenu.getItem(1).setEnabled(true);
                } else {
                    mainMenu.getItem(1).setEnabled(false);
                }
            } else {
                mainMenu.getItem(1).setEnabled(false);
            }

        }
    }

    public void disableMenuItems() {
        if (mainMenu != null) {
            mainMenu.getItem(0).setEnabled(false);
            mainMenu.getItem(1).setEnabled(false);
        }
    }

    /**
     * Writes the selection back through dismissView before finishing, then clears the static
     * instance.
     */
    public void done() {
        dismissView();
        finish();
        this.activityInstance = null;
    }

    /**
     * Shows the select-state title when no country is set or it has states, and the location title
     * when the chosen country has no states.
     */
    public void updateTitle() {
        if (appDelegate.getCountrySelected() == null) {
            changeTitle(mContext.getString(R.string.select_state));
        } else if (appDelegate.getCountrySelected().getStates().size() > 0) {
            changeTitle(mContext.getString(R.string.select_state));
        } else {
            changeTitle(mContext.getString(R.string.location));
        }
    }

    /**
     * Copies the selected country into the registration, then calls citySelected on whichever of
     * the profile and registration screens still has a live instance. getUserRegistration must not
     * be null here.
     */
    public void dismissView() {

        appDelegate.getUserRegistration().setCountry(appDelegate.getCountrySelected());

        if (EditProfileViewController.getActivityInstance() != null) {
            EditProfileViewController.getActivityInstance().citySelected();
        }

        if (RegisterViewController.getActivityInstance() != null) {
            RegisterViewController.getActivityInstance().citySelected();
        }
    }

    /**
     * Builds a log entry from the device, user language and OS version held in AppDelegate, with
     * the given type and content id, platform code 2 and no user, and sends it through SetLog.
     */
    public void prepareLog(String type, Integer contentId) {
        LogData logData = new LogData();

        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);

        SetLog setLog = new SetLog();
        setLog.set(mContext, logData);

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same write-back, finish and instance
        // clearing as done.
        super.onBackPressed();

        dismissView();
        finish();
        this.activityInstance = null;
    }

    public void changeTitle(String string) {
        getSupportActionBar().setTitle(string);
    }

    public void changeSubtitle(String string) {
        getSupportActionBar().setSubtitle(string);
    }

    /**
     * Returns null before configureView has run and after any of this screen's finishing paths.
     */
    public static SelectStateViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(SelectStateViewController activityInstance) {
        SelectStateViewController.activityInstance = activityInstance;
    }
}
