/*
 * Shows the detail screen for the quality data entry currently selected in AppDelegate, as a
 * vertical list of typed rows: a header, a summary, an optional graph section with chart, legends
 * and observations, and a blank trailing row. setupList builds the Item list, and an anonymous
 * ArrayAdapter's getView switches on each item's type to inflate and fill the matching row. When
 * the chart row is rendered it stores its view in the chart field and calls configureGraphView,
 * which runs generateValues, generateData and resetViewport in that order. Those steps share
 * numberOfLines, numberOfPoints, lineValues and data, and a static activityInstance exposes the
 * live activity until the screen is closed.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import co.alrilix.ss.blueberry.list_setup.ListItemFruitQualityDataChart;
import co.alrilix.ss.blueberry.list_setup.ListItemFruitQualityDataChartLegend;
import co.alrilix.ss.blueberry.list_setup.ListItemFruitQualityDetailHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemResources;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionClickable;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemSummary;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.Graph;
import co.alrilix.ss.blueberry.model.GraphData;
import co.alrilix.ss.blueberry.model.GraphFilter;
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
import co.alrilix.ss.blueberry.util.hellocharts.gesture.ZoomType;
import co.alrilix.ss.blueberry.util.hellocharts.model.Axis;
import co.alrilix.ss.blueberry.util.hellocharts.model.AxisValue;
import co.alrilix.ss.blueberry.util.hellocharts.model.Column;
import co.alrilix.ss.blueberry.util.hellocharts.model.ColumnChartData;
import co.alrilix.ss.blueberry.util.hellocharts.model.ComboLineColumnChartData;
import co.alrilix.ss.blueberry.util.hellocharts.model.Line;
import co.alrilix.ss.blueberry.util.hellocharts.model.LineChartData;
import co.alrilix.ss.blueberry.util.hellocharts.model.PointValue;
import co.alrilix.ss.blueberry.util.hellocharts.model.SubcolumnValue;
import co.alrilix.ss.blueberry.util.hellocharts.model.ValueShape;
import co.alrilix.ss.blueberry.util.hellocharts.model.Viewport;
import co.alrilix.ss.blueberry.util.hellocharts.view.ComboLineColumnChartView;

import java.util.ArrayList;
import java.util.List;


public class QualityDataViewController extends AppCompatActivity {
    private static final String TAG = "QualityDataViewControll";
    private Context mContext;
    /**
     * Static handle to the running activity, set in onCreate and cleared to null when the user
     * leaves through the toolbar or the back button; getActivityInstance returns it.
     */
    private static QualityDataViewController activityInstance;

    /**
     * Shared application-wide object that supplies the selected quality data, the number and date
     * formats, and the device details used for logging.
     */
    private static AppDelegate appDelegate = AppDelegate.getInstance();
    private DateMethods dateMethods;
    private DescriptionMethods descriptionMethods;
    private ConversionMethods conversionMethods;
    private DataMethods dataMethods;

    /**
     * Raw adapter created on the first setupList call only; later calls clear it and refill it
     * instead of building a new one.
     */
    private ArrayAdapter adapter;

    private ListView listView;
    private Toolbar toolbar;
    private ProgressBar progress;
    private TextView centerText;
    /**
     * Assigned inside getView when the chart row is inflated; configureGraphView and its helpers
     * draw into whatever view this holds, so they only work after that assignment.
     */
    private ComboLineColumnChartView chart;

    /**
     * Rebuilt from scratch by each setupList call; getView reads rows from this field by position.
     */
    private ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Line and point counts start at 3 and are reset by generateValues, which also reallocates
     * lineValues to match before generateLineData reads it.
     */
    private int numberOfLines = 3;
    private int numberOfPoints = 3;
    float[][] lineValues = new float[numberOfLines][numberOfPoints];
    /**
     * Combined column-and-line chart model built by generateData and handed to the chart view.
     */
    private ComboLineColumnChartData data;

    /**
     * Cultivar looked up from the "cultivarId" extra; it stays null when the intent has no extras,
     * and every use checks for null.
     */
    Cultivar cultivarSelected;

    /**
     * Display switches for the chart. Only hasAxesNames is changed in this class (by
     * generateData); hasLabelForSelected drives both the per-line label mode and value selection
     * in resetViewport.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean isCubic = false;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = true;

    /**
     * Creates the helper objects before setupList runs, because setupList and the chart code call
     * descriptionMethods, dateMethods and conversionMethods. The cultivar is resolved before
     * configureTitle and setupList, since both read cultivarSelected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quality_data);

        //Set the singleton variables
        activityInstance = this;
        // The helpers all take this activity as their context, so they live no longer than the
        // screen.
        mContext = this;
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);

        //Changes status bar color for Marshmallow or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag and setStatusBarColor are only applied on API 23 and
            // above; the flag darkens the status bar icons so they stay visible on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.White));
        }

        //Set the UI elements
        listView = (ListView)findViewById(R.id.list_view);
        progress = (ProgressBar)findViewById(R.id.progressBar);
        centerText = (TextView)findViewById(R.id.center_text);
        // The spinner is shown here, but setupList hides it again as its first step in the same
        // synchronous call.
        progress.setVisibility(View.VISIBLE);

        //Set the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Leaving through the toolbar finishes the activity and clears the static handle, the same
        // as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Release the activity
               finish();
               setActivityInstance(null);
            }
        });

        //Get the data from the activity before
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            // getInt returns 0 when the key is absent, so a bundle without "cultivarId" still
            // triggers a lookup with id 0.
            int cultivarId = b.getInt("cultivarId");
            //Create the second title, if needed
            cultivarSelected = dataMethods.findCultivarById(cultivarId);
        }

        //Configure the title
        configureTitle();

        //Set up the list items
        setupList();
    }

    /**
     * Installs a scroll listener that blanks the toolbar title and subtitle while the header row
     * is at the top and visible enough, and otherwise shows the quality name and cultivar label,
     * since the header row carries those same texts. Calling it again replaces the previous
     * listener, which is why reloadData can call it repeatedly.
     */
    public void configureTitle() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both checks are needed: firstVisibleItem is 0 for as long as any part of the
                // header is on screen, and listIsAtTop narrows that to the header being at least
                // half visible.
                if (firstVisibleItem == 0 && listIsAtTop()) {
                    toolbar.setTitle("");
                    toolbar.setSubtitle("");
                } else {
                    if (appDelegate.getQualityDataSelected() != null) {
                        if (appDelegate.getQualityDataSelected().getQuality() != null) {
                            if (appDelegate.getQualityDataSelected().getQuality().getName() != null) toolbar.setTitle(appDelegate.getQualityDataSelected().getQuality().getName());
                        }
                    }
                    if (cultivarSelected != null) {
                        // Builds the subtitle as the cultivar name plus a space and the tracking
                        // number when that number is non-blank, e.g. "Alpha" with tracking "12"
                        // gives "Alpha 12", and with a blank tracking number just "Alpha".
                        if (cultivarSelected.getName() != null) toolbar.setSubtitle(cultivarSelected.getName() + (cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty() ? " " + cultivarSelected.getTrackingNumber() : ""));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Returns true when the list has no rows yet, when the first child sits below the top edge, or
     * when less than half of it has scrolled off. For a 200 px row, a top of -80 gives 80 < 100
     * and true, and a top of -120 gives false.
     */
    public boolean listIsAtTop()   {
        if(listView.getChildCount() == 0) return true;
        View firstView = listView.getChildAt(0);
        return firstView.getTop() > 0 ||
                Math.abs(firstView.getTop()) < (firstView.getHeight()/2);
    }

    /**
     * Rebuilds the row list from the selected quality data and the cultivar, then either creates
     * the adapter or refreshes the existing one. From the summary onward it reads
     * appDelegate.getQualityDataSelected() directly, so a selected entry must be set before this
     * runs.
     */
    public void setupList() {
        progress.setVisibility(View.GONE);
        items = new ArrayList<Item>();

        //Create the header
        ListItemFruitQualityDetailHeader listFruitQualityDetailHeader = new ListItemFruitQualityDetailHeader();
        // Each header text is set only when its source is present; getView hides header labels
        // whose text stays null.
        if (appDelegate.getQualityDataSelected() != null) {
            if (appDelegate.getQualityDataSelected().getQuality() != null) {
                if (appDelegate.getQualityDataSelected().getQuality().getName() != null) listFruitQualityDetailHeader.setFirstText(appDelegate.getQualityDataSelected().getQuality().getName());
            }
        }
        if (cultivarSelected != null) {
            if (cultivarSelected.getName() != null) listFruitQualityDetailHeader.setSecondText(cultivarSelected.getName() + (cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty() ? " " + cultivarSelected.getTrackingNumber() : ""));
        }
        // The section caption under the header is always the upper-cased "summary" string.
        listFruitQualityDetailHeader.setSectionText(mContext.getString(R.string.summary).toUpperCase());
        items.add(new Item(listFruitQualityDetailHeader, listFruitQualityDetailHeader.getType()));

        //Create the summary item
        ListItemSummary listItemSummary = new ListItemSummary();

        //Get the needed precision
        String precision = appDelegate.getPrecisionFormatGeneral();
        // Chooses the number format from the quality's decimal count: 0 to 3 map to the matching
        // format, and any other count, or no count, keeps the general format.
        if (appDelegate.getQualityDataSelected().getQuality() != null) {
            if (appDelegate.getQualityDataSelected().getQuality().getDecimals() != null) {
                switch (appDelegate.getQualityDataSelected().getQuality().getDecimals()) {
                    case 0:
                        precision = appDelegate.getPrecisionFormatZero();
                        break;
                    case 1:
                        precision = appDelegate.getPrecisionFormatOne();
                        break;
                    case 2:
                        precision = appDelegate.getPrecisionFormatTwo();
                        break;
                    case 3:
                        precision = appDelegate.getPrecisionFormatThree();
                        break;
                    default:
                        break;
                }
            }
        }

        //Create the first label, range
        String range = null;
        // The range line appears only when both bounds exist, formatted as "<from> - <to>" with
        // the unit abbreviation appended after a space when present; with either bound missing the
        // summary's first text stays null and its view stays hidden.
        if (appDelegate.getQualityDataSelected().getValueFrom() != null && appDelegate.getQualityDataSelected().getValueTo() != null) {
            range = descriptionMethods.setDescriptionDouble(appDelegate.getQualityDataSelected().getValueFrom(), precision) + " - " + descriptionMethods.setDescriptionDouble(appDelegate.getQualityDataSelected().getValueTo(), precision);
            if (appDelegate.getQualityDataSelected().getValueUnit() != null) {
                if (appDelegate.getQualityDataSelected().getValueUnit().getAbbreviation() != null) range = range + " " + appDelegate.getQualityDataSelected().getValueUnit().getAbbreviation();
            }
        }
        if (range != null) {
            listItemSummary.setFirstText(range);
        }

        //Create the second label, average
        if (appDelegate.getQualityDataSelected().getAverage() != null) {
            // Builds the average line as a normal-weight "Average: " prefix followed by the value
            // and unit in bold, each piece spanned over its own full length before the two are
            // joined.
            String firstLow = mContext.getString(R.string.average) + ": ";
            String secondBold = descriptionMethods.setDescriptionDouble(appDelegate.getQualityDataSelected().getAverage(), precision);
            if (appDelegate.getQualityDataSelected().getValueUnit() != null) {
                if (appDelegate.getQualityDataSelected().getValueUnit().getAbbreviation() != null) secondBold += " " + appDelegate.getQualityDataSelected().getValueUnit().getAbbreviation();
            }
            SpannableStringBuilder spannableSecondLabel = new SpannableStringBuilder();
            SpannableString textForSpanningFirstLow = new SpannableString(firstLow);
            SpannableString textForSpanningSecondBold = new SpannableString(secondBold);
            textForSpanningFirstLow.setSpan(new StyleSpan(Typeface.NORMAL), 0, textForSpanningFirstLow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textForSpanningSecondBold.setSpan(new StyleSpan(Typeface.BOLD), 0, secondBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableSecondLabel.append(textForSpanningFirstLow);
            spannableSecondLabel.append(textForSpanningSecondBold);
            listItemSummary.setSecondText(spannableSecondLabel);
        }

        //Create the third label
        if (appDelegate.getQualityDataSelected().getDescr() != null) listItemSummary.setThirdText(appDelegate.getQualityDataSelected().getDescr());
        // The summary keeps the whole quality data object and its id as a tag, and hideTapEffect
        // is turned on so getView makes the row clickable, which stops list taps from highlighting
        // it.
        listItemSummary.setQualityData(appDelegate.getQualityDataSelected());
        listItemSummary.setTag(appDelegate.getQualityDataSelected().getId());
        listItemSummary.setHideTapEffect(true);
        items.add(new Item(listItemSummary, listItemSummary.getType()));

        //Line chart
        if (appDelegate.getQualityDataSelected() != null && appDelegate.getQualityDataSelected().getGraphSelected() != null) {
            // The graph section, chart, legends and observations are only added when the selected
            // quality data has a selected graph; otherwise the list ends with the summary and the
            // blank row.
            Graph graphSelected = appDelegate.getQualityDataSelected().getGraphSelected();

            //Create the second part of the title
            String subtitleString = null;
            //Create the clickable section
            ListItemSectionClickable listItemSectionClickableFilter = new ListItemSectionClickable();
            // The subtitle starts as an empty string whenever a filter is selected, so the section
            // header gets the " - " suffix and a second text even when no location or season is
            // available.
            if (appDelegate.getQualityDataSelected() != null && appDelegate.getQualityDataSelected().getGraphFilterSelected() != null) {
                GraphFilter graphFilterSelected = appDelegate.getQualityDataSelected().getGraphFilterSelected();
                //Build the first part of the string
                subtitleString = "";
                // Location text prefers the region abbreviation and falls back to the city name;
                // if neither is set it stays empty and the season text follows a leading space.
                if (graphFilterSelected.getRegion() != null && graphFilterSelected.getRegion().getAbbreviation() != null) {
                    subtitleString = graphFilterSelected.getRegion().getAbbreviation();
                } else if (graphFilterSelected.getCity() != null && graphFilterSelected.getCity().getName() != null) {
                    subtitleString = graphFilterSelected.getCity().getName();
                }
                //Build the second part of the string
                if (graphFilterSelected.getSeason() != null && graphFilterSelected.getSeason().getStartDate() != null) {
                    // The season part uses year formatting: if start and end render the same only
                    // one is shown, if they differ it reads "<start> - <end>", and if only one
                    // date exists only that one is shown.
                    String string1 = dateMethods.dateToString(graphFilterSelected.getSeason().getStartDate(), appDelegate.getDateFormatYear());
                    if (graphFilterSelected.getSeason() != null && graphFilterSelected.getSeason().getEndDate() != null) {
                        String string2 = dateMethods.dateToString(graphFilterSelected.getSeason().getEndDate(), appDelegate.getDateFormatYear());
                        if (string1.equals(string2)) {
                            subtitleString = subtitleString + " " + string1;
                        } else {
                            subtitleString = subtitleString + " " + string1 + " - " + string2;
                        }
                    } else {
                        subtitleString = subtitleString + " " + string1;
                    }
                } else if (graphFilterSelected.getSeason() != null && graphFilterSelected.getSeason().getEndDate() != null) {
                    subtitleString = subtitleString + " " + dateMethods.dateToString(graphFilterSelected.getSeason().getEndDate(), appDelegate.getDateFormatYear());
                }
            }
            // The caption reads "GRAPH" alone, or "GRAPH - " followed by the upper-cased filter
            // text, which getView renders as a separate tappable label that opens the filter
            // screen.
            listItemSectionClickableFilter.setFirstText(mContext.getString(R.string.graph).toUpperCase());
            if (subtitleString != null) {
                listItemSectionClickableFilter.setFirstText(listItemSectionClickableFilter.getFirstText() + " - ");
                listItemSectionClickableFilter.setSecondText(subtitleString.toUpperCase());
            }
            items.add(new Item(listItemSectionClickableFilter, listItemSectionClickableFilter.getType()));

            //Create the chart
            ListItemFruitQualityDataChart listItemFruitQualityDataChart = new ListItemFruitQualityDataChart();
            // The chart row only carries the graph; the chart itself is built when getView renders
            // this row, not here.
            listItemFruitQualityDataChart.setGraph(graphSelected);
            listItemFruitQualityDataChart.setTag(graphSelected.getId());
            items.add(new Item(listItemFruitQualityDataChart, listItemFruitQualityDataChart.getType()));

            //Create the legend elements
            if (graphSelected.getLegends() != null && graphSelected.getLegends().size() > 0) { //Legend should not be null but just in case
                //Create the legends title
                ListItemSectionGrey50 listItemSectionLegends = new ListItemSectionGrey50();
                // A legends caption and one legend row per GraphLegend are added only for a
                // non-empty legend list, each row keeping the legend, its id, name and type for
                // getView.
                listItemSectionLegends.setFirstText(mContext.getString(R.string.legends).toUpperCase());
                items.add(new Item(listItemSectionLegends, listItemSectionLegends.getType()));

                for(int i = 0; i < graphSelected.getLegends().size(); i++) {
                    GraphLegend l = graphSelected.getLegends().get(i);
                    //Create the graph legend item
                    ListItemFruitQualityDataChartLegend listItemSearcLegend = new ListItemFruitQualityDataChartLegend();
                    listItemSearcLegend.setLegend(l);
                    listItemSearcLegend.setTag(l.getId());
                    listItemSearcLegend.setFirstText(l.getName());
                    listItemSearcLegend.setLegendType(l.getType());
                    items.add(new Item(listItemSearcLegend, listItemSearcLegend.getType()));
                }
            }

            //Create the optional observations elements
            if (graphSelected.getObservations() != null) {
                //Create the observations part
                ListItemSectionGrey50 listItemSectionObservations = new ListItemSectionGrey50();
                // Observations get their own caption and content row whenever the text is
                // non-null, even if it is empty.
                listItemSectionObservations.setFirstText(mContext.getString(R.string.observations).toUpperCase());
                items.add(new Item(listItemSectionObservations, listItemSectionObservations.getType()));
                ListItemContent listItemContentObservations = new ListItemContent();
                listItemContentObservations.setFirstText(graphSelected.getObservations());
                items.add(new Item(listItemContentObservations, listItemContentObservations.getType()));
            }
        }

        //Create a blank item
        ListItemBlankGrey50 listItemBlankGrey50 = new ListItemBlankGrey50();
        // A blank grey row always closes the list, whether or not a graph section was added.
        items.add(new Item(listItemBlankGrey50, listItemBlankGrey50.getType()));

        // The adapter is created only once; on later calls the existing one is cleared, refilled
        // with the new rows and told to redraw.
        if (listView.getAdapter() == null) {
            //Set the adapter
            adapter = new ArrayAdapter(mContext,  R.layout.activity_quality_data, items) {
                // Inflates a new view for every call without reusing convertView, picking the
                // layout by comparing the item's type against R.integer resource ids. Any type not
                // matched by a case falls to default and is cast to the blank row type.
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    // The inflater comes from the activity context, so rows use the activity's
                    // theme.
                    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Item itemInArray = items.get(position);
                    View view = null;

                    switch (itemInArray.getType()) {
                        case R.integer.list_item_fruit_quality_data_chart_legend:
                            //Cast the object for working with it
                            ListItemFruitQualityDataChartLegend listItemFruitQualityDataChartLegend = (ListItemFruitQualityDataChartLegend)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_fruit_quality_data_chart_legend, null);
                            //Populate the ui elements
                            TextView legendTextView = (TextView)view.findViewById(R.id.textView);
                            View legendIndicatorView = view.findViewById(R.id.indicatorView);
                            RelativeLayout customLayoutView = (RelativeLayout)view.findViewById(R.id.customView);
                            //Get the drawable
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            // A legend with a color gets an opaque fill and a stroke of the same
                            // RGB; without one it uses the translucent and solid "other" colors.
                            // The density is cast to int before multiplying, so at density 2.625
                            // the stroke is 2 px wide.
                            if (listItemFruitQualityDataChartLegend.getLegend().getColor() != null) {
                                gradientDrawable.setColor(Color.argb(255, listItemFruitQualityDataChartLegend.getLegend().getColor().getR().intValue(), listItemFruitQualityDataChartLegend.getLegend().getColor().getG().intValue(), listItemFruitQualityDataChartLegend.getLegend().getColor().getB().intValue()));
                                gradientDrawable.setStroke((int) mContext.getResources().getDisplayMetrics().density * 1, Color.rgb(listItemFruitQualityDataChartLegend.getLegend().getColor().getR().intValue(), listItemFruitQualityDataChartLegend.getLegend().getColor().getG().intValue(), listItemFruitQualityDataChartLegend.getLegend().getColor().getB().intValue()));
                            } else {
                                gradientDrawable.setColor(mContext.getResources().getColor(R.color.otherTranslucentColor));
                                gradientDrawable.setStroke(((int) mContext.getResources().getDisplayMetrics().density * 1), mContext.getResources().getColor(R.color.otherColor));
                            }

                            //Choose the correct case
                            switch (listItemFruitQualityDataChartLegend.getLegendType()) {
                                // "C" shows the indicator as an oval and "S" as a rectangle, both
                                // hiding the custom container; "D" hides the indicator and adds a
                                // CustomView built from the legend color and type; any other type
                                // leaves both views as inflated.
                                case "C":
                                    customLayoutView.setVisibility(View.GONE);
                                    legendIndicatorView.setVisibility(View.VISIBLE);
                                    gradientDrawable.setShape(GradientDrawable.OVAL);
                                    legendIndicatorView.setBackground(gradientDrawable);
                                    break;
                                case "S":
                                    customLayoutView.setVisibility(View.GONE);
                                    legendIndicatorView.setVisibility(View.VISIBLE);
                                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                    legendIndicatorView.setBackground(gradientDrawable);
                                    break;
                                case "D":
                                    legendIndicatorView.setVisibility(View.GONE);
                                    CustomView cView = new CustomView(mContext, listItemFruitQualityDataChartLegend.getLegend().getColor(), listItemFruitQualityDataChartLegend.getLegendType());
                                    customLayoutView.addView(cView);
                                    customLayoutView.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }

                            //Set the text legends
                            legendTextView.setText(listItemFruitQualityDataChartLegend.getFirstText());
                            //Set the selectable effect
                            view.setClickable(listItemFruitQualityDataChartLegend.getHideTapEffect());
                            // Each row's clickable flag is taken from its hideTapEffect value; a
                            // clickable row handles its own touches, so the list's selection
                            // highlight does not appear on it.
                            break;
                        case R.integer.list_item_fruit_quality_data_chart:
                            //Cast the object for working with it
                            ListItemFruitQualityDataChart listItemFruitQualityDataChart  = (ListItemFruitQualityDataChart)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_fruit_quality_data_chart, null);
                            //Populate the ui elements
                            chart = (ComboLineColumnChartView) view.findViewById(R.id.chart);
                            // Points the shared chart field at this freshly inflated view before
                            // building the chart, so each time the row is redrawn the chart is
                            // regenerated from the stored graph.
                            if (listItemFruitQualityDataChart.getGraph() != null) configureGraphView(listItemFruitQualityDataChart.getGraph());
                            //Set the selectable effect
                            view.setClickable(listItemFruitQualityDataChart.getHideTapEffect());
                            break;
                        case R.integer.list_item_resources:
                            //Cast the object for working with it
                            ListItemResources listItemResources = (ListItemResources)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_resources, null);
                            //Populate the ui elements
                            TextView resourcesTextView1 = (TextView)view.findViewById(R.id.text1);
                            TextView resourcesTextView2 = (TextView)view.findViewById(R.id.text2);
                            resourcesTextView1.setText(listItemResources.getFirstText());
                            if (listItemResources.getSecondText() != null) resourcesTextView2.setText(listItemResources.getSecondText());
                            break;
                        case R.integer.list_item_content:
                            //Cast the object for working with it
                            ListItemContent listItemContent = (ListItemContent)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_content, null);
                            //Populate the ui elements
                            TextView contentTextView = (TextView)view.findViewById(R.id.text1);
                            contentTextView.setText(listItemContent.getFirstText());
                            //Set the selectable effect
                            view.setClickable(listItemContent.getHideTapEffect());
                            break;
                        case R.integer.list_item_summary:
                            //Cast the object for working with it
                            ListItemSummary listItemSummary = (ListItemSummary)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_summary, null);
                            //Set the views
                            TextView summaryTextView1 = (TextView)view.findViewById(R.id.text1);
                            TextView summaryTextView2 = (TextView)view.findViewById(R.id.text2);
                            TextView summaryTextView3 = (TextView)view.findViewById(R.id.text3);
                            ImageView arrowRight = (ImageView)view.findViewById(R.id.arrowRight);
                            //Set the initial visibility of the views
                            arrowRight.setVisibility(View.GONE);
                            // All three summary texts start hidden and are shown only when they
                            // hold content; the first and third must also be non-empty, while the
                            // spanned second text only needs to be non-null.
                            summaryTextView1.setVisibility(View.GONE);
                            summaryTextView2.setVisibility(View.GONE);
                            summaryTextView3.setVisibility(View.GONE);
                            //Set the views
                            if (listItemSummary.getFirstText() != null && !listItemSummary.getFirstText().isEmpty()) {
                                summaryTextView1.setText(listItemSummary.getFirstText());
                                summaryTextView1.setVisibility(View.VISIBLE);
                            }
                            if (listItemSummary.getSecondText() != null) {
                                summaryTextView2.setText(listItemSummary.getSecondText());
                                summaryTextView2.setVisibility(View.VISIBLE);
                            }
                            if (listItemSummary.getThirdText() != null && !listItemSummary.getThirdText().isEmpty()) {
                                summaryTextView3.setText(listItemSummary.getThirdText());
                                summaryTextView3.setVisibility(View.VISIBLE);
                            }
                            //Set the selectable effect
                            view.setClickable(listItemSummary.getHideTapEffect());
                            break;
                        case R.integer.list_item_section_clickable:
                            //Cast the object for working with it
                            ListItemSectionClickable listItemSectionClickable = (ListItemSectionClickable)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_section_clickable, null);
                            //Set the views
                            TextView textViewSectionfirst = (TextView)view.findViewById(R.id.text1);
                            TextView textViewSectionSecond = (TextView)view.findViewById(R.id.text2);
                            //Set the initial visibility of the views
                            textViewSectionSecond.setVisibility(View.GONE);
                            //Set the views
                            textViewSectionfirst.setText(listItemSectionClickable.getFirstText());
                            // The second text is shown and made tappable only when a filter
                            // subtitle exists; a tap opens the filter screen and passes the
                            // cultivar label as "subtitle" when a cultivar with a name is known.
                            if (listItemSectionClickable.getSecondText() != null) {
                                textViewSectionSecond.setText(listItemSectionClickable.getSecondText());
                                textViewSectionSecond.setVisibility(View.VISIBLE);
                                textViewSectionSecond.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //Launch intent
                                        Intent intent = new Intent(mContext, QualityDataFilterViewController.class);
                                        //Set up the intent
                                        if (cultivarSelected != null) {
                                            if (cultivarSelected.getName() != null) intent.putExtra("subtitle", cultivarSelected.getName() + (cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty() ? " " + cultivarSelected.getTrackingNumber() : ""));
                                        }
                                        //Start the activity
                                        mContext.startActivity(intent);
                                    }

                                });
                            }
                            //Set the selectable effect
                            view.setClickable(listItemSectionClickable.getHideTapEffect());
                            break;
                        case R.integer.list_item_section_grey50:
                            //Cast the object for working with it
                            ListItemSectionGrey50 listItemSectionGrey50 =  (ListItemSectionGrey50)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_section_grey50, null);
                            //Populate the ui elements
                            TextView textViewSection = (TextView)view.findViewById(R.id.text1);
                            textViewSection.setText(listItemSectionGrey50.getFirstText());
                            //Set the selectable effect
                            view.setClickable(listItemSectionGrey50.getHideTapEffect());
                            break;
                        case R.integer.list_item_fruit_quality_detail_header:
                            //Cast the object for working with it
                            ListItemFruitQualityDetailHeader listItemFruitQualityDetailHeader = (ListItemFruitQualityDetailHeader)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_fruit_quality_detail_header, null);
                            //Get the views
                            TextView firstLabel = (TextView) view.findViewById(R.id.main_label);
                            TextView secondLabel = (TextView) view.findViewById(R.id.second_label);
                            TextView sectionText = (TextView) view.findViewById(R.id.sectionText);
                            //Set the initial visibility of the views
                            firstLabel.setVisibility(View.GONE);
                            secondLabel.setVisibility(View.GONE);
                            sectionText.setVisibility(View.GONE);
                            //Set the views
                            if (listItemFruitQualityDetailHeader.getFirstText() != null) {
                                firstLabel.setText(listItemFruitQualityDetailHeader.getFirstText());
                                firstLabel.setVisibility(View.VISIBLE);
                            }
                            if (listItemFruitQualityDetailHeader.getSecondText() != null) {
                                secondLabel.setText(listItemFruitQualityDetailHeader.getSecondText());
                                secondLabel.setVisibility(View.VISIBLE);
                            }
                            if (listItemFruitQualityDetailHeader.getSectionText() != null) {
                                sectionText.setText(listItemFruitQualityDetailHeader.getSectionText());
                                sectionText.setVisibility(View.VISIBLE);
                            }
                            //Set the selectable effect
                            view.setClickable(listItemFruitQualityDetailHeader.getHideTapEffect());
                            break;
                        // Every unmatched type is treated as the blank grey row, so an item of any
                        // other type added to the list would fail this cast.
                        default:
                            //Cast the object for working with it
                            ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50)itemInArray.getItem();
                            //Inflate the view
                            view = inflater.inflate(R.layout.list_item_blank_grey50, null);
                            //Set the selectable effect
                            view.setClickable(listItemBlankGrey50.getHideTapEffect());
                            break;
                    }
                    return view;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadData() {
        //Clear the adapter
        if (adapter != null) adapter.clear();

        // Rebuilding the title listener and the list is enough to redraw everything, because the
        // chart is regenerated when getView renders its row again.
        configureTitle();
        setupList();
    }

    public void configureGraphView(Graph graph) {
        // The order is required: generateValues sizes the shared point and line counts and fills
        // lineValues, generateData reads them through generateLineData and attaches the data to
        // the chart, and resetViewport reads the chart's maximum viewport, which depends on that
        // data.
        generateValues(graph);
        generateData(graph);
        resetViewport(graph);
    }

    // MARK: - Generating values
    private void generateValues(Graph graph) {//Set the number of points and lines
        // Defaults to 3 points and 2 lines; with graph data present the point count becomes the
        // entry count, and a third line is added when any entry has a reference value. For
        // example, 4 entries with one reference value give a 3 by 4 table.
        numberOfPoints = 3;
        numberOfLines = 2;
        if (graph.getGraphData() != null && graph.getGraphData().size() > 0 ) {
            numberOfPoints = graph.getGraphData().size();
            //Verify if the reference line should be added
            boolean referenceLine = false;
            for(int i = 0; i < graph.getGraphData().size(); i++) {
                // The scan stops at the first entry with a reference value, since one is enough to
                // add the reference line.
                GraphData g = graph.getGraphData().get(i);
                if (g.getReferenceLineValue() != null) {
                    referenceLine = true;
                    break;
                }
            }
            if (referenceLine) numberOfLines++;
        }
        lineValues = new float[numberOfLines][numberOfPoints];

        for (int i = 0; i < numberOfLines; ++i) {
            // The inner loop walks the graph data directly rather than numberOfPoints, so when
            // there is no graph data, or the data list is null, the fallback of 3 points leaves
            // the table all zeros.
            for (int j = 0; graph.getGraphData() != null && j < graph.getGraphData().size(); ++j) {
                GraphData g = graph.getGraphData().get(j);
                if (i == 0) { //Column data
                    // Entries flagged as null values are marked to be moved on the model object
                    // itself; generateLineData later reads this flag to fill each line's list of
                    // values to move.
                    if (g.getNullValue()) {
                        g.setMove(true);
                    }
                    lineValues[i][j] = g.getValue().floatValue();
                } else if (i == 1) { //Line data
                    lineValues[i][j] = g.getValue().floatValue();
                } else if (i == 2) { //Reference line data
                    // Row 2 exists only when at least one entry has a reference value, but every
                    // entry is read here, so entries without a reference value are stored as 0.
                    lineValues[i][j] = g.getReferenceLineValue() != null ? g.getReferenceLineValue().floatValue() : 0f;
                }
            }
        }
    }

    /**
     * Builds the combined chart model from the column and line data, then the axes, and hands it
     * to the chart with touch selection off and horizontal zoom. A unit longer than one character
     * becomes the Y axis name; a shorter unit is appended to the minimum and maximum labels.
     */
    private void generateData(Graph graph) {
        data = new ComboLineColumnChartData(generateColumnData(graph), generateLineData(graph));
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelTextSize(10);
        if (graph.getValueUnit() != null && graph.getValueUnit().length() > 1) hasAxesNames = true;
        else hasAxesNames = false;

        if (hasAxes) {
            List<AxisValue> axisValuesForYAxis = new ArrayList<>();
            // Each reference value defaults to 0 when the graph does not provide it, so a graph
            // without references gets a single 0 label at both ends.
            Double maxRef = 0.0;
            Double minRef = 0.0;
            Double stepRef = 0.0;
            if (graph.getGraphReferenceMaxValue() != null) maxRef = graph.getGraphReferenceMaxValue().doubleValue();
            if (graph.getGraphReferenceMinValue() != null) minRef = graph.getGraphReferenceMinValue().doubleValue();
            if (graph.getGraphReferenceStepValue() != null) stepRef = graph.getGraphReferenceStepValue().doubleValue();
            // The number of Y steps is the reference range over the step; with no step value set
            // stepRef stays 0 and the step count is 0, so only the minimum and maximum labels
            // are added.
            Double numberOfSteps = stepRef > 0 ? (maxRef - minRef) / stepRef : 0.0;
            //Add the minimum value first
            axisValuesForYAxis.add(new AxisValue(minRef.floatValue(), ((descriptionMethods.setDescriptionFloat(minRef.floatValue(), appDelegate.getPrecisionFormatGeneral()) + (!hasAxesNames && graph.getValueUnit() != null ? " " + graph.getValueUnit() : "")).toCharArray())));
            //Add the values in between
            float stepFloat = minRef.floatValue();
            // Adds numberOfSteps minus one labels between the ends, each one step above the last.
            // With min 0, max 10 and step 2 there are 5 steps, so 2, 4, 6 and 8 are added, giving
            // six labels with the ends; a step count of 0 runs the loop zero times.
            for(int i = 0; i < numberOfSteps.intValue() - 1; i++) {
                stepFloat = stepFloat + stepRef.floatValue();
                axisValuesForYAxis.add(new AxisValue(conversionMethods.roundFloat(stepFloat, 1), ((descriptionMethods.setDescriptionFloat(stepFloat, appDelegate.getPrecisionFormatGeneral()) + (!hasAxesNames && graph.getValueUnit() != null ? "   " : "")).toCharArray())));
            }
            //Add the maximum value last
            axisValuesForYAxis.add(new AxisValue(maxRef.floatValue(), ((descriptionMethods.setDescriptionFloat(maxRef.floatValue(), appDelegate.getPrecisionFormatGeneral()) + (!hasAxesNames && graph.getValueUnit() != null ? " " + graph.getValueUnit() : "")).toCharArray())));

            //X axis elements
            List<AxisValue> axisValuesForXAxis = new ArrayList<>();
            // The X axis has one label per entry at positions 0, 1, 2 and so on, matching the x
            // positions used for the points and columns.
            if (graph.getGraphData() != null && graph.getGraphData().size() > 0 ) {
                for (int i = 0; i < graph.getGraphData().size(); ++i) {
                    GraphData g = graph.getGraphData().get(i);
                    axisValuesForXAxis.add(new AxisValue(i, g.getName().toCharArray()));
                }
            }

            // Only the Y axis draws grid lines; its formatter shows whole numbers with a dot as
            // the separator.
            Axis axisX = new Axis(axisValuesForXAxis).setHasLines(false);
            Axis axisY = new Axis(axisValuesForYAxis).setHasLines(true);
            SimpleAxisValueFormatter axisValueFormatter = new SimpleAxisValueFormatter();
            axisValueFormatter.setDecimalSeparator('.');
            axisValueFormatter.setDecimalDigitsNumber(0);
            axisY.setFormatter(axisValueFormatter);
            // The Y label width is sized from the maximum label, including any appended unit, so
            // the axis reserves room for that text.
            axisY.setMaxLabelChars(((descriptionMethods.setDescriptionFloat(maxRef.floatValue(), appDelegate.getPrecisionFormatGeneral()) + (!hasAxesNames && graph.getValueUnit() != null ? " " + graph.getValueUnit() : "")).length()));
            if (hasAxesNames) {
                if (graph.getValueUnit() != null) axisY.setName(graph.getValueUnit());
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
            data.getAxisXBottom().setLineColor(ContextCompat.getColor(mContext, R.color.grey_400));
            data.getAxisXBottom().setTextColor(0xff000000);
            data.getAxisYLeft().setLineColor(ContextCompat.getColor(mContext, R.color.grey_400));
            data.getAxisYLeft().setTextColor(0xff000000);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        // Selection and touch are turned off here, but resetViewport turns value selection back on
        // according to hasLabelForSelected.
        chart.setComboLineColumnChartData(data);
        chart.setValueSelectionEnabled(false);
        chart.setValueTouchEnabled(false);
        chart.setZoomType(ZoomType.HORIZONTAL);
    }

    private LineChartData generateLineData(Graph graph) {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            //Find the correct color for the line data
            co.alrilix.ss.blueberry.model.Color color = null;
            // Takes the color of the first legend whose type matches the row: "C" for row 0, "D"
            // for row 1 and "S" for row 2. With no match the line falls back to the accent color,
            // or to orange for the reference row.
            if (graph.getLegends() != null && graph.getLegends().size() > 0 ) {
                for(int j = 0; j < graph.getLegends().size(); j++) {
                    GraphLegend l = graph.getLegends().get(j);
                    if (i == 0) { //Column data
                        if (l.getType() != null && l.getType().equals("C")) {
                            color = l.getColor();
                            break;
                        }
                    } else if (i == 1) { //Line data
                        if (l.getType() != null && l.getType().equals("D")) {
                            color = l.getColor();
                            break;
                        }
                    } else if (i == 2) { //Reference line data
                        if (l.getType() != null && l.getType().equals("S")) {
                            color = l.getColor();
                            break;
                        }
                    }
                }
            }

            // Points are read from lineValues for the current point count, with x equal to the
            // entry index, so the table must already be filled by generateValues.
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, lineValues[i][j]));
            }

            // Each row gets its own marker: row 0 uses 6 px circles, row 1 uses 2 px custom points
            // and keeps a reference to the graph, and row 2 uses 4 px squares.
            Line line = new Line(values);
            line.setType("FQ");
            if (color != null) {
                line.setColor(Color.rgb(color.getR().intValue(), color.getG().intValue(), color.getB().intValue()));
            } else {
                if (i == 2) {
                    line.setColor(mContext.getResources().getColor(R.color.iOSOrange));
                } else {
                    line.setColor(mContext.getResources().getColor(R.color.colorAccent));
                }
            }

            if (i == 0) {
                line.setPointRadius(6);
                line.setShape(ValueShape.CIRCLE);
                line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            } else if (i == 1) {
                line.setPointRadius(2);
                line.setShape(ValueShape.CUSTOM);
                line.setHasLabelsOnlyForSelected(false);
                line.setGraph(graph);
            } else if (i == 2) {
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
            // Every line receives the same list of values to move, built from the entries whose
            // move flag is set and stored as index plus one, so entry 0 is recorded as 1.
            line.setValuesToBeMoved(new ArrayList<Integer>());
            for(int j = 0; graph.getGraphData() != null && j < graph.getGraphData().size(); j++) {
                GraphData g = graph.getGraphData().get(j);
                if (g.getMove()) line.getValuesToBeMoved().add(j + 1); //The value should be moved down
            }
            lines.add(line);
        }
        LineChartData lineChartData = new LineChartData(lines);
        return lineChartData;
    }

    private ColumnChartData generateColumnData(Graph graph) {

        // Builds one column per graph data entry, each holding a single subcolumn with the entry's
        // value, at half the available width. With no graph data the column list is empty.
        int numSubcolumns = 1;

        // One column per graph data entry, each with a single subcolumn
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        if (graph.getGraphData() != null && graph.getGraphData().size() > 0 ) {
            for (int i = 0; i < graph.getGraphData().size(); ++i) {
                GraphData g = graph.getGraphData().get(i);
                values = new ArrayList<SubcolumnValue>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    values.add(new SubcolumnValue(g.getValue().floatValue()));
                }

                Column column = new Column(values);
                columns.add(column);
            }
        }

        ColumnChartData columnData = new ColumnChartData(columns);
        columnData.setFillRatio(0.5f);

        return columnData;
    }

    private void resetViewport(Graph graph) {
        // Set the viewport height range to the graph reference values
        final Viewport v = new Viewport(chart.getMaximumViewport());
        // The vertical range comes from the reference minimum and maximum, defaulting to 0 and 10
        // when they are not set.
        v.bottom = graph.getGraphReferenceMinValue() != null ? graph.getGraphReferenceMinValue().floatValue() : 0;
        v.top = graph.getGraphReferenceMaxValue() != null ? graph.getGraphReferenceMaxValue().floatValue() : 10;
        chart.setMaximumViewport(v);

        // The visible width runs from -0.5 to the last index plus 0.5, leaving half a unit on each
        // side so the end points and columns are not cut off. Four entries give -0.5 to 3.5, and
        // no data gives 2.5, which fits the three default points.
        final Viewport v2 = new Viewport(chart.getMaximumViewport());
        v2.left = -0.5f;
        v2.right = graph.getGraphData() != null && graph.getGraphData().size() > 0 ? graph.getGraphData().size() - 1 + 0.5f : 2.5f;
        chart.setCurrentViewport(v2);

        // Automatic viewport calculation is switched off after the viewports are set so the chart
        // keeps these ranges instead of fitting its data.
        chart.setValueSelectionEnabled(hasLabelForSelected);//Needs TRUE to be able to get the selected value
        chart.setViewportCalculationEnabled(false);//Needed

        //Set the padding
        Double padding = 10.0 * mContext.getResources().getDisplayMetrics().density;
        // Padding is 5 dp on the left and 10 dp on top and bottom in pixels; at density 2 that is
        // 10, 20 and 20 px.
        chart.setPadding(((int) (5.0 * mContext.getResources().getDisplayMetrics().density)),padding.intValue(),0,padding.intValue());

        //Disable the zoom
        chart.setZoomEnabled(false);//Needed

        //Move the chart, so the negative value should not be displayed
        chart.moveTo(-0.5f, 0);
        //The animation
        chart.animate();

    }

    /**
     * Rebuilds the whole screen, including the graph caption, so a newly chosen graph filter shows
     * up in both the caption and the chart.
     */
    public void qualityDataChartFilterApplied() {
        //Reload the data
        reloadData();
    }

    // MARK - Logs
    public void prepareLog(String type, Integer contentId) {
        //Prepare the log object
        LogData logData = new LogData();
        // Fills a log record for the given type and content id from the delegate's device,
        // language and OS version, with platform 2 and no user, and sends it through SetLog.
        // getOsVersion() must be non-null, because toString is called on it.
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);

        //Send the log
        SetLog logClass = new SetLog();
        logClass.set(mContext, logData);
    }

    //Override the navigation action
    @Override
    public void onBackPressed() {
        // Besides the default back handling, clears the static handle so getActivityInstance
        // returns null once the screen is gone.
        super.onBackPressed();
        //Release the activity
        finish();
        setActivityInstance(null);
    }

    //Singleton getter and setter methods
    public static QualityDataViewController getActivityInstance() {
        // Returns null before onCreate runs and after the user leaves the screen through the
        // toolbar or the back button.
        return activityInstance;
    }

    /**
     * Only replaces the static reference; it does not finish or start any activity.
     */
    public static void setActivityInstance(QualityDataViewController activity) {
        activityInstance = activity;
    }
}
