/*
 * Shows a reference list of damages grouped by their enabled subcategories, with live search, a
 * filter screen and a detail screen opened on tap. onCreateView wires the toolbar, pull-to-refresh
 * and list header, then either starts a subcategory load when the shared AppDelegate holds none or
 * builds the list at once; subCategoriesLoaded and subCategoriesLoadFailed end that load.
 * setAllItems and setItems each rebuild the items list from AppDelegate's subcategories, set the
 * filter header and call setupList, which makes a new adapter over items and sets the click
 * handler. A static field set in onCreateView and cleared on toolbar back exposes the live
 * fragment through static accessors. A layout listener, active only between onResume and onPause,
 * hides the bottom navigation while the soft keyboard is up.
 */
package co.alrilix.ss.blueberry.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.get.GetDamageSubCategories;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemFiltersApplied;
import co.alrilix.ss.blueberry.list_setup.ListItemReferenceItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

// ---------------------------------------------------------------------------------------------------------------------------------------------------------------
// Display list of Reference Items List.
// ---------------------------------------------------------------------------------------------------------------------------------------------------------------

public class ReferenceFragment extends Fragment {

    private static final String TAG = "ReferenceFragment";

    /**
     * Back-stack tags for the detail and filter screens opened through replaceFragment.
     */
    private static String DAMAGE_REFERENCE_DETAIL_TAG = "DamageReferenceDetailFragment";
    private static String DAMAGE_REFERENCE_FILTER_TAG = "DamageReferenceFilterFragment";
    /**
     * Holds the fragment whose view was created last; onCreateView sets it and the toolbar back
     * button sets it to null before leaving.
     */
    private static  ReferenceFragment activityInstance;
    private Toolbar toolbar;
    private View view;
    /**
     * Replaced with a new ArrayAdapter on every setupList call; it stays null until the first list
     * is built, so every clear call checks it first.
     */
    private ArrayAdapter adapter;
    private Menu mainMenu;

    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;

    private ProgressBar progress;

    private TextView centerText;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshView;
    private ConversionMethods conversionMethods;
    private MessageMethods messageMethods;
    private DescriptionMethods descriptionMethods;
    /**
     * Rows in display order, mixing section, reference, blank and filters-applied entries;
     * setAllItems and setItems swap in a new list, and the adapter and click handler read rows
     * from it by position.
     */
    private ArrayList<Item> items = new ArrayList<Item>();

    /**
     * A single header row inflated once in onCreateView and then added to or removed from the list
     * view as filters change.
     */
    View headerView;
    BottomNavigationView bottomNavigationView;

    DateMethods dateMethods;

    public static ReferenceFragment newInstance() {
        ReferenceFragment fragment = new ReferenceFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.reference_fragment, container, false);

        setHasOptionsMenu(true);

        // The context comes from the container, so this assumes the fragment is always inflated
        // into a parent view.
        mContext = container.getContext();
        activityInstance = this;

        // With instance retention the fields above outlive a configuration change, while the view
        // is inflated again through this method.
        setRetainInstance(true);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(mContext.getString(R.string.reference));
        toolbar.inflateMenu(R.menu.menu_reference);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The static reference is cleared before the back press, so getActivityInstance
                // returns null once the user leaves this way.
                ReferenceFragment.setActivityInstance(null);
                getActivity().onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.search:

                        // Set log
                        prepareLog("R_s", 0);

                        final SearchManager searchManager = (SearchManager) MainActivity.getActivityInstance().getSystemService(Context.SEARCH_SERVICE);
                        final SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

                        // Integer.MAX_VALUE lets the expanded search field take the whole toolbar
                        // width.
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
                                // An empty query, such as one left after clearing the field,
                                // brings back the full grouped list and its normal header text;
                                // any other text runs the filtered search on each keystroke.
                                if(newText.length() == 0){
                                    setAllItems();
                                } else {
                                    setItems(newText);
                                }
                                return true;
                            }
                        });
                        
                        // Returning true marks the tap as handled; ids other than search and
                        // filter fall through to false.
                        return true;

                    case R.id.filter:

                        ReferenceFilterFragment referenceFilterFragment = new ReferenceFilterFragment();
                        // The filter screen is stacked over this one, and the list is rebuilt
                        // through setAllItems or reloadData, not here.
                        replaceFragment(referenceFilterFragment, DAMAGE_REFERENCE_FILTER_TAG);

                        return true;
                }
                return false;
            }
        });

        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);

        listView = (ListView) view.findViewById(R.id.list_view);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        centerText = (TextView) view.findViewById(R.id.center_text);

        progress.setVisibility(View.VISIBLE);

        dateMethods = new DateMethods(mContext);

        swipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe starts a fresh subcategory load; the spinner is stopped in
                // subCategoriesLoaded or subCategoriesLoadFailed.
                refreshData();
            }
        });

        // BottomNavigationView
        bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);

        LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent so it can be handed to ListView.addHeaderView later; the
        // same instance is reused for every header change.
        headerView = inflater2.inflate(R.layout.list_item_filters_applied, null, false);

        // Logs the opening of the reference screen as type "R".
        prepareLog("R", 0);

        // An empty shared array means nothing is loaded yet, so a fetch starts and the progress
        // bar stays visible; otherwise the loading views are hidden and the list is built straight
        // from the cached data.
        if(appDelegate.getDamageSubCategoriesArray().size() == 0){
            getSubCategories();
        } else {
            swipeRefreshView.setRefreshing(false);
            centerText.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            setAllItems();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Setup the list.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void setupList(){

        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
        // Set filter menu title style based on filters.
        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

        // Determine style based on whether subcategories are all enabled.
        Integer disabledCount = 0;
        // Only hasDisabled decides the title style below; disabledCount is counted but not read in
        // this method.
        Boolean hasDisabled = false;

        for(int i = 0; i < appDelegate.getDamageSubCategoriesArray().size(); i++){

            DamageSubCategory subCategory = appDelegate.getDamageSubCategoriesArray().get(i);

            if(!subCategory.getEnabled()){
                disabledCount += 1;
                hasDisabled = true;
            }
        }

        // The filter item is looked up defensively, since the title is restyled only when the
        // toolbar menu holds it.
        if(toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.filter) != null){

            MenuItem menuItem = toolbar.getMenu().findItem(R.id.filter);

            // Both branches use the accent color; the title turns bold when at least one
            // subcategory is disabled and normal when all are enabled, which flags filtering at a
            // glance.
            if(!hasDisabled){

                SpannableString s = new SpannableString(menuItem.getTitle().toString());
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuItem.setTitle(s);

            } else {

                SpannableString s = new SpannableString(menuItem.getTitle().toString());
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuItem.setTitle(s);
            }
        }

        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
        // Setup list view.
        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

        adapter =  new ArrayAdapter<Item>(mContext, R.layout.reference_fragment, items) {

            // A fresh row view is inflated on each call and the recycled convertView is not used,
            // so each row is built completely from its item.
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // Get layout inflater.
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Create view object.
                View view;

                // Get current item.
                Item i = items.get(position);

                // Determine view type.
                switch(i.getType()) {

                    // Cases switch on the R.integer id each list item reports as its type, so a
                    // new row kind needs its own case here or it falls into the default.
                    case R.integer.list_item_section:

                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
                        // Section.
                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

                        ListItemSection sectionItem = (ListItemSection) i.getItem();

                        // Inflate layout.
                        view = inflater.inflate(R.layout.list_item_section, null);

                        // Set view object data.
                        TextView items1 = (TextView) view.findViewById(R.id.text1);
                        items1.setText(sectionItem.getFirstText());
                        // Ties the row's clickability to the item's hide-tap-effect flag; a
                        // clickable row view handles the touch itself instead of passing it to the
                        // list.
                        view.setClickable(sectionItem.getHideTapEffect());

                        break;

                    // The default sits mid-switch but still runs only when no case matches, so any
                    // unmatched type is cast to ListItemBlank and shown as a blank row.
                    default:

                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
                        // Blank.
                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

                        ListItemBlank blankItem = (ListItemBlank) i.getItem();

                        // Inflate layout.
                        view = inflater.inflate(R.layout.list_item_blank, null);

                        // Set view object data.
                        view.setClickable(blankItem.getHideTapEffect());

                        break;

                    case R.integer.list_item_reference_item:

                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
                        // Reference Item.
                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

                        ListItemReferenceItem referenceItem = (ListItemReferenceItem) i.getItem();

                        // Inflate layout.
                        view = inflater.inflate(R.layout.list_item_reference_item, null);

                        // Set view object data.
                        TextView items2 = (TextView) view.findViewById(R.id.text1);
                        TextView items3 = (TextView) view.findViewById(R.id.text2);
                        TextView items4 = (TextView) view.findViewById(R.id.text3);
                        View indicatorView = view.findViewById(R.id.indicatorView);

                        items2.setText(referenceItem.getFirstText());

                        // Second and third lines start hidden and appear only when the item
                        // carries text, so a null scientific name or description gives a shorter
                        // row.
                        items3.setVisibility(View.GONE);
                        if( referenceItem.getSecondText() != null){
                            items3.setText(referenceItem.getSecondText());
                            items3.setVisibility(View.VISIBLE);
                        }

                        items4.setVisibility(View.GONE);
                        if( referenceItem.getThirdText() != null){
                            items4.setText(referenceItem.getThirdText());
                            items4.setVisibility(View.VISIBLE);
                        }

                        indicatorView.setVisibility(View.GONE);
                        if( referenceItem.getIndicatorViewColor() != null){

                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setShape(GradientDrawable.OVAL);
                            // An oval shape ignores the corner radius, so the dot's size comes
                            // from the layout while the color comes from the subcategory.
                            drawable.setCornerRadius(conversionMethods.convertDipToPixel(10));
                            drawable.setColor(referenceItem.getIndicatorViewColor());
                            indicatorView.setBackground(drawable);
                            indicatorView.setVisibility(View.VISIBLE);

                        }

                        // Final so the anonymous Glide target below can set the loaded icon as
                        // this view's background.
                        final ImageView preloadImageView = (ImageView) view.findViewById(R.id.preloadImageView);

                        // Create url.
                        String url = appDelegate.getServerDataUrl() + "/damages/" + referenceItem.getDamage().getId() + "/icon/@3x";

                        // Create glide url.
                        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                                .addHeader("X-Api-Key", appDelegate.getApiKey())
                                .build()
                        );

                        // Load the image.
                        Glide.with(mContext).asDrawable()
                                .circleCrop()
                                .load(glideUrl)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(new CustomTarget<Drawable>() {
                                    // Runs once the icon is loaded and circle-cropped; it is set
                                    // as a background, not as the image content.
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        preloadImageView.setBackground(resource);
                                    }

                                    // Left empty, so a cleared request leaves the last background
                                    // in place.
                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });

                        break;

                    // Used for a single row holding text, such as the no-results message that
                    // setItems adds.
                    case R.integer.list_item_filters_applied:

                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
                        // Filters Applied.
                        // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

                        ListItemFiltersApplied filtersItem = (ListItemFiltersApplied) i.getItem();

                        // Inflate layout.
                        view = inflater.inflate(R.layout.list_item_filters_applied, null);

                        // Set view object data.
                        LinearLayout subItemlayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                        TextView text1 = (TextView) view.findViewById(R.id.text1);
                        // White is set in code so this row matches the list header, which
                        // addHeaderView also colors white.
                        subItemlayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.White));
                        text1.setText(filtersItem.getFirstText());
                        view.setClickable(filtersItem.getHideTapEffect());

                        break;
                }

                return view;
            }
        };

        // Set list view adapter.
        listView.setAdapter(adapter);

        // Set on click item listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Item listItem;

                // Positions from the list include header rows, so the header count is subtracted
                // before indexing items; with one header, a tap at position 3 reads items.get(2).
                if(listView.getHeaderViewsCount() > 0){
                    // Taps on the header view have no list item.
                    if(i < listView.getHeaderViewsCount()){
                        return;
                    }
                    listItem = items.get(i-listView.getHeaderViewsCount());
                } else {
                    listItem = items.get(i);
                }

                // Only reference rows open a screen; section, blank and message rows ignore taps.
                if(listItem.getType() == R.integer.list_item_reference_item){

                    ListItemReferenceItem referenceItem = (ListItemReferenceItem) listItem.getItem();

                    // The selection is stored in the shared AppDelegate before the detail fragment
                    // is created, so it must be set before the transaction below.
                    appDelegate.setReferenceDamageSubCategorySelected(referenceItem.getDamageSubCategory());
                    appDelegate.setReferenceDamageSelected(referenceItem.getDamage());

                    // Hides the soft keyboard first, since a search may still have it open.
                    hideKeyboard(getActivity());

                    DamageReferenceDetailFragment damageReferenceDetailFragment = new DamageReferenceDetailFragment();
                    replaceFragment(damageReferenceDetailFragment, DAMAGE_REFERENCE_DETAIL_TAG);
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Replace fragment.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void replaceFragment(Fragment fragment, String fragmentTag){
        // The new fragment is added over this one, not swapped in, and put on the back stack, so a
        // back press pops it and shows this list again with its state intact.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragmentTag).addToBackStack(null).commit();
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Get sub categories.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void getSubCategories(){

        // The same false value is passed for both flags of the fetch.
        Boolean shouldRefreshInBackground = false;

        GetDamageSubCategories getDamageSubCategories = new GetDamageSubCategories();
        getDamageSubCategories.get(mContext, shouldRefreshInBackground, shouldRefreshInBackground);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Populate All Items.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void setAllItems(){

        // Empties the old adapter's data before items points to a new list, so the list view shows
        // no stale rows until setupList attaches the new adapter.
        if(adapter != null){
            adapter.clear();
        }

        items = new ArrayList<Item>();

        // List View Header
        shouldShowHeaderView(false);

        for(int i = 0; i < appDelegate.getDamageSubCategoriesArray().size(); i++){

            DamageSubCategory subCategory = appDelegate.getDamageSubCategoriesArray().get(i);

            // Disabled subcategories, switched off in the filter screen, are skipped with all of
            // their damages.
            if(subCategory.getEnabled()){

                ListItemSection section = new ListItemSection();
                section.setFirstText(subCategory.getName().toUpperCase());
                items.add(new Item(section, section.getType()));

                for(int j = 0; j < subCategory.getDamages().size(); j++){

                    Damage damage = subCategory.getDamages().get(j);

                    ListItemReferenceItem referenceItem = new ListItemReferenceItem();
                    referenceItem.setFirstText(damage.getName());
                    referenceItem.setSecondText(descriptionMethods.getScientificNameAndSuffix(damage));

                    if(damage.getDescription() != null){
                        referenceItem.setThirdText(damage.getDescription());
                    } else {
                        // With no description, the text of the first item in the first damage
                        // section is used; this needs every such damage to have at least one
                        // section holding at least one item.
                        referenceItem.setThirdText(damage.getDamageSections().get(0).getDamageSectionItems().get(0).getDescription());
                    }

                    referenceItem.setDamage(damage);
                    referenceItem.setDamageSubCategory(subCategory);
                    // The indicator dot takes the subcategory's RGB color, so all damages under
                    // one section share a color.
                    referenceItem.setIndicatorViewColor(Color.rgb(subCategory.getColor().getR(), subCategory.getColor().getG(), subCategory.getColor().getB()));
                    // The tag is the subcategory's index in the shared array, not the row
                    // position.
                    referenceItem.setTag(i);

                    items.add(new Item(referenceItem, referenceItem.getType()));
                }
            }
        }

        // A trailing blank row ends the list, even when no subcategory is enabled.
        ListItemBlank listItemBlank = new ListItemBlank();
        items.add(new Item(listItemBlank, listItemBlank.getType()));

        setupList();
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Populate search items.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void setItems(String searchText){

        if(adapter != null){
            adapter.clear();
        }

        items = new ArrayList<Item>();
        // While searching, the header reads the searching text instead of the showing text
        // whenever filters are on.
        shouldShowHeaderView(true);

        // Tracks whether the single results section row has been added, so it appears once, above
        // the first match only.
        Boolean hasResults = false;

        for(int i = 0; i < appDelegate.getDamageSubCategoriesArray().size(); i++){

            DamageSubCategory subCategory = appDelegate.getDamageSubCategoriesArray().get(i);

            if(subCategory.getEnabled()){

                for(int j = 0; j < subCategory.getDamages().size(); j++){

                    Damage damage = subCategory.getDamages().get(j);

                    ListItemReferenceItem referenceItem = new ListItemReferenceItem();
                    referenceItem.setFirstText(damage.getName());
                    referenceItem.setSecondText(descriptionMethods.getScientificNameAndSuffix(damage));

                    if(damage.getDescription() != null){
                        referenceItem.setThirdText(damage.getDescription());
                    } else {
                        referenceItem.setThirdText(damage.getDamageSections().get(0).getDamageSectionItems().get(0).getDescription());
                    }

                    referenceItem.setDamage(damage);
                    referenceItem.setDamageSubCategory(subCategory);
                    referenceItem.setIndicatorViewColor(Color.rgb(subCategory.getColor().getR(), subCategory.getColor().getG(), subCategory.getColor().getB()));
                    referenceItem.setTag(i);

                    // Matching is a case-insensitive substring test on the name; a search for
                    // "rot" matches "Root Rot" and also "rotten".
                    if(damage.getName().toLowerCase().contains(searchText.toLowerCase())){

                        if(!hasResults){

                            hasResults = true;

                            ListItemSection section = new ListItemSection();
                            section.setFirstText(mContext.getString(R.string.search_results).toUpperCase());
                            items.add(new Item(section, section.getType()));
                        }

                        items.add(new Item(referenceItem, referenceItem.getType()));

                    } else if(damage.getScientificName() != null && damage.getScientificName().toString().toLowerCase().contains(searchText.toLowerCase())){

                        if(!hasResults){

                            hasResults = true;

                            ListItemSection section = new ListItemSection();
                            section.setFirstText(mContext.getString(R.string.search_results).toUpperCase());
                            items.add(new Item(section, section.getType()));
                        }

                        items.add(new Item(referenceItem, referenceItem.getType()));
                    }
                }
            }
        }

        // With no match, a filters-applied row carrying the no-results text takes the place of the
        // trailing blank row.
        if(!hasResults){

            // Display message for not found.
            ListItemFiltersApplied filtersApplied = new ListItemFiltersApplied();
            filtersApplied.setFirstText(mContext.getString(R.string.no_results));
            items.add(new Item(filtersApplied, filtersApplied.getType()));

        } else {

            ListItemBlank listItemBlank = new ListItemBlank();
            items.add(new Item(listItemBlank, listItemBlank.getType()));

        }

        setupList();
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // List view header.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void shouldShowHeaderView(boolean isSearching){

        // Check for filters.
        String filterText = mContext.getString(R.string.showing);

        // Counts disabled subcategories; with 5 subcategories of which 2 are disabled, the header
        // reads the showing string, then 3, the of string, 5 and the categories string.
        Integer disabledCount = 0;

        for(int i = 0; i < appDelegate.getDamageSubCategoriesArray().size(); i++){

            DamageSubCategory damageSubCategory = appDelegate.getDamageSubCategoriesArray().get(i);

            if(!damageSubCategory.getEnabled()){
                disabledCount += 1;
            }
        }

        // With every subcategory enabled no header is shown, even while searching.
        if(disabledCount != 0){

            if(isSearching){
                filterText = mContext.getString(R.string.searching);
            }

            addHeaderView(filterText + " " + (appDelegate.getDamageSubCategoriesArray().size() - disabledCount) + " " + mContext.getString(R.string.of) + " " + appDelegate.getDamageSubCategoriesArray().size() + " " + mContext.getString(R.string.categories));

        } else {
            removeHeaderView();
        }
    }

    public void addHeaderView(String text){

        // Any header already present is removed first, so the shared header view is never added
        // twice.
        if(listView.getHeaderViewsCount() > 0){
            removeHeaderView();
        }

        headerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.White));
        TextView textView = (TextView) headerView.findViewById(R.id.text1);
        textView.setText(text);

        listView.addHeaderView(headerView);
    }

    public void removeHeaderView(){
        // Removing a header that is not attached leaves the list unchanged, so this can run on
        // every rebuild.
        listView.removeHeaderView(headerView);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Reload and Refresh main list.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void reloadData(){
        // Rebuilds the list from data already in AppDelegate without a network fetch.
        setAllItems();
    }

    public void refreshData(){
        // Fetches subcategories again; the list is rebuilt when subCategoriesLoaded runs.
        getSubCategories();
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Sub categories load results.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void subCategoriesLoaded(){
        // Stops the pull-to-refresh spinner and hides the loading views before building the full
        // list.
        swipeRefreshView.setRefreshing(false);
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        setAllItems();
    }

    public void subCategoriesLoadFailed(){

        // Clears any rows shown before, so only the error text stays visible.
        if(adapter != null) {
            adapter.clear();
        }

        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(View.GONE);
        // The error text asks the user to pull down, which calls refreshData through the swipe
        // listener.
        String text = mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh);
        centerText.setText(text);
        centerText.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Set Log.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void prepareLog(String type, Integer contentId){

        LogData logData = new LogData();
        // Every log built here sends no user; type and content id come from the caller, and
        // device, language and OS version come from AppDelegate.
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);

        // Post log.
        new SetLog().set(mContext, logData);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Keyboard Visibility Listener.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    Boolean mKeyboardVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard listener is attached only while the fragment is resumed and is removed in
        // onPause, so it never outlives the visible screen.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        view.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);
    }

    /**
     * Hides the bottom navigation so it does not sit above the soft keyboard.
     */
    private void onKeyboardShown() {

        bottomNavigationView.setVisibility(View.GONE);
    }

    private void onKeyboardHidden() {

        // Show bottom navigation after a short delay.
        Handler handler = new Handler();
        // Showing it again is delayed 50 ms, which gives the layout time to settle after the
        // keyboard closes.
        handler.postDelayed(new Runnable() {
            public void run() {

                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    /**
     * Reads keyboard visibility from the window frame on each layout pass, because the platform
     * gives no direct callback for it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutKeyboardVisibilityListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int screenHeight = view.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // If keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // With a root height of 2000 px, a visible bottom at 1200 gives 800 px, above 300, so
            // the keyboard counts as shown; a bottom at 1900 gives 100 px and counts as hidden.
            boolean isKeyboardShown = keypadHeight > screenHeight * 0.15; // 0.15 ratio is perhaps enough to determine keypad height.

            // Only a change of state calls the show or hide handler, so repeated layout passes do
            // not toggle the navigation again and again.
            if (mKeyboardVisible != isKeyboardShown) {
                if (isKeyboardShown) {
                    onKeyboardShown();
                } else {
                    onKeyboardHidden();
                }
            }
            mKeyboardVisible = isKeyboardShown;
        }
    };

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Hide keyboard method.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to a new View when nothing has focus, so there is always a view to take a
        // window token from.
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Activity instance accessors.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static ReferenceFragment getActivityInstance(){
        // Returns the fragment stored in onCreateView, or null after the toolbar back button was
        // used.
        return activityInstance;
    }

    public static void setActivityInstance(ReferenceFragment activityInstance) {
        ReferenceFragment.activityInstance = activityInstance;
    }

}
