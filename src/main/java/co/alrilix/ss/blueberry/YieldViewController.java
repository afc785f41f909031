/*
 * Shows the yield record currently selected in the shared AppDelegate as a ListView of mixed rows:
 * a date and cultivar header, a value summary, and, when a graph is selected, a tabbed weekly or
 * cumulative chart section with legends and observations. onCreate resolves the cultivar from the
 * intent, then initializeData picks graphSelected and tabSelected from the yield's selected graph,
 * configureTitle installs the toolbar scroll behaviour, and setupList builds the rows and the
 * adapter. The adapter's getView inflates each row by type; the chart row stores its LineChartView
 * in the chart field and runs configureGraphView, whose three steps share numberOfPoints,
 * lineValues, data and chart and must run in that order. Switching tabs writes the new graph
 * choice back into the selected yield and rebuilds everything, and a static activityInstance
 * exposes the live activity through a getter and setter.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemPerPlantYieldsDataChart;
import co.alrilix.ss.blueberry.list_setup.ListItemPerPlantYieldsDetailHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemResources;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionSegmented;
import co.alrilix.ss.blueberry.list_setup.ListItemYieldDataChartLegend;
import co.alrilix.ss.blueberry.list_setup.ListItemYieldSummary;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.Graph;
import co.alrilix.ss.blueberry.model.GraphData;
import co.alrilix.ss.blueberry.model.GraphFilter;
import co.alrilix.ss.blueberry.model.GraphHarvestProgress;
import co.alrilix.ss.blueberry.model.GraphLegend;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.CustomView;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.hellocharts.formatter.SimpleAxisValueFormatter;
import co.alrilix.ss.blueberry.util.hellocharts.formatter.SimpleLineChartValueFormatter;
import co.alrilix.ss.blueberry.util.hellocharts.gesture.ContainerScrollType;
import co.alrilix.ss.blueberry.util.hellocharts.model.Axis;
import co.alrilix.ss.blueberry.util.hellocharts.model.AxisValue;
import co.alrilix.ss.blueberry.util.hellocharts.model.Line;
import co.alrilix.ss.blueberry.util.hellocharts.model.LineChartData;
import co.alrilix.ss.blueberry.util.hellocharts.model.PointValue;
import co.alrilix.ss.blueberry.util.hellocharts.model.ValueShape;
import co.alrilix.ss.blueberry.util.hellocharts.model.Viewport;
import co.alrilix.ss.blueberry.util.hellocharts.view.LineChartView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

import java.util.ArrayList;
import java.util.List;

public class YieldViewController extends AppCompatActivity {

    /**
     * Shared singleton read on every build and redraw, so each rebuild reflects whatever yield,
     * date format and precision it holds at that moment, not a copy taken at creation.
     */
    private static AppDelegate appDelegate = AppDelegate.getInstance();

    private static final String TAG = "YieldViewController";
    /**
     * Formatting and lookup helpers built with this activity's context in onCreate; they are null
     * until then, so none of the building methods may run before onCreate.
     */
    private ConversionMethods conversionMethods;
    private DescriptionMethods descriptionMethods;
    private DateMethods dateMethods;
    private DataMethods dataMethods;
    private ListView listView;
    /**
     * Created once, on the first setupList call; later rebuilds keep this adapter and swap its
     * contents with clear and addAll instead of attaching a new one.
     */
    private ArrayAdapter adapter;
    private ProgressBar progress;
    /**
     * Replaced with a new list by every setupList call. getView indexes this field while the row
     * count comes from the adapter's contents, so setupList keeps both holding the same entries in
     * the same order.
     */
    private ArrayList<Item> items = new ArrayList<Item>();
    private Context mContext;
    private Toolbar toolbar;
    Cultivar cultivarSelected;

    /**
     * Points per line for the chart being built; generateValues resets it from the graph's data
     * size (or 3 when there is none) before generateLineData loops over it.
     */
    private int numberOfPoints = 3;

    /** Graph and Line variables */
    private boolean hasAxes = true;
    /**
     * Recomputed by generateData from the graph's unit: when true the unit becomes the Y axis
     * name, when false it is appended to the min and max tick labels instead.
     */
    private boolean hasAxesNames = true;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean isCubic = false;
    private boolean hasLabels = false;
    /**
     * Feeds both setValueSelectionEnabled and setValueTouchEnabled, so with false the chart does
     * not react to taps on points.
     */
    private boolean hasLabelForSelected = false;

    /**
     * Two lines are drawn from the same values; the loop index picks each line's legend colour and
     * point style in generateLineData.
     */
    private int numberOfLines = 2;
    private TextView centerText;
    /**
     * Set in getView when the chart row is inflated, immediately before configureGraphView,
     * because generateData and resetViewport draw onto whatever this field points to.
     */
    private LineChartView chart;
    private LineChartData data;
    /**
     * Indexed as [line][point]; generateValues reallocates it for every graph so its second
     * dimension matches numberOfPoints.
     */
    float[][] lineValues = new float[numberOfLines][numberOfPoints];
    /**
     * Tab index: 0 is the weekly graph and 1 the cumulative graph, matching the order tabs are
     * added in getView.
     */
    Integer tabSelected = 0;
    /**
     * Graph drawn in the chart section; null means setupList omits the whole chart block. Only
     * initializeData assigns it.
     */
    Graph graphSelected = null;

    /**
     * Static reference to the running screen, set in onCreate and cleared by the toolbar
     * navigation and back handlers.
     */
    private static YieldViewController activityInstance;

    public YieldViewController() {}

    /**
     * Installs a scroll listener that shows the date range and cultivar in the toolbar only once
     * the header row has scrolled mostly out of view, and blanks them while the header is visible,
     * so the same text is not shown twice. Calling it again replaces the previous listener rather
     * than adding a second one.
     */
    public void configureTitle() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The header row is the first item, so the title is cleared only while it is first
                // visible and less than half of it is scrolled off.
                if (firstVisibleItem == 0 && listIsAtTop()) {
                    toolbar.setTitle("");
                    toolbar.setSubtitle("");
                    return;
                }

                String dateString = "";
                String startDate = dateMethods.dateToString(appDelegate.getYieldSelected().getStartDate(), appDelegate.getDateFormatYear());
                String endDate = dateMethods.dateToString(appDelegate.getYieldSelected().getEndDate(), appDelegate.getDateFormatYear());

                // When both dates format to the same text only one is shown; otherwise the toolbar
                // reads "start - end".
                if (startDate.equals(endDate)) {
                    dateString = ""+startDate;
                }
                else {
                    dateString = startDate+" - "+endDate;
                }
                toolbar.setTitle(dateString);

                // Subtitle is the cultivar name plus the tracking number when that is not blank;
                // with no cultivar name the subtitle is left as it was, which is empty after a
                // return to the top.
                if (cultivarSelected != null && cultivarSelected.getName() != null) {
                    toolbar.setSubtitle(cultivarSelected.getName()+((cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty()) ? " "+cultivarSelected.getTrackingNumber() : ""));
                }

            }
        });
    }

    /**
     * True when the list has no child views yet, or the first child's top is below the list edge,
     * or less than half its height is scrolled off. Example: a 200 px row with top -90 gives 90 <
     * 100, so true; top -120 gives false.
     */
    public boolean listIsAtTop() {
        if(listView.getChildCount() == 0) return true;
        View v = listView.getChildAt(0);
        return (v.getTop() > 0) || (Math.abs(v.getTop()) < v.getHeight()/2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_yield);

        // Published before any list building so the static getter returns this screen from the
        // start.
        activityInstance = this;
        mContext = this;
        // Each helper needs this activity's context, so they are built here rather than at field
        // declaration.
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);

        // On API 23 and above the status bar is made white with the light-status-bar flag, so its
        // icons are drawn dark and stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        listView = (ListView) findViewById(R.id.list_view);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);
        // setupList hides this again within the same onCreate call.
        progress.setVisibility(View.VISIBLE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Back navigation finishes the screen and clears the static reference so the getter no
        // longer returns a finishing activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                setActivityInstance(null);
            }
        });

        // A missing "cultivarId" reads as 0 from the Bundle; the lookup result can be null, which
        // every later use of cultivarSelected checks.
        if (getIntent().getExtras() != null) {
            cultivarSelected = dataMethods.findCultivarById(getIntent().getExtras().getInt("cultivarId"));
        }

        // Must precede setupList, which reads graphSelected to decide whether the chart block
        // exists and whose rows read tabSelected.
        initializeData();

        configureTitle();
        setupList();

    }

    /**
     * Rebuilds the row list in order: header, summary, then, if a graph is selected, the segmented
     * chart section, the chart, an optional legends heading with one row per legend, optional
     * observations, and finally a blank spacer row. The first call creates and attaches the
     * adapter; later calls push the new rows into the existing one.
     */
    public void setupList() {
        progress.setVisibility(View.GONE);

        items = new ArrayList<>();

        ListItemPerPlantYieldsDetailHeader section = new ListItemPerPlantYieldsDetailHeader();

        String dateString = "";
        // The selected yield must be non-null here, since its dates are read without a check; the
        // same single-date or range rule as the toolbar applies.
        String startDate = dateMethods.dateToString(appDelegate.getYieldSelected().getStartDate(), appDelegate.getDateFormatYear());
        String endDate = dateMethods.dateToString(appDelegate.getYieldSelected().getEndDate(), appDelegate.getDateFormatYear());

        if (startDate.equals(endDate)) {
            dateString = ""+startDate;
        }
        else {
            dateString = startDate+" - "+endDate;
        }

        section.setFirstText(dateString);

        if (cultivarSelected != null && cultivarSelected.getName() != null) {
            section.setSecondText(cultivarSelected.getName() + ((cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty()) ? " " + cultivarSelected.getTrackingNumber() : ""));
        }

        // Falls back to the localized "summary" string when the yield has no section name; both
        // are upper-cased for the header.
        if (appDelegate.getYieldSelected().getSectionName() != null) {
            section.setSectionText(appDelegate.getYieldSelected().getSectionName().toUpperCase());
        }
        else {
            section.setSectionText(mContext.getString(R.string.summary).toUpperCase());
        }

        items.add(new Item(section, section.getType()));

        ListItemYieldSummary summary = new ListItemYieldSummary();

        String valueString = "";

        // The value text is assembled from optional bounds: with only a lower bound A it is "A",
        // with both it is "A - B", and with only an upper bound it is " B" because a separator
        // space is added to the empty string.
        if (appDelegate.getYieldSelected().getValueFrom() != null) {
            valueString = "" + descriptionMethods.setDescriptionDouble(appDelegate.getYieldSelected().getValueFrom(), appDelegate.getPrecisionFormatOne());
        }

        if (appDelegate.getYieldSelected().getValueTo() != null) {
            if (valueString.length() > 0) {
                if (appDelegate.getYieldSelected().getValueFrom() != null) {
                    valueString = valueString + " - " + descriptionMethods.setDescriptionDouble(appDelegate.getYieldSelected().getValueTo(), appDelegate.getPrecisionFormatOne());
                } else {
                    valueString = valueString + ": " + descriptionMethods.setDescriptionDouble(appDelegate.getYieldSelected().getValueTo(), appDelegate.getPrecisionFormatOne());
                }
            } else {
                valueString = valueString + " " + descriptionMethods.setDescriptionDouble(appDelegate.getYieldSelected().getValueTo(), appDelegate.getPrecisionFormatOne());
            }
        }

        // The unit is appended only when it is non-blank and at least one bound exists, e.g.
        // bounds A and B with unit "kg" give "A - B kg", while no bounds give an empty first text
        // that getView hides.
        if (appDelegate.getYieldSelected().getValueUnit() != null && appDelegate.getYieldSelected().getValueUnit().getAbbreviation() != null && !appDelegate.getYieldSelected().getValueUnit().getAbbreviation().trim().isEmpty() &&
                (appDelegate.getYieldSelected().getValueFrom() != null || appDelegate.getYieldSelected().getValueTo() != null)) {
            valueString = valueString + " " + appDelegate.getYieldSelected().getValueUnit().getAbbreviation();
        }

        summary.setFirstText(valueString);

        // The average line is built as label plus value with separate spans, so only the number
        // (and unit) is bold while "Average: " stays normal weight.
        if (appDelegate.getYieldSelected().getAverage() != null) {

            String averageString = "";
            String avString = mContext.getString(R.string.average)+": ";
            if (appDelegate.getYieldSelected().getValueUnit() != null && appDelegate.getYieldSelected().getValueUnit().getAbbreviation() != null && !appDelegate.getYieldSelected().getValueUnit().getAbbreviation().trim().isEmpty()) {
                averageString = descriptionMethods.setDescriptionDouble(appDelegate.getYieldSelected().getAverage(), appDelegate.getPrecisionFormatOne()) + " " + appDelegate.getYieldSelected().getValueUnit().getAbbreviation();
            }
            else {
                averageString = descriptionMethods.setDescriptionDouble(appDelegate.getYieldSelected().getAverage(), appDelegate.getPrecisionFormatOne());
            }

            SpannableStringBuilder spannable = new SpannableStringBuilder();

            SpannableString labelString = new SpannableString(avString);
            SpannableString vString = new SpannableString(averageString);

            labelString.setSpan(new StyleSpan(Typeface.NORMAL), 0, labelString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vString.setSpan(new StyleSpan(Typeface.BOLD), 0, vString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.append(labelString);
            spannable.append(vString);

            // Stored as a Spannable, which is why getView checks this text only for null and not
            // for emptiness.
            summary.setSecondText(spannable);

        }

        if (appDelegate.getYieldSelected().getDescr() != null) {
            summary.setThirdText(appDelegate.getYieldSelected().getDescr());
        }

        // The yield's region must be non-null here, as its name is read without a check; the
        // region's colour later tints this badge.
        summary.setBadgeText(appDelegate.getYieldSelected().getRegion().getName());
        summary.setYield(appDelegate.getYieldSelected());
        summary.setTag(appDelegate.getYieldSelected().getId());
        // getView passes this flag to setClickable, and a clickable row view consumes the touch
        // itself, so the list's press highlight does not appear on the summary.
        summary.setHideTapEffect(true);
        items.add(new Item(summary, summary.getType()));

        // The whole chart block depends on initializeData having found a graph; without one the
        // list ends with the summary and spacer.
        if (appDelegate.getYieldSelected() != null && graphSelected != null) {

            ListItemSectionSegmented chartSection = new ListItemSectionSegmented();

            String title = null;

            // Builds a filter caption: region abbreviation, else city name, else empty, followed
            // by the season dates. Start and end equal give "R S", different give "R S - E", only
            // one date gives "R D", and no season gives just "R".
            if (appDelegate.getYieldSelected() != null && appDelegate.getYieldSelected().getGraphFilterSelected() != null) {
                GraphFilter filterSelected = appDelegate.getYieldSelected().getGraphFilterSelected();

                String region = "";

                if (filterSelected.getRegion() != null && filterSelected.getRegion().getAbbreviation() != null) {
                    region = filterSelected.getRegion().getAbbreviation();
                }
                else if (filterSelected.getCity() != null && filterSelected.getCity().getName() != null) {
                    region = filterSelected.getCity().getName();
                }

                if (filterSelected.getSeason() != null && filterSelected.getSeason().getStartDate() != null) {
                    String startDateString = dateMethods.dateToString(filterSelected.getSeason().getStartDate(), appDelegate.getDateFormatYear());
                    if (filterSelected.getSeason() != null && filterSelected.getSeason().getEndDate() != null) {
                        String endDateString = dateMethods.dateToString(filterSelected.getSeason().getEndDate(), appDelegate.getDateFormatYear());;
                        if (startDateString.equals(endDateString)) {
                            title = region + " " + startDateString;
                        }
                        else {
                            title = region + " " + startDateString + " - " + endDateString;
                        }
                    }
                    else {
                        title = region +" " + startDateString;
                    }
                }
                else if (filterSelected.getSeason() != null && filterSelected.getSeason().getEndDate() != null) {
                    String endDateString = dateMethods.dateToString(filterSelected.getSeason().getEndDate(), appDelegate.getDateFormatYear());;
                    title = region +" " + endDateString;
                }
                else {
                    title = region;
                }

            }

            // The caption becomes the second text so getView can show it separately and make it
            // tappable; the " - " joiner is added to the first text only when a caption exists.
            chartSection.setFirstText(mContext.getString(R.string.yield_per_bush).toUpperCase());

            if (title != null) {
                chartSection.setFirstText(chartSection.getFirstText()+" - ");
                chartSection.setSecondText(title.toUpperCase());
            }

            items.add(new Item(chartSection, chartSection.getType()));

            // This local is the list item model and shadows the chart field, which holds the
            // LineChartView; the view itself is only attached later in getView.
            ListItemPerPlantYieldsDataChart chart = new ListItemPerPlantYieldsDataChart();
            chart.setGraph(graphSelected);
            // Rows are tagged with their model ids; the chart row uses the graph id and each
            // legend row its legend id.
            chart.setTag(graphSelected.getId());
            items.add(new Item(chart, chart.getType()));

            // The legends heading appears only when there is at least one legend, and each legend
            // row carries its type letter, which getView uses to pick the indicator shape.
            if (graphSelected.getLegends() != null && graphSelected.getLegends().size() > 0) {

                ListItemSectionGrey50 sectionGrey50 = new ListItemSectionGrey50();
                sectionGrey50.setFirstText(mContext.getString(R.string.legends).toUpperCase());
                items.add(new Item(sectionGrey50, sectionGrey50.getType()));

                for (int i=0; i<graphSelected.getLegends().size(); i++) {

                    GraphLegend legend = graphSelected.getLegends().get(i);

                    ListItemYieldDataChartLegend listItem = new ListItemYieldDataChartLegend();
                    listItem.setLegend(legend);
                    listItem.setTag(legend.getId());
                    listItem.setFirstText(legend.getName());
                    listItem.setLegendType(legend.getType());
                    items.add(new Item(listItem, listItem.getType()));
                }

            }

            // Observations are shown whenever the text is non-null, so an empty string still
            // produces a heading and an empty content row.
            if (graphSelected.getObservations() != null) {
                ListItemSectionGrey50 sectionGrey50 = new ListItemSectionGrey50();
                sectionGrey50.setFirstText(mContext.getString(R.string.observations).toUpperCase());
                items.add(new Item(sectionGrey50, sectionGrey50.getType()));

                ListItemContent content = new ListItemContent();
                content.setFirstText(graphSelected.getObservations());
                items.add(new Item(content, content.getType()));
            }

        }

        // Spacer row; its type is not matched by any case in getView, so it is drawn by the
        // default branch.
        ListItemBlankGrey50 blankItem = new ListItemBlankGrey50();
        items.add(new Item(blankItem, blankItem.getType()));

            // Presence of an adapter is what separates the first build from later rebuilds.
            if (listView.getAdapter() == null) {
            adapter = new ArrayAdapter(mContext, R.layout.activity_quality_data, items) {

                // Each call inflates a fresh layout for the row's type and ignores convertView, so
                // a recycled view of a different row type is never reused for the wrong row.
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    Item item = items.get(position);
                    int type = item.getType();

                    View view = null;

                    switch(type) {

                        // Tabs are shown only when both the weekly and the cumulative graph exist
                        // and each has a selected graph; otherwise the tab bar is hidden and the
                        // row is just a heading.
                        case R.integer.list_item_section_segmented:

                            ListItemSectionSegmented listItemSectionSegmented = (ListItemSectionSegmented) item.getItem();

                            view = inflater.inflate(R.layout.list_item_section_segmented, null);

                            TextView textView = (TextView) view.findViewById(R.id.text1);
                            TextView textView2 = (TextView) view.findViewById(R.id.text2);
                            final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

                            // Hidden first and revealed only when a filter caption exists.
                            textView2.setVisibility(View.GONE);

                            if (appDelegate.getYieldSelected() != null && appDelegate.getYieldSelected().getWeeklyYieldGraph() != null && appDelegate.getYieldSelected().getWeeklyYieldGraph().getGraphSelected() != null && appDelegate.getYieldSelected().getCumulativeYieldGraph() != null && appDelegate.getYieldSelected().getCumulativeYieldGraph().getGraphSelected() != null) {

                                // Adding weekly first and cumulative second makes tab positions 0
                                // and 1 match the values initializeData assigns to tabSelected.
                                Tab firstTab = tabLayout.newTab().setText(appDelegate.getYieldSelected().getWeeklyYieldGraph().getTabName());
                                tabLayout.addTab(firstTab);

                                Tab secondTab = tabLayout.newTab().setText(appDelegate.getYieldSelected().getCumulativeYieldGraph().getTabName());
                                tabLayout.addTab(secondTab);

                                // The current tab is selected before the listener is attached, so
                                // this programmatic selection does not fire onTabSelected, which
                                // would rebuild the list and re-render this row again.
                                tabLayout.getTabAt(tabSelected).select();

                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                tabLayout.setVisibility(View.VISIBLE);

                                // A tab tap writes the chosen graph group back into the selected
                                // yield, then initializeData recomputes graphSelected and
                                // tabSelected from it and setupList rebuilds all rows, including a
                                // new tab bar that reselects the tab.
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(Tab tab) {
                                        tabSelected = tab.getPosition();
                                        if (tabSelected == 0) {
                                            appDelegate.getYieldSelected().setYieldGraphSelected(appDelegate.getYieldSelected().getWeeklyYieldGraph());

                                        }
                                        else if (tabSelected == 1) {
                                            appDelegate.getYieldSelected().setYieldGraphSelected(appDelegate.getYieldSelected().getCumulativeYieldGraph());
                                        }
                                        initializeData();
                                        setupList();
                                    }

                                    @Override
                                    public void onTabUnselected(Tab tab) {}

                                    @Override
                                    public void onTabReselected(Tab tab) {
                                    }
                                });
                            }
                            else {
                                tabLayout.setVisibility(View.GONE);
                            }

                            textView.setText(listItemSectionSegmented.getFirstText());

                            if (listItemSectionSegmented.getSecondText() != null) {
                                textView2.setText(listItemSectionSegmented.getSecondText());
                                textView2.setVisibility(View.VISIBLE);
                                // Tapping the filter caption opens the filter screen; the cultivar
                                // name and tracking number, when available, are passed as the
                                // "subtitle" extra.
                                textView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent myIntent = new Intent(mContext, YieldFilterViewController.class);

                                        if (cultivarSelected != null && cultivarSelected.getName() != null) {
                                            String titleText = "";
                                            titleText = cultivarSelected.getName() + ((cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty()) ? " " + cultivarSelected.getTrackingNumber() : "");
                                            myIntent.putExtra("subtitle", titleText);
                                        }

                                        mContext.startActivity(myIntent);
                                    }
                                });
                            }

                            // Clickability follows the model's hide-tap-effect flag, the same rule
                            // applied to the other rows.
                            view.setClickable(listItemSectionSegmented.getHideTapEffect());
                            break;
                        // Each header label starts hidden and is shown only when its text is
                        // non-null, so missing cultivar data removes that line instead of leaving
                        // a blank gap.
                        case R.integer.list_item_per_plant_yields_detail_header:

                            ListItemPerPlantYieldsDetailHeader listItemPerPlantYieldsDetailHeader = (ListItemPerPlantYieldsDetailHeader) item.getItem();

                            view = inflater.inflate(R.layout.list_item_per_plant_yields_detail_header, null);

                            TextView firstLabel = (TextView) view.findViewById(R.id.main_label);
                            TextView secondLabel = (TextView) view.findViewById(R.id.second_label);
                            TextView sectionLabel = (TextView) view.findViewById(R.id.sectionText);

                            firstLabel.setVisibility(View.GONE);
                            secondLabel.setVisibility(View.GONE);
                            sectionLabel.setVisibility(View.GONE);

                            if (listItemPerPlantYieldsDetailHeader.getFirstText() != null) {
                                firstLabel.setText(listItemPerPlantYieldsDetailHeader.getFirstText());
                                firstLabel.setVisibility(View.VISIBLE);
                            }

                            if (listItemPerPlantYieldsDetailHeader.getSecondText() != null) {
                                secondLabel.setText(listItemPerPlantYieldsDetailHeader.getSecondText());
                                secondLabel.setVisibility(View.VISIBLE);
                            }

                            if (listItemPerPlantYieldsDetailHeader.getSectionText() != null) {
                                sectionLabel.setText(listItemPerPlantYieldsDetailHeader.getSectionText());
                                sectionLabel.setVisibility(View.VISIBLE);
                            }

                            view.setClickable(listItemPerPlantYieldsDetailHeader.getHideTapEffect());
                            break;
                        case R.integer.list_item_yield_summary:

                            ListItemYieldSummary listItemYieldSummary = (ListItemYieldSummary) item.getItem();

                            view = inflater.inflate(R.layout.list_item_yield_summary, null);

                            TextView text1 = (TextView) view.findViewById(R.id.text1);
                            TextView text2 = (TextView) view.findViewById(R.id.text2);
                            TextView text3 = (TextView) view.findViewById(R.id.text3);
                            RelativeLayout badgeView = (RelativeLayout) view.findViewById(R.id.badgeView);
                            TextView badgeText = (TextView) view.findViewById(R.id.badgeText);
                            ImageView arrowRight = (ImageView) view.findViewById(R.id.arrowRight);

                            // The summary row is not navigable here, so the disclosure arrow is
                            // hidden and all three texts stay hidden until their checks pass.
                            arrowRight.setVisibility(View.GONE);

                            text1.setVisibility(View.GONE);
                            text2.setVisibility(View.GONE);
                            text3.setVisibility(View.GONE);

                            GradientDrawable shape = new GradientDrawable();
                            shape.setShape(GradientDrawable.RECTANGLE);
                            // The badge outline is a rounded rectangle with a 12 dp corner radius
                            // converted to pixels for the current screen.
                            shape.setCornerRadius(conversionMethods.convertDipToPixel(12));

                            Color color = null;

                            // The badge uses the yield region's colour when the full chain yield,
                            // region and colour is present, and the fallback colour otherwise.
                            if (listItemYieldSummary.getYield() != null && listItemYieldSummary.getYield().getRegion() != null && listItemYieldSummary.getYield().getRegion().getColor() != null) {
                                color = listItemYieldSummary.getYield().getRegion().getColor();
                            }

                            if (color != null) {
                                // The stroke width is one dp cast to int, so a density of 2.75
                                // gives 2 px and a density below 1 gives 0 px.
                                shape.setStroke((int) (1 * mContext.getResources().getDisplayMetrics().density), android.graphics.Color.rgb(color.getR(), color.getG(), color.getB()));
                                badgeText.setTextColor(android.graphics.Color.rgb(color.getR(), color.getG(), color.getB()));
                            }
                            else {
                                shape.setStroke((int) (1 * mContext.getResources().getDisplayMetrics().density), mContext.getResources().getColor(R.color.otherColor));
                                badgeText.setTextColor(mContext.getResources().getColor(R.color.otherColor));
                            }

                            badgeView.setBackground(shape);

                            badgeText.setText(listItemYieldSummary.getBadgeText());

                            // First and third texts must be non-empty to show, while the spanned
                            // second text needs only to be non-null.
                            if (listItemYieldSummary.getFirstText() != null && !listItemYieldSummary.getFirstText().isEmpty()) {
                                text1.setText(listItemYieldSummary.getFirstText());
                                text1.setVisibility(View.VISIBLE);
                            }

                            if (listItemYieldSummary.getSecondText() != null) {
                                text2.setText(listItemYieldSummary.getSecondText());
                                text2.setVisibility(View.VISIBLE);
                            }

                            if (listItemYieldSummary.getThirdText() != null && !listItemYieldSummary.getThirdText().isEmpty()) {
                                text3.setText(listItemYieldSummary.getThirdText());
                                text3.setVisibility(View.VISIBLE);
                            }

                            view.setClickable(listItemYieldSummary.getHideTapEffect());
                            break;
                        // Plain heading row used for both the legends and the observations
                        // headings.
                        case R.integer.list_item_section_grey50:

                            ListItemSectionGrey50 listItemSectionGrey50 = (ListItemSectionGrey50) item.getItem();

                            view = inflater.inflate(R.layout.list_item_section_grey50, null);

                            TextView textLabel = (TextView) view.findViewById(R.id.text1);
                            textLabel.setText(listItemSectionGrey50.getFirstText());

                            view.setClickable(listItemSectionGrey50.getHideTapEffect());

                            break;


                        // Legend row: the indicator is filled with the legend colour at full
                        // opacity and outlined with it, or uses the translucent fill and solid
                        // outline fallbacks when the legend has no colour.
                        case R.integer.list_item_yield_data_chart_legend:

                            ListItemYieldDataChartLegend listItemYieldDataChartLegend = (ListItemYieldDataChartLegend) item.getItem();
                            view = inflater.inflate(R.layout.list_item_yield_data_chart_legend, null);

                            TextView legendTextView = (TextView) view.findViewById(R.id.textView);
                            View indicatorView = view.findViewById(R.id.indicatorView);
                            RelativeLayout customView = (RelativeLayout) view.findViewById(R.id.customView);

                            GradientDrawable legendShape = new GradientDrawable();

                            // The row's legend must be non-null, since its colour is read without
                            // a check.
                            if (listItemYieldDataChartLegend.getLegend().getColor() != null) {
                                legendShape.setColor(android.graphics.Color.argb(255, listItemYieldDataChartLegend.getLegend().getColor().getR(), listItemYieldDataChartLegend.getLegend().getColor().getG(), listItemYieldDataChartLegend.getLegend().getColor().getB()));
                                legendShape.setStroke((int) (1 * mContext.getResources().getDisplayMetrics().density), android.graphics.Color.rgb(listItemYieldDataChartLegend.getLegend().getColor().getR(), listItemYieldDataChartLegend.getLegend().getColor().getG(), listItemYieldDataChartLegend.getLegend().getColor().getB()));
                            }
                            else {
                                legendShape.setColor(mContext.getResources().getColor(R.color.otherTranslucentColor));
                                legendShape.setStroke((int) (1 * mContext.getResources().getDisplayMetrics().density), mContext.getResources().getColor(R.color.otherColor));

                            }

                            // Switching on a String requires a non-null legend type. "C" gives an
                            // oval and "S" a rectangle on the plain indicator, "D" and "H" replace
                            // it with a CustomView drawn from the colour and type, and any other
                            // type leaves both views as inflated.
                            switch (listItemYieldDataChartLegend.getLegendType()) {

                                case "C":

                                    customView.setVisibility(View.GONE);
                                    indicatorView.setVisibility(View.VISIBLE);

                                    legendShape.setShape(GradientDrawable.OVAL);
                                    indicatorView.setBackground(legendShape);
                                    break;

                                case "S":

                                    customView.setVisibility(View.GONE);
                                    indicatorView.setVisibility(View.VISIBLE);

                                    legendShape.setShape(GradientDrawable.RECTANGLE);
                                    indicatorView.setBackground(legendShape);

                                    break;

                                case "D":
                                case "H":
                                    indicatorView.setVisibility(View.GONE);
                                    // The CustomView is added to a freshly inflated container, so
                                    // repeated renders do not stack extra views.
                                    customView.addView(new CustomView(mContext, listItemYieldDataChartLegend.getLegend().getColor(), listItemYieldDataChartLegend.getLegendType()));
                                    customView.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }

                            legendTextView.setText(listItemYieldDataChartLegend.getFirstText());

                            view.setClickable(listItemYieldDataChartLegend.getHideTapEffect());
                            break;

                        case R.integer.list_item_content:

                            ListItemContent listItemContent = (ListItemContent) item.getItem();

                            view = inflater.inflate(R.layout.list_item_content, null);

                            TextView textLabel1 = (TextView) view.findViewById(R.id.text1);
                            textLabel1.setText(listItemContent.getFirstText());

                            view.setClickable(listItemContent.getHideTapEffect());

                            break;

                        // Only the heading and, when non-null, the second text are filled; this
                        // branch does not change the row's clickability.
                        case R.integer.list_item_resources:

                            ListItemResources listItemResources = (ListItemResources) item.getItem();

                            view = inflater.inflate(R.layout.list_item_resources, null);

                            TextView heading = (TextView) view.findViewById(R.id.text1);
                            TextView row = (TextView) view.findViewById(R.id.text2);

                            heading.setText(listItemResources.getFirstText());

                            if (listItemResources.getSecondText() != null) {
                                row.setText(listItemResources.getSecondText());
                            }

                            break;

                        case R.integer.list_item_per_plant_yields_data_chart:

                            ListItemPerPlantYieldsDataChart listItemPerPlantYieldsDataChart = (ListItemPerPlantYieldsDataChart) item.getItem();
                            view = inflater.inflate(R.layout.list_item_per_plant_yields_data_chart, null);

                            // The shared chart field is pointed at this row's view before
                            // configureGraphView, so every time the chart row is rendered its
                            // chart is rebuilt from the graph.
                            chart = (LineChartView) view.findViewById(R.id.chart);

                            if (listItemPerPlantYieldsDataChart.getGraph() != null) {
                                configureGraphView(listItemPerPlantYieldsDataChart.getGraph());
                            }

                            view.setClickable(listItemPerPlantYieldsDataChart.getHideTapEffect());

                            break;

                        // Any type not matched above is treated as a blank spacer and cast to that
                        // model, so each other model type needs its own case.
                        default:

                            ListItemBlankGrey50 listItemSectionGrey50Blank = (ListItemBlankGrey50) item.getItem();

                            view = inflater.inflate(R.layout.list_item_blank_grey50, null);

                            view.setClickable(listItemSectionGrey50Blank.getHideTapEffect());

                            break;
                    }

                    return view;
                }
            };

            // Only the first build attaches the adapter.
            listView.setAdapter(adapter);

        }
        else {
            // Later builds replace the adapter's contents with the new rows and notify the list,
            // which redraws every visible row through getView.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Full refresh: clears the shown rows, re-reads the graph selection, reinstalls the toolbar
     * listener and rebuilds the list with the current adapter.
     */
    public void reloadData() {
        if (adapter != null) {
            adapter.clear();
        }
        initializeData();
        configureTitle();
        setupList();
    }

    /**
     * Order matters: generateValues sets numberOfPoints and lineValues, generateData reads them to
     * build and attach the chart data, and resetViewport then sizes the viewport for that data.
     */
    public void configureGraphView(Graph graph) {
        generateValues(graph);
        generateData(graph);
        resetViewport(graph);
    }

    /**
     * Copies each data point's value into both lines, so both lines hold identical points, and
     * flags points marked as null values to be moved. With no data numberOfPoints falls back to 3
     * and the arrays stay zero-filled, giving three points at 0. Each point needs a non-null
     * value, even a null-value point, because the value is unboxed directly.
     */
    private void generateValues(Graph graph) {

        if (graph.getGraphData() != null && graph.getGraphData().size() > 0) {
            numberOfPoints = graph.getGraphData().size();
        }
        else {
            numberOfPoints = 3;
        }

        lineValues = new float[numberOfLines][numberOfPoints];

        for (int i = 0; i < numberOfLines; ++i) {
            for (int j = 0; graph.getGraphData() != null && j < graph.getGraphData().size(); ++j) {

                GraphData data = graph.getGraphData().get(j);

                if (i == 0) {
                    // The move flag is only ever set to true here, and it lives on the GraphData
                    // object, so a point once flagged stays flagged across later renders of the
                    // same graph.
                    if (data.getNullValue()) {
                        data.setMove(true);
                    }
                    // Example: values 1.0, 2.5 and 4.0 give lineValues [[1.0, 2.5, 4.0], [1.0,
                    // 2.5, 4.0]].
                    lineValues[i][j] = data.getValue().floatValue();


                }
                else if (i == 1) {
                    lineValues[i][j] = data.getValue().floatValue();
                }

            }
        }
    }

    private void generateData(Graph graph) {

        // Builds the two lines first, then adds axes to the same data object before it is handed
        // to the chart.
        data = generateLineData(graph);

        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelTextSize(10);

        // A unit longer than one character becomes the Y axis name; a one-character unit such as
        // "g" instead gives " g" on the min and max tick labels and three padding spaces on the
        // ticks between them.
        if (graph.getValueUnit() != null && graph.getValueUnit().length() > 1) {
            hasAxesNames = true;
        }
        else {
            hasAxesNames = false;
        }

        if (hasAxes) {
            List<AxisValue> axisValues = new ArrayList<>();

            // Missing reference bounds or step default to 0.0, so without them the axis has only
            // two ticks, both at 0.
            Double graphMaxValue = (graph.getGraphReferenceMaxValue() != null) ? graph.getGraphReferenceMaxValue().doubleValue() : 0.0;
            Double graphMinValue = (graph.getGraphReferenceMinValue() != null) ? graph.getGraphReferenceMinValue().doubleValue() : 0.0;
            Double graphStepValue = (graph.getGraphReferenceStepValue() != null) ? graph.getGraphReferenceStepValue().doubleValue() : 0.0;

            // Number of step intervals between min and max. With min 0, max 10 and step 2 this is
            // 5. The loop below adds 4 ticks (2, 4, 6, 8) between the explicit min and max ticks,
            // giving 0, 2, 4, 6, 8, 10. A missing step becomes 0.0, and then no intermediate
            // ticks are added.
            Double numSteps = (graphStepValue != 0) ? (graphMaxValue - graphMinValue) / graphStepValue : 0.0;

            String formatted = "";

            axisValues.add(new AxisValue(graphMinValue.floatValue(), (""+descriptionMethods.setDescriptionFloat(graphMinValue.floatValue(), appDelegate.getPrecisionFormatGeneral())+(!hasAxesNames && graph.getValueUnit() != null ? " "+graph.getValueUnit() : "")).toCharArray()));

            float refValue = graphMinValue.floatValue();

            // The step count is truncated by intValue: min 0, max 10 and step 3 give 3.33, so two
            // ticks at 3 and 6 are added before the max tick at 10. Tick positions are rounded to
            // one decimal while their labels format the unrounded running value.
            for (int i=0; i<(numSteps.intValue()-1); i++)  {
                refValue = refValue + graphStepValue.floatValue();
                axisValues.add(new AxisValue(conversionMethods.roundFloat(refValue, 1), (""+descriptionMethods.setDescriptionFloat(refValue, appDelegate.getPrecisionFormatGeneral())+(!hasAxesNames && graph.getValueUnit() != null ? ("   ") : "")).toCharArray()));
            }

            axisValues.add(new AxisValue(graphMaxValue.floatValue(), (""+descriptionMethods.setDescriptionFloat(graphMaxValue.floatValue(), appDelegate.getPrecisionFormatGeneral())+(!hasAxesNames && graph.getValueUnit() != null ? " "+graph.getValueUnit() : "")).toCharArray()));

            // The X axis has one value per data point at positions 0, 1, 2, ..., labelled with the
            // point's name.
            List<AxisValue> axisXValues = new ArrayList<>();

            // load axis x values here

            if (graph.getGraphData() != null && graph.getGraphData().size() > 0) {

                for (int i=0; i<graph.getGraphData().size(); i++) {

                    GraphData tempData = graph.getGraphData().get(i);
                    AxisValue tempAxisValue = new AxisValue(i, tempData.getName().toCharArray());

                    GraphLegend legendUsed = null;

                    // The first legend of type "H" supplies the colour of the harvest percentage
                    // marker; each legend's type must be non-null here for equals.
                    for (int h=0; graph.getLegends() != null && h<graph.getLegends().size(); h++) {
                        GraphLegend tempLegend = graph.getLegends().get(h);
                        if (tempLegend.getType().equals("H")) {
                            legendUsed = tempLegend;
                            break;
                        }
                    }

                    // Each harvest progress entry is placed between the two data points that
                    // bracket its week, which requires every data name to parse as a number and
                    // the progress array to be non-null.
                    for (int j=0; j<graph.getGraphHarvestProgressArray().size(); j++) {
                        GraphHarvestProgress tempProgress = graph.getGraphHarvestProgressArray().get(j);

                        GraphData previousData = null;
                        GraphData nextData = null;

                        // previous: last data point at or before the progress week, next: first one after it
                        for (int h=0; h<graph.getGraphData().size(); h++) {
                            GraphData candidateData = graph.getGraphData().get(h);
                            // The comparison is strict, so a week equal to a point's name counts
                            // as that point, not the next. Example: names "10", "11", "12" and
                            // week 11.4 give previous "11" and next "12"; week 12 has no next
                            // point and week 9 no previous one, so neither is drawn.
                            if (tempProgress.getWeek() < Double.parseDouble(candidateData.getName())) {
                                nextData = candidateData;
                                break;
                            }
                            previousData = candidateData;
                        }

                        // Only the axis value of the previous point gets the marker, storing both
                        // bounds and the progress entry, and the loop stops at the first matching
                        // entry, so one axis value shows at most one marker.
                        if (previousData != null && nextData != null) {
                            if (tempData.getName().equals(previousData.getName())) {
                                if (previousData.getName() != null && !previousData.getName().trim().isEmpty() && nextData.getName() != null && !nextData.getName().trim().isEmpty()) {
                                    tempAxisValue.setCurrentDataValue(Double.parseDouble(previousData.getName()));
                                    tempAxisValue.setNextDataValue(Double.parseDouble(nextData.getName()));
                                    tempAxisValue.setGraphHarvestProgress(tempProgress);
                                    if (legendUsed != null && legendUsed.getColor() != null) {
                                        tempAxisValue.setHarvestPercentageColor(legendUsed.getColor());
                                    }

                                    tempAxisValue.setShowHarvestPercentageLine(true);
                                    break;

                                }
                            }

                        }

                    }

                    axisXValues.add(tempAxisValue);

                }
            }

            // Both axes draw grid lines at their values, so the Y grid follows the reference ticks
            // and the X grid each week.
            Axis axisX = new Axis(axisXValues).setHasLines(true);
            Axis axisY = new Axis(axisValues).setHasLines(true);

            SimpleAxisValueFormatter axisValueFormatter = new SimpleAxisValueFormatter();
            axisValueFormatter.setDecimalSeparator('.');
            axisValueFormatter.setDecimalDigitsNumber(0);

            axisY.setFormatter(axisValueFormatter);
            // The label width is sized from the max tick label including any unit suffix, e.g.
            // "100 g" reserves 5 characters.
            axisY.setMaxLabelChars((""+descriptionMethods.setDescriptionFloat(graphMaxValue.floatValue(), appDelegate.getPrecisionFormatGeneral())+(!hasAxesNames && graph.getValueUnit() != null ? " "+graph.getValueUnit() : "")).length());

            if (hasAxesNames && graph.getValueUnit() != null) {
                axisY.setName(graph.getValueUnit());
            }

            // The X axis name comes from the selected filter's season: "week of" with a single
            // date, "week of S - E" for a range, or the plain "week" string when the season has no
            // dates; with no filter it stays empty and no name is set.
            String graphAxisXName = "";

            if (appDelegate.getYieldSelected() != null && appDelegate.getYieldSelected().getGraphFilterSelected() != null) {

                if (appDelegate.getYieldSelected().getGraphFilterSelected().getSeason() != null && appDelegate.getYieldSelected().getGraphFilterSelected().getSeason().getStartDate() != null) {
                    String startDateString = dateMethods.dateToString(appDelegate.getYieldSelected().getGraphFilterSelected().getSeason().getStartDate(), appDelegate.getDateFormatYear());

                    if (appDelegate.getYieldSelected().getGraphFilterSelected().getSeason() != null && appDelegate.getYieldSelected().getGraphFilterSelected().getSeason().getEndDate() != null) {
                        String endDateString = dateMethods.dateToString(appDelegate.getYieldSelected().getGraphFilterSelected().getSeason().getEndDate(), appDelegate.getDateFormatYear());

                        if (startDateString.equals(endDateString)) {
                            graphAxisXName = mContext.getString(R.string.week_of) + " " + startDateString;
                        }
                        else {
                            graphAxisXName = mContext.getString(R.string.week_of) + " " + startDateString + " - " + endDateString;
                        }

                    }

                    else {
                        graphAxisXName = mContext.getString(R.string.week_of) + " " +startDateString;
                    }
                }
                else if (appDelegate.getYieldSelected().getGraphFilterSelected().getSeason() != null && appDelegate.getYieldSelected().getGraphFilterSelected().getSeason().getEndDate() != null) {
                    String endDateString = dateMethods.dateToString(appDelegate.getYieldSelected().getGraphFilterSelected().getSeason().getEndDate(), appDelegate.getDateFormatYear());
                    graphAxisXName = mContext.getString(R.string.week_of) + " " +endDateString;
                }
                else {
                    graphAxisXName = mContext.getString(R.string.week);
                }

            }

            if (!graphAxisXName.trim().isEmpty()) {
                axisX.setName(graphAxisXName);
            }

            // Axes are attached before their colours are set, since the colours are applied
            // through the data's getters.
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
            data.getAxisXBottom().setLineColor(ContextCompat.getColor(mContext, R.color.grey_400));
            data.getAxisXBottom().setTextColor(android.graphics.Color.BLACK);
            data.getAxisYLeft().setLineColor(ContextCompat.getColor(mContext, R.color.grey_400));
            data.getAxisYLeft().setTextColor(android.graphics.Color.BLACK);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        // The finished data is attached to the chart field, which getView set to this row's view
        // just before.
        chart.setLineChartData(data);

        chart.setValueSelectionEnabled(hasLabelForSelected);

        chart.setValueTouchEnabled(hasLabelForSelected);
        // Zoom is off and only horizontal scrolling is enabled; the container scroll setting lets
        // the chart take horizontal drags while vertical drags can still scroll the list.
        chart.setZoomEnabled(false);
        chart.setScrollEnabled(true);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chart.moveTo(-0.5f, 0.f);
    }

    private LineChartData generateLineData(Graph graph) {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {

            Color legendColor = null;

            if (graph.getLegends() != null && graph.getLegends().size() > 0) {

                for (int h=0; h<graph.getLegends().size(); h++) {
                    GraphLegend legend = graph.getLegends().get(h);

                    if (i == 0) {
                        if (legend.getType() != null && legend.getType().equals("C")) {
                            legendColor = legend.getColor();
                            break;
                        }
                    }
                    else if (i == 1) {
                        if (legend.getType() != null && legend.getType().equals("D")) {
                            legendColor = legend.getColor();
                            break;
                        }
                    }
                    else if (i == 2) {
                        if (legend.getType() != null && legend.getType().equals("S")) {
                            legendColor = legend.getColor();
                            break;
                        }
                    }
                }

            }

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {

                // Points sit at x = point index, matching the X axis values built in generateData.
                values.add(new PointValue(j, lineValues[i][j]));

            }

            Line line = new Line(values);
            line.setType("Y");

            if (legendColor != null) {
                line.setColor(android.graphics.Color.rgb(legendColor.getR(), legendColor.getG(), legendColor.getB()));
            }
            else {
                if (i != 2) {
                    line.setColor(mContext.getResources().getColor(R.color.colorAccent));
                }
                else {
                    line.setColor(mContext.getResources().getColor(R.color.iOSOrange));
                }
            }


            if (i == 0) {
                line.setPointRadius(6);
                line.setShape(ValueShape.CIRCLE);
                line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            }
            else if (i == 1) {
                line.setPointRadius(2);
                line.setShape(ValueShape.CUSTOM);
                line.setHasLabelsOnlyForSelected(false);
                line.setGraph(graph);
            }
            else if (i == 2) {
                line.setPointRadius(4);
                line.setShape(ValueShape.SQUARE);
                line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            }

            line.setStrokeWidth(2);

            line.setCubic(isCubic);

            line.setHasLabels(hasLabels);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);

            line.setFormatter(new SimpleLineChartValueFormatter(2));
            // Every line receives its own list of the 1-based positions of flagged points; for
            // example, points at indices 0 and 3 marked to move give [1, 4].
            line.setValuesToBeMoved(new ArrayList<Integer>());

            for (int h=0; graph.getGraphData() != null && h<graph.getGraphData().size(); h++) {
                GraphData data = graph.getGraphData().get(h);

                if (data.getMove()) {
                    line.getValuesToBeMoved().add(h+1);
                }

            }

            lines.add(line);
        }
        LineChartData data = new LineChartData(lines);
        return data;
    }

    /**
     * Sets the full scrollable range from the graph, then shows a narrower window at its right
     * end.
     */
    private void resetViewport(Graph graph) {

        final Viewport v = new Viewport(chart.getMaximumViewport());
        // Y runs from the reference min to the reference max, defaulting to 0 and 10 when they are
        // missing.
        v.bottom = (graph.getGraphReferenceMinValue() != null) ? graph.getGraphReferenceMinValue().floatValue() : 0.f;
        v.top = (graph.getGraphReferenceMaxValue() != null) ? graph.getGraphReferenceMaxValue().floatValue() : 10.f;
        v.left = 0.f;
        // X runs from 0 to half a unit past the last point; 8 points give 7.5, and a graph with no
        // data also gets 7.5.
        v.right = ((graph.getGraphData() != null && graph.getGraphData().size() > 0) ? graph.getGraphData().size()-1+0.5f : 7.5f);
        chart.setMaximumViewport(v);

        float viewportValue = ((graph.getGraphData() != null && graph.getGraphData().size() > 0) ? graph.getGraphData().size()-1 : 7.f);

        // The visible window is narrowed by deltaX on each side, then shifted right by deltaX, so
        // only the left edge moves in by 2 * deltaX. With 8 points, deltaX = 7.5 / 7 ≈ 1.07, so
        // the window shows about 2.14 to 7.5. The latest weeks are visible and the rest can be
        // scrolled to. A single data point leaves the window at full width.
        float deltaX = (viewportValue != 0) ? v.width() / viewportValue : 0.f;
        float deltaY = 0.f;

        Viewport newViewport = new Viewport(chart.getMaximumViewport());
        newViewport.inset(deltaX, deltaY);
        newViewport.offset(deltaX, deltaY);
        chart.setCurrentViewport(newViewport);
        // disable value selection
        chart.setValueSelectionEnabled(hasLabelForSelected);

        chart.setValueTouchEnabled(hasLabelForSelected);
        // Turning off viewport calculation keeps the chart from recomputing its bounds from the
        // data, so the maximum and current viewports set here remain in effect.
        chart.setViewportCalculationEnabled(false);

        // apply vertical padding to chart
        int padding = (int) (mContext.getResources().getDisplayMetrics().density * 10.0);
        // The 10 dp from above is 30 px at density 3.0, applied to top and bottom only.
        chart.setPadding(0, padding, 0, padding);

        chart.setZoomEnabled(false);
        chart.setScrollEnabled(true);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chart.moveTo(0, 0);
        chart.animate();
    }

    /**
     * Rebuilds the whole screen through reloadData, so changes made to the selected yield's filter
     * or graphs are shown.
     */
    public void yieldChartFilterApplied() {
        reloadData();
    }

    /**
     * Chooses the graph to draw and the tab to show. If the yield has a selected graph group
     * without its own graph, weekly is preferred when it has one, otherwise cumulative is chosen
     * regardless. Type "W" then takes the weekly graph with tab 0, "C" the cumulative graph with
     * tab 1, and any other type gives tab 0 and no graph.
     */
    public void initializeData() {
        // Reset first so a group without a graph leaves no chart from a previous build.
        graphSelected = null;

        // The selected yield must be non-null here, as this first check reads it without testing
        // it.
        if (appDelegate.getYieldSelected().getYieldGraphSelected() != null && appDelegate.getYieldSelected().getYieldGraphSelected().getGraphSelected() == null) {
            if (appDelegate.getYieldSelected().getWeeklyYieldGraph() != null && appDelegate.getYieldSelected().getWeeklyYieldGraph().getGraphSelected() != null) {
                appDelegate.getYieldSelected().setYieldGraphSelected(appDelegate.getYieldSelected().getWeeklyYieldGraph());
            }
            else {
                appDelegate.getYieldSelected().setYieldGraphSelected(appDelegate.getYieldSelected().getCumulativeYieldGraph());
            }
        }

        if (appDelegate.getYieldSelected() != null && appDelegate.getYieldSelected().getYieldGraphSelected() != null && appDelegate.getYieldSelected().getYieldGraphSelected().getType() != null) {
            switch (appDelegate.getYieldSelected().getYieldGraphSelected().getType()) {

                case "W":

                    if (appDelegate.getYieldSelected().getWeeklyYieldGraph() != null && appDelegate.getYieldSelected().getWeeklyYieldGraph().getGraphSelected() != null) {
                        graphSelected = appDelegate.getYieldSelected().getWeeklyYieldGraph().getGraphSelected();
                    }

                    tabSelected = 0;

                    break;
                case "C":

                    if (appDelegate.getYieldSelected().getCumulativeYieldGraph() != null && appDelegate.getYieldSelected().getCumulativeYieldGraph().getGraphSelected() != null) {
                        graphSelected = appDelegate.getYieldSelected().getCumulativeYieldGraph().getGraphSelected();
                    }

                    tabSelected = 1;

                    break;
                default:
                    tabSelected = 0;
                    break;
            }
        }

    }

    /**
     * Builds a usage log entry from the action and content id plus device, language and OS version
     * from the shared state, with a fixed platform code of 2 and no user, and hands it to SetLog
     * with this context. The OS version must be non-null because toString is called on it.
     */
    public void prepareLog(String action, Integer contentId) {
        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(action);
        logData.setPlatform(2);
        logData.setUser(null);
        SetLog setLog = new SetLog();
        setLog.set(mContext, logData);
    }

    @Override
    protected void onDestroy() {
        // The static activityInstance is not cleared here; only the navigation and back handlers
        // reset it.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling the screen is finished and the static reference cleared,
        // matching the toolbar navigation handler.
        super.onBackPressed();
        finish();
        setActivityInstance(null);
    }

    /**
     * Returns null before onCreate and after the screen has been left through back or navigation.
     */
    public static YieldViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(YieldViewController activityInstance) {
        YieldViewController.activityInstance = activityInstance;
    }
}
