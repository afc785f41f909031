/*
 * Lets the user choose which region or city, and which season, drive the yield charts of the yield
 * currently selected in the shared AppDelegate. onCreate sets up the toolbar and views, then
 * setupList flattens each CultivarFilter of that yield into a section header, one row per Region,
 * City or Season entry, and a closing blank row. Tapping a row writes the choice straight into the
 * shared model. A pick in the first section replaces the graph filter with the tapped region or
 * city; a pick in a later section marks one season selected and re-picks the weekly and cumulative
 * graphs. A handled tap sets filtersChanged, and on destroy that flag makes this screen tell a
 * live YieldViewController to apply the new filter.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemQualityDataFilterItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.City;
import co.alrilix.ss.blueberry.model.CultivarFilter;
import co.alrilix.ss.blueberry.model.Graph;
import co.alrilix.ss.blueberry.model.GraphFilter;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.Season;
import co.alrilix.ss.blueberry.model.YieldGraph;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.PolygonView;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;

public class YieldFilterViewController extends AppCompatActivity {

    // Misc Variable
    private static final String TAG = "YieldFilterViewControll";
    /**
     * Shared application state; every read and write of the selected yield, its filters and its
     * graphs in this screen goes through this object.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Static handle set in onCreate and cleared when the user leaves through the toolbar or
     * through dismissView; other screens reach this activity through getActivityInstance.
     */
    private static YieldFilterViewController activityInstance;
    /**
     * Set by row taps that pass the model checks, and read only in onDestroy to decide whether the
     * yield screen must re-apply its chart filter.
     */
    boolean filtersChanged = false;

    // Context
    Context mContext;

    // Shared Preferences
    SharedPreferences sharedPreferences;

    // Helper Methods
    DataMethods dataMethods;
    DateMethods dateMethods;
    SavePreferencesMethods savePreferences;
    ConversionMethods conversionMethods;
    DescriptionMethods descriptionMethods;
    MessageMethods messageMethods;

    // Toolbar
    private Toolbar toolbar;

    // View
    private View view;

    // UI
    // ListView
    private ListView listView;
    // ListAdapter
    private ArrayAdapter adapter;
    // List of items
    private ArrayList<Item> items = new ArrayList<>();

    // Progress Bar
    private ProgressBar progress;

    // Text View
    private TextView centerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yield_filter);

        // Setup activity
        setActivityInstance(this);
        // mContext is assigned before the helpers below, because each helper receives it in its
        // constructor.
        mContext = this;

        // Setup Helper Methods
        dataMethods = new DataMethods(mContext);
        dateMethods = new DateMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        messageMethods = new MessageMethods(mContext);

        // Status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the light status bar flag switches the status bar icons to dark, so they
            // stay readable on the white bar color set on the next line.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Setup ListView
        listView = (ListView) findViewById(R.id.list_view);

        // Setup Progress Bar
        progress = (ProgressBar) findViewById(R.id.progressBar);

        // Setup UI
        // Text View
        centerText = (TextView) findViewById(R.id.center_text);

        // Set ProgressBar to visible
        progress.setVisibility(View.VISIBLE);

        // Setup Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitleAndSubtitle();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit activity
                finish();
                // The static reference is cleared after finish so getActivityInstance stops
                // returning a screen that is closing.
                setActivityInstance(null);
            }
        });

        // Hide center text and progress bar
        centerText.setVisibility(View.GONE);
        // Both views start hidden; setupList decides whether the center text is shown.
        progress.setVisibility(View.GONE);

        setupList();
    }

    /**
     * Rebuilds items from the model and installs a new adapter and click listener on each call.
     * Rows run header, its entries, the next header, and so on, ending with a blank row. A list
     * position is therefore a direct index into items.
     */
    public void setupList() {

        // Initialize items
        items = new ArrayList<>();

        // A null or empty filter list is treated as a failed load and leads to the connection
        // error text. getYieldSelected() must be non-null here, because it is dereferenced before
        // any check.
        if(appDelegate.getYieldSelected().getFilters() != null && appDelegate.getYieldSelected().getFilters().size() > 0) {
            // Set UI response
            centerText.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            // filterIndex becomes each row's section type and itemIndex its tag, so a tapped row
            // finds its model entry again as getFilters().get(sectionType).getItems().get(tag).
            // Example: if the first filter holds Region A and Region B, position 0 is its header,
            // 1 is A (section 0, tag 0), 2 is B (section 0, tag 1), and 3 is the next header.
            for(int filterIndex = 0; filterIndex < appDelegate.getYieldSelected().getFilters().size(); filterIndex++) {
                CultivarFilter cultivarFilter = appDelegate.getYieldSelected().getFilters().get(filterIndex);
                // Create and add section header
                ListItemSection section = new ListItemSection();
                section.setFirstText(cultivarFilter.getName().toUpperCase());
                items.add(new Item(section, section.getType()));
                // An entry that is not a Region, City or Season gets no row, but itemIndex still
                // advances, so tags keep matching positions in the model list rather than in the
                // visible rows.
                for(int itemIndex = 0; itemIndex < cultivarFilter.getItems().size(); itemIndex++) {
                    if(cultivarFilter.getItems().get(itemIndex) instanceof Region) {
                        Region cultivarObject = (Region) cultivarFilter.getItems().get(itemIndex);
                        // Create and add items under section header
                        ListItemQualityDataFilterItem listItemQualityDataFilterItem = new ListItemQualityDataFilterItem();
                        listItemQualityDataFilterItem.setFirstText(cultivarObject.getName());
                        listItemQualityDataFilterItem.setTag(itemIndex);
                        listItemQualityDataFilterItem.setSectionType(filterIndex);
                        // Only Region rows are given an indicator color here; rows without a color
                        // get the fallback colors in getView.
                        listItemQualityDataFilterItem.setColor(cultivarObject.getColor());
                        listItemQualityDataFilterItem.setCultivarObject(cultivarObject);
                        // getView reads the checkmark state from the model object, not from this
                        // copied flag, so later model changes show after notifyDataSetChanged
                        // without rebuilding the rows.
                        listItemQualityDataFilterItem.setSelected(cultivarObject.getSelected());
                        items.add(new Item(listItemQualityDataFilterItem, listItemQualityDataFilterItem.getType()));
                    }else if(cultivarFilter.getItems().get(itemIndex) instanceof City) {
                        City cultivarObject = (City) cultivarFilter.getItems().get(itemIndex);
                        // Create and add items under section header
                        ListItemQualityDataFilterItem listItemQualityDataFilterItem = new ListItemQualityDataFilterItem();
                        listItemQualityDataFilterItem.setFirstText(cultivarObject.getName());
                        listItemQualityDataFilterItem.setTag(itemIndex);
                        listItemQualityDataFilterItem.setSectionType(filterIndex);
                        listItemQualityDataFilterItem.setCultivarObject(cultivarObject);
                        listItemQualityDataFilterItem.setSelected(cultivarObject.getSelected());
                        items.add(new Item(listItemQualityDataFilterItem, listItemQualityDataFilterItem.getType()));
                    }else if(cultivarFilter.getItems().get(itemIndex) instanceof Season) {
                        Season cultivarObject = (Season) cultivarFilter.getItems().get(itemIndex);
                        // Create and add items under section header
                        ListItemQualityDataFilterItem listItemQualityDataFilterItem = new ListItemQualityDataFilterItem();
                        listItemQualityDataFilterItem.setFirstText(cultivarObject.getName());
                        listItemQualityDataFilterItem.setTag(itemIndex);
                        listItemQualityDataFilterItem.setSectionType(filterIndex);
                        listItemQualityDataFilterItem.setCultivarObject(cultivarObject);
                        listItemQualityDataFilterItem.setSelected(cultivarObject.getSelected());
                        items.add(new Item(listItemQualityDataFilterItem, listItemQualityDataFilterItem.getType()));
                    }

                }

            }

            // Create and add divider to end
            ListItemBlank listItemBlank = new ListItemBlank();
            // The trailing blank row closes the list after the last section.
            items.add(new Item(listItemBlank, listItemBlank.getType()));

        }else {
            // Set UI response
            progress.setVisibility(View.GONE);
            // The adapter below is still installed, with an empty list, so only the center text is
            // visible.
            centerText.setText(mContext.getString(R.string.connection_error));
            centerText.setVisibility(View.VISIBLE);

        }

        adapter = new ArrayAdapter(mContext, R.layout.activity_yield_filter, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Each call inflates a fresh view and ignores convertView. Because of that, no
                // recycled view can carry old polygons, checkmarks or colors into another row.
                LayoutInflater mInflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item i = items.get(position);

                // Row types are keyed by the integer resource ids that each list item returns from
                // getType(). Any type other than a section or a filter item is drawn as a blank
                // row.
                switch(i.getType()) {
                    case R.integer.list_item_section :
                        ListItemSection listItemSection = (ListItemSection)i.getItem();
                        convertView = mInflater.inflate(R.layout.list_item_section, null);
                        TextView tvSection = (TextView) convertView.findViewById(R.id.text1);
                        tvSection.setText(listItemSection.getFirstText());
                        // When the flag is true the row view is clickable, so it takes the touch
                        // itself, and the list's item click and highlight do not fire for that
                        // row.
                        convertView.setClickable(listItemSection.getHideTapEffect());
                        break;
                    case R.integer.list_item_quality_data_filter_item :
                        ListItemQualityDataFilterItem listItemQualityDataFilterItem = (ListItemQualityDataFilterItem)i.getItem();
                        convertView = mInflater.inflate(R.layout.list_item_quality_data_filter_item, null);

                        // Setup text view
                        TextView tvQualityDataFilterItem = (TextView) convertView.findViewById(R.id.text1);

                        View indicatorView = convertView.findViewById(R.id.indicatorView);
                        ImageView checkSymbol = (ImageView) convertView.findViewById(R.id.checkSymbol);
                        RelativeLayout shapesLayout = (RelativeLayout) convertView.findViewById(R.id.regionPolygon);

                        // These defaults suit City and Season rows: no checkmark, and a shape area
                        // that takes no space. The Region branch turns the shapes back on.
                        checkSymbol.setVisibility(View.INVISIBLE);
                        shapesLayout.setVisibility(View.GONE);
                        /*
                        GONE -- A visual appearance on the screen does not reserve space (layout).
                        INVISIBLE -- A visual appearance on the screen DOES reserve space (layout).
                         */

                        if(listItemQualityDataFilterItem.getCultivarObject() instanceof Region) {
                            Region region = (Region) listItemQualityDataFilterItem.getCultivarObject();

                            // Determine wether to show or hide checkmark
                            if(region.getSelected()) {
                                checkSymbol.setVisibility(View.VISIBLE);
                            }

                            /*
                             Setup layout for region shapes by populating layout with region shape
                             */
                            if(appDelegate.getFloridaRegion() != null) {
                                PolygonView areaView =
                                        new PolygonView(mContext, appDelegate.getFloridaRegion(), appDelegate.getFloridaRegion().getColor());
                                shapesLayout.addView(areaView);
                            }

                            PolygonView areaView =
                                    new PolygonView(mContext, region, region.getColor());
                            shapesLayout.addView(areaView);

                            // Set layout visibility (INVISIBLE, VISIBLE, GONE)
                            shapesLayout.setVisibility(View.VISIBLE);

                            // Set color of text
                            tvQualityDataFilterItem.setTextColor(region.getAvailable() ?
                                    mContext.getResources().getColor(R.color.Black) :
                                    mContext.getResources().getColor(R.color.Gray));
                        }else if(listItemQualityDataFilterItem.getCultivarObject() instanceof City) {
                            City city = (City) listItemQualityDataFilterItem.getCultivarObject();

                            // Determine wether to show or hide checkmark
                            if(city.getSelected()) {
                                checkSymbol.setVisibility(View.VISIBLE);
                            }

                            // Set color of text
                            tvQualityDataFilterItem.setTextColor(city.getAvailable() ?
                                    mContext.getResources().getColor(R.color.Black) :
                                    mContext.getResources().getColor(R.color.Gray));
                        }else if(listItemQualityDataFilterItem.getCultivarObject() instanceof Season) {
                            Season season = (Season) listItemQualityDataFilterItem.getCultivarObject();

                            // Determine wether to show or hide checkmark
                            if(season.getSelected()) {
                                checkSymbol.setVisibility(View.VISIBLE);
                            }

                            // Set color of text
                            tvQualityDataFilterItem.setTextColor(season.getAvailable() ?
                                    mContext.getResources().getColor(R.color.Black) :
                                    mContext.getResources().getColor(R.color.Gray));
                        }

                        // Set Indicator color
                        // The background is cast as a GradientDrawable
                        // so its fill and stroke color can be set
                        GradientDrawable indicatorDrawable = (GradientDrawable) indicatorView.getBackground().mutate();
                        if(listItemQualityDataFilterItem.getColor() != null) {
                            // The fill is the item's color at alpha 90 of 255 (about 35% opaque),
                            // and the stroke is the same color fully opaque.
                            indicatorDrawable.setColor(Color.argb(90, listItemQualityDataFilterItem.getColor().getR(), listItemQualityDataFilterItem.getColor().getG(), listItemQualityDataFilterItem.getColor().getB()));
                            // The stroke width is 1 dp truncated to whole pixels. At density
                            // 2.625, (int)2.625 = 2, which gives 2 px; any density below 1 gives
                            // 0.
                            indicatorDrawable.setStroke(1 * (int)mContext.getResources().getDisplayMetrics().density, Color.rgb(listItemQualityDataFilterItem.getColor().getR(), listItemQualityDataFilterItem.getColor().getG(), listItemQualityDataFilterItem.getColor().getB()));
                        }else {
                            indicatorDrawable.setColor(mContext.getResources().getColor(R.color.otherTranslucentColor));
                            indicatorDrawable.setStroke(1 * (int)mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(R.color.otherColor));
                        }

                        tvQualityDataFilterItem.setText(listItemQualityDataFilterItem.getFirstText());

                        break;
                    default:
                        ListItemBlank listItemBlank = (ListItemBlank)i.getItem();
                        convertView = mInflater.inflate(R.layout.list_item_blank, null);
                        convertView.setClickable(listItemBlank.getHideTapEffect());
                }

                return convertView;
            }

        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes items directly, because the adapter was built on this same
                // list.
                Item i = items.get(position);

                // Taps on section headers and blank rows fall through and change nothing.
                if(i.getType() == R.integer.list_item_quality_data_filter_item){
                    ListItemQualityDataFilterItem listItemQualityDataFilterItem = (ListItemQualityDataFilterItem)i.getItem();

                    // Update model
                    if(listItemQualityDataFilterItem.getSectionType() == 0) {

                        if(appDelegate.getYieldSelected() != null && appDelegate.getYieldSelected().getFilters() != null && appDelegate.getYieldSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType()) != null) {
                            CultivarFilter cultivarFilter = appDelegate.getYieldSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType());
                            // A fresh GraphFilter replaces the old one, so a region or city pick
                            // drops any season stored earlier, along with the other of region or
                            // city. configureYieldChartFilter then works from the whole selected
                            // yield.
                            appDelegate.getYieldSelected().setGraphFilterSelected(new GraphFilter());
                            // Only Region or City entries set a value. Any other type leaves the
                            // new filter empty, but it still reaches configureYieldChartFilter and
                            // sets filtersChanged.
                            if(cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag()) instanceof Region) {
                                Region region = (Region) cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag());
                                appDelegate.getYieldSelected().getGraphFilterSelected().setRegion(region);
                            }else if(cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag()) instanceof City){
                                City city = (City) cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag());
                                appDelegate.getYieldSelected().getGraphFilterSelected().setCity(city);
                            }

                            dataMethods.configureYieldChartFilter(appDelegate.getYieldSelected());

                            filtersChanged = true;
                        }

                    } else {
                        // Season section
                        if(appDelegate.getYieldSelected() != null && appDelegate.getYieldSelected().getFilters() != null && appDelegate.getYieldSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType()) != null) {
                            CultivarFilter cultivarFilter =
                                    appDelegate.getYieldSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType());

                            if(cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag()) instanceof Season) {
                                Season season = (Season) cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag());

                                // Set season selected
                                if (season.getAvailable()) {
                                    // De-select all season
                                    for(int s = 0; s < cultivarFilter.getItems().size(); s++) {
                                        if(cultivarFilter.getItems().get(s) != null) {
                                            Season aSeason = (Season) cultivarFilter.getItems().get(s);
                                            aSeason.setSelected(false);
                                        }
                                    }
                                    // Select current season
                                    season.setSelected(true);

                                    // The season is stored on the existing graph filter, so an
                                    // earlier region or city choice stays in place;
                                    // getGraphFilterSelected() must be non-null here.
                                    appDelegate.getYieldSelected().getGraphFilterSelected().setSeason(season);

                                    // The weekly and the cumulative graph both follow the season, as they
                                    // follow a region or city pick
                                    for(YieldGraph yieldGraph : new YieldGraph[]{appDelegate.getYieldSelected().getWeeklyYieldGraph(), appDelegate.getYieldSelected().getCumulativeYieldGraph()}) {
                                        // A null graph is skipped, so a yield that has only one of
                                        // the two graphs still updates the one it has.
                                        if(yieldGraph == null) {
                                            continue;
                                        }
                                        // Clear selected graph
                                        yieldGraph.setGraphSelected(null);
                                        // Iterate through graphs and find the graph that matches
                                        // the filters selected
                                        for(int g = 0; g < yieldGraph.getGraphs().size(); g++) {
                                            Graph graph = yieldGraph.getGraphs().get(g);
                                            // A graph is matched by region id when both the graph
                                            // and the filter carry a region; otherwise it is
                                            // matched by city id when both carry a city.
                                            if(graph.getRegion() != null && appDelegate.getYieldSelected().getGraphFilterSelected().getRegion() != null) {
                                                // The getGraphSelected() == null condition keeps the
                                                // first match only. Example: with graphs (R1,S1),
                                                // (R1,S2), (R1,S2), region R1 and tapped season S2,
                                                // index 1 is picked and index 2 is skipped.
                                                if(appDelegate.getYieldSelected().getGraphFilterSelected().getRegion().getId().equals(graph.getRegion().getId()) && graph.getSeason().getId().equals(season.getId()) && yieldGraph.getGraphSelected() == null) {
                                                    yieldGraph.setGraphSelected(graph);
                                                }
                                            }else if(graph.getCity() != null && appDelegate.getYieldSelected().getGraphFilterSelected().getCity() != null) {
                                                City city = graph.getCity();
                                                if(appDelegate.getYieldSelected().getGraphFilterSelected().getCity().getCityId().equals(city.getCityId()) && graph.getSeason().getId().equals(season.getId()) && yieldGraph.getGraphSelected() == null) {
                                                    yieldGraph.setGraphSelected(graph);
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    MessageMethods.showMessage(mContext, mContext.getString(R.string.season_not_available));
                                }
                            }

                            // This is set for any season-section tap that passes the checks above,
                            // including an unavailable season or a non-Season entry, because it
                            // sits outside those inner branches.
                            filtersChanged = true;
                        }

                    }

                    if(adapter != null) {
                        // The rows redraw from the model, so the checkmark moves to the newly
                        // selected season.
                        adapter.notifyDataSetChanged(); // this will update in  real-time
                    }
                }

            }
        });

    }

    public void setTitleAndSubtitle() {
        toolbar.setTitle(mContext.getString(R.string.yield_filter));

        // The subtitle comes from the "subtitle" extra, and only when the launching intent carries
        // extras.
        if(getIntent().getExtras() != null) {
            toolbar.setSubtitle(getIntent().getExtras().getString("subtitle"));
        }
    }

    /**
     * Builds a LogData event from the given type and content id, adds device, user language and OS
     * values from the delegate, and sets platform 2 and no user. It then hands the event to
     * SetLog.set. getOsVersion() must be non-null, because toString is called on it.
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

    /**
     * Performs the same exit as the toolbar navigation, for callers that hold this screen through
     * getActivityInstance().
     */
    public void dismissView() {
        finish();
        setActivityInstance(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on any destroy. The yield screen re-applies its filter once per visit when
        // something changed, and only while that screen's own static instance is still set.
        if(filtersChanged) {
            if(YieldViewController.getActivityInstance() != null) {
                YieldViewController.getActivityInstance().yieldChartFilterApplied();
            }
        }
    }

    public static YieldFilterViewController getActivityInstance() {
        // Returns null before onCreate, and after exit through the toolbar or dismissView.
        return activityInstance;
    }

    public static void setActivityInstance(YieldFilterViewController activity) {
        activityInstance = activity;
    }

}
