/*
 * Shows the filters of the selected quality data as a sectioned list and lets the user pick a
 * region or city and a season for its chart. setupList flattens each filter held by the shared
 * AppDelegate into a section header row, then one row per Region, City or Season, then a trailing
 * blank row, and an inline ArrayAdapter draws each row by its type. Taps change state on the
 * shared quality data object itself. The first filter sets a fresh graph filter with a region or
 * city, and any later filter sets the single selected season and picks the matching graph. A
 * static reference to the live activity lets other screens reach it, and onDestroy tells
 * QualityDataViewController to apply the filter when this screen goes away.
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
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.PolygonView;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;

public class QualityDataFilterViewController extends AppCompatActivity {
    private static final String TAG = "QualityDataFilterViewCo";
    /**
     * Static handle to the running screen, set in onCreate and set back to null by the navigation
     * click and dismissView, so callers must expect null.
     */
    private static QualityDataFilterViewController activityInstance;
    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    DataMethods dataMethods;
    ConversionMethods conversionMethods;
    DescriptionMethods descriptionMethods;
    MessageMethods messageMethods;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;
    private View view;
    private Toolbar toolbar;
    private ListView listView;
    private TextView centerText;
    private ProgressBar progress;
    /**
     * getView and onItemClick both read this field by list position, so it must stay in step with
     * the list handed to the adapter; setupList replaces it before building a new adapter.
     */
    private ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Kept as a field so the click listener can call notifyDataSetChanged after a tap changes a
     * selection.
     */
    private ArrayAdapter adapter;


    public static QualityDataFilterViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(QualityDataFilterViewController cultivarFilterViewController) {
        activityInstance = cultivarFilterViewController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_data_filter);
        // Stored first so getActivityInstance returns this screen as soon as it exists.
        activityInstance = this;
        mContext = this;

        dataMethods = new DataMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        messageMethods = new MessageMethods(mContext);

        // A light status bar with dark icons and a white bar color need API 23, so older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        listView = (ListView) findViewById(R.id.list_view);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);

        progress.setVisibility(View.VISIBLE);
        // Add Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Needs toolbar to be assigned first, since it writes the title and subtitle straight into
        // it.
        setTitleAndSubtitle();

        // Closing through the toolbar navigation icon also clears the static instance; onDestroy
        // still notifies the parent screen afterwards.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                setActivityInstance(null);
            }
        });

        // setupList builds everything synchronously, so the loading state is cleared here and
        // setupList decides whether the center message is shown.
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        setupList();
    }

    /**
     * Rebuilds the rows from appDelegate.getQualityDataSelected() and installs a new adapter and
     * click listener. Each filter row gets a tag equal to its index inside its filter and a
     * sectionType equal to the index of its filter, which onItemClick uses to find the model
     * object again. Example: filters [regions with 3 items, seasons with 2] give row 0 a header,
     * rows 1-3 tags 0-2 with sectionType 0, row 4 a header, rows 5-6 tags 0-1 with sectionType 1,
     * and row 7 blank; a tap on row 6 maps back to item 1 of filter 1.
     */
    public void setupList() {
        items = new ArrayList<>();

            // A null or empty filter list leaves items empty and shows the connection error text
            // instead of any rows.
            if (appDelegate.getQualityDataSelected().getFilters() != null && appDelegate.getQualityDataSelected().getFilters().size() >0) {
                centerText.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);

                for(int cultivarFilterTag = 0; cultivarFilterTag < appDelegate.getQualityDataSelected().getFilters().size(); ++cultivarFilterTag){
                    CultivarFilter cultivarFilter = appDelegate.getQualityDataSelected().getFilters().get(cultivarFilterTag);
                    ListItemSection section = new ListItemSection();

                    section.setFirstText(cultivarFilter.getName().toUpperCase());

                    items.add(new Item(section, section.getType()));

                    // Items of any other type get no row, but tags still use the raw index i, so
                    // they match positions in getItems() rather than row positions.
                    for (int i = 0; i < cultivarFilter.getItems().size(); ++i) {

                        if (cultivarFilter.getItems().get(i) instanceof Region) {
                            Region obj = (Region) cultivarFilter.getItems().get(i);
                            ListItemQualityDataFilterItem listItem = new ListItemQualityDataFilterItem();
                            listItem.setFirstText(obj.getName());
                            listItem.setTag(i);
                            listItem.setSectionType(cultivarFilterTag);
                            // Only Region rows get a color here; the adapter falls back to the
                            // resource colors when getColor() returns null.
                            listItem.setColor(obj.getColor());
                            listItem.setCultivarObject(obj);
                            // A snapshot only. getView reads the selected state from the model
                            // object instead, so later selection changes show without rebuilding
                            // items.
                            listItem.setSelected(obj.getSelected());
                            items.add(new Item(listItem, listItem.getType()));
                        }

                        if (cultivarFilter.getItems().get(i) instanceof City) {
                            City obj = (City) cultivarFilter.getItems().get(i);
                            ListItemQualityDataFilterItem listItem = new ListItemQualityDataFilterItem();
                            listItem.setFirstText(obj.getName());
                            listItem.setTag(i);
                            listItem.setSectionType(cultivarFilterTag);
                            listItem.setCultivarObject(obj);
                            listItem.setSelected(obj.getSelected());
                            items.add(new Item(listItem, listItem.getType()));
                        }

                        if (cultivarFilter.getItems().get(i) instanceof Season) {
                            Season obj = (Season) cultivarFilter.getItems().get(i);
                            ListItemQualityDataFilterItem listItem = new ListItemQualityDataFilterItem();
                            listItem.setFirstText(obj.getName());
                            listItem.setTag(i);
                            listItem.setSectionType(cultivarFilterTag);
                            listItem.setCultivarObject(obj);
                            listItem.setSelected(obj.getSelected());
                            items.add(new Item(listItem, listItem.getType()));
                        }
                    }
                }

                // A blank row ends the list; its type falls to the adapter's default branch.
                ListItemBlank listItemBlank = new ListItemBlank();
                items.add(new Item(listItemBlank, listItemBlank.getType()));

            } else {
                progress.setVisibility(View.GONE);
                centerText.setText(mContext.getString(R.string.connection_error));
                centerText.setVisibility(View.VISIBLE);
            }


        // The layout id passed here is never inflated by the adapter, because getView is
        // overridden and inflates a layout per row type.
        adapter = new ArrayAdapter(mContext, R.layout.activity_quality_data_filter, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;

                // A fresh view is inflated on every call and convertView is ignored. Because of
                // this, polygon views added below never pile up on a reused row.
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final Item item = items.get(position);
                // Row types are the R.integer resource ids stored in each Item, which lets them
                // serve as case labels.
                switch (item.getType()) {
                    case R.integer.list_item_quality_data_filter_item:
                        ListItemQualityDataFilterItem listItemQualityDataFilterItem = (ListItemQualityDataFilterItem) item.getItem();
                        view = (vi).inflate(R.layout.list_item_quality_data_filter_item, null);
                        TextView textView = (TextView) view.findViewById(R.id.text1);
                        View indicator = view.findViewById(R.id.indicatorView);
                        ImageView checkSymbol = (ImageView) view.findViewById(R.id.checkSymbol);
                        RelativeLayout regionPolygonLayout = (RelativeLayout) view.findViewById(R.id.regionPolygon);

                        // These are the defaults for rows that are not selected and not regions;
                        // the branches below turn them on.
                        checkSymbol.setVisibility(View.INVISIBLE);
                        regionPolygonLayout.setVisibility(View.GONE);

                        if (listItemQualityDataFilterItem.getCultivarObject() instanceof Region) {
                            Region region = (Region) listItemQualityDataFilterItem.getCultivarObject();
                            if (region.getSelected()) {
                                checkSymbol.setVisibility(View.VISIBLE);
                            }

                            // The getFloridaRegion polygon is added first when present, so the
                            // row's own region polygon, added later as the top child, is drawn
                            // over it.
                            if (appDelegate.getFloridaRegion() != null) {
                                PolygonView floridaRegionPolygon = new PolygonView(mContext, appDelegate.getFloridaRegion(), appDelegate.getFloridaRegion().getColor());
                                regionPolygonLayout.addView(floridaRegionPolygon);
                            }

                            PolygonView polygonView = new PolygonView(mContext, region, region.getColor());
                            regionPolygonLayout.addView(polygonView);
                            regionPolygonLayout.setVisibility(View.VISIBLE);
                            // Gray marks an unavailable item. Only seasons check availability on
                            // tap; region and city taps do not.
                            textView.setTextColor(region.getAvailable() ? mContext.getResources().getColor(R.color.Black) : mContext.getResources().getColor(R.color.Gray));
                        } else if (listItemQualityDataFilterItem.getCultivarObject() instanceof City) {
                            City city = (City) listItemQualityDataFilterItem.getCultivarObject();
                            if (city.getSelected()) {
                                checkSymbol.setVisibility(View.VISIBLE);
                            }
                            textView.setTextColor(city.getAvailable() ? mContext.getResources().getColor(R.color.Black) : mContext.getResources().getColor(R.color.Gray));
                        } else if (listItemQualityDataFilterItem.getCultivarObject() instanceof Season) {
                            Season season = (Season) listItemQualityDataFilterItem.getCultivarObject();
                            if (season.getSelected()) {
                                checkSymbol.setVisibility(View.VISIBLE);
                            }
                            textView.setTextColor(season.getAvailable() ? mContext.getResources().getColor(R.color.Black) : mContext.getResources().getColor(R.color.Gray));
                        }

                        // mutate() gives this row its own drawable state, so recoloring it does
                        // not change other views that share the same background drawable.
                        final GradientDrawable drawable = (GradientDrawable) indicator.getBackground().mutate();
                        if (listItemQualityDataFilterItem.getColor() != null) {
                            // The fill uses the item color at alpha 90 of 255, roughly 35% opaque,
                            // while the stroke uses the same color fully opaque.
                            drawable.setColor(Color.argb(90, listItemQualityDataFilterItem.getColor().getR(), listItemQualityDataFilterItem.getColor().getG(), listItemQualityDataFilterItem.getColor().getB()));
                            // The cast binds to density alone, so the stroke is the truncated
                            // density in pixels: density 2.75 gives 2 px, and density 0.75 gives 0
                            // px.
                            drawable.setStroke((int) mContext.getResources().getDisplayMetrics().density * 1, Color.rgb(listItemQualityDataFilterItem.getColor().getR(), listItemQualityDataFilterItem.getColor().getG(), listItemQualityDataFilterItem.getColor().getB()));
                        } else {
                            drawable.setColor(mContext.getResources().getColor(R.color.otherTranslucentColor));
                            drawable.setStroke((int) mContext.getResources().getDisplayMetrics().density * 1, mContext.getResources().getColor(R.color.otherColor));
                        }
                        textView.setText(listItemQualityDataFilterItem.getFirstText());
                        break;
                    case R.integer.list_item_section:
                        ListItemSection listItemSection = (ListItemSection) item.getItem();
                        view = (vi).inflate(R.layout.list_item_section, null);
                        TextView firstText = (TextView) view.findViewById(R.id.text1);
                        firstText.setText(listItemSection.getFirstText());
                        // A clickable row view takes the touch itself. When getHideTapEffect() is
                        // true, the list shows no press highlight and fires no item click for the
                        // header.
                        view.setClickable(listItemSection.getHideTapEffect());
                        break;
                    default:
                        ListItemBlank listItemBlank = (ListItemBlank) item.getItem();
                        view = (vi).inflate(R.layout.list_item_blank, null);
                        view.setClickable(listItemBlank.getHideTapEffect());
                        break;
                }
                return view;
            }
        };

        listView.setAdapter(adapter);
        // Taps change the shared model objects and then refresh the rows; the type check below
        // ignores header and blank rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);
                if (item.getType() == R.integer.list_item_quality_data_filter_item) {
                    // sectionType 0 is treated as the region and city filter, and every other
                    // filter index as the season filter.
                    ListItemQualityDataFilterItem listItemQualityDataFilterItem = (ListItemQualityDataFilterItem) item.getItem();
                    // Selectable
                    if (listItemQualityDataFilterItem.getSectionType() != 0) {
                        // Season
                        if (appDelegate.getQualityDataSelected()!=null && appDelegate.getQualityDataSelected().getFilters() != null && appDelegate.getQualityDataSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType()) != null) {
                            CultivarFilter cultivarFilter = appDelegate.getQualityDataSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType());
                            if (cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag()) instanceof Season) {
                                Season season = (Season) cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag());

                                // Seasons work as a single choice: all seasons in the filter are
                                // cleared, then the tapped one is marked and stored in the current
                                // graph filter, and the graph of that region or city and season is
                                // picked.
                                if (season.getAvailable()) {
                                    // The clearing step casts each non-null entry to Season, so
                                    // this filter is expected to hold only seasons. The tapped
                                    // season is marked again and stored in the graph filter on
                                    // each pass.
                                    for (int i = 0; i < cultivarFilter.getItems().size(); ++i) {
                                        if (cultivarFilter.getItems().get(i) != null) {
                                            ((Season) cultivarFilter.getItems().get(i)).setSelected(false);
                                        }
                                        season.setSelected(true);

                                        appDelegate.getQualityDataSelected().getGraphFilterSelected().setSeason(season);
                                    }
                                    // Reset so the search keeps the first graph whose region id,
                                    // or city id, and season id match; the null check in each
                                    // condition stops later matches from replacing it. If nothing
                                    // matches, the selection stays null.
                                    appDelegate.getQualityDataSelected().setGraphSelected(null);
                                    for (Graph graph : appDelegate.getQualityDataSelected().getGraphs()) {
                                        GraphFilter graphFilter = appDelegate.getQualityDataSelected().getGraphFilterSelected();
                                        // When both the graph and the filter carry a region, the
                                        // city branch is not tried for that graph.
                                        if (graph.getRegion() != null && graphFilter.getRegion() != null) {
                                            if (graphFilter.getRegion().getId().equals(graph.getRegion().getId()) && graph.getSeason().getId().equals(season.getId()) && appDelegate.getQualityDataSelected().getGraphSelected() == null) {
                                                appDelegate.getQualityDataSelected().setGraphSelected(graph);
                                            }
                                        } else if (graph.getCity() != null && graphFilter.getCity() != null) {
                                            if (graphFilter.getCity().getCityId().equals(graph.getCity().getCityId()) && graph.getSeason().getId().equals(season.getId()) && appDelegate.getQualityDataSelected().getGraphSelected() == null) {
                                                appDelegate.getQualityDataSelected().setGraphSelected(graph);
                                            }
                                        }
                                    }
                                } else {
                                    // An unavailable season changes no state; the list is still
                                    // refreshed below.
                                    messageMethods.showMessage(mContext, mContext.getString(R.string.season_not_available));
                                }
                            }
                        }
                    } else {
                        // Region / City
                        if (appDelegate.getQualityDataSelected() != null && appDelegate.getQualityDataSelected().getFilters() != null && appDelegate.getQualityDataSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType()) != null) {
                            CultivarFilter cultivarFilter = appDelegate.getQualityDataSelected().getFilters().get(listItemQualityDataFilterItem.getSectionType());

                            // A new GraphFilter drops any season chosen earlier, so choosing a
                            // region or city starts the selection over.
                            appDelegate.getQualityDataSelected().setGraphFilterSelected(new GraphFilter());
                            if (cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag()) instanceof Region) {
                                Region region = (Region) cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag());
                                appDelegate.getQualityDataSelected().getGraphFilterSelected().setRegion(region);
                            } else if (cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag()) instanceof City) {
                                City city = (City) cultivarFilter.getItems().get(listItemQualityDataFilterItem.getTag());
                                appDelegate.getQualityDataSelected().getGraphFilterSelected().setCity(city);
                            }
                            // Called only after the new graph filter holds its region or city, so
                            // it receives the new choice.
                            dataMethods.configureQualityDataChartFilter(appDelegate.getQualityDataSelected());
                        }
                    }
                    // Re-runs getView for every row, so check marks and colors reflect the changed
                    // model objects.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // Set title from the quality name and subtitle from the intent extras
    public void setTitleAndSubtitle() {
        // Expects getQualityDataSelected() and its quality to be set before this screen opens; the
        // title is the quality name, a space, then the quality_data_filter string.
        toolbar.setTitle(appDelegate.getQualityDataSelected().getQuality().getName() + " " + mContext.getString(R.string.quality_data_filter));
        // Without extras the toolbar keeps no subtitle; with extras but no "subtitle" key,
        // Bundle.getString returns null.
        if (getIntent().getExtras() != null) {
            toolbar.setSubtitle(getIntent().getExtras().getString("subtitle"));
        }
    }

    /**
     * Fills a LogData with the given content id and type, device and language details from
     * AppDelegate, and no user, then passes it to SetLog.set with this screen's context.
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
        SetLog log = new SetLog();
        log.set(mContext, logData);
    }

    // Method to dismiss popover
    public void dismissView() {
        // Same steps as the toolbar navigation click: finish, then clear the static instance.
        // onDestroy still runs later.
        this.finish();
        setActivityInstance(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs however the screen is closed, so the parent screen applies the filter once this
        // list is gone; it is skipped if that screen has no live instance.
        if (QualityDataViewController.getActivityInstance()!=null){
            QualityDataViewController.getActivityInstance().qualityDataChartFilterApplied();
        }
    }
}
