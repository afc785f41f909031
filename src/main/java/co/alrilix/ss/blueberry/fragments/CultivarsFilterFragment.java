/*
 * Shows the cultivar filter groups held in the shared AppDelegate as a tappable list. Each tap
 * flips one option's selected flag, then rebuilds the selected filter groups, the filtered
 * listings and the filtered cultivars, all of which are stored back on AppDelegate. onCreateView
 * inflates the layout, wires the toolbar, hides the host's bottom navigation and logs the visit.
 * onActivityCreated then calls setupList, which flattens every group into section, option and
 * blank rows behind one ArrayAdapter. A static instance reference lets other code reach the live
 * fragment, and onDestroy restores the bottom navigation and notifies CultivarsFragment when that
 * fragment is alive.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.get.GetCultivarFilters;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemCultivarsFilterItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarFilter;
import co.alrilix.ss.blueberry.model.CultivarListing;
import co.alrilix.ss.blueberry.model.CultivarSection;
import co.alrilix.ss.blueberry.model.HydrogenCyanamide;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.MachineHarvestability;
import co.alrilix.ss.blueberry.model.ProductionSystem;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.PolygonView;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

/**
 * Fragment whose list rows hold references to the same option objects stored in AppDelegate's
 * filter groups. Flipping an option therefore changes the shared model directly, and redrawing a
 * row reads the flag straight from that object rather than from a separate copy.
 */
public class CultivarsFilterFragment extends Fragment {

    //debug
    private static final String TAG = CultivarsFilterFragment.class.getSimpleName();

    /**
     * Static handle to the live fragment, set in onCreateView and returned by
     * getActivityInstance(). It is cleared by the toolbar back button and by dismissView, so a
     * null value tells callers that no filter screen is active.
     */
    private static CultivarsFilterFragment activityInstance;

    /**
     * Taken from the container in onCreateView and used afterwards for inflation, resources,
     * logging and adapter construction. Any method that touches it assumes onCreateView has
     * already run.
     */
    Context mContext;

    SharedPreferences sharedPreferences;
    /**
     * Singleton shared with the rest of the app. It holds the full filter groups, the derived
     * selected groups, the cultivar listings and the selected cultivar and listing lists that this
     * fragment reads and rewrites.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    DataMethods dataMethods;
    SavePreferencesMethods savePreferences;
    MessageMethods messageMethods;
    ConversionMethods conversionMethods;

    BottomNavigationView bottomNavigationView;

    private Toolbar toolbar;
    /**
     * Rebuilt on every setupList call over the current items list. ArrayAdapter keeps the list it
     * was given as its backing data, so adapter.clear() in cultivarsFilterLoadFailed empties items
     * as well.
     */
    private ArrayAdapter adapter;
    private TextView centerText;
    private ListView listView;
    private ProgressBar progress;
    private View view;

    /**
     * Flat row list mixing section, option and blank rows. getView and onItemClick index into it
     * by list position, so it must stay the exact list the adapter was built with.
     */
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Type codes used only by the contains() check that decides whether a cultivar section can end
     * the section walk; a section whose type is not listed never stops it.
     */
    ArrayList<String> sectionsArray = new ArrayList<>();

    /**
     * Factory returning a fresh fragment with no arguments; all data comes from AppDelegate rather
     * than from a Bundle.
     */
    public static CultivarsFilterFragment newInstance() { return new CultivarsFilterFragment(); }

    /**
     * Builds the view and prepares state in a fixed order: context, static instance, section
     * codes, helpers, toolbar, list views, the bottom navigation hide, then the log. The context
     * is read from container, so this assumes a non-null parent. The host activity must contain a
     * view with id bottom_navigation, because the result is used without a null check here and
     * again in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /*
         * DECLARE VIEW
         * --------------------------------------------------------------------------------------- */
        view = inflater.inflate(R.layout.cultivars_filter_fragment, container, false);

        /*
         * CONTEXT
         * --------------------------------------------------------------------------------------- */
        mContext = container.getContext();

        /*
         * ACTIVITY INSTANCE
         * --------------------------------------------------------------------------------------- */
        activityInstance = this;

        /*
         * SECTIONS
         * --------------------------------------------------------------------------------------- */
        sectionsArray.add("FP");
        // These codes match the type strings every switch in this class compares against; a filter
        // group or section carrying any other type produces no option rows and never ends the
        // section walk.
        sectionsArray.add("RE");
        sectionsArray.add("PS");
        sectionsArray.add("MH");
        sectionsArray.add("HC");

        /*
         * SET RETAIN INSTANCE
         * --------------------------------------------------------------------------------------- */
        setRetainInstance(true);

        /*
         * MANAGERS
         * --------------------------------------------------------------------------------------- */
        dataMethods     = new DataMethods(mContext);
        // Helper objects are built from the fragment's context; only dataMethods is used further
        // on, for the filtering decision and the name sort.
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        messageMethods = new MessageMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);

        /*
         * TOOLBAR
         * --------------------------------------------------------------------------------------- */
        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar title comes from resources, so the navigation icon set in the layout is what
        // triggers the listener below.
        toolbar.setTitle(mContext.getString(R.string.cultivars_filter));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the static handle before going back means that anything calling
                // getActivityInstance() during the pop already sees null.
                setActivityInstance(null);
                getActivity().onBackPressed();
            }
        });

        /*
         * INITIALISE OBJECTS
         * --------------------------------------------------------------------------------------- */
        listView    = view.findViewById(R.id.list_view);
        // The progress bar is shown here and hidden again in onActivityCreated, so it is only
        // visible until the list is first built.
        progress    = view.findViewById(R.id.progressBar);
        centerText  = view.findViewById(R.id.center_text);

        // The spinner covers the gap until onActivityCreated runs. The list data is already in
        // AppDelegate, so that gap is normally short.
        progress.setVisibility(View.VISIBLE);

        /*
         * FIND VIEWS
         * --------------------------------------------------------------------------------------- */
        bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation);

        /*
         * HIDE BOTTOM NAV
         * --------------------------------------------------------------------------------------- */
        bottomNavigationView.setVisibility(View.GONE);

        /*
         * LOG
         * --------------------------------------------------------------------------------------- */
        prepareLog("Cl_f", 0);

        /*
         * RETURN VIEW
         * --------------------------------------------------------------------------------------- */
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after onCreateView, so centerText, progress and listView are already bound. It clears
     * both placeholders and builds the list from whatever filter groups AppDelegate holds at this
     * moment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hidden first so that setupList only has to re-show the text in its error branches.
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        setupList();
    }

    /**
     * Replaces items with a fresh list and creates a new adapter and click listener each time it
     * runs. It is called on first display and again from cultivarFiltersLoaded. When AppDelegate
     * holds no groups, or an empty list, it shows the connection error text and still attaches an
     * adapter over an empty list.
     */
    public void setupList() {

        /*
         * INITIALISE
         * --------------------------------------------------------------------------------------- */
        items = new ArrayList<>();

        /*
         * CHECK CULTIVAR FILTERS EXIST
         * --------------------------------------------------------------------------------------- */
        if (appDelegate.getCultivarFilters() != null) {
            // An empty list is handled the same way as a null one, with the connection error and
            // no rows at all, not even the trailing blank row.
            if (appDelegate.getCultivarFilters().size() > 0) {

                // Placeholders are hidden again because this method is also reached from
                // cultivarFiltersLoaded after an error may have been shown.
                centerText.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);

                // The index i of a group becomes the tag of every option row built from it.
                // findSelectedFilter later uses that tag to look the group up again in
                // getCultivarFilters, so the group order must not change between building and
                // tapping.
                for (int i = 0; i < appDelegate.getCultivarFilters().size(); i++) {

                    // Each group contributes one header row followed by one row per option, so for
                    // groups sized 3 and 2 the list is header, 3 options, header, 2 options,
                    // blank, giving 8 rows.
                    CultivarFilter cultivarFilterItem = appDelegate.getCultivarFilters().get(i);

                    /*
                     * ADD SECTION
                     * ------------------------------------------------------------------------------- */
                    ListItemSection listItemSection = new ListItemSection();
                    // The header shows the group name in upper case using the default locale; the
                    // name must be non-null.
                    listItemSection.setFirstText(cultivarFilterItem.getName().toUpperCase());
                    items.add(new Item(listItemSection, listItemSection.getType()));

                    /*
                     * ADD CULTIVAR FILTER ITEMS
                     * ------------------------------------------------------------------------------- */
                    for (int j = 0; j < cultivarFilterItem.getItems().size(); j++) {
                        // Only one of these five locals becomes non-null, chosen by the group
                        // type. The chained null checks below then pick the row builder. An
                        // unknown type leaves all five null, so that option gets no row.
                        CultivarListing objCultivarListing = null;
                        Region objRegion = null;
                        ProductionSystem objProductionSystem = null;
                        MachineHarvestability objMachineHarvestability = null;
                        HydrogenCyanamide objHydrogenCyanamide = null;
                        // The cast follows the group's type string, so every option in an "RE"
                        // group must be a Region, and likewise for the other codes; any other
                        // class throws ClassCastException while the list is being built.
                        switch (cultivarFilterItem.getType()) {
                            case "FP":
                                objCultivarListing = (CultivarListing) cultivarFilterItem.getItems().get(j);
                                break;
                            case "RE":
                                objRegion = (Region) cultivarFilterItem.getItems().get(j);
                                break;
                            case "PS":
                                objProductionSystem = (ProductionSystem) cultivarFilterItem.getItems().get(j);
                                break;
                            case "MH":
                                objMachineHarvestability = (MachineHarvestability) cultivarFilterItem.getItems().get(j);
                                break;
                            case "HC":
                                objHydrogenCyanamide = (HydrogenCyanamide) cultivarFilterItem.getItems().get(j);
                                break;
                        }

                        // Each row keeps the option object itself plus the group type, which
                        // getView and onItemClick use to cast it back. The selected flag is copied
                        // now and refreshed only on tap.
                        if (objCultivarListing != null) {

                            // ITEM
                            ListItemCultivarsFilterItem listItemCultivarsFilterItem = new ListItemCultivarsFilterItem();
                            listItemCultivarsFilterItem.setFirstText(objCultivarListing.getName());
                            // Tag i is the group index, not the option index, so every option in
                            // one group carries the same tag.
                            listItemCultivarsFilterItem.setTag(i);
                            listItemCultivarsFilterItem.setColor(null);
                            listItemCultivarsFilterItem.setCultivarType(cultivarFilterItem.getType());
                            listItemCultivarsFilterItem.setCultivarObject(objCultivarListing);
                            listItemCultivarsFilterItem.setSelected(objCultivarListing.getSelected());
                            items.add(new Item(listItemCultivarsFilterItem, listItemCultivarsFilterItem.getType()));
                        }

                        else if (objRegion != null) {

                            // ITEM
                            ListItemCultivarsFilterItem listItemCultivarsFilterItem = new ListItemCultivarsFilterItem();
                            listItemCultivarsFilterItem.setFirstText(objRegion.getName());
                            listItemCultivarsFilterItem.setTag(i);
                            // Only Region rows carry a colour; every other type passes null, which
                            // makes getView fall back to the resource colours for the indicator.
                            listItemCultivarsFilterItem.setColor(objRegion.getColor());
                            listItemCultivarsFilterItem.setCultivarType(cultivarFilterItem.getType());
                            listItemCultivarsFilterItem.setCultivarObject(objRegion);
                            listItemCultivarsFilterItem.setSelected(objRegion.getSelected());
                            items.add(new Item(listItemCultivarsFilterItem, listItemCultivarsFilterItem.getType()));
                        }

                        else if (objProductionSystem != null) {

                            // ITEM
                            ListItemCultivarsFilterItem listItemCultivarsFilterItem = new ListItemCultivarsFilterItem();
                            listItemCultivarsFilterItem.setFirstText(objProductionSystem.getName());
                            listItemCultivarsFilterItem.setTag(i);
                            listItemCultivarsFilterItem.setColor(null);
                            listItemCultivarsFilterItem.setCultivarType(cultivarFilterItem.getType());
                            listItemCultivarsFilterItem.setCultivarObject(objProductionSystem);
                            listItemCultivarsFilterItem.setSelected(objProductionSystem.getSelected());
                            items.add(new Item(listItemCultivarsFilterItem, listItemCultivarsFilterItem.getType()));
                        }

                        else if (objMachineHarvestability != null) {

                            // ITEM
                            ListItemCultivarsFilterItem listItemCultivarsFilterItem = new ListItemCultivarsFilterItem();
                            listItemCultivarsFilterItem.setFirstText(objMachineHarvestability.getName());
                            listItemCultivarsFilterItem.setTag(i);
                            listItemCultivarsFilterItem.setColor(null);
                            listItemCultivarsFilterItem.setCultivarType(cultivarFilterItem.getType());
                            listItemCultivarsFilterItem.setCultivarObject(objMachineHarvestability);
                            listItemCultivarsFilterItem.setSelected(objMachineHarvestability.getSelected());
                            items.add(new Item(listItemCultivarsFilterItem, listItemCultivarsFilterItem.getType()));
                        }

                        else if (objHydrogenCyanamide != null) {

                            // ITEM
                            ListItemCultivarsFilterItem listItemCultivarsFilterItem = new ListItemCultivarsFilterItem();
                            listItemCultivarsFilterItem.setFirstText(objHydrogenCyanamide.getName());
                            listItemCultivarsFilterItem.setTag(i);
                            listItemCultivarsFilterItem.setColor(null);
                            listItemCultivarsFilterItem.setCultivarType(cultivarFilterItem.getType());
                            listItemCultivarsFilterItem.setCultivarObject(objHydrogenCyanamide);
                            listItemCultivarsFilterItem.setSelected(objHydrogenCyanamide.getSelected());
                            items.add(new Item(listItemCultivarsFilterItem, listItemCultivarsFilterItem.getType()));
                        }
                    }
                }

                // ITEM
                ListItemBlank listItemBlank = new ListItemBlank();
                // A trailing blank row is appended after all groups. Its own click state is set in
                // getView, and onItemClick ignores its type.
                items.add(new Item(listItemBlank, listItemBlank.getType()));
            }

            else {
                // Reached when the group list exists but is empty; the text is set before being
                // made visible so no stale message flashes.
                progress.setVisibility(View.GONE);
                centerText.setText(mContext.getString(R.string.connection_error));
                centerText.setVisibility(View.VISIBLE);
            }
        }

        else {
            // The same error display as the empty case, used when AppDelegate has no group list at
            // all.
            progress.setVisibility(View.GONE);
            centerText.setText(mContext.getString(R.string.connection_error));
            centerText.setVisibility(View.VISIBLE);
        }

        // The layout id passed here is never used for inflation, because getView inflates its own
        // row layout for each row type. The adapter only supplies the count and position mapping
        // over items.
        adapter = new ArrayAdapter(mContext, R.layout.cultivars_filter_fragment, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call and convertView is ignored, so no
                // recycled row can carry a leftover polygon or check mark from another position.
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = null;
                // Reads from the items field, which is the same list the adapter was built with,
                // so positions line up with the adapter's count.
                Item i = items.get(position);

                // Row types are compared against integer resource ids; an Item whose type matches
                // none of the three cases leaves v null.
                switch (i.getType()) {

                    // A header row shows the stored upper-case group name.
                    case R.integer.list_item_section:
                        ListItemSection listItemSection = (ListItemSection) i.getItem();
                        v = mInflater.inflate(R.layout.list_item_section, null);
                        ((TextView) v.findViewById(R.id.text1)).setText(listItemSection.getFirstText());
                        // A clickable row view consumes the touch itself, so when getHideTapEffect
                        // is true the list's press highlight and item-click callback do not fire
                        // for that row.
                        v.setClickable(listItemSection.getHideTapEffect());
                        break;

                    // Option row: the check mark starts hidden and the polygon area collapsed,
                    // then the type switch decides which of them to show.
                    case R.integer.list_item_cultivars_filter_item:
                        ListItemCultivarsFilterItem listItemCultivarsFilterItem = (ListItemCultivarsFilterItem) i.getItem();
                        v = mInflater.inflate(R.layout.list_item_cultivars_filter_item, null);

                        TextView nameText                                       = v.findViewById(R.id.text1);
                        View indicatorView                                      = v.findViewById(R.id.indicatorView);
                        ImageView checkSymbol                                   = v.findViewById(R.id.checkSymbol);
                        RelativeLayout regionPolygon                            = v.findViewById(R.id.regionPolygon);

                        /*
                         * VISIBILITY
                         * ------------------------------------------------------------- */
                        checkSymbol.setVisibility(View.INVISIBLE);
                        // GONE rather than INVISIBLE collapses the polygon area, so only Region
                        // rows reserve space for a map shape.
                        regionPolygon.setVisibility(View.GONE);

                        // The check mark reflects the live selected flag on the shared option
                        // object, not the copy stored on the row. That is why notifyDataSetChanged
                        // after a tap is enough to update it.
                        switch (listItemCultivarsFilterItem.getCultivarType()) {

                            case "FP":

                                /*
                                 * CULTIVARS FRESH PACK
                                 * ------------------------------------------------------------- */
                                CultivarListing objCultivarsFreshPack = (CultivarListing) listItemCultivarsFilterItem.getCultivarObject();
                                // The check mark shows only when the option object's flag is true;
                                // it stays INVISIBLE otherwise, which keeps the text alignment
                                // unchanged.
                                if (objCultivarsFreshPack.getSelected()) checkSymbol.setVisibility(View.VISIBLE);
                                break;

                            case "RE":

                                /******************************************************************************************
                                 * CULTIVARS REGION
                                 ******************************************************************************************/
                                Region objCultivarRegion = (Region) listItemCultivarsFilterItem.getCultivarObject();
                                if (objCultivarRegion.getSelected()) checkSymbol.setVisibility(View.VISIBLE);
                                // When AppDelegate supplies the region from getFloridaRegion(),
                                // its polygon is added first, so it sits underneath the row's own
                                // region drawn next.
                                if (appDelegate.getFloridaRegion() != null)
                                    regionPolygon.addView(new PolygonView(mContext, appDelegate.getFloridaRegion(), appDelegate.getFloridaRegion().getColor()));
                                // The row's own region is drawn in its own colour on top of any
                                // background shape added above.
                                regionPolygon.addView(new PolygonView(mContext, objCultivarRegion, objCultivarRegion.getColor()));
                                // The polygon area is shown only on Region rows; every other case
                                // leaves it GONE from the reset above.
                                regionPolygon.setVisibility(View.VISIBLE);
                                break;

                            case "PS":

                                /*
                                 * CULTIVARS PRODUCTION SYSTEM
                                 * ------------------------------------------------------------- */
                                ProductionSystem objCultivarsProductionSystem = (ProductionSystem) listItemCultivarsFilterItem.getCultivarObject();
                                if (objCultivarsProductionSystem.getSelected()) checkSymbol.setVisibility(View.VISIBLE);
                                break;

                            case "MH":

                                /*
                                 * CULTIVAR MACHINE HARVESTABILITY
                                 * ------------------------------------------------------------- */
                                MachineHarvestability objCultivarsMachineHarvestability = (MachineHarvestability) listItemCultivarsFilterItem.getCultivarObject();
                                if (objCultivarsMachineHarvestability.getSelected()) checkSymbol.setVisibility(View.VISIBLE);
                                break;

                            case "HC":

                                /*
                                 * HYDROGEN CYANAMIDE
                                 * ------------------------------------------------------------- */
                                HydrogenCyanamide objCultivarsHydrogenCyanamide = (HydrogenCyanamide) listItemCultivarsFilterItem.getCultivarObject();
                                if (objCultivarsHydrogenCyanamide.getSelected()) checkSymbol.setVisibility(View.VISIBLE);
                                break;
                        }

                        // mutate() gives this row its own drawable state, so setting the colour
                        // and stroke does not bleed into other rows that share the same background
                        // resource.
                        GradientDrawable indicatorBackground = (GradientDrawable) indicatorView.getBackground().mutate();

                        // A colour is present only on Region rows, per setupList; all other option
                        // types take the else branch.
                        if (listItemCultivarsFilterItem.getColor() != null) {
                            // The fill uses the region's RGB at alpha 90 of 255, roughly 35
                            // percent opacity. For example, colour (0, 128, 255) becomes a
                            // translucent blue fill behind a fully opaque blue stroke.
                            indicatorBackground.setColor(Color.argb(90,
                                    listItemCultivarsFilterItem.getColor().getR(),
                                    listItemCultivarsFilterItem.getColor().getG(),
                                    listItemCultivarsFilterItem.getColor().getB()));
                            // The stroke width is 1 dp converted to pixels and truncated, giving 2
                            // px at density 2.0 and 1 px at density 1.5.
                            indicatorBackground.setStroke((int) (1 * mContext.getResources().getDisplayMetrics().density), Color.rgb(listItemCultivarsFilterItem.getColor().getR(), listItemCultivarsFilterItem.getColor().getG(), listItemCultivarsFilterItem.getColor().getB()));
                        }
                        else {
                            // Non-region rows use the fixed translucent fill and solid stroke
                            // colours from resources, so all of them look alike.
                            indicatorBackground.setColor(mContext.getResources().getColor(R.color.otherTranslucentColor));
                            indicatorBackground.setStroke((int) (1 * mContext.getResources().getDisplayMetrics().density), mContext.getResources().getColor(R.color.otherColor));
                        }

                        nameText.setText(listItemCultivarsFilterItem.getFirstText());
                        break;

                    // Blank row; it uses the same getHideTapEffect rule as headers for consuming
                    // touches.
                    case R.integer.list_item_blank:
                        ListItemBlank listItemBlank = (ListItemBlank) i.getItem();
                        v = mInflater.inflate(R.layout.list_item_blank, null);
                        v.setClickable(listItemBlank.getHideTapEffect());
                        break;
                }

                // The returned view is null only for an unknown item type.
                return v;
            }
        };

        // Attaching the new adapter replaces any earlier one, so repeated setupList calls do not
        // stack rows.
        listView.setAdapter(adapter);

        // Only option rows react to a tap; headers and the blank row fall through the switch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes straight into items, which matches the adapter's positions
                // because the list has no header views.
                Item i = items.get(position);
                switch (i.getType()) {
                    case R.integer.list_item_cultivars_filter_item:

                        /*
                         * VARIABLES
                         * -----------------------------------------------------------------------
                         */
                        Integer totalTotal;
                        // Running sums that are reset before use and passed to
                        // checkCultivarFilteringCriteria: totalTotal counts every option in every
                        // group, totalSelected counts every selected option.
                        Integer totalSelected;

                        /*
                         * INITIALISE
                         * -----------------------------------------------------------------------
                         */
                        ListItemCultivarsFilterItem listItemCultivarsFilterItem = (ListItemCultivarsFilterItem) i.getItem();

                        /*
                         * FLIP SELECTED
                         * -----------------------------------------------------------------------
                         */
                        Boolean selected = !listItemCultivarsFilterItem.getSelected();

                        /*
                         * MORE THAN ONE ITEM LEFT IN FILTER, OR SELECTING?
                         * -----------------------------------------------------------------------
                         */
                        CultivarFilter selectedFilter = findSelectedFilter(listItemCultivarsFilterItem.getTag());
                        // A tap goes ahead when it would select, or when the tapped option's type
                        // still has more than one selected option in the current selection. For
                        // example, with two of three regions selected, one can be deselected. With
                        // only one selected, deselecting it is refused and
                        // showCultivarFilterMessage is shown with that group instead. If the type
                        // has no selected group at all, selectedFilter is null and only a
                        // selecting tap proceeds.
                        if (    (selectedFilter != null &&
                                selectedFilter.getItems() != null &&
                                selectedFilter.getItems().size() > 1) ||
                                selected) {

                            /*
                             * UPDATE VALUES FOR CURRENT INDEX ITEM
                             * -------------------------------------------------------------------
                             */
                            switch (listItemCultivarsFilterItem.getCultivarType()) {

                                // Each case flips the flag on the shared option object and then
                                // copies the result onto the row, keeping both in step for the
                                // next tap's check.
                                case "FP":

                                    /*
                                     * CULTIVARS FRESH PACK
                                     * -------------------------------------------------------------------
                                     */
                                    CultivarListing objCultivarsFreshPack = (CultivarListing) listItemCultivarsFilterItem.getCultivarObject();
                                    // Toggled from the object's own flag rather than from the
                                    // local selected value; the two agree as long as the row copy
                                    // is in sync.
                                    objCultivarsFreshPack.setSelected(!objCultivarsFreshPack.getSelected());
                                    // The row copy feeds the next tap's selected calculation, so
                                    // it must be updated here as well.
                                    listItemCultivarsFilterItem.setSelected(objCultivarsFreshPack.getSelected());
                                    break;

                                case "RE":

                                    /*
                                     * CULTIVARS REGION
                                     * -------------------------------------------------------------------
                                     */
                                    Region objCultivarsRegion = (Region) listItemCultivarsFilterItem.getCultivarObject();
                                    objCultivarsRegion.setSelected(!objCultivarsRegion.getSelected());
                                    listItemCultivarsFilterItem.setSelected(objCultivarsRegion.getSelected());
                                    break;

                                case "PS":

                                    /*
                                     * CULTIVARS PRODUCTION SYSTEM
                                     * -------------------------------------------------------------------
                                     */
                                    ProductionSystem objCultivarsProductionSystem = (ProductionSystem) listItemCultivarsFilterItem.getCultivarObject();
                                    objCultivarsProductionSystem.setSelected(!objCultivarsProductionSystem.getSelected());
                                    listItemCultivarsFilterItem.setSelected(objCultivarsProductionSystem.getSelected());
                                    break;

                                case "MH":

                                    /*
                                     * CULTIVARS MACHINE HARVESTABILITY
                                     * -------------------------------------------------------------------
                                     */
                                    MachineHarvestability objCultivarsMachineHarvestability = (MachineHarvestability) listItemCultivarsFilterItem.getCultivarObject();
                                    objCultivarsMachineHarvestability.setSelected(!objCultivarsMachineHarvestability.getSelected());
                                    listItemCultivarsFilterItem.setSelected(objCultivarsMachineHarvestability.getSelected());
                                    break;

                                case "HC":

                                    /*
                                     * HYDROGEN CYANAMIDE
                                     * -------------------------------------------------------------------
                                     */
                                    HydrogenCyanamide objCultivarsHydrogenCyanamide = (HydrogenCyanamide) listItemCultivarsFilterItem.getCultivarObject();
                                    objCultivarsHydrogenCyanamide.setSelected(!objCultivarsHydrogenCyanamide.getSelected());
                                    listItemCultivarsFilterItem.setSelected(objCultivarsHydrogenCyanamide.getSelected());
                                    break;
                            }

                            /*
                             * INITIALISE SELECTED CULTIVAR FILTER
                             * ---------------------------------------------------------------------------
                             */
                            appDelegate.setCultivarFiltersSelected(new ArrayList<CultivarFilter>());

                            /*
                             * UPDATE CULTIVAR FILTERS SELECTED
                             * ---------------------------------------------------------------------------
                             */
                            for (int j = 0; j < appDelegate.getCultivarFilters().size(); j++) {

                                // The selected groups are rebuilt from scratch in group order, so
                                // the result always matches the current flags and no earlier
                                // selection survives.
                                CultivarFilter cultivarFilterItem = appDelegate.getCultivarFilters().get(j);

                                /*
                                 * FILTER ITEM FOR TYPE EXISTS?
                                 * ---------------------------------------------------------------------------
                                 */
                                if (cultivarFilterItem.getItems() != null && cultivarFilterItem.getItems().size() > 0) {

                                    /*
                                     * INITIALISE NEW SELECTED FILTER
                                     * ---------------------------------------------------------------------------
                                     */
                                    CultivarFilter cultivarFilterItemSelected = new CultivarFilter();
                                    // Each selected group copies the identity fields of its source
                                    // group but gets a new items list, so trimming it to the
                                    // selected options does not alter the full group.
                                    cultivarFilterItemSelected.setId(cultivarFilterItem.getId());
                                    cultivarFilterItemSelected.setName(cultivarFilterItem.getName());
                                    cultivarFilterItemSelected.setDescr(cultivarFilterItem.getDescr());
                                    cultivarFilterItemSelected.setType(cultivarFilterItem.getType());
                                    // Only selected options are added to the new items list, while
                                    // the full group keeps all of them.
                                    cultivarFilterItemSelected.setItems(new ArrayList<Object>());

                                    /*
                                     * ADD TO NEW ITEM SELECTED
                                     * ---------------------------------------------------------------------------
                                     */
                                    for (int k = 0; k < cultivarFilterItem.getItems().size(); k++) {
                                        CultivarListing objCultivarListing = null;
                                        Region objRegion = null;
                                        ProductionSystem objProductionSystem = null;
                                        MachineHarvestability objMachineHarvestability = null;
                                        HydrogenCyanamide objHydrogenCyanamide = null;
                                        // The same type-driven cast as in setupList; options of an
                                        // unknown type are skipped and are never counted as
                                        // selected.
                                        switch (cultivarFilterItem.getType()) {
                                            case "FP":
                                                objCultivarListing = (CultivarListing) cultivarFilterItem.getItems().get(k);
                                                break;
                                            case "RE":
                                                objRegion = (Region) cultivarFilterItem.getItems().get(k);
                                                break;
                                            case "PS":
                                                objProductionSystem = (ProductionSystem) cultivarFilterItem.getItems().get(k);
                                                break;
                                            case "MH":
                                                objMachineHarvestability = (MachineHarvestability) cultivarFilterItem.getItems().get(k);
                                                break;
                                            case "HC":
                                                objHydrogenCyanamide = (HydrogenCyanamide) cultivarFilterItem.getItems().get(k);
                                                break;
                                        }

                                        // The option object itself, not a copy, is added, so the
                                        // selected group shares instances with the full group and
                                        // the list rows.
                                        if (objCultivarListing != null) {
                                            if (objCultivarListing.getSelected()) {
                                                cultivarFilterItemSelected.getItems().add(objCultivarListing);
                                            }
                                        }

                                        else if (objRegion != null) {
                                            if (objRegion.getSelected()) {
                                                cultivarFilterItemSelected.getItems().add(objRegion);
                                            }
                                        }

                                        else if (objProductionSystem != null) {
                                            if (objProductionSystem.getSelected()) {
                                                cultivarFilterItemSelected.getItems().add(objProductionSystem);
                                            }
                                        }

                                        else if (objMachineHarvestability != null) {
                                            if (objMachineHarvestability.getSelected()) {
                                                cultivarFilterItemSelected.getItems().add(objMachineHarvestability);
                                            }
                                        }

                                        else if (objHydrogenCyanamide != null) {
                                            if (objHydrogenCyanamide.getSelected()) {
                                                cultivarFilterItemSelected.getItems().add(objHydrogenCyanamide);
                                            }
                                        }
                                    }

                                    /*
                                     * ADD ITEM TO SELECTED?
                                     * ---------------------------------------------------------------------------
                                     */
                                    if (cultivarFilterItemSelected.getItems() != null && cultivarFilterItemSelected.getItems().size() > 0) {
                                        // Groups with no selected option are left out entirely.
                                        // findSelectedFilter and the section matching then treat
                                        // that type as having nothing selected.
                                        appDelegate.getCultivarFiltersSelected().add(cultivarFilterItemSelected);
                                    }
                                }
                            }

                            /*
                             * INITIALISE
                             * ---------------------------------------------------------------------------
                             */
                            appDelegate.setCultivarListingsSelected(new ArrayList<CultivarListing>());
                            // Both derived lists are replaced before the loops below refill them,
                            // so cultivars from a previous filter state never remain.
                            appDelegate.setCultivarsSelected(new ArrayList<Cultivar>());
                            // Worked example: FP has 4 options with all 4 selected and RE has 3
                            // options with 1 selected, giving totalTotal 7 and totalSelected 5.
                            totalTotal      = 0;
                            totalSelected   = 0;

                            /*
                             * LOOP CULTIVAR SELECTED FILTERS
                             * ---------------------------------------------------------------------------
                             */
                            for (int j = 0; j < appDelegate.getCultivarFiltersSelected().size(); j++) {

                                // Sums the sizes of the trimmed groups built above, which equals
                                // the number of options whose flag is true.
                                CultivarFilter objCultivarFilter = appDelegate.getCultivarFiltersSelected().get(j);

                                if (objCultivarFilter.getItems() != null && objCultivarFilter.getItems().size() > 0)
                                    totalSelected = totalSelected + objCultivarFilter.getItems().size();
                            }

                            /*
                             * LOOP CULTIVAR FILTERS
                             * ---------------------------------------------------------------------------
                             */
                            for (int j = 0; j < appDelegate.getCultivarFilters().size(); j++) {

                                // Sums every option in every full group whatever its flag; groups
                                // with null or empty item lists add nothing.
                                CultivarFilter objCultivarFilter = appDelegate.getCultivarFilters().get(j);

                                if (objCultivarFilter.getItems() != null && objCultivarFilter.getItems().size() > 0)
                                    totalTotal = totalTotal + objCultivarFilter.getItems().size();
                            }

                            /*
                             * LOOP CULTIVAR LISTINGS
                             * ----------------------------------------------------------------------------
                             */
                            for (int j = 0; j < appDelegate.getCultivarListings().size(); j++) {

                                /*
                                 * INITIALISE
                                 * ----------------------------------------------------------------------------
                                 */
                                CultivarListing objCultivarListing = appDelegate.getCultivarListings().get(j);
                                // A fresh listing carries the source's id, name and description
                                // plus an empty cultivar list. It collects only the cultivars that
                                // pass, leaving the source listing intact.
                                CultivarListing objCultivarListingSelected = new CultivarListing();
                                objCultivarListingSelected.setId(objCultivarListing.getId());
                                objCultivarListingSelected.setName(objCultivarListing.getName());
                                objCultivarListingSelected.setDescr(objCultivarListing.getDescr());
                                // Starts empty so the listing can be dropped later if no cultivar
                                // passes.
                                objCultivarListingSelected.setCultivars(new ArrayList<Cultivar>());

                                /*
                                 * LOOP CULTIVARS IN LISTING
                                 * ----------------------------------------------------------------------------
                                 */
                                if (objCultivarListing.getCultivars() != null && objCultivarListing.getCultivars().size() > 0) {
                                    // Each cultivar is judged on its own by walking its sections
                                    // in order, and the last section examined decides
                                    // filterItemFound.
                                    for (int k = 0; k < objCultivarListing.getCultivars().size(); k++) {

                                        /*
                                         * INITIALISE
                                         * ----------------------------------------------------------------------------
                                         */
                                        Cultivar objCultivar = objCultivarListing.getCultivars().get(k);
                                        // Starts false for each cultivar, so a cultivar with no
                                        // sections reaches the criteria check with false.
                                        Boolean filterItemFound = false;

                                        /*
                                         * LOOP CULTIVAR SECTIONS
                                         * ----------------------------------------------------------------------------
                                         */
                                        if (objCultivar.getSections() != null && objCultivar.getSections().size() > 0) {
                                            // The walk can stop early, either at an empty section
                                            // whose type is only partly selected or at a
                                            // known-type section with no selected match.
                                            for (int l = 0; l < objCultivar.getSections().size(); l++) {

                                                // A section's type string ties it to the filter
                                                // group with the same type. Its cultivar items are
                                                // the options that this cultivar lists for that
                                                // type.
                                                CultivarSection objCultivarSection = objCultivar.getSections().get(l);

                                                /*
                                                 * SECTION HAS CULTIVAR ITEM?
                                                 * ----------------------------------------------------------------------------
                                                 */
                                                if (objCultivarSection.getCultivarItems() == null || objCultivarSection.getCultivarItems().size() <= 0) {

                                                    /*
                                                     * INITIALISE
                                                     */
                                                    ArrayList<Object> selectedCultivarItems = new ArrayList<>();
                                                    // Both lists stay empty when no group of the
                                                    // section's type exists, so their sizes then compare
                                                    // equal at zero.
                                                    ArrayList<Object> totalCultivarItems = new ArrayList<>();

                                                    /*
                                                     * COPY ARRAYS
                                                     */
                                                    for (int m = 0; m < appDelegate.getCultivarFiltersSelected().size(); m++) {

                                                        // Finds the selected group for the section's type;
                                                        // the first match wins, and there is at most one per
                                                        // type since groups are rebuilt per source group.
                                                        CultivarFilter objCultivarFilterSelected = appDelegate.getCultivarFiltersSelected().get(m);

                                                        // The section type is compared with equals on the
                                                        // filter's type, so a filter with a null type would
                                                        // throw here.
                                                        if (objCultivarFilterSelected.getType().equals(objCultivarSection.getType())) {
                                                            // A copy is taken, but only its size is used below.
                                                            selectedCultivarItems = new ArrayList<>(objCultivarFilterSelected.getItems());
                                                            break;
                                                        }
                                                    }

                                                    // The full group for the same type supplies the
                                                    // total option count to compare against.
                                                    for (int m = 0; m < appDelegate.getCultivarFilters().size(); m++) {

                                                        CultivarFilter objCultivarFilter = appDelegate.getCultivarFilters().get(m);

                                                        if (objCultivarFilter.getType().equals(objCultivarSection.getType())) {
                                                            // Likewise copied only for its size.
                                                            totalCultivarItems = new ArrayList<>(objCultivarFilter.getItems());
                                                            break;
                                                        }
                                                    }

                                                    /*
                                                     * FILTER?
                                                     */
                                                    if (selectedCultivarItems.size() != totalCultivarItems.size()) {
                                                        // When only some options of this type are selected,
                                                        // a section that lists none of them counts as
                                                        // unmatched and ends the walk. For example, 1 of 3
                                                        // regions selected with an empty RE section stops
                                                        // here with false. When all or none are selected the
                                                        // counts match and the walk goes on.
                                                        filterItemFound = false;
                                                        // This break leaves the section loop, not just the
                                                        // if, so later sections of this cultivar are not
                                                        // examined.
                                                        break;
                                                    }
                                                }

                                                else {

                                                    // A section with options is matched against the
                                                    // selected options of its type. Each case resets
                                                    // filterItemFound to false and sets it true on the
                                                    // first id match.
                                                    switch (objCultivarSection.getType()) {

                                                        // FP section options must be CultivarListing
                                                        // objects, matched by id against the selected FP
                                                        // options.
                                                        case "FP":

                                                            /*
                                                             * INITIALISE
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            ArrayList<Object> freshPackItemsSelected = new ArrayList<>();

                                                            /*
                                                             * LOOP FRESH PACK SELECTED
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < appDelegate.getCultivarFiltersSelected().size(); m++) {

                                                                CultivarFilter selectedFreshPackFilters = appDelegate.getCultivarFiltersSelected().get(m);

                                                                if (selectedFreshPackFilters.getType().equals(objCultivarSection.getType())) {
                                                                    // The selected group's own list is read directly and
                                                                    // not copied; the loop below only reads it.
                                                                    freshPackItemsSelected = selectedFreshPackFilters.getItems();
                                                                    break;
                                                                }
                                                            }

                                                            // Reset so that a match from an earlier section
                                                            // cannot carry over into this one.
                                                            filterItemFound = false;

                                                            /*
                                                             * LOOP FRESH PACK FILTERS
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < objCultivarSection.getCultivarItems().size(); m++) {

                                                                // Each section option is compared against every
                                                                // selected option until the first match; after that,
                                                                // the !filterItemFound guard skips the remaining
                                                                // options.
                                                                CultivarListing objFreshPackFilter = (CultivarListing) objCultivarSection.getCultivarItems().get(m);

                                                                // With no selected FP group, the list stays empty
                                                                // and the section can never match, so the stop check
                                                                // below ends the walk.
                                                                if (freshPackItemsSelected != null && freshPackItemsSelected.size() > 0 && !filterItemFound) {
                                                                    for (int n = 0; n < freshPackItemsSelected.size(); n++) {
                                                                        CultivarListing objFreshPackItemsSelectedListing = (CultivarListing) freshPackItemsSelected.get(n);
                                                                        // Ids are compared with equals, so a selected FP
                                                                        // option with id 7 matches a section option with id
                                                                        // 7.
                                                                        if (objFreshPackItemsSelectedListing.getId().equals(objFreshPackFilter.getId())) {
                                                                            filterItemFound = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        // RE sections follow the same pattern with Region
                                                        // objects matched by id.
                                                        case "RE":

                                                            /*
                                                             * INITIALISE
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            ArrayList<Object> regionItemsSelected = new ArrayList<>();

                                                            /*
                                                             * LOOP REGION FILTERS SELECTED
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < appDelegate.getCultivarFiltersSelected().size(); m++) {

                                                                CultivarFilter selectedRegionFilters = appDelegate.getCultivarFiltersSelected().get(m);

                                                                // The first selected group whose type equals the
                                                                // section's supplies the selected regions.
                                                                if (selectedRegionFilters.getType().equals(objCultivarSection.getType())) {
                                                                    regionItemsSelected = selectedRegionFilters.getItems();
                                                                    break;
                                                                }
                                                            }

                                                            // Reset per section, as in the FP case.
                                                            filterItemFound = false;

                                                            /*
                                                             * LOOP REGION FILTERS
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < objCultivarSection.getCultivarItems().size(); m++) {

                                                                Region objRegion = (Region) objCultivarSection.getCultivarItems().get(m);

                                                                // An empty or missing selection leaves
                                                                // filterItemFound false. For example, section
                                                                // regions with ids 3 and 5 against selected region 5
                                                                // gives true, and against selected region 4 gives
                                                                // false.
                                                                if (regionItemsSelected != null && regionItemsSelected.size() > 0 && !filterItemFound) {
                                                                    for (int n = 0; n < regionItemsSelected.size(); n++) {
                                                                        Region objRegionSelected = (Region) regionItemsSelected.get(n);
                                                                        // Regions are matched by id, not by object identity,
                                                                        // so equal-id instances from different lists still
                                                                        // match.
                                                                        if (objRegionSelected.getId().equals(objRegion.getId())) {
                                                                            filterItemFound = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        // PS sections use the same selected-group lookup and
                                                        // id match with ProductionSystem objects.
                                                        case "PS":

                                                            /*
                                                             * INITIALISE
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            ArrayList<Object> productionSystemItemsSelected = new ArrayList<>();

                                                            /*
                                                             * LOOP PRODUCTION SYSTEM FILTERS SELECTED
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < appDelegate.getCultivarFiltersSelected().size(); m++) {

                                                                CultivarFilter selectedProductionSystemFilters = appDelegate.getCultivarFiltersSelected().get(m);

                                                                if (selectedProductionSystemFilters.getType().equals(objCultivarSection.getType())) {
                                                                    productionSystemItemsSelected = selectedProductionSystemFilters.getItems();
                                                                    break;
                                                                }
                                                            }

                                                            filterItemFound = false;

                                                            /*
                                                             * LOOP PRODUCTION SYSTEM FILTERS
                                                             * -----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < objCultivarSection.getCultivarItems().size(); m++) {

                                                                ProductionSystem objProductionSystem = (ProductionSystem) objCultivarSection.getCultivarItems().get(m);

                                                                if (productionSystemItemsSelected != null && productionSystemItemsSelected.size() > 0 && !filterItemFound) {
                                                                    for (int n = 0; n < productionSystemItemsSelected.size(); n++) {
                                                                        ProductionSystem objProductionSystemSelected = (ProductionSystem) productionSystemItemsSelected.get(n);
                                                                        // The first production system whose id equals a
                                                                        // selected one sets the match and ends the inner
                                                                        // loop.
                                                                        if (objProductionSystemSelected.getId().equals(objProductionSystem.getId())) {
                                                                            filterItemFound = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        // MH sections use the same pattern with
                                                        // MachineHarvestability objects.
                                                        case "MH":

                                                            /*
                                                             * INITIALISE
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            ArrayList<Object> machineHarvestableItemsSelected = new ArrayList<>();

                                                            /*
                                                             * LOOP MACHINE HARVESTABLE FILTERS SELECTED
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < appDelegate.getCultivarFiltersSelected().size(); m++) {

                                                                CultivarFilter selectedMachineHarvestableFilters = appDelegate.getCultivarFiltersSelected().get(m);

                                                                if (selectedMachineHarvestableFilters.getType().equals(objCultivarSection.getType())) {
                                                                    machineHarvestableItemsSelected = selectedMachineHarvestableFilters.getItems();
                                                                    break;
                                                                }
                                                            }

                                                            filterItemFound = false;

                                                            /*
                                                             * LOOP MACHINE HARVESTABLE FILTERS
                                                             * -----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < objCultivarSection.getCultivarItems().size(); m++) {

                                                                MachineHarvestability objMachineHarvestabilityItem = (MachineHarvestability) objCultivarSection.getCultivarItems().get(m);

                                                                if (machineHarvestableItemsSelected != null && machineHarvestableItemsSelected.size() > 0 && !filterItemFound) {
                                                                    for (int n = 0; n < machineHarvestableItemsSelected.size(); n++) {
                                                                        MachineHarvestability objMachineHarvestabilitySelected = (MachineHarvestability) machineHarvestableItemsSelected.get(n);
                                                                        // The id match sets the flag, and the outer guard
                                                                        // then skips the remaining section options.
                                                                        if (objMachineHarvestabilitySelected.getId().equals(objMachineHarvestabilityItem.getId())) {
                                                                            filterItemFound = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            break;

                                                        // HC sections match like the others, except for one
                                                        // special id handled below.
                                                        case "HC":

                                                            /*
                                                             * INITIALISE
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            ArrayList<Object> hydrogenCyanamideItemsSelected = new ArrayList<>();

                                                            /*
                                                             * LOOP HYDROGEN CYANAMIDE FILTERS SELECTED
                                                             * ----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < appDelegate.getCultivarFiltersSelected().size(); m++) {

                                                                CultivarFilter selectedHydrogenCyanamideFilters = appDelegate.getCultivarFiltersSelected().get(m);

                                                                if (selectedHydrogenCyanamideFilters.getType().equals(objCultivarSection.getType())) {
                                                                    hydrogenCyanamideItemsSelected = selectedHydrogenCyanamideFilters.getItems();
                                                                    break;
                                                                }
                                                            }

                                                            filterItemFound = false;

                                                            /*
                                                             * LOOP HYDROGEN CYANAMIDE FILTERS
                                                             * -----------------------------------------------------------------------------
                                                             */
                                                            for (int m = 0; m < objCultivarSection.getCultivarItems().size(); m++) {

                                                                HydrogenCyanamide objHydrogenCyanamideItem = (HydrogenCyanamide) objCultivarSection.getCultivarItems().get(m);

                                                                // The special case is tested before plain equality,
                                                                // so a section option with id 1000 never matches a
                                                                // selected option with id 1000; it matches only
                                                                // selected ids 1 or 2.
                                                                if (hydrogenCyanamideItemsSelected != null && hydrogenCyanamideItemsSelected.size() > 0 && !filterItemFound) {
                                                                    for (int n = 0; n < hydrogenCyanamideItemsSelected.size(); n++) {

                                                                        HydrogenCyanamide objHydrogenCyanamideSelected = (HydrogenCyanamide) hydrogenCyanamideItemsSelected.get(n);
                                                                        // a cultivar item with id 1000 matches a selected id of 1 or 2
                                                                        if (objHydrogenCyanamideItem.getId().intValue() == 1000) {
                                                                            // intValue() compares numerically, so the special
                                                                            // case does not depend on the id's boxed type.
                                                                            if (objHydrogenCyanamideSelected.getId().intValue() == 1 || objHydrogenCyanamideSelected.getId().intValue() == 2) {
                                                                                filterItemFound = true;
                                                                                break;
                                                                            }
                                                                        }
                                                                        else if (objHydrogenCyanamideSelected.getId().equals(objHydrogenCyanamideItem.getId())) {
                                                                            filterItemFound = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // An unknown section type falls out of the switch
                                                            // with filterItemFound unchanged, and the stop check
                                                            // below ignores it.
                                                            break;
                                                    }
                                                }

                                                /*
                                                 * STOP CHECKING SECTIONS IF NO SELECTED ITEM MATCHED
                                                 * ----------------------------------------------------------------------------
                                                 */
                                                if (    sectionsArray.contains(objCultivarSection.getType() != null ? objCultivarSection.getType() : "") &&
                                                        !filterItemFound) {
                                                    // The walk ends at the first section of a listed
                                                    // type with no match, leaving filterItemFound false.
                                                    // With sections FP (matched) then RE (unmatched), it
                                                    // stops at RE with false; with both matched it
                                                    // finishes with true.
                                                    break;
                                                }
                                            }
                                        }

                                        /*
                                         * ADD CULTIVAR IF IT MEETS THE FILTERING CRITERIA
                                         * ----------------------------------------------------------------------------
                                         */
                                        if (dataMethods.checkCultivarFilteringCriteria(objCultivar, totalTotal, totalSelected, filterItemFound)) {
                                            // The decision rests on checkCultivarFilteringCriteria
                                            // from DataMethods, which receives the cultivar, both
                                            // totals and the match flag. A passing cultivar is
                                            // added both to this listing's copy and to the flat
                                            // selected list.
                                            objCultivarListingSelected.getCultivars().add(objCultivar);
                                            appDelegate.getCultivarsSelected().add(objCultivar);
                                        }
                                    }
                                }

                                /*
                                 * ADD TO SELECTED ARRAY?
                                 * ----------------------------------------------------------------------------
                                 */
                                if (objCultivarListingSelected.getCultivars() != null && objCultivarListingSelected.getCultivars().size() > 0) {
                                    // Only listings that kept at least one cultivar are published,
                                    // so an empty listing never appears in the selected listings.
                                    appDelegate.getCultivarListingsSelected().add(objCultivarListingSelected);
                                }
                            }

                            /*
                             * SORT CULTIVARS
                             * ---------------------------------------------------------------------------
                             */
                            appDelegate.setCultivarsSelected(dataMethods.sortCultivarsByName(appDelegate.getCultivarsSelected()));

                            // The flat cultivar list is first replaced by the result of
                            // sortCultivarsByName, then the rows are redrawn so that check marks
                            // follow the flipped flags.
                            adapter.notifyDataSetChanged();
                        }

                        else {

                            /*
                             * FIND CULTIVAR FILTER
                             * ---------------------------------------------------------------------------
                             */
                            MessageMethods.showCultivarFilterMessage(mContext, selectedFilter);
                        }
                        // Refused deselections end here after the message; headers and the blank
                        // row never enter the switch body.
                        break;
                }
            }
        });
    }

    /**
     * Maps a row tag, which is the index of a group in getCultivarFilters, to the selected group
     * of the same type. It returns null when the selection list is null or no selected group has
     * that type. The tag must still be a valid index into the full group list.
     */
    private CultivarFilter findSelectedFilter(int tag) {
        // A null selection list means nothing has been computed yet, so the caller sees null and
        // only a selecting tap proceeds.
        if (appDelegate.getCultivarFiltersSelected() == null) return null;
        // The lookup goes by type rather than by position, because the selected list skips groups
        // with nothing selected, so its indexes differ from the full list's.
        String type = appDelegate.getCultivarFilters().get(tag).getType();
        for (CultivarFilter filter : appDelegate.getCultivarFiltersSelected()) {
            // The first matching type is returned.
            if (filter.getType().equals(type)) return filter;
        }
        return null;
    }

    //LOG
    public void prepareLog(String type, Integer contentID) {

        //creates new object for API transmission
        LogData logData = new LogData();
        // Fills a LogData with the given type code and content id plus device, language and OS
        // values from AppDelegate, then hands it to SetLog with the fragment's context.
        // getOsVersion() must be non-null, because toString() is called on it.
        logData.setContentId(contentID);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        // The platform is a fixed value and no user is attached to this log entry.
        logData.setPlatform(2);
        logData.setUser(null);

        // A new SetLog is created for every call; onCreateView calls this once per view creation.
        SetLog setLog = new SetLog();
        setLog.set(mContext, logData);
    }

    /**
     * Goes back through the host activity when one is attached, then clears the static handle. The
     * order is reversed from the toolbar listener, which clears the handle first.
     */
    public void dismissView() {
        // The null check lets this run safely after the fragment has been detached.
        if (getActivity() != null) getActivity().onBackPressed();
        // The handle is cleared even without an activity, so getActivityInstance() returns null
        // afterwards either way.
        setActivityInstance(null);
    }

    /**
     * Starts a filter fetch through GetCultivarFilters with the fragment's context; the two false
     * flags are passed through unchanged.
     */
    public void getData() {
        GetCultivarFilters getCultivarFilters = new GetCultivarFilters();
        // Results come back through cultivarFiltersLoaded or cultivarsFilterLoadFailed on
        // whichever fragment the caller reaches.
        getCultivarFilters.get(mContext, false, false);
    }

    /**
     * Success callback: clears both placeholders and rebuilds all rows and the adapter from the
     * groups now held in AppDelegate.
     */
    public void cultivarFiltersLoaded() {
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        setupList();
    }

    /**
     * Failure callback: empties the current rows and shows the connection error followed, on a new
     * line, by the pull-to-refresh hint.
     */
    public void cultivarsFilterLoadFailed() {

        // adapter is null until setupList has run once, hence the check. Clearing it empties items
        // too, because the adapter was built over that list.
        if (adapter != null) adapter.clear();

        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        // Two resource strings joined by a newline become the two-line message.
        String displayMessage = mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh);
        centerText.setText(displayMessage);
        centerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // On destroy the bottom navigation hidden in onCreateView is shown again. If
        // CultivarsFragment still has a live instance, its cultivarFiltersApplied is called so it
        // can read the selections rebuilt here.
        super.onDestroy();

        /*
         * SHOW BOTTOM NAV
         */
        bottomNavigationView.setVisibility(View.VISIBLE);

        /*
         * NOTIFY CULTIVAR FILTER CHANGED IF CULTIVAR FRAGMENT ALIVE
         */
        if (CultivarsFragment.getActivityInstance() != null) CultivarsFragment.getActivityInstance().cultivarFiltersApplied();
    }

    /**
     * Returns the fragment set in onCreateView, or null once it has been cleared by back
     * navigation or dismissView.
     */
    public static CultivarsFilterFragment getActivityInstance() {
        return activityInstance;
    }

    /**
     * Sets the shared static handle; passing null marks the filter screen as inactive for later
     * getActivityInstance() callers.
     */
    public static void setActivityInstance(CultivarsFilterFragment activityInstance) {
        CultivarsFilterFragment.activityInstance = activityInstance;
    }
}
