/*
 * Shows a searchable list of cultivars, built from the selected cultivars held in the shared
 * AppDelegate, and opens a detail or filter fragment on top when a row or the filter item is
 * tapped. Data loads as a chain: getRegions, then regionsLoaded calls getFilters,
 * cultivarsFiltersLoaded calls getCultivars, and cultivarsLoaded rebuilds the rows, while each
 * failure callback clears the list and shows a connection error. Rows are rebuilt by setAllItems
 * (grouped under first-letter headers) or setItems (search matches), and both end in setupList,
 * which makes a new adapter over the fresh items list. A filters-applied header and a logo footer
 * are added or removed around the rows. A layout listener infers the soft keyboard from the
 * visible window height and hides the host's bottom navigation while it is up.
 */
package co.alrilix.ss.blueberry.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.MenuViewController;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.get.GetCultivarFilters;
import co.alrilix.ss.blueberry.get.GetCultivars;
import co.alrilix.ss.blueberry.get.GetRegions;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemCultivarsItem;
import co.alrilix.ss.blueberry.list_setup.ListItemFiltersApplied;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionGrey50;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarFilter;
import co.alrilix.ss.blueberry.model.CultivarItem;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.CustomAdapter;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists cultivars with load, search and filter handling; the instance is kept across configuration
 * changes and is exposed statically so the public load callbacks can be invoked on it.
 */
public class CultivarsFragment extends Fragment {
    private static final String TAG = "CultivarsFragment";
    /**
     * Fragment tags passed to replaceFragment when the detail or filter screen is added over this
     * one.
     */
    private static String CULTIVARS_DETAIL_TAG = "CultivarsDetailFragment";
    private static String CULTIVARS_FILTER_TAG = "CultivarsFilterFragment";
    Context mContext;
    BottomNavigationView bottomNavigationView;
    View headerView;
    View footerView;
    /**
     * Set to this fragment in every onCreateView, so it points to the most recently created view
     * owner and is returned by getActivityInstance.
     */
    private static CultivarsFragment activityInstance;
    private View view;
    private Toolbar toolbar;
    private ListView listView;
    /**
     * Null until the first setupList, which is why every clear() call on it is guarded; each
     * setupList replaces it with a new adapter.
     */
    private ArrayAdapter adapter;
    private ProgressBar progress;
    private SwipeRefreshLayout swipeRefreshView;
    private TextView centerText;
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Rows shown by the list, in display order; setAllItems and setItems assign a new list each
     * time, and getView reads this field by position.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private ConversionMethods conversionMethods;
    private DataMethods dataMethods;
    private DescriptionMethods descriptionMethods;
    private DateMethods dateMethods;
    private SharedPreferences sharedPreferences;
    private MessageMethods messageMethods;
    /**
     * Last keyboard state seen by the layout listener, so shown and hidden handlers run only when
     * the state flips.
     */
    Boolean mKeyboardVisible = false;
    /**
     * Maps a 1-based running row index to the section letter whose header sits at that index;
     * filled only by setAllItems.
     */
    HashMap<Integer,String> sectionsIndex = new HashMap<>();
    /**
     * Section letters that already have a header in the current build; it must be emptied before
     * setAllItems or no headers are added.
     */
    ArrayList<String> sectionsAdded = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflates through a themed clone of the inflater so the layout's views pick up the
        // FastScrollThumbStyle theme attributes.
        view = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
                R.style.FastScrollThumbStyle))
                .inflate(R.layout.cultivars_fragment, container, false);

        setHasOptionsMenu(true);

        // All later resource lookups, helper objects and the loaders use this context taken from
        // the container.
        mContext = container.getContext();
        activityInstance = this;

        // The fragment object survives configuration changes, but onCreateView still runs again
        // and rebinds every view field and the static instance.
        setRetainInstance(true);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(mContext.getString(R.string.cultivars));
        toolbar.inflateMenu(R.menu.menu_cultivars);
        // The navigation icon marks the delegate as coming from the menu and starts the menu
        // activity with the manuallyOpened extra set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDelegate.setFromMenu(true);
                Intent intent = new Intent(mContext, MenuViewController.class);
                intent.putExtra("manuallyOpened", true);
                mContext.startActivity(intent);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Tapping search logs the action and then sets up the SearchView again on every
                // tap, with the searchable info taken from MainActivity's component.
                if (itemId == R.id.search) {
                    prepareLog("Cl_se", 0);
                    SearchManager searchManager = (SearchManager) MainActivity.getActivityInstance().getSystemService(Context.SEARCH_SERVICE);
                    SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
                    searchView.setMaxWidth(Integer.MAX_VALUE);
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(MainActivity.getActivityInstance().getComponentName()));
                    searchView.setIconifiedByDefault(true);
                    searchView.setQueryHint(mContext.getString(R.string.search_hint));
                    searchView.setFocusable(true);
                    searchView.requestFocus();
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return true;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() == 0) {
                                reloadData();
                            } else {
                                setItems(newText);
                            }
                            return true;
                        }
                    });
                    return true;
                } else if (itemId == R.id.filter) {
                    // The filter screen is added on top; its result reaches this fragment through
                    // cultivarFiltersApplied.
                    replaceFragment(new CultivarsFilterFragment(), CULTIVARS_FILTER_TAG);
                    return true;
                }
                return false;
            }
        });

        // Helpers bound to the context; conversionMethods is used for the failed-image placeholder
        // and dataMethods for saving applied filters.
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        listView = (ListView) view.findViewById(R.id.list_view);

        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        centerText = (TextView) view.findViewById(R.id.center_text);
        // The spinner stays visible until getData or a load callback hides it.
        progress.setVisibility(View.VISIBLE);

        swipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        // Pull to refresh restarts the whole chain from regions through refreshData; the spinner
        // stops in the success or failure callbacks.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // The bottom navigation belongs to the host activity and is only toggled here by the
        // keyboard handlers.
        bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);

        LayoutInflater inflaterHeader = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Header and footer views are inflated once and reused; addHeaderView and addFooterView
        // attach them to the list only when needed.
        headerView = inflaterHeader.inflate(R.layout.list_item_filters_applied, null, false);
        headerView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.grey_50));
        TextView mText = (TextView) headerView.findViewById(R.id.text1);
        mText.setText(mContext.getString(R.string.filters_applied));

        LayoutInflater inflaterFooter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflaterFooter.inflate(R.layout.list_item_logo_footer, null, false);
        footerView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.grey_50));

        // Logs a screen view with type "Cl" and content id 0; onHiddenChanged logs the same when
        // the fragment is shown again.
        prepareLog("Cl", 0);

        // getData decides between showing cached cultivars and starting a load, so the first
        // screen may come from earlier data.
        getData();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Styles the filter menu item, then builds a new adapter over items and sets the row click
     * handling; it must run after items has been rebuilt. The item title is bold when the total
     * number of selected filter options differs from the total number of options, for example 7 of
     * 11, and normal when both totals are 11.
     */
    public void setupList() {

        Integer count = 0;
        Integer selectedCount = 0;
        for(int i = 0; i < appDelegate.getCultivarFilters().size(); i++) {
            CultivarFilter parentItem = appDelegate.getCultivarFilters().get(i);
            count+=parentItem.getItems().size();
        }
        for(int i = 0; i < appDelegate.getCultivarFiltersSelected().size(); i++) {
            CultivarFilter parentItem = appDelegate.getCultivarFiltersSelected().get(i);
            selectedCount+=parentItem.getItems().size();
        }

        if (toolbar.getMenu() != null) {
            if (toolbar.getMenu().findItem(R.id.filter) != null) {
                MenuItem item = toolbar.getMenu().findItem(R.id.filter);
                // equals compares the boxed Integer values; == would compare object identity,
                // which only matches for small cached values.
                if (count.equals(selectedCount)) {
                    // The span is rebuilt from the plain title text, so a bold style from an
                    // earlier call does not carry over.
                    SpannableString s = new SpannableString(item.getTitle().toString());
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    item.setTitle(s);
                } else {
                    SpannableString s = new SpannableString(item.getTitle().toString());
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    item.setTitle(s);
                }
            }
        }

        String[] sections = new String[sectionsAdded.size()];
        for (int x = 0; x < sectionsAdded.size(); x++) {
            sections[x] = sectionsAdded.get(x);
        }

        // Every getView call inflates a new row for the item's type, so each branch sets
        // visibility and text explicitly instead of relying on a reused view. Types are compared
        // against R.integer resource ids used as type tags.
        adapter = new CustomAdapter(mContext, R.layout.cultivars_fragment, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item item = items.get(position);
                int type = item.getType();
                View view = null;

                if (type == R.integer.list_item_section_grey50) {
                    final ListItemSectionGrey50 listItemSectionGrey50 = (ListItemSectionGrey50) item.getItem();
                    view = inflater.inflate(R.layout.list_item_section_grey50, null);
                    TextView text1 = (TextView) view.findViewById(R.id.text1);
                    text1.setText(listItemSectionGrey50.getFirstText());
                    // A clickable row view takes the touch itself, so the list shows no tap effect
                    // and reports no item click for that row.
                    view.setClickable(listItemSectionGrey50.getHideTapEffect());
                } else if (type == R.integer.list_item_cultivars_item) {
                    final ListItemCultivarsItem listItemCultivarsItem = (ListItemCultivarsItem) item.getItem();
                    view = inflater.inflate(R.layout.list_item_cultivars_item, null);

                    final ImageView image = (ImageView) view.findViewById(R.id.image);
                    final TextView firstText = (TextView) view.findViewById(R.id.text1);
                    final TextView secondText = (TextView) view.findViewById(R.id.text2);
                    final TextView thirdText = (TextView) view.findViewById(R.id.text3);

                    // The icon is hidden unless the row has an image URL.
                    image.setVisibility(View.GONE);

                    if (listItemCultivarsItem.getImageUrl() != null) {
                        image.setVisibility(View.VISIBLE);
                        // The server request carries the delegate's API key in an X-Api-Key
                        // header.
                        GlideUrl glideUrl = new GlideUrl(listItemCultivarsItem.getImageUrl(), new LazyHeaders.Builder()
                                .addHeader("X-Api-Key", appDelegate.getApiKey())
                                .build());
                        // Loads the icon circle-cropped with a cross-fade, letting Glide choose
                        // what to keep in its disk cache.
                        Glide.with(mContext)
                                .load(glideUrl)
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // On failure the image gets a rounded background with a 90
                                        // dp corner radius and a stroke of (int) density pixels,
                                        // for example 2 px at density 2.625. Returning false lets
                                        // Glide go on with its own failure handling for the
                                        // target.
                                        GradientDrawable shape = new GradientDrawable();
                                        shape.setShape(GradientDrawable.RECTANGLE);
                                        shape.setCornerRadius(conversionMethods.convertDipToPixel(90));
                                        shape.setColor(mContext.getResources().getColor(R.color.noImageBackgroundColor));
                                        shape.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(R.color.noImageBorderColor));
                                        image.setBackground(shape);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide put the loaded drawable into
                                        // the view as usual.
                                        return false;
                                    }
                                })
                                .circleCrop()
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(image);
                    }

                    firstText.setText(listItemCultivarsItem.getFirstText());

                    // The second line holds the cultivar type, stored as a SpannableStringBuilder,
                    // and is shown only when its text is not blank.
                    secondText.setVisibility(View.GONE);

                    if (listItemCultivarsItem.getSecondText() != null) {
                        if (!listItemCultivarsItem.getSecondText().toString().trim().isEmpty()) {
                            secondText.setText(listItemCultivarsItem.getSecondText());
                            secondText.setVisibility(View.VISIBLE);
                        }
                    }

                    thirdText.setVisibility(View.GONE);

                    // The third line holds a description and appears only when it is non-null and
                    // not blank after trimming.
                    if (listItemCultivarsItem.getThirdText() != null) {
                        if (!listItemCultivarsItem.getThirdText().trim().isEmpty()) {
                            thirdText.setText(listItemCultivarsItem.getThirdText());
                            thirdText.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (type == R.integer.list_item_filters_applied) {
                    // Used both for the filters-applied text and for the "no results" row added by
                    // setItems.
                    ListItemFiltersApplied listItemFiltersApplied = (ListItemFiltersApplied) item.getItem();
                    view = inflater.inflate(R.layout.list_item_filters_applied, null);
                    TextView textView = (TextView) view.findViewById(R.id.text1);
                    textView.setText(listItemFiltersApplied.getFirstText());
                    view.setClickable(listItemFiltersApplied.getHideTapEffect());
                } else {
                    // Any other type is treated as a blank grey row; an item of another kind here
                    // would fail the cast.
                    ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50) item.getItem();
                    view = inflater.inflate(R.layout.list_item_blank_grey50, null);
                    view.setClickable(listItemBlankGrey50.getHideTapEffect());
                }
                return view;
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Item selectedItem;
                // ListView positions count header views first, so the header count is subtracted
                // to index into items; with one filters-applied header, position 1 maps to
                // items[0].
                // Taps on the footer view have no list item either.
                if (position - listView.getHeaderViewsCount() >= items.size()) {
                    return;
                }
                if (listView.getHeaderViewsCount() > 0) {
                    // Taps on the header view have no list item.
                    if (position < listView.getHeaderViewsCount()) {
                        return;
                    }
                    selectedItem = items.get(position - listView.getHeaderViewsCount());
                } else {
                    // With no header, list positions match indexes in items directly.
                    selectedItem = items.get(position);
                }

                // Only cultivar rows navigate; section headers and the no-results row are ignored.
                if (selectedItem.getType().equals(R.integer.list_item_cultivars_item)) {
                    ListItemCultivarsItem listItemCultivarsItem = (ListItemCultivarsItem) selectedItem.getItem();
                    // Hides the search keyboard before the detail screen is added on top.
                    hideKeyboard(getActivity());
                    CultivarsDetailFragment cultivarsDetailFragment = new CultivarsDetailFragment();
                    cultivarsDetailFragment.setCultivarSelected(listItemCultivarsItem.getCultivar());
                    cultivarsDetailFragment.setFromCultivarDetail(false);
                    replaceFragment(cultivarsDetailFragment, CULTIVARS_DETAIL_TAG);
                }
            }
        });
    }

    /**
     * The new fragment is added over the container rather than replacing this one, and the
     * back-stack entry lets Back remove it and return here.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(null).commit();
    }

    /**
     * Disables both menu items until enableMenuItems runs in cultivarsLoaded or one of the failure
     * callbacks; regionsLoaded and cultivarsFiltersLoaded only move the chain on.
     */
    public void getRegions() {
        disableMenuItems();
        GetRegions getRegions = new GetRegions();
        getRegions.get(mContext, false, false);
    }

    public void getFilters() {
        GetCultivarFilters getCultivarFilters = new GetCultivarFilters();
        getCultivarFilters.get(mContext, false, false);
    }

    public void getCultivars() {
        GetCultivars getCultivars = new GetCultivars();
        getCultivars.get(mContext, false, false);
    }

    /**
     * Builds the full list: a section header is added the first time a cultivar's first character
     * is seen, then the cultivar row. Headers follow order of first appearance, so for Bluecrop,
     * Duke, Brigitta the rows are B, Bluecrop, D, Duke, Brigitta, with Brigitta under D.
     * Characters are compared case-sensitively, so "b" and "B" get separate headers.
     */
    public void setAllItems() {

        if (adapter != null) {
            adapter.clear();
        }

        // A new list, so the adapter made in setupList works on these rows and not on the earlier
        // ones.
        items = new ArrayList<Item>();

        // The filters-applied header is added or removed before the rows are built.
        shouldShowHeaderView();

        // Counts every row from 1, headers and cultivars alike, so in the example above the B
        // header is at 1, Bluecrop at 2 and the D header at 3.
        Integer index = 1;

        String section;

        // With no selected cultivars no rows are added and the footer is removed, but setupList
        // still runs so the menu and adapter are updated.
        if (appDelegate.getCultivarsSelected() != null && appDelegate.getCultivarsSelected().size() > 0) {
            for (int i = 0; i < appDelegate.getCultivarsSelected().size(); i++) {
                Cultivar cultivar = appDelegate.getCultivarsSelected().get(i);
                Boolean found = false;
                // charAt(0) requires every cultivar name to be non-empty.
                section = String.valueOf(cultivar.getName().charAt(0));

                for (int s = 0; s < sectionsAdded.size(); s++) {
                    if (sectionsAdded.get(s).equals(section)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    ListItemSectionGrey50 listItemSectionGrey50 = new ListItemSectionGrey50();
                    listItemSectionGrey50.setFirstText(section);
                    items.add(new Item(listItemSectionGrey50, listItemSectionGrey50.getType()));
                    sectionsIndex.put(index, section);
                    sectionsAdded.add(section);
                    index++;
                }

                /* Add Cultivar to List */

                String displayName = cultivar.getName();

                // A non-blank tracking number is appended after a space, so "Duke" with "T-12" is
                // shown as "Duke T-12".
                if (cultivar.getTrackingNumber() != null && !cultivar.getTrackingNumber().trim().isEmpty()) {
                    displayName+=" " + cultivar.getTrackingNumber();
                }

                String nameString = displayName;

                ListItemCultivarsItem listItemCultivarsItem = new ListItemCultivarsItem();
                listItemCultivarsItem.setFirstText(nameString);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                // The second line is the type name in normal style; getType() must not be null.
                SpannableString titleString = new SpannableString(cultivar.getType().getName());
                titleString.setSpan(new StyleSpan(Typeface.NORMAL), 0, cultivar.getType().getName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStringBuilder.append(titleString);

                // The third line is the description of the first item in the first section, set
                // only when that section and item exist.
                if (cultivar.getSections() != null) {
                    if (cultivar.getSections().size() > 0) {
                        if (cultivar.getSections().get(0).getCultivarItems() != null) {
                            if (cultivar.getSections().get(0).getCultivarItems().size() > 0) {
                                listItemCultivarsItem.setThirdText(((CultivarItem) cultivar.getSections().get(0).getCultivarItems().get(0)).getDescr());
                            }
                        }
                    }
                }

                // The icon URL is the server data URL followed by /cultivars/, the cultivar id and
                // /icon/@3x.
                listItemCultivarsItem.setImageUrl(appDelegate.getServerDataUrl() + "/cultivars/" + cultivar.getId() + "/icon/@3x");
                listItemCultivarsItem.setCultivar(cultivar);
                listItemCultivarsItem.setSecondText(spannableStringBuilder);
                items.add(new Item(listItemCultivarsItem, listItemCultivarsItem.getType()));
                index++;
            }
            // The logo footer is shown only when at least one cultivar row was added.
            addFooterView();
        } else {
            removeFooterView();
        }
        setupList();
    }

    /**
     * Builds search results: every cultivar row is prepared, but only those whose display name,
     * tracking number included, contains the query case-insensitively are added. For example "duke
     * t" matches "Duke T-12". One search-results header goes before the first match; with no match
     * a single no-results row is added and the footer is removed. Section tracking is not touched
     * here.
     */
    public void setItems(String searchText) {

        if (adapter != null) {
            adapter.clear();
        }

        items = new ArrayList<Item>();

        shouldShowHeaderView();

        Boolean isGroupAdded = false;

        for (int i = 0; i < appDelegate.getCultivarsSelected().size(); i++) {
            final Cultivar cultivar = appDelegate.getCultivarsSelected().get(i);

            String displayName = cultivar.getName();

            if (cultivar.getTrackingNumber() != null && !cultivar.getTrackingNumber().trim().isEmpty()) {
                displayName+=" " + cultivar.getTrackingNumber();
            }

            String nameString = displayName;

            ListItemCultivarsItem listItemCultivarsItem = new ListItemCultivarsItem();
            listItemCultivarsItem.setFirstText(nameString);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            SpannableString titleString = new SpannableString(cultivar.getType().getName());
            titleString.setSpan(new StyleSpan(Typeface.NORMAL), 0, cultivar.getType().getName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.append(titleString);

            if (cultivar.getSections() != null) {
                if (cultivar.getSections().size() > 0) {
                    if (cultivar.getSections().get(0).getCultivarItems() != null) {
                        if (cultivar.getSections().get(0).getCultivarItems().size() > 0) {
                            listItemCultivarsItem.setThirdText(((CultivarItem) cultivar.getSections().get(0).getCultivarItems().get(0)).getDescr());
                        }
                    }
                }
            }

            listItemCultivarsItem.setImageUrl(appDelegate.getServerDataUrl() + "/cultivars/" + cultivar.getId() + "/icon/@3x");
            listItemCultivarsItem.setCultivar(cultivar);
            listItemCultivarsItem.setSecondText(spannableStringBuilder);

            if (nameString.toLowerCase().contains(searchText.toLowerCase())) {
                if (!isGroupAdded) {
                    isGroupAdded = true;
                    ListItemSectionGrey50 listItemSectionGrey50 = new ListItemSectionGrey50();
                    listItemSectionGrey50.setFirstText(mContext.getString(R.string.search_results).toUpperCase());
                    items.add(new Item(listItemSectionGrey50, listItemSectionGrey50.getType()));
                }
                items.add(new Item(listItemCultivarsItem, listItemCultivarsItem.getType()));
            }
        }

        if (!isGroupAdded) {
            removeFooterView();
            ListItemFiltersApplied listItemFiltersApplied = new ListItemFiltersApplied();
            listItemFiltersApplied.setFirstText(mContext.getString(R.string.no_results));
            items.add(new Item(listItemFiltersApplied, listItemFiltersApplied.getType()));
        } else {
            addFooterView();
        }

        setupList();
    }

    /**
     * Does nothing while regions are being fetched. With no listing selected and no cached
     * cultivars it loads cultivars when regions exist, or starts from regions; with cached
     * cultivars it shows the no-results-for-filter text. With listings selected it hides the
     * indicators and rebuilds the list.
     */
    public void getData() {
        if (!appDelegate.getGettingRegions()) {

            if (appDelegate.getCultivarListingsSelected().size() == 0) {

                if (appDelegate.getCultivars().size() == 0) {

                    if (appDelegate.getRegionsArray().size() > 0) {
                        getCultivars();
                    } else {
                        getRegions();
                    }
                } else {
                    if (adapter != null) {
                        adapter.clear();
                    }
                    swipeRefreshView.setRefreshing(false);
                    progress.setVisibility(View.GONE);
                    centerText.setText(mContext.getString(R.string.no_results_filter_criteria));
                    centerText.setVisibility(View.VISIBLE);
                    removeFooterView();
                }
            } else {
                swipeRefreshView.setRefreshing(false);
                centerText.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                reloadData();
            }

            // Cached cultivars are always listed here, under the no-results text when nothing
            // matches, so reloadData may run twice when listings are selected.
            if (appDelegate.getCultivars().size() > 0) {
                swipeRefreshView.setRefreshing(false);
                progress.setVisibility(View.GONE);
                reloadData();
            }
        }
    }

    /**
     * Uses the same totals as setupList: with groups of 4, 2 and 5 options the total is 11, and
     * the header is removed only when the selected groups also hold 11 items in total.
     */
    public void shouldShowHeaderView() {
        Integer count = 0;
        Integer selectedCount = 0;
        for(int i = 0; i < appDelegate.getCultivarFilters().size(); i++) {
            CultivarFilter parentItem = appDelegate.getCultivarFilters().get(i);
            count+=parentItem.getItems().size();
        }
        for(int i = 0; i < appDelegate.getCultivarFiltersSelected().size(); i++) {
            CultivarFilter parentItem = appDelegate.getCultivarFiltersSelected().get(i);
            selectedCount+=parentItem.getItems().size();
        }

        if (count.equals(selectedCount)) {
            removeHeaderView();
        } else {
            addHeaderView();
        }
    }

    /**
     * Removing first keeps the header from being added to the list twice.
     */
    public void addHeaderView() {
        if (listView.getHeaderViewsCount() > 0) {
            removeHeaderView();
        }
        listView.addHeaderView(headerView);
    }

    public void removeHeaderView() {
        listView.removeHeaderView(headerView);
    }

    /**
     * Section tracking must be cleared before setAllItems, or every letter would count as already
     * added and no headers would appear.
     */
    public void reloadData() {
        sectionsIndex = new HashMap<Integer,String>();
        sectionsAdded = new ArrayList<String>();
        setAllItems();
    }

    /**
     * Clears section tracking and reloads from regions; the list is rebuilt when cultivarsLoaded
     * runs at the end of the chain.
     */
    public void refreshData() {
        sectionsIndex = new HashMap<Integer,String>();
        sectionsAdded = new ArrayList<String>();
        getRegions();
    }

    /**
     * Regions are in, so the chain moves on to the cultivar filters.
     */
    public void regionsLoaded() {
        getFilters();
    }

    /**
     * Clears the rows, re-enables the menu, stops both progress indicators and asks the user to
     * pull to refresh; the filter and cultivar failure callbacks do the same.
     */
    public void regionsLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }
        enableMenuItems();
        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh));
        centerText.setVisibility(View.VISIBLE);
        removeFooterView();
    }

    /**
     * Filters are in, so the chain moves on to the cultivars.
     */
    public void cultivarsFiltersLoaded() {
        getCultivars();
    }

    public void cultivarsFiltersLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }
        enableMenuItems();
        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh));
        centerText.setVisibility(View.VISIBLE);
        removeFooterView();
    }

    /**
     * Stops loading, re-enables the menu and rebuilds the sectioned list. If no listing is
     * selected, the rows just built are cleared again and the no-results-for-filter text is shown
     * in their place.
     */
    public void cultivarsLoaded() {
        swipeRefreshView.setRefreshing(false);
        centerText.setVisibility(View.GONE);

        progress.setVisibility(View.GONE);
        enableMenuItems();
        sectionsIndex = new HashMap<>();
        sectionsAdded = new ArrayList<>();
        setAllItems();

        if (appDelegate.getCultivarListingsSelected().size() == 0) {
            if (adapter != null) {
                adapter.clear();
            }
            swipeRefreshView.setRefreshing(false);
            progress.setVisibility(View.GONE);
            centerText.setText(mContext.getString(R.string.no_results_filter_criteria));
            centerText.setVisibility(View.VISIBLE);
            removeFooterView();
        } else {
            centerText.setVisibility(View.GONE);
        }
    }

    /**
     * Same handling as the other failure callbacks: empty list, enabled menu and a connection
     * error with the pull-to-refresh hint.
     */
    public void cultivarsLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }
        enableMenuItems();
        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh));
        centerText.setVisibility(View.VISIBLE);
        removeFooterView();
    }

    /**
     * Saves the applied filters, then sets the center text from whether any listing is selected;
     * reloadData rebuilds the rows in both cases.
     */
    public void cultivarFiltersApplied() {
        dataMethods.saveFilteredCultivarFilters();
        if (appDelegate.getCultivarListingsSelected().size() == 0) {
            if (adapter != null) {
                adapter.clear();
            }

            centerText.setText(mContext.getString(R.string.no_results_filter_criteria));
            centerText.setVisibility(View.VISIBLE);
            removeFooterView();
        } else {
            centerText.setVisibility(View.GONE);
        }
        reloadData();
    }

    /**
     * Returns the instance last set in onCreateView, or one set through setActivityInstance.
     */
    public static CultivarsFragment getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(CultivarsFragment activityInstance) {
        CultivarsFragment.activityInstance = activityInstance;
    }

    /**
     * Addresses the two menu items by position 0 and 1, so menu_cultivars must keep at least two
     * items.
     */
    public void enableMenuItems() {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                toolbar.getMenu().getItem(0).setEnabled(true);
                toolbar.getMenu().getItem(1).setEnabled(true);
            }
        }
    }

    public void disableMenuItems() {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                toolbar.getMenu().getItem(0).setEnabled(false);
                toolbar.getMenu().getItem(1).setEnabled(false);
            }
        }
    }

    /**
     * Sends a log entry with device, user language and OS version from the delegate, platform 2
     * and no user; getOsVersion() must not be null.
     */
    public void prepareLog(String type, Integer contentId) {
        LogData data = new LogData();
        data.setContentId(contentId);
        data.setDevice(appDelegate.getDevice());
        data.setLanguageUser(appDelegate.getLanguageUser());
        data.setOs(appDelegate.getOsVersion().toString());
        data.setType(type);
        data.setPlatform(2);
        data.setUser(null);

        SetLog setLog = new SetLog();
        setLog.set(mContext, data);
    }

    /**
     * The fragment becomes visible again, for example after a fragment over it is removed, so the
     * view is logged again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            prepareLog("Cl", 0);
        }
    }

    /**
     * Worked example: with a root height of 2000 px the threshold is 300 px; if the visible frame
     * ends at 1200 the gap is 800, so the keyboard counts as shown; at 1900 the gap is 100 and it
     * counts as hidden.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutKeyboardVisibilityListener = () -> {
        Rect r = new Rect();

        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // If keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;
        boolean isVisible;
        double visibleThreshold = screenHeight * 0.15;

        // 0.15 ratio is perhaps enough to determine keypad height.
        if (keypadHeight > visibleThreshold) {
            isVisible = true;
        } else {
            isVisible = false;
        }

        // Only a change of state calls a handler, since global layout events fire often.
        if(mKeyboardVisible != isVisible) {
            mKeyboardVisible = isVisible;
            if(isVisible) {
                onKeyboardShown();
            } else {
                onKeyboardHidden();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached only while resumed and removed in onPause, so keyboard changes
        // are tracked only while the fragment is active.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        view.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);
    }

    private void onKeyboardShown() {
        // The bottom navigation is hidden as soon as the keyboard appears.
        bottomNavigationView.setVisibility(View.GONE);
    }
    private void onKeyboardHidden() {
        // The bottom navigation comes back 50 ms later, through a Handler on the current thread's
        // looper.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks the input method to hide with no extra conditions; the token comes from the
        // focused view or a new unattached view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Removing first keeps the footer from being added twice when the list is rebuilt.
     */
    public void addFooterView() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        listView.addFooterView(footerView);
    }

    /**
     * Called whenever no cultivar rows are shown, so the logo does not appear under an empty list
     * or error text.
     */
    public void removeFooterView() {
        listView.removeFooterView(footerView);
    }
}
