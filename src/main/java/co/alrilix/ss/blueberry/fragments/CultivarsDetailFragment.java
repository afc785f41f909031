/*
 * Shows one Cultivar as a scrolling detail page: a header with a swipeable image pager, followed
 * by one block per cultivar section, each turned into typed Item rows. onCreateView wires the
 * toolbar (icon, share menu, back button) and then shows a spinner. onActivityCreated either
 * builds the list at once from cultivarSelected or, when fromCultivarDetail is set, first reloads
 * the cultivar through DataMethods. setupList flattens the sections into the items list, and an
 * anonymous ArrayAdapter draws each Item according to its type id. Row taps store the chosen
 * object on the shared AppDelegate and then open another activity, a browser, or a new instance of
 * this fragment, logging each action through prepareLog.
 */
package co.alrilix.ss.blueberry.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import co.alrilix.ss.blueberry.MapViewController;
import co.alrilix.ss.blueberry.QualityDataViewController;
import co.alrilix.ss.blueberry.YieldViewController;
import co.alrilix.ss.blueberry.adapters.CultivarsDetailPageAdapter;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBadgeContent;
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemCultivarsDetailHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemDamageSusceptibilityDescription;
import co.alrilix.ss.blueberry.list_setup.ListItemFruitQualityData;
import co.alrilix.ss.blueberry.list_setup.ListItemKnownDiseaseSusceptibilityItem;
import co.alrilix.ss.blueberry.list_setup.ListItemNoneObservedToDate;
import co.alrilix.ss.blueberry.list_setup.ListItemPerPlantYields;
import co.alrilix.ss.blueberry.list_setup.ListItemRegionItem;
import co.alrilix.ss.blueberry.list_setup.ListItemResources;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionInfoGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemSimilarCultivarDescription;
import co.alrilix.ss.blueberry.list_setup.ListItemSimilarItem;
import co.alrilix.ss.blueberry.list_setup.ListItemTitleSubtitle;
import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarImage;
import co.alrilix.ss.blueberry.model.CultivarItem;
import co.alrilix.ss.blueberry.model.CultivarListing;
import co.alrilix.ss.blueberry.model.CultivarResource;
import co.alrilix.ss.blueberry.model.CultivarSection;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.EmojiData;
import co.alrilix.ss.blueberry.model.HydrogenCyanamide;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.MachineHarvestability;
import co.alrilix.ss.blueberry.model.ProductionSystem;
import co.alrilix.ss.blueberry.model.QualityData;
import co.alrilix.ss.blueberry.model.Region;
import co.alrilix.ss.blueberry.model.Yield;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.EmojiMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.PolygonView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * No arguments bundle is read, so the creator must call setCultivarSelected, and optionally
 * setFromCultivarDetail, before the fragment is attached. onCreateView and onActivityCreated read
 * both values directly from the fields.
 */
public class CultivarsDetailFragment extends Fragment {

    /**
     * The cultivar being shown. The caller sets it before display, and cultivarLoaded replaces it
     * when DataMethods finds a fuller copy. setupList dereferences it and its type without null
     * checks, so both must be non-null by the time the list is built.
     */
    Cultivar cultivarSelected;
    /**
     * Taken from the container in onCreateView and then used for inflating rows, reading
     * resources, Glide requests and starting activities. Nothing that touches it can run before
     * onCreateView.
     */
    Context mContext;

    /**
     * Process-wide singleton that supplies the server base URL, the API key, number and date
     * formats, and the "selected" slots. Row taps fill those slots before opening the screen that
     * reads them.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    ArrayList<EmojiData> damageEmojis;

    private View view;
    /**
     * The helper objects below are created fresh in onCreateView, each bound to mContext.
     * configureTitle, setupList, getView and prepareLog all assume they are already set.
     */
    private ConversionMethods conversionMethods;
    private EmojiMethods emojiMethods;
    private MessageMethods messageMethods;
    private DescriptionMethods descriptionMethods;
    private DateMethods dateMethods;
    private DataMethods dataMethods;

    private static final String TAG = "CultivarsDetailFragment";
    /**
     * Back-stack tags handed to replaceFragment. The first is used when pushing another detail
     * page for a similar cultivar, the second when pushing a damage reference page.
     */
    private static String CULTIVARS_DETAIL_TAG = "CultivarsDetailFragment";
    private static String DAMAGE_REFERENCE_DETAIL_TAG = "DamageReferenceDetailFragment";

    private ListView listView;
    /**
     * Flattened rows in display order. getView and onItemClick both index this field by position,
     * so it must hold the same rows, in the same order, as the adapter's own list. setupList keeps
     * the two aligned by rebuilding this list and then refilling the adapter from it.
     */
    private ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Created on the first setupList call and reused afterwards. Later builds clear and refill it
     * rather than creating a new adapter.
     */
    private ArrayAdapter adapter;

    /**
     * Static handle to the fragment whose view was created most recently. Each onCreateView
     * overwrites it, so when detail pages are stacked it refers to the newest one.
     */
    private static CultivarsDetailFragment activityInstance;

    /**
     * Assigned anew each time the header row is drawn by getView. onActivityResult moves it, so it
     * is only usable once the header row has been rendered at least once.
     */
    ViewPager viewPager;
    /**
     * Index of the image currently shown in the pager, starting at 0. Page changes and
     * onActivityResult update it. setupList uses it to pick the caption, the share action uses it
     * to pick the image, and a re-rendered header uses it to restore its page. It must stay below
     * the image count.
     */
    Integer viewPagerPageSelected = 0;
    /**
     * When true, onActivityCreated reloads the cultivar through getData instead of trusting
     * cultivarSelected as given. similarItemClicked sets it on the page it pushes.
     */
    Boolean fromCultivarDetail = false;

    /**
     * Page-level spinner and message. The spinner is shown in onCreateView and hidden once the
     * list is built. The message stays hidden unless loading fails, when it shows the connection
     * error.
     */
    private ProgressBar progress;
    private TextView centerText;

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ImageView toolbarIcon;

    /**
     * True only while a toolbar icon is expected to exist. It is set when the cultivar has an id
     * and cleared if the icon fails to load. The scroll listener checks it before making the icon
     * visible again, so a failed icon never reappears.
     */
    Boolean showIcon = false;

    /**
     * Returns a bare fragment; the caller still has to set the cultivar before it is shown.
     */
    public static CultivarsDetailFragment newInstance() {
        return new CultivarsDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        view = inflater.inflate(co.alrilix.ss.blueberry.R.layout.cultivars_detail_fragment, container, false);

        // Requires a non-null container, meaning the fragment must be placed into a view container
        // rather than added headless.
        mContext = container.getContext();

        // Publishes this instance through the static accessor as soon as its view exists.
        activityInstance = this;

        // All helpers are built before any code below can call them: the share handler, prepareLog
        // and later setupList depend on them.
        messageMethods = new MessageMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        emojiMethods = new EmojiMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);

        damageEmojis = emojiMethods.damageEmojis();

        appBarLayout = view.findViewById(co.alrilix.ss.blueberry.R.id.appBarLayout);

        toolbar = view.findViewById(co.alrilix.ss.blueberry.R.id.toolbar);
        toolbarIcon = view.findViewById(co.alrilix.ss.blueberry.R.id.icon);

        // The icon is requested only when there is an id to put in its URL. Otherwise the icon
        // view is hidden straight away and showIcon stays false.
        if (cultivarSelected != null && cultivarSelected.getId() != null) {
            showIcon = true;

            // The path is the server base followed by "/cultivars/", the id and "/icon/@3x". For
            // id 42 that gives base + "/cultivars/42/icon/@3x". Similar-cultivar rows build the
            // same form of URL.
            String url = appDelegate.getServerDataUrl() + "/cultivars/" + cultivarSelected.getId() + "/icon/@3x";

            // Every image request in this class wraps its URL in a GlideUrl carrying the X-Api-Key
            // header taken from AppDelegate. LazyHeaders attaches the header to the request Glide
            // makes.
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());
            // The image is loaded into a CustomTarget rather than the ImageView, so the
            // circle-cropped drawable is applied as the view's background and not as its image
            // content.
            Glide
                    .with(mContext)
                    .asDrawable()
                    .circleCrop()
                    .load(glideUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            toolbarIcon.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        // On failure, showIcon is cleared so that later scroll callbacks will not
                        // show an empty icon, and the view is hidden at once.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showIcon = false;

                            toolbarIcon.setVisibility(View.GONE);
                        }
                    });
        } else {
            showIcon = false;

            toolbarIcon.setVisibility(View.GONE);
        }

        // The toolbar inflates and handles its own menu; the navigation button delegates to the
        // host activity's back handling, which pops an entry added by replaceFragment when this
        // page was pushed.
        toolbar.inflateMenu(co.alrilix.ss.blueberry.R.menu.menu_cultivars_detail);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Only the share item is handled here, and handling it returns true. Any other id falls
        // through to return false, so it stays unhandled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case co.alrilix.ss.blueberry.R.id.cultivarsDetailShare:

                        // Logs the share under its own type code, using the cultivar id or 0 when
                        // the id is null.
                        prepareLog("Cl_d_sh", cultivarSelected.getId() != null ? cultivarSelected.getId() : 0);

                        // A plain-text intent is built first so that it can be sent alone whenever
                        // there is no image, or when fetching the image fails.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);

                        // The share text comes from DescriptionMethods; the subject joins the
                        // app_name and app strings with a space.
                        String text = descriptionMethods.getCultivarShareText(cultivarSelected);

                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                        String subject = mContext.getString(co.alrilix.ss.blueberry.R.string.app_name) + " " + mContext.getString(co.alrilix.ss.blueberry.R.string.app);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                        // With at least one image, the share waits for an asynchronous bitmap
                        // download before the chooser opens. Without images the chooser opens
                        // immediately.
                        if (cultivarSelected != null && cultivarSelected.getImages() != null && cultivarSelected.getImages().size() > 0) {

                            // Picks the image on the page the user is currently viewing, so
                            // viewPagerPageSelected must be a valid index into the image list.
                            CultivarImage cultivarImage = cultivarSelected.getImages().get(viewPagerPageSelected);

                            // The image name and the width 828 go into the URL path, giving base +
                            // "/cultivars/" + id + "/image/" + name + "/size/width/828".
                            String url = appDelegate.getServerDataUrl() + "/cultivars/" + cultivarSelected.getId() + "/image/" + cultivarImage.getName() + "/size/width/" + 828;

                            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                                    .build());
                            // Loaded as a Bitmap, not a Drawable, because getUriFromBitmap needs a
                            // Bitmap to produce a shareable URI.
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(glideUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                            //Generate a URI to the current bitmap:
                                            Uri uri = conversionMethods.getUriFromBitmap(resource, cultivarImage.getName());

                                            // The type widens to any because the intent now
                                            // carries a stream next to the text. The read-URI
                                            // grant lets the receiving app open that URI.
                                            sendIntent.setType("*/*");
                                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            // The chooser is given a null title, so the system's
                                            // default chooser title is used.
                                            Intent shareIntent = Intent.createChooser(sendIntent, null);
                                            startActivity(shareIntent);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // If the image cannot be fetched, the intent as it
                                            // stands (text only) is still offered, so sharing
                                            // never silently does nothing.
                                            Intent shareIntent = Intent.createChooser(sendIntent, null);
                                            startActivity(shareIntent);

                                            super.onLoadFailed(errorDrawable);
                                        }
                                    });
                        } else {
                            // Without images the text-only intent goes straight to the chooser.
                            Intent shareIntent = Intent.createChooser(sendIntent, null);
                            startActivity(shareIntent);
                        }
                        return true;
                }
                return false;
            }
        });

        // listView must be found before configureTitle, which attaches its scroll listener to it.
        listView = (ListView) view.findViewById(co.alrilix.ss.blueberry.R.id.list_view);

        configureTitle();

        // Logs the opening of this page, using the cultivar id or 0 when the cultivar or its id is
        // missing.
        prepareLog("Cl_d", cultivarSelected != null && cultivarSelected.getId() != null ? cultivarSelected.getId() : 0);

        progress = (ProgressBar) view.findViewById(co.alrilix.ss.blueberry.R.id.progressBar);
        centerText = (TextView) view.findViewById(co.alrilix.ss.blueberry.R.id.center_text);

        // The spinner stays visible until onActivityCreated, or the getData path it starts, hides
        // it.
        progress.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Installs a scroll listener that switches the toolbar between two states. Near the top the
     * title is blank and the round icon shows (if it loaded); once scrolled away the icon hides
     * and the title shows the cultivar name.
     */
    public void configureTitle() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both tests are needed: firstVisibleItem 0 only says the header row is partly
                // visible, and listIsAtTop then checks that it is still at least half on screen.
                if (firstVisibleItem == 0 && listIsAtTop()) {
                    if (showIcon) {
                        toolbarIcon.setVisibility(View.VISIBLE);
                    }

                    toolbar.setTitle("");
                } else {
                    toolbarIcon.setVisibility(View.GONE);

                    // The title is the name plus a space and the trimmed tracking number when that
                    // number is non-blank. Name "N" with tracking " T1 " gives "N T1"; a null or
                    // blank tracking number gives just "N". The header row and similar-cultivar
                    // rows build their text the same way.
                    toolbar.setTitle(cultivarSelected.getName() + (cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty() ? " " + cultivarSelected.getTrackingNumber().trim() : ""));
                }
            }
        });
    }

    /**
     * Treats an empty list as being at the top. Otherwise the list counts as at the top while the
     * first visible row is shifted down, or scrolled up by less than half its height (using
     * integer division). With height 100, a top of -30 gives 30 < 50, so true; a top of -60 gives
     * false.
     */
    public boolean listIsAtTop() {
        if (listView.getChildCount() == 0) return true;
        View firstChild = listView.getChildAt(0);
        return firstChild.getTop() > 0 || Math.abs(firstChild.getTop()) < firstChild.getHeight() / 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the host to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the same share menu into the host's options menu, in addition to the toolbar's
        // own copy.
        inflater.inflate(co.alrilix.ss.blueberry.R.menu.menu_cultivars_detail, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case co.alrilix.ss.blueberry.R.id.cultivarsDetailShare:

                break;
        }

        // Every item, the share id included, is passed on to super, and super's result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses how the list gets its data once the activity exists. A pushed similar-cultivar page
     * reloads through getData, which hides the spinner itself; otherwise the given cultivar is
     * used as is, so the spinner and message are hidden before building.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (fromCultivarDetail == true) {
            getData();
        } else {
            centerText.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            setupList();
        }
    }

    /**
     * Rebuilds every row from cultivarSelected: one header, then for each section a section
     * heading followed by its item rows or an empty placeholder, then a trailing blank row. The
     * items list is then handed to the adapter, and the item click listener is attached.
     */
    public void setupList() {
        // A fresh list each call, so a rebuild never mixes old and new rows.
        items = new ArrayList<Item>();

        ListItemCultivarsDetailHeader listItemCultivarsDetailHeader = new ListItemCultivarsDetailHeader();
        // The header's second text reads getType().getName() without null checks, so every
        // displayed cultivar needs a type with a name.
        listItemCultivarsDetailHeader.setFirstText(cultivarSelected.getName() + (cultivarSelected.getTrackingNumber() != null && !cultivarSelected.getTrackingNumber().trim().isEmpty() ? " " + cultivarSelected.getTrackingNumber().trim() : ""));
        listItemCultivarsDetailHeader.setSecondText(cultivarSelected.getType().getName().trim());

        // The caption is taken only when the current image has a non-blank caption, and it is
        // stored trimmed. Otherwise the header keeps a null description and getView hides that
        // label.
        if (cultivarSelected.getImages() != null && cultivarSelected.getImages().size() > 0 && cultivarSelected.getImages().get(viewPagerPageSelected).getCaption() != null && !cultivarSelected.getImages().get(viewPagerPageSelected).getCaption().trim().isEmpty()) {
            listItemCultivarsDetailHeader.setImageDescription(cultivarSelected.getImages().get(viewPagerPageSelected).getCaption().trim());
        }

        items.add(new Item(listItemCultivarsDetailHeader, listItemCultivarsDetailHeader.getType()));

        if (cultivarSelected.getSections() != null && cultivarSelected.getSections().size() > 0) {
            for (int i = 0; i < cultivarSelected.getSections().size(); i++) {
                CultivarSection section = cultivarSelected.getSections().get(i);

                // The heading depends on the section type. "DE" adds no heading. "FQ" adds an info
                // heading whose message (the section description) feeds the info button. Every
                // other type adds a plain heading. Both heading kinds upper-case the section name.
                switch (section.getType()) {
                    case "DE":
                        break;
                    case "FQ":
                        ListItemSectionInfoGrey50 listItemSectionInfoGrey50 = new ListItemSectionInfoGrey50();
                        listItemSectionInfoGrey50.setFirstText(section.getName().toUpperCase());
                        listItemSectionInfoGrey50.setMessageText(section.getDescr());
                        items.add(new Item(listItemSectionInfoGrey50, listItemSectionInfoGrey50.getType()));
                        break;
                    default:
                        ListItemSectionGrey50 listItemSectionGrey50 = new ListItemSectionGrey50();
                        listItemSectionGrey50.setFirstText(section.getName().toUpperCase());
                        items.add(new Item(listItemSectionGrey50, listItemSectionGrey50.getType()));
                        break;
                }

                // Sections with items get one row per item, chosen below. Sections with a null or
                // empty item list get a single placeholder row instead.
                if (section.getCultivarItems() != null && section.getCultivarItems().size() > 0) {

                    int j = 0;

                    for (j = 0; j < section.getCultivarItems().size(); j++) {
                        // The switch is on the section type, not the item's class, and it decides
                        // how each item is cast. Apart from "DS", "DI" and "SF", which test with
                        // instanceof, every branch assumes all items in its section have the
                        // expected class; a mismatch throws ClassCastException.
                        switch (section.getType()) {
                            case "DS":
                            case "DI":
                                // "DS" and "DI" sections may mix Damage objects and plain
                                // CultivarItem entries. Each is tested separately, and an item
                                // that is neither adds no row.
                                if (section.getCultivarItems().get(j) instanceof Damage) {
                                    Damage damageItem = (Damage) section.getCultivarItems().get(j);

                                    ListItemKnownDiseaseSusceptibilityItem listItemKnownDiseaseSusceptibilityItem = new ListItemKnownDiseaseSusceptibilityItem();

                                    listItemKnownDiseaseSusceptibilityItem.setFirstText(damageItem.getName());

                                    // The second line comes from DescriptionMethods, built from
                                    // this damage.
                                    listItemKnownDiseaseSusceptibilityItem.setSecondText(descriptionMethods.getScientificNameAndSuffix(damageItem));

                                    // The third line is the damage's own trimmed description when
                                    // non-blank. Failing that, it falls back to the description of
                                    // the first item in the first damage section. Every link in
                                    // that chain is null- and size-checked, so a partial structure
                                    // just leaves the line unset.
                                    if (damageItem.getDescription() != null && !damageItem.getDescription().trim().isEmpty()) {
                                        listItemKnownDiseaseSusceptibilityItem.setThirdText(damageItem.getDescription().trim());
                                    } else if (damageItem.getDamageSections() != null && damageItem.getDamageSections().size() > 0 && damageItem.getDamageSections().get(0) != null && damageItem.getDamageSections().get(0).getDamageSectionItems() != null && damageItem.getDamageSections().get(0).getDamageSectionItems().size() > 0 && damageItem.getDamageSections().get(0).getDamageSectionItems().get(0) != null && damageItem.getDamageSections().get(0).getDamageSectionItems().get(0).getDescription() != null && !damageItem.getDamageSections().get(0).getDamageSectionItems().get(0).getDescription().trim().isEmpty()) {
                                        listItemKnownDiseaseSusceptibilityItem.setThirdText(damageItem.getDamageSections().get(0).getDamageSectionItems().get(0).getDescription().trim());
                                    }

                                    if (damageItem.getNote() != null && !damageItem.getNote().trim().isEmpty()) {
                                        listItemKnownDiseaseSusceptibilityItem.setFourthText(damageItem.getNote().trim());
                                    }

                                    // The Damage and its sub-category are kept on the row so a tap
                                    // can pass them to AppDelegate before opening the reference
                                    // page.
                                    listItemKnownDiseaseSusceptibilityItem.setDamage(damageItem);
                                    listItemKnownDiseaseSusceptibilityItem.setDamageSubCategory(damageItem.getDamageSubCategory());

                                    items.add(new Item(listItemKnownDiseaseSusceptibilityItem, listItemKnownDiseaseSusceptibilityItem.getType()));
                                } else if (section.getCultivarItems().get(j) instanceof CultivarItem) {
                                    CultivarItem cultivarItem = (CultivarItem) section.getCultivarItems().get(j);

                                    // CultivarItem entries in these sections are split by their
                                    // own type. "DE" becomes a description row and "NO" a
                                    // title-only row. Any other item type adds nothing.
                                    switch (cultivarItem.getType()) {
                                        case "DE":
                                            ListItemDamageSusceptibilityDescription listItemDamageSusceptibilityDescription = new ListItemDamageSusceptibilityDescription();
                                            listItemDamageSusceptibilityDescription.setFirstText(cultivarItem.getDescr());
                                            items.add(new Item(listItemDamageSusceptibilityDescription, listItemDamageSusceptibilityDescription.getType()));
                                            break;
                                        case "NO":
                                            ListItemTitleSubtitle listItemTitleSubtitle = new ListItemTitleSubtitle();

                                            if (cultivarItem.getDescr() != null && !cultivarItem.getDescr().trim().isEmpty()) {
                                                listItemTitleSubtitle.setFirstText(cultivarItem.getDescr().trim());
                                            }

                                            items.add(new Item(listItemTitleSubtitle, listItemTitleSubtitle.getType()));
                                            break;
                                    }
                                }
                                break;
                            // Every item in an "HC" section must be a HydrogenCyanamide. Its name
                            // and description become title and subtitle, and each is set only when
                            // non-blank, so getView can hide the missing one.
                            case "HC":
                                HydrogenCyanamide hydrogenCyanamide = (HydrogenCyanamide) section.getCultivarItems().get(j);
                                // This variable is in scope for the later cases too, because all
                                // cases share the switch block's scope. The later branches only
                                // assign it, so they do not depend on this branch having run.
                                ListItemTitleSubtitle listItemTitleSubtitle = new ListItemTitleSubtitle();

                                if (hydrogenCyanamide.getName() != null && !hydrogenCyanamide.getName().trim().isEmpty()) {
                                    listItemTitleSubtitle.setFirstText(hydrogenCyanamide.getName().trim());
                                }

                                if (hydrogenCyanamide.getDescr() != null && !hydrogenCyanamide.getDescr().trim().isEmpty()) {
                                    listItemTitleSubtitle.setSecondText(hydrogenCyanamide.getDescr().trim());
                                }
                                items.add(new Item(listItemTitleSubtitle, listItemTitleSubtitle.getType()));
                                break;
                            case "FQ":
                                // Every item in an "FQ" section must be QualityData. The row gets
                                // a range line, an optional bold average line and an optional
                                // description.
                                QualityData qualityData = (QualityData) section.getCultivarItems().get(j);
                                ListItemFruitQualityData listItemFruitQualityData = new ListItemFruitQualityData();

                                // Starts grey; it turns black below once the data has any value,
                                // average or description, so entries with nothing measured stand
                                // out as greyed.
                                listItemFruitQualityData.setTextColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.grayFruitQualityItem));

                                // Chooses the number format from the quality's decimal count: 0 to
                                // 3 pick the matching precision format, and any other count, or a
                                // missing quality or count, keeps the general one. With 2
                                // decimals, both ends and the average use getPrecisionFormatTwo.
                                String pattern = appDelegate.getPrecisionFormatGeneral();
                                if (qualityData.getQuality() != null && qualityData.getQuality().getDecimals() != null) {
                                    switch (qualityData.getQuality().getDecimals()) {
                                        case 0:
                                            pattern = appDelegate.getPrecisionFormatZero();
                                            break;
                                        case 1:
                                            pattern = appDelegate.getPrecisionFormatOne();
                                            break;
                                        case 2:
                                            pattern = appDelegate.getPrecisionFormatTwo();
                                            break;
                                        case 3:
                                            pattern = appDelegate.getPrecisionFormatThree();
                                            break;
                                        default:
                                            pattern = appDelegate.getPrecisionFormatGeneral();
                                            break;
                                    }
                                }

                                if (qualityData.getValueFrom() != null || qualityData.getValueTo() != null || qualityData.getAverage() != null || (qualityData.getDescr() != null && qualityData.getDescr().length() > 0)) {
                                    listItemFruitQualityData.setTextColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.Black));
                                }

                                // Builds the range text. For a quality named Q, from 3 and to 5
                                // give "Q: 3 - 5". Only to 5 gives "Q: 5". Only from 3 gives "Q:
                                // 3". Neither gives "Q". With no quality and only to 5, it is just
                                // "5". These examples assume setDescriptionDouble renders 3 as
                                // "3". text1 is reused by the "PY" case later.
                                String text1 = "";
                                if (qualityData.getValueFrom() != null) {
                                    text1 = qualityData.getQuality() != null ? qualityData.getQuality().getName() + ": " : "";
                                    text1 = text1 + descriptionMethods.setDescriptionDouble(qualityData.getValueFrom(), pattern);
                                } else {
                                    text1 = text1 + (qualityData.getQuality() != null ? qualityData.getQuality().getName() : "");
                                }

                                // When there is already text, the separator depends on whether a
                                // lower bound was written: " - " after a bound, ": " after a bare
                                // quality name. With no text yet, the upper value stands alone.
                                if (qualityData.getValueTo() != null) {
                                    if (text1.length() > 0) {
                                        if (qualityData.getValueFrom() != null) {
                                            text1 = text1 + " - ";
                                        } else {
                                            text1 = text1 + ": ";
                                        }
                                        text1 = text1 + descriptionMethods.setDescriptionDouble(qualityData.getValueTo(), pattern);
                                    } else {
                                        text1 = text1 + descriptionMethods.setDescriptionDouble(qualityData.getValueTo(), pattern);
                                    }
                                }

                                // The unit is appended only when at least one bound was printed.
                                // For Q, from 3, to 5 and unit "g" the line becomes "Q: 3 - 5 g".
                                if (qualityData.getValueUnit() != null && qualityData.getValueUnit().getAbbreviation() != null && (qualityData.getValueFrom() != null || qualityData.getValueTo() != null)) {
                                    text1 = text1 + " " + qualityData.getValueUnit().getAbbreviation();
                                }

                                listItemFruitQualityData.setFirstText(text1);

                                // The average becomes a second line: the localized average label
                                // plus ": " in normal style, followed by the value and any unit in
                                // bold. The two spans are appended into one SpannableStringBuilder
                                // so a single TextView shows both styles.
                                if (qualityData.getAverage() != null) {

                                    String text2Label = mContext.getString(co.alrilix.ss.blueberry.R.string.average) + ": ";

                                    String text2Value = descriptionMethods.setDescriptionDouble(qualityData.getAverage(), pattern);
                                    if (qualityData.getValueUnit() != null && qualityData.getValueUnit().getAbbreviation() != null) {
                                        text2Value = text2Value + " " + qualityData.getValueUnit().getAbbreviation();
                                    }

                                    SpannableStringBuilder formattedText = new SpannableStringBuilder();
                                    SpannableString s1 = new SpannableString(text2Label);
                                    SpannableString s2 = new SpannableString(text2Value);

                                    s1.setSpan(new StyleSpan(Typeface.NORMAL), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    s2.setSpan(new StyleSpan(Typeface.BOLD), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    formattedText.append(s1);
                                    formattedText.append(s2);

                                    listItemFruitQualityData.setSecondText(formattedText);
                                }

                                // The raw description is stored untrimmed; getView shows it only
                                // if it is non-blank once trimmed.
                                if (qualityData.getDescr() != null) {
                                    listItemFruitQualityData.setThirdText(qualityData.getDescr());
                                }

                                // The data object decides whether the row opens the detail screen,
                                // and its id becomes the row tag that is sent along as the "tag"
                                // extra.
                                listItemFruitQualityData.setQualityData(qualityData);

                                listItemFruitQualityData.setTag(qualityData.getId());
                                items.add(new Item(listItemFruitQualityData, listItemFruitQualityData.getType()));
                                break;
                            case "PY":
                                // Every item in a "PY" section must be a Yield. Values always use
                                // the one-decimal format, whatever their quality's decimals.
                                Yield yield = (Yield) section.getCultivarItems().get(j);
                                ListItemPerPlantYields listItemPerPlantYields = new ListItemPerPlantYields();

                                // Both dates are formatted with the year pattern from AppDelegate,
                                // so two dates within the same formatted year count as equal.
                                String startDate = dateMethods.dateToString(yield.getStartDate(), appDelegate.getDateFormatYear());
                                String endDate = dateMethods.dateToString(yield.getEndDate(), appDelegate.getDateFormatYear());

                                text1 = "";
                                // Equal formatted dates collapse to a single date. For start A and
                                // end B the line starts "A - B". With from 3.5, to 4.0 and unit
                                // "kg" it becomes "A - B: 3.5 - 4.0 kg".
                                if (startDate.equals(endDate)) {
                                    text1 = text1 + startDate;
                                } else {
                                    text1 = text1 + startDate + " - " + endDate;
                                }

                                if (yield.getValueFrom() != null) {
                                    if (text1.length() > 0) {
                                        text1 = text1 + ": " + descriptionMethods.setDescriptionDouble(yield.getValueFrom(), appDelegate.getPrecisionFormatOne());
                                    } else {
                                        // If the date text is empty, the value follows a single
                                        // space instead of ": ", so the line begins with that
                                        // space.
                                        text1 = text1 + " " + descriptionMethods.setDescriptionDouble(yield.getValueFrom(), appDelegate.getPrecisionFormatOne());
                                    }
                                }

                                if (yield.getValueTo() != null) {
                                    if (text1.length() > 0) {
                                        if (yield.getValueFrom() != null) {
                                            text1 = text1 + " - " + descriptionMethods.setDescriptionDouble(yield.getValueTo(), appDelegate.getPrecisionFormatOne());
                                        } else {
                                            text1 = text1 + ": " + descriptionMethods.setDescriptionDouble(yield.getValueTo(), appDelegate.getPrecisionFormatOne());
                                        }
                                    } else {
                                        text1 = text1 + " " + descriptionMethods.setDescriptionDouble(yield.getValueTo(), appDelegate.getPrecisionFormatOne());
                                    }
                                }

                                // Unlike the "FQ" case, the unit must also be non-blank after
                                // trimming, and as there it is appended only when a bound was
                                // printed.
                                if (yield.getValueUnit() != null && yield.getValueUnit().getAbbreviation() != null && !yield.getValueUnit().getAbbreviation().trim().isEmpty() && (yield.getValueFrom() != null || yield.getValueTo() != null)) {
                                    text1 = text1 + " " + yield.getValueUnit().getAbbreviation();
                                }

                                listItemPerPlantYields.setFirstText(text1);

                                if (yield.getAverage() != null) {
                                    String text2Label = mContext.getString(co.alrilix.ss.blueberry.R.string.average) + ": ";

                                    String text2Value = descriptionMethods.setDescriptionDouble(yield.getAverage(), appDelegate.getPrecisionFormatOne());
                                    if (yield.getValueUnit() != null && yield.getValueUnit().getAbbreviation() != null && !yield.getValueUnit().getAbbreviation().trim().isEmpty()) {
                                        text2Value = text2Value + " " + yield.getValueUnit().getAbbreviation();
                                    }

                                    SpannableStringBuilder formattedText = new SpannableStringBuilder();
                                    SpannableString s1 = new SpannableString(text2Label);
                                    SpannableString s2 = new SpannableString(text2Value);

                                    s1.setSpan(new StyleSpan(Typeface.NORMAL), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    s2.setSpan(new StyleSpan(Typeface.BOLD), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    formattedText.append(s1);
                                    formattedText.append(s2);

                                    listItemPerPlantYields.setSecondText(formattedText);
                                }

                                if (yield.getDescr() != null) {
                                    listItemPerPlantYields.setThirdText(yield.getDescr());
                                }

                                // Each yield must have a region, since its name becomes the
                                // coloured badge. getView also uses the region's colour when one
                                // is set.
                                listItemPerPlantYields.setBadgeText(yield.getRegion().getName());

                                // The tag (the yield id) is sent as the "tag" extra, and the Yield
                                // itself decides whether a tap opens the yield screen.
                                listItemPerPlantYields.setTag(yield.getId());
                                listItemPerPlantYields.setYield(yield);

                                items.add(new Item(listItemPerPlantYields, listItemPerPlantYields.getType()));
                                break;
                            // "PS", "MH" and "FP" sections follow the same pattern as "HC": name
                            // as title, description as subtitle, each set only when non-blank
                            // after trimming.
                            case "PS":
                                ProductionSystem productionSystem = (ProductionSystem) section.getCultivarItems().get(j);
                                listItemTitleSubtitle = new ListItemTitleSubtitle();

                                if (productionSystem.getName() != null && !productionSystem.getName().trim().isEmpty()) {
                                    listItemTitleSubtitle.setFirstText(productionSystem.getName().trim());
                                }

                                if (productionSystem.getDescr() != null && !productionSystem.getDescr().trim().isEmpty()) {
                                    listItemTitleSubtitle.setSecondText(productionSystem.getDescr().trim());
                                }
                                items.add(new Item(listItemTitleSubtitle, listItemTitleSubtitle.getType()));
                                break;
                            case "MH":
                                MachineHarvestability machineHarvestability = (MachineHarvestability) section.getCultivarItems().get(j);
                                listItemTitleSubtitle = new ListItemTitleSubtitle();

                                if (machineHarvestability.getName() != null && !machineHarvestability.getName().trim().isEmpty()) {
                                    listItemTitleSubtitle.setFirstText(machineHarvestability.getName().trim());
                                }

                                if (machineHarvestability.getDescr() != null && !machineHarvestability.getDescr().trim().isEmpty()) {
                                    listItemTitleSubtitle.setSecondText(machineHarvestability.getDescr().trim());
                                }
                                items.add(new Item(listItemTitleSubtitle, listItemTitleSubtitle.getType()));
                                break;
                            // An "AI" section shows each entry's description, untrimmed, or the
                            // localized no_data_available text when it is blank.
                            case "AI":
                                CultivarItem advisoryInformation = (CultivarItem) section.getCultivarItems().get(j);
                                ListItemContent listItemContent = new ListItemContent();
                                if (advisoryInformation.getDescr() != null && !advisoryInformation.getDescr().trim().isEmpty()) {
                                    listItemContent.setFirstText(advisoryInformation.getDescr());
                                } else {
                                    listItemContent.setFirstText(mContext.getString(co.alrilix.ss.blueberry.R.string.no_data_available));
                                }
                                items.add(new Item(listItemContent, listItemContent.getType()));
                                break;
                            // Every item in an "RE" section must be a Region. The row keeps the
                            // Region so getView can draw its polygon and a tap can put it in
                            // AppDelegate.
                            case "RE":
                                Region region = (Region) section.getCultivarItems().get(j);
                                ListItemRegionItem listItemRegionItem = new ListItemRegionItem();

                                listItemRegionItem.setFirstText(region.getName());
                                listItemRegionItem.setSecondText(region.getDescr());
                                listItemRegionItem.setTag(region.getId());
                                listItemRegionItem.setRegion(region);

                                items.add(new Item(listItemRegionItem, listItemRegionItem.getType()));
                                break;
                            // The link is optional: the title always shows, and the trimmed link
                            // only when non-blank. A tap opens the link stored on the resource
                            // itself, not this text.
                            case "RS":
                                CultivarResource cultivarResource = (CultivarResource) section.getCultivarItems().get(j);
                                ListItemResources listItemResources = new ListItemResources();

                                listItemResources.setFirstText(cultivarResource.getTitle());
                                if (cultivarResource.getLink() != null && !cultivarResource.getLink().trim().isEmpty()) {
                                    listItemResources.setSecondText(cultivarResource.getLink().trim());
                                }
                                listItemResources.setCultivarResource(cultivarResource);
                                items.add(new Item(listItemResources, listItemResources.getType()));
                                break;
                            // "SF" sections mix Cultivar objects, shown as tappable cards, with
                            // CultivarItem notes, shown as description rows. Any other class adds
                            // nothing.
                            case "SF":
                                if (section.getCultivarItems().get(j) instanceof Cultivar) {
                                    Cultivar cultivar = (Cultivar) section.getCultivarItems().get(j);
                                    ListItemSimilarItem listItemSimilarItem = new ListItemSimilarItem();

                                    listItemSimilarItem.setFirstText(cultivar.getName() + (cultivar.getTrackingNumber() != null && !cultivar.getTrackingNumber().trim().isEmpty() ? " " + cultivar.getTrackingNumber().trim() : ""));

                                    if (cultivar.getType() != null && cultivar.getType().getName() != null && !cultivar.getType().getName().trim().isEmpty()) {
                                        listItemSimilarItem.setSecondText(cultivar.getType().getName().trim());
                                    }

                                    // The third line is the description of the first item in the
                                    // cultivar's first section, and that item must be a
                                    // CultivarItem. The check covers only the first section's item
                                    // list, so a null first section still throws.
                                    if (cultivar.getSections() != null && cultivar.getSections().size() > 0 && cultivar.getSections().get(0).getCultivarItems() != null && cultivar.getSections().get(0).getCultivarItems().size() > 0) {
                                        listItemSimilarItem.setThirdText(((CultivarItem) cultivar.getSections().get(0).getCultivarItems().get(0)).getDescr());
                                    }

                                    if (cultivar.getNote() != null && !cultivar.getNote().trim().isEmpty()) {
                                        listItemSimilarItem.setFourthText(cultivar.getNote().trim());
                                    }

                                    listItemSimilarItem.setCultivar(cultivar);

                                    // Only the URL is stored here; getView starts the icon
                                    // download when the row is drawn. Without an id the row's
                                    // image view stays hidden.
                                    if (cultivar.getId() != null) {
                                        String url = appDelegate.getServerDataUrl() + "/cultivars/" + cultivar.getId() + "/icon/@3x";
                                        listItemSimilarItem.setImageUrl(url);
                                    }

                                    // false leaves the row non-clickable, so the ListView's own
                                    // selector and onItemClick still handle taps on it.
                                    listItemSimilarItem.setHideTapEffect(false);

                                    items.add(new Item(listItemSimilarItem, listItemSimilarItem.getType()));
                                } else if (section.getCultivarItems().get(j) instanceof CultivarItem) {
                                    CultivarItem cultivarItem = (CultivarItem) section.getCultivarItems().get(j);
                                    ListItemSimilarCultivarDescription listItemSimilarCultivarDescription = new ListItemSimilarCultivarDescription();

                                    listItemSimilarCultivarDescription.setFirstText(cultivarItem.getDescr());

                                    items.add(new Item(listItemSimilarCultivarDescription, listItemSimilarCultivarDescription.getType()));
                                }
                                break;
                            case "FP":
                                CultivarListing cultivarListing = (CultivarListing) section.getCultivarItems().get(j);
                                listItemTitleSubtitle = new ListItemTitleSubtitle();
                                if (cultivarListing.getName() != null && !cultivarListing.getName().trim().isEmpty()) {
                                    listItemTitleSubtitle.setFirstText(cultivarListing.getName().trim());
                                }

                                if (cultivarListing.getDescr() != null && !cultivarListing.getDescr().trim().isEmpty()) {
                                    listItemTitleSubtitle.setSecondText(cultivarListing.getDescr().trim());
                                }

                                items.add(new Item(listItemTitleSubtitle, listItemTitleSubtitle.getType()));

                                break;
                            // Item rows for section types not listed above are skipped, though
                            // such sections still received a heading.
                            default:
                                break;
                        }
                    }
                } else {

                    // Placeholder for an empty section. "RE" shows the localized none text as a
                    // title row. Every other type, including "DE" and "FQ", shows the
                    // no_data_available row.
                    switch (section.getType()) {
                        case "RE":
                            ListItemTitleSubtitle listItemTitleSubtitle = new ListItemTitleSubtitle();
                            listItemTitleSubtitle.setFirstText(mContext.getString(co.alrilix.ss.blueberry.R.string.none));
                            items.add(new Item(listItemTitleSubtitle, listItemTitleSubtitle.getType()));
                            break;
                        default:
                            ListItemNoneObservedToDate listItemNoneObservedToDate = new ListItemNoneObservedToDate();
                            listItemNoneObservedToDate.setFirstText(mContext.getString(co.alrilix.ss.blueberry.R.string.no_data_available));
                            items.add(new Item(listItemNoneObservedToDate, listItemNoneObservedToDate.getType()));
                            break;
                    }
                }

            }
        }

        // A trailing blank row always closes the list, so even a cultivar with no sections
        // produces two rows.
        ListItemBlankGrey50 listItemBlankGrey50 = new ListItemBlankGrey50();
        items.add(new Item(listItemBlankGrey50, listItemBlankGrey50.getType()));

        // The first build creates and installs the adapter. Later builds keep it and swap its
        // contents, so the ListView is not given a new adapter.
        if (listView.getAdapter() == null) {

            // The adapter's list is the items list as it was when the adapter was made. Later
            // rebuilds copy the new rows into that list through clear and addAll, while getView
            // reads the current items field.
            adapter = new ArrayAdapter(mContext, co.alrilix.ss.blueberry.R.layout.cultivars_detail_fragment, items) {

                @Override

                public View getView(int position, View convertView, ViewGroup parent) {
                    // getView ignores convertView and inflates a new row every time. Visibility,
                    // listeners and added badge children therefore never carry over from one
                    // position to another.
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View v = null;
                    Item i = items.get(position);

                    // Chooses the layout by the Item's type id. In a Java switch the position of
                    // default does not matter: any id not named by a case, the blank row's
                    // included, goes to the default branch and is cast to ListItemBlankGrey50.
                    switch (i.getType()) {
                        case co.alrilix.ss.blueberry.R.integer.list_item_cultivars_detail_header:

                            ListItemCultivarsDetailHeader listItemCultivarsDetailHeader = (ListItemCultivarsDetailHeader) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_cultivars_detail_header, null);

                            TextView mainLabel = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.main_label);
                            TextView secondLabel = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.second_label);
                            TextView imageDescription = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.imageDescription);
                            TextView sectionText = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.sectionText);

                            View patentView = v.findViewById(co.alrilix.ss.blueberry.R.id.patentView);
                            TextView patentTextView = v.findViewById(co.alrilix.ss.blueberry.R.id.patentViewText);

                            // The optional labels start hidden and are shown only when their text
                            // exists, so one layout fits headers with or without a subtitle,
                            // caption or section text.
                            secondLabel.setVisibility(View.GONE);
                            imageDescription.setVisibility(View.GONE);
                            sectionText.setVisibility(View.GONE);

                            // The patent pill is a rectangle with 12dp corners filled with the
                            // accent colour. It is shown only when the cultivar has a patent
                            // value.
                            GradientDrawable patentShape = new GradientDrawable();
                            patentShape.setShape(GradientDrawable.RECTANGLE);
                            patentShape.setCornerRadius(conversionMethods.convertDipToPixel(12));
                            patentShape.setColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.colorAccent));

                            patentView.setBackground(patentShape);

                            patentView.setVisibility(View.GONE);

                            if (cultivarSelected != null && cultivarSelected.getPatent() != null) {
                                patentView.setVisibility(View.VISIBLE);

                                patentTextView.setText(cultivarSelected.getPatent());
                            }

                            // The field is reassigned on every header render. onActivityResult
                            // moves this newest pager, and onPageScrollStateChanged compares
                            // against its state constant.
                            viewPager = v.findViewById(co.alrilix.ss.blueberry.R.id.viewPager);
                            viewPager.setVisibility(View.GONE);
                            ScrollingPagerIndicator scrollingPagerIndicator = v.findViewById(co.alrilix.ss.blueberry.R.id.tabDots);

                            // With images, the pager gets a new page adapter over the cultivar's
                            // images. The dot indicator is attached but shown only for two or more
                            // images. Without images both stay hidden.
                            if (cultivarSelected.getImages() != null && cultivarSelected.getImages().size() > 0) {
                                viewPager.setVisibility(View.VISIBLE);
                                viewPager.setAdapter(new CultivarsDetailPageAdapter(mContext, getActivity(), cultivarSelected, cultivarSelected.getImages()));

                                scrollingPagerIndicator.attachToPager(viewPager);

                                if (cultivarSelected.getImages().size() > 1) {
                                    scrollingPagerIndicator.setVisibility(View.VISIBLE);
                                } else {
                                    scrollingPagerIndicator.setVisibility(View.GONE);
                                }

                                // Restores the saved page on the freshly created pager, so a
                                // re-render after notifyDataSetChanged lands on the image the user
                                // left.
                                viewPager.setCurrentItem(viewPagerPageSelected, true);

                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Records the page and updates the header item's caption
                                        // straight away. The label on screen changes only when the
                                        // list re-renders.
                                        viewPagerPageSelected = position;
                                        // The caption is taken untrimmed here, but trimmed in
                                        // setupList.
                                        if (cultivarSelected.getImages() != null && cultivarSelected.getImages().size() > 0) {
                                            listItemCultivarsDetailHeader.setImageDescription(cultivarSelected.getImages().get(viewPagerPageSelected).getCaption());
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        // When a swipe settles, notifyDataSetChanged redraws the
                                        // list. getView rebuilds the header with the new caption
                                        // and restores the page through viewPagerPageSelected.
                                        if (state == viewPager.SCROLL_STATE_IDLE) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else {
                                scrollingPagerIndicator.setVisibility(View.GONE);
                            }

                            // On a move, the pager's parent is asked not to intercept, so the
                            // ListView does not take a horizontal swipe as a vertical scroll.
                            // Returning false lets the pager still handle the event itself.
                            viewPager.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_MOVE && v instanceof ViewGroup) {
                                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

                                    }
                                    return false;
                                }
                            });

                            mainLabel.setText(listItemCultivarsDetailHeader.getFirstText());

                            if (listItemCultivarsDetailHeader.getSecondText() != null) {
                                secondLabel.setText(listItemCultivarsDetailHeader.getSecondText());
                                secondLabel.setVisibility(View.VISIBLE);
                            }

                            if (listItemCultivarsDetailHeader.getImageDescription() != null) {
                                imageDescription.setText(listItemCultivarsDetailHeader.getImageDescription());
                                imageDescription.setVisibility(View.VISIBLE);
                            }

                            if (listItemCultivarsDetailHeader.getSectionText() != null) {
                                sectionText.setText(listItemCultivarsDetailHeader.getSectionText());
                                sectionText.setVisibility(View.VISIBLE);
                            }

                            // A clickable row view takes its own touches, so the ListView's
                            // selector and onItemClick do not fire for it. Each row copies its
                            // item's hideTapEffect flag here.
                            v.setClickable(listItemCultivarsDetailHeader.getHideTapEffect());

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_section_grey50:

                            ListItemSectionGrey50 listItemSectionGrey50 = (ListItemSectionGrey50) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_section_grey50, null);

                            TextView text1 = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            text1.setText(listItemSectionGrey50.getFirstText());

                            v.setClickable(listItemSectionGrey50.getHideTapEffect());

                            break;
                        // The info icon appears only when the "FQ" section had a description.
                        // Tapping it logs the event and shows that description in a dialog titled
                        // with the minimum fruit quality standards string.
                        case co.alrilix.ss.blueberry.R.integer.list_item_section_info_grey50:

                            ListItemSectionInfoGrey50 listItemSectionInfoGrey50 = (ListItemSectionInfoGrey50) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_section_info_grey50, null);

                            TextView textView = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.textView);
                            ImageView imageView = (ImageView) v.findViewById(co.alrilix.ss.blueberry.R.id.imageView);
                            imageView.setVisibility(View.GONE);

                            if (listItemSectionInfoGrey50.getMessageText() != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        prepareLog("Cl_d_fq_i", cultivarSelected != null && cultivarSelected.getId() != null ? cultivarSelected.getId() : 0);

                                        messageMethods.showFruitQualityMessage(mContext, mContext.getString(co.alrilix.ss.blueberry.R.string.minimim_fruit_quality_standards), listItemSectionInfoGrey50.getMessageText());
                                    }
                                });
                            }

                            textView.setText(listItemSectionInfoGrey50.getFirstText());

                            v.setClickable(listItemSectionInfoGrey50.getHideTapEffect());

                            break;
                        // Reached for the trailing blank row and for any unlisted type id. Such
                        // rows must really be ListItemBlankGrey50, or the cast fails.
                        default:

                            ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_blank_grey50, null);

                            v.setClickable(listItemBlankGrey50.getHideTapEffect());

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_content:

                            ListItemContent listItemContent = (ListItemContent) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_content, null);

                            TextView content = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);

                            // Optional formatting: bold keeps the current typeface family, and the
                            // font size is applied only when set. Blank text leaves the layout's
                            // own text in place.
                            if (listItemContent.getBold() == true) {
                                content.setTypeface(content.getTypeface(), Typeface.BOLD);
                            }

                            if (listItemContent.getFontSize() != null) {
                                content.setTextSize(listItemContent.getFontSize());
                            }

                            if (listItemContent.getFirstText() != null && !listItemContent.getFirstText().trim().isEmpty()) {
                                content.setText(listItemContent.getFirstText());
                            }

                            v.setClickable(listItemContent.getHideTapEffect());

                            break;
                        // Neither label is shown unless its text is non-blank. This case never
                        // calls setClickable, so the row keeps the inflated layout's clickability.
                        case co.alrilix.ss.blueberry.R.integer.list_item_title_subtitle:
                            ListItemTitleSubtitle listItemTitleSubtitle = (ListItemTitleSubtitle) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_title_subtitle, null);

                            TextView textViewTitle = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            TextView textViewSubtitle = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text2);

                            textViewTitle.setVisibility(View.GONE);
                            textViewSubtitle.setVisibility(View.GONE);

                            if (listItemTitleSubtitle.getFirstText() != null && !listItemTitleSubtitle.getFirstText().trim().isEmpty()) {
                                textViewTitle.setText(listItemTitleSubtitle.getFirstText());
                                textViewTitle.setVisibility(View.VISIBLE);
                            }

                            if (listItemTitleSubtitle.getSecondText() != null && !listItemTitleSubtitle.getSecondText().trim().isEmpty()) {
                                textViewSubtitle.setText(listItemTitleSubtitle.getSecondText());
                                textViewSubtitle.setVisibility(View.VISIBLE);
                            }

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_none_observed_to_date:

                            // The placeholder reuses the centered message layout: its spinner is
                            // hidden and the message shows the row's text.
                            ListItemNoneObservedToDate listItemNoneObservedToDate = (ListItemNoneObservedToDate) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_none_observed_to_date, null);
                            TextView centerText = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.center_text);
                            ProgressBar progress = (ProgressBar) v.findViewById(co.alrilix.ss.blueberry.R.id.progressBar);
                            progress.setVisibility(View.GONE);
                            centerText.setVisibility(View.VISIBLE);
                            centerText.setText(listItemNoneObservedToDate.getFirstText());

                            v.setClickable(listItemNoneObservedToDate.getHideTapEffect());

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_damage_susceptibility_description:

                            ListItemDamageSusceptibilityDescription listItemDamageSusceptibilityDescription = (ListItemDamageSusceptibilityDescription) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_damage_susceptibility_description, null);

                            TextView textViewDescription = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            textViewDescription.setText(listItemDamageSusceptibilityDescription.getFirstText());

                            v.setClickable(listItemDamageSusceptibilityDescription.getHideTapEffect());

                            break;
                        // The icon URL uses the damage id, base + "/damages/" + id + "/icon/@3x",
                        // so every row of this type must carry a Damage.
                        case co.alrilix.ss.blueberry.R.integer.list_item_known_disease_susceptibility_item:

                            final ListItemKnownDiseaseSusceptibilityItem listItemKnownDiseaseSusceptibilityItem = (ListItemKnownDiseaseSusceptibilityItem) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_known_disease_susceptibility_item, null);

                            final ImageView damageImageView = (ImageView) v.findViewById(co.alrilix.ss.blueberry.R.id.image);

                            TextView textViewFirst = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            TextView textViewScnd = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text2);
                            TextView textViewThird = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text3);
                            TextView textViewFourth = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text4);

                            textViewScnd.setVisibility(View.GONE);
                            textViewThird.setVisibility(View.GONE);
                            textViewFourth.setVisibility(View.GONE);

                            String imageUrl = appDelegate.getServerDataUrl() + "/damages/" + listItemKnownDiseaseSusceptibilityItem.getDamage().getId() + "/icon/@3x";

                            GlideUrl glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                                    .build());

                            Glide
                                    .with(mContext)
                                    .load(glideUrl)
                                    .addListener(new RequestListener<Drawable>() {
                                        // When the icon cannot be loaded, a grey placeholder with
                                        // a border is set as the view's background. A 90dp corner
                                        // radius on a small square view draws as a circle.
                                        // Returning false lets Glide go on to notify the target of
                                        // the failure as usual.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            //No Thumbnail
                                            GradientDrawable shape = new GradientDrawable();
                                            shape.setShape(GradientDrawable.RECTANGLE);
                                            shape.setCornerRadius(conversionMethods.convertDipToPixel(90));
                                            shape.setColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.noImageBackgroundColor));
                                            // The density is truncated to int before multiplying,
                                            // so at density 2.75 the border is 1 * 2 = 2 pixels
                                            // wide, and below density 1 it is 0.
                                            shape.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.noImageBorderColor));

                                            damageImageView.setBackground(shape);

                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .circleCrop()
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(damageImageView);

                            textViewFirst.setText(listItemKnownDiseaseSusceptibilityItem.getFirstText());

                            // The subtitle is tested through toString, so any text value that is
                            // blank once trimmed keeps the label hidden.
                            if (listItemKnownDiseaseSusceptibilityItem.getSecondText() != null && !listItemKnownDiseaseSusceptibilityItem.getSecondText().toString().trim().isEmpty()) {
                                textViewScnd.setText(listItemKnownDiseaseSusceptibilityItem.getSecondText());
                                textViewScnd.setVisibility(View.VISIBLE);
                            }

                            if (listItemKnownDiseaseSusceptibilityItem.getThirdText() != null && !listItemKnownDiseaseSusceptibilityItem.getThirdText().trim().isEmpty()) {
                                textViewThird.setText(listItemKnownDiseaseSusceptibilityItem.getThirdText());
                                textViewThird.setVisibility(View.VISIBLE);
                            }

                            if (listItemKnownDiseaseSusceptibilityItem.getFourthText() != null && !listItemKnownDiseaseSusceptibilityItem.getFourthText().trim().isEmpty()) {
                                textViewFourth.setText(listItemKnownDiseaseSusceptibilityItem.getFourthText());
                                textViewFourth.setVisibility(View.VISIBLE);
                            }

                            v.setClickable(listItemKnownDiseaseSusceptibilityItem.getHideTapEffect());

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_fruit_quality_data:

                            ListItemFruitQualityData listItemFruitQualityData = (ListItemFruitQualityData) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_fruit_quality_data, null);

                            LinearLayout linearLayout = (LinearLayout) v.findViewById(co.alrilix.ss.blueberry.R.id.linearLayout);

                            TextView textView1 = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            TextView textView2 = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text2);
                            TextView textView3 = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text3);

                            ImageView arrowRight = (ImageView) v.findViewById(co.alrilix.ss.blueberry.R.id.arrowRight);
                            arrowRight.setVisibility(View.GONE);

                            // The inner layout absorbs touches by default, which blocks row taps.
                            // It is released, and the arrow shown, only when quality, both bounds
                            // and the average are all present, which is the same test onItemClick
                            // uses before opening the quality screen.
                            linearLayout.setClickable(true);
                            linearLayout.setFocusable(true);

                            if (listItemFruitQualityData.getQualityData() != null && listItemFruitQualityData.getQualityData().getQuality() != null && listItemFruitQualityData.getQualityData().getValueFrom() != null && listItemFruitQualityData.getQualityData().getValueTo() != null && listItemFruitQualityData.getQualityData().getAverage() != null) {
                                arrowRight.setVisibility(View.VISIBLE);
                                linearLayout.setClickable(false);
                                linearLayout.setFocusable(false);
                            }

                            textView1.setVisibility(View.GONE);
                            textView2.setVisibility(View.GONE);
                            textView3.setVisibility(View.GONE);

                            if (listItemFruitQualityData.getFirstText() != null && !listItemFruitQualityData.getFirstText().trim().isEmpty()) {
                                textView1.setText(listItemFruitQualityData.getFirstText());
                                // Only the first line takes the stored colour: grey for data with
                                // nothing measured, black otherwise.
                                textView1.setTextColor(listItemFruitQualityData.getTextColor());
                                textView1.setVisibility(View.VISIBLE);
                            }

                            if (listItemFruitQualityData.getSecondText() != null && !listItemFruitQualityData.getSecondText().toString().trim().isEmpty()) {
                                textView2.setText(listItemFruitQualityData.getSecondText());
                                textView2.setVisibility(View.VISIBLE);
                            }

                            if (listItemFruitQualityData.getThirdText() != null && !listItemFruitQualityData.getThirdText().trim().isEmpty()) {
                                textView3.setText(listItemFruitQualityData.getThirdText());
                                textView3.setVisibility(View.VISIBLE);
                            }

                            v.setClickable(listItemFruitQualityData.getHideTapEffect());

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_per_plant_yields:

                            final ListItemPerPlantYields listItemPerPlantYields = (ListItemPerPlantYields) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_per_plant_yields, null);

                            LinearLayout linearLayoutPerPlantYields = (LinearLayout) v.findViewById(co.alrilix.ss.blueberry.R.id.linearLayout);

                            TextView text1PerPlantYields = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            TextView text2PerPlantYields = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text2);
                            TextView text3PerPlantYields = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text3);

                            RelativeLayout badgeView = (RelativeLayout) v.findViewById(co.alrilix.ss.blueberry.R.id.badgeView);
                            TextView badgeText = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.badgeText);
                            ImageView arrowRightPerPlantYields = (ImageView) v.findViewById(co.alrilix.ss.blueberry.R.id.arrowRight);

                            arrowRightPerPlantYields.setVisibility(View.GONE);

                            // The same touch-blocking pattern as the fruit quality rows. Here the
                            // arrow shows and row taps go through when the yield has a lower
                            // bound, an upper bound or an average, mirroring the test in
                            // yieldItemClicked.
                            linearLayoutPerPlantYields.setClickable(true);
                            linearLayoutPerPlantYields.setFocusable(true);

                            if (listItemPerPlantYields.getYield() != null && listItemPerPlantYields.getYield().getValueFrom() != null || listItemPerPlantYields.getYield().getValueTo() != null || listItemPerPlantYields.getYield().getAverage() != null) {
                                arrowRightPerPlantYields.setVisibility(View.VISIBLE);
                                linearLayoutPerPlantYields.setClickable(false);
                                linearLayoutPerPlantYields.setFocusable(false);
                            }

                            text1PerPlantYields.setVisibility(View.GONE);
                            text2PerPlantYields.setVisibility(View.GONE);
                            text3PerPlantYields.setVisibility(View.GONE);

                            GradientDrawable shape = new GradientDrawable();
                            shape.setShape(GradientDrawable.RECTANGLE);
                            shape.setCornerRadius(conversionMethods.convertDipToPixel(12));

                            // The badge border and text use the yield region's RGB colour when it
                            // has one, otherwise the otherColor resource. Both share the truncated
                            // density-based border width.
                            Color color = null;
                            if (listItemPerPlantYields.getYield() != null && listItemPerPlantYields.getYield().getRegion() != null && listItemPerPlantYields.getYield().getRegion().getColor() != null) {
                                color = listItemPerPlantYields.getYield().getRegion().getColor();
                            }

                            if (color != null) {
                                shape.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, android.graphics.Color.rgb(color.getR(), color.getG(), color.getB()));
                                badgeText.setTextColor(android.graphics.Color.rgb(color.getR(), color.getG(), color.getB()));
                            } else {
                                shape.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.otherColor));
                                badgeText.setTextColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.otherColor));
                            }

                            badgeView.setBackground(shape);

                            badgeText.setText(listItemPerPlantYields.getBadgeText());

                            // The badge takes its own touches, so it calls yieldItemClicked
                            // directly to act like a row tap.
                            badgeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    yieldItemClicked(listItemPerPlantYields);
                                }
                            });

                            if (listItemPerPlantYields.getFirstText() != null && !listItemPerPlantYields.getFirstText().trim().isEmpty()) {
                                text1PerPlantYields.setText(listItemPerPlantYields.getFirstText());
                                text1PerPlantYields.setVisibility(View.VISIBLE);
                            }

                            if (listItemPerPlantYields.getSecondText() != null && !listItemPerPlantYields.getSecondText().toString().trim().isEmpty()) {
                                text2PerPlantYields.setText(listItemPerPlantYields.getSecondText());
                                text2PerPlantYields.setVisibility(View.VISIBLE);
                            }

                            if (listItemPerPlantYields.getThirdText() != null && !listItemPerPlantYields.getThirdText().trim().isEmpty()) {
                                text3PerPlantYields.setText(listItemPerPlantYields.getThirdText());
                                text3PerPlantYields.setVisibility(View.VISIBLE);
                            }

                            v.setClickable(listItemPerPlantYields.getHideTapEffect());

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_region_item:

                            ListItemRegionItem listItemRegionItem = (ListItemRegionItem) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_region_item, null);

                            TextView textViewLeft = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            TextView textViewRight = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text2);
                            RelativeLayout regionPolygon = (RelativeLayout) v.findViewById(co.alrilix.ss.blueberry.R.id.regionPolygon);

                            textViewRight.setVisibility(View.GONE);

                            // The region from getFloridaRegion, when set, is drawn first and the
                            // row's region is added after it, so the row's polygon is drawn on
                            // top. The row's Region must be non-null.
                            if (appDelegate.getFloridaRegion() != null) {
                                regionPolygon.addView(new PolygonView(mContext, appDelegate.getFloridaRegion(), appDelegate.getFloridaRegion().getColor()));
                            }

                            regionPolygon.addView(new PolygonView(mContext, listItemRegionItem.getRegion(), listItemRegionItem.getRegion().getColor()));

                            regionPolygon.setVisibility(View.VISIBLE);

                            // A region that is not recommended hides its name and polygon, but its
                            // description still shows on the right when non-blank.
                            if (listItemRegionItem.getRegion().getRecommended() == false) {
                                textViewLeft.setVisibility(View.GONE);
                                regionPolygon.setVisibility(View.GONE);
                            } else {
                                textViewLeft.setVisibility(View.VISIBLE);
                                regionPolygon.setVisibility(View.VISIBLE);
                            }

                            textViewLeft.setText(listItemRegionItem.getFirstText());

                            if (listItemRegionItem.getSecondText() != null && !listItemRegionItem.getSecondText().trim().isEmpty()) {
                                textViewRight.setVisibility(View.VISIBLE);
                                textViewRight.setText(listItemRegionItem.getSecondText());
                            }

                            v.setClickable(listItemRegionItem.getHideTapEffect());

                            break;
                        // No setClickable call here, so taps reach onItemClick, which logs the tap
                        // and opens the resource link.
                        case co.alrilix.ss.blueberry.R.integer.list_item_resources:

                            ListItemResources listItemResources = (ListItemResources) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_resources, null);

                            TextView resourcesLeftText = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            TextView resourcesRightText = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text2);

                            resourcesLeftText.setText(listItemResources.getFirstText());

                            if (listItemResources.getSecondText() != null && !listItemResources.getSecondText().trim().isEmpty()) {
                                resourcesRightText.setText(listItemResources.getSecondText());
                            }

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_similar_item:

                            final ListItemSimilarItem listItemSimilarItem = (ListItemSimilarItem) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_similar_item, null);

                            final ImageView imageView1 = (ImageView) v.findViewById(co.alrilix.ss.blueberry.R.id.image);

                            TextView textView1SimilarItem = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text1);
                            TextView textView2SimilarItem = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text2);
                            TextView textView3SimilarItem = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text3);
                            final TextView textView4SimilarItem = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.text4);

                            textView3SimilarItem.setVisibility(View.GONE);
                            textView4SimilarItem.setVisibility(View.GONE);

                            HorizontalScrollView horizontalScrollView1 = v.findViewById(co.alrilix.ss.blueberry.R.id.horizontalScrollView);
                            LinearLayout linearLayout2 = (LinearLayout) v.findViewById(co.alrilix.ss.blueberry.R.id.linearLayout);

                            // Single taps on the badge strip are turned into a similar-cultivar
                            // tap. The horizontal scroll view and its badge container would
                            // otherwise take those touches and keep them from reaching
                            // onItemClick.
                            final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

                                public boolean onSingleTapUp(MotionEvent e) {

                                    similarItemClicked(listItemSimilarItem.getCultivar());

                                    return false;
                                }

                                public boolean onDown(MotionEvent e) {
                                    return false;
                                }

                                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                                       float velocityX, float velocityY) {
                                    return false;
                                }

                                public void onLongPress(MotionEvent e) {
                                }

                                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                                        float distanceX, float distanceY) {
                                    return false;
                                }

                                public void onShowPress(MotionEvent e) {
                                }

                            });

                            // Both touch listeners feed the detector but return false, so the
                            // scroll view keeps scrolling and the detector only watches.
                            horizontalScrollView1.setOnTouchListener(new View.OnTouchListener() {

                                public boolean onTouch(View v, MotionEvent event) {
                                    gestureDetector.onTouchEvent(event);
                                    return false;
                                }
                            });

                            linearLayout2.setOnTouchListener(new View.OnTouchListener() {

                                public boolean onTouch(View v, MotionEvent event) {
                                    gestureDetector.onTouchEvent(event);
                                    return false;
                                }
                            });

                            horizontalScrollView1.setVisibility(View.GONE);

                            // Looks up the same view as linearLayout2; the region badges are added
                            // into it.
                            LinearLayout badgeLinearLayout = (LinearLayout) v.findViewById(co.alrilix.ss.blueberry.R.id.linearLayout);

                            if (listItemSimilarItem.getCultivar() != null && listItemSimilarItem.getCultivar().getRegions() != null && listItemSimilarItem.getCultivar().getRegions().size() > 0) {

                                horizontalScrollView1.setVisibility(View.VISIBLE);

                                int regionCount = listItemSimilarItem.getCultivar().getRegions().size();

                                // One badge per region, each bordered and coloured like the yield
                                // badge. A badge is shown only if its region has a name. Dividers
                                // go between badges only, so three regions give two dividers.
                                for (int r = 0; r < listItemSimilarItem.getCultivar().getRegions().size(); r++) {

                                    Region region = listItemSimilarItem.getCultivar().getRegions().get(r);

                                    View badgeItemView = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_badge, null);

                                    RelativeLayout badgeRelativeView = (RelativeLayout) badgeItemView.findViewById(co.alrilix.ss.blueberry.R.id.badgeView);
                                    TextView badgeTextView = (TextView) badgeItemView.findViewById(co.alrilix.ss.blueberry.R.id.badgeViewText);
                                    badgeRelativeView.setVisibility(View.GONE);

                                    GradientDrawable badge = new GradientDrawable();
                                    badge.setShape(GradientDrawable.RECTANGLE);
                                    badge.setCornerRadius(conversionMethods.convertDipToPixel(12));

                                    if (region.getColor() != null) {
                                        badge.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, android.graphics.Color.rgb(region.getColor().getR(), region.getColor().getG(), region.getColor().getB()));
                                        badgeTextView.setTextColor(android.graphics.Color.rgb(region.getColor().getR(), region.getColor().getG(), region.getColor().getB()));
                                    } else {
                                        badge.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.otherColor));
                                        badgeTextView.setTextColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.otherColor));
                                    }

                                    badgeRelativeView.setBackground(badge);

                                    if (region.getName() != null) {
                                        badgeRelativeView.setVisibility(View.VISIBLE);
                                        badgeTextView.setText(region.getName());
                                    }

                                    badgeLinearLayout.addView(badgeItemView);

                                    if (r != regionCount - 1) {
                                        View dividerView = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_badge_divider, null);

                                        // The divider width is 4dp in pixels; at density 2.0 that
                                        // is 8 pixels, with wrap-content height.
                                        int dividerWidth = (int) (mContext.getResources().getDisplayMetrics().density * 4.0f);
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                                        dividerView.setLayoutParams(params);
                                        badgeLinearLayout.addView(dividerView);
                                    }
                                }
                            }

                            imageView1.setVisibility(View.GONE);

                            // The image view is shown and loaded only when setupList stored an
                            // icon URL, that is, when the similar cultivar had an id. Failure uses
                            // the same grey circle placeholder as the damage rows.
                            if (listItemSimilarItem.getImageUrl() != null) {
                                imageView1.setVisibility(View.VISIBLE);

                                String url = listItemSimilarItem.getImageUrl();

                                GlideUrl glideUrl1 = new GlideUrl(url, new LazyHeaders.Builder()
                                        .addHeader("X-Api-Key", appDelegate.getApiKey())
                                        .build());
                                Glide
                                        .with(mContext)
                                        .load(glideUrl1)
                                        .addListener(new RequestListener<Drawable>() {

                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                //No Thumbnail
                                                GradientDrawable shape = new GradientDrawable();
                                                shape.setShape(GradientDrawable.RECTANGLE);
                                                shape.setCornerRadius(conversionMethods.convertDipToPixel(90));
                                                shape.setColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.noImageBackgroundColor));
                                                shape.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.noImageBorderColor));

                                                imageView1.setBackground(shape);

                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        }).circleCrop()
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .into(imageView1);
                            }

                            textView1SimilarItem.setText(listItemSimilarItem.getFirstText());

                            textView2SimilarItem.setVisibility(View.GONE);

                            if (listItemSimilarItem.getSecondText() != null && !listItemSimilarItem.getSecondText().trim().isEmpty()) {
                                textView2SimilarItem.setText(listItemSimilarItem.getSecondText());
                                textView2SimilarItem.setVisibility(View.VISIBLE);
                            }

                            if (listItemSimilarItem.getThirdText() != null && !listItemSimilarItem.getThirdText().trim().isEmpty()) {
                                textView3SimilarItem.setText(listItemSimilarItem.getThirdText());
                                textView3SimilarItem.setVisibility(View.VISIBLE);
                            }

                            if (listItemSimilarItem.getThirdText() != null && !listItemSimilarItem.getThirdText().trim().isEmpty()) {
                                textView3SimilarItem.setText(listItemSimilarItem.getThirdText());
                                textView3SimilarItem.setVisibility(View.VISIBLE);
                            }

                            if (listItemSimilarItem.getFourthText() != null && !listItemSimilarItem.getFourthText().trim().isEmpty()) {
                                textView4SimilarItem.setText(listItemSimilarItem.getFourthText());
                                textView4SimilarItem.setVisibility(View.VISIBLE);
                            }

                            v.setClickable(listItemSimilarItem.getHideTapEffect());

                            break;
                        case co.alrilix.ss.blueberry.R.integer.list_item_badge_content:

                            ListItemBadgeContent listItemBadgeContent = (ListItemBadgeContent) i.getItem();

                            v = inflater.inflate(co.alrilix.ss.blueberry.R.layout.list_item_badge_content, null);

                            TextView prefixText = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.prefixText);
                            RelativeLayout badgeView1 = (RelativeLayout) v.findViewById(co.alrilix.ss.blueberry.R.id.badgeView);
                            TextView badgeText1 = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.badgeText);
                            TextView suffixText = (TextView) v.findViewById(co.alrilix.ss.blueberry.R.id.suffixText);

                            prefixText.setVisibility(View.GONE);
                            suffixText.setVisibility(View.GONE);

                            // The badge always uses the otherColor border and text. The switch on
                            // the section type changes nothing in either branch.
                            GradientDrawable badge = new GradientDrawable();
                            badge.setShape(GradientDrawable.RECTANGLE);
                            badge.setCornerRadius(conversionMethods.convertDipToPixel(12));

                            if (listItemBadgeContent.getCultivarSectionType() != null) {
                                switch (listItemBadgeContent.getCultivarSectionType()) {
                                    case "KD":
                                        break;
                                    default:
                                        break;
                                }
                            }

                            badge.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.otherColor));
                            badgeText1.setTextColor(mContext.getResources().getColor(co.alrilix.ss.blueberry.R.color.otherColor));

                            badgeView1.setBackground(badge);

                            badgeText1.setText(listItemBadgeContent.getBadgeText());

                            // Prefix and suffix labels start hidden and appear only for non-blank
                            // text around the badge.
                            if (listItemBadgeContent.getPrefixText() != null && !listItemBadgeContent.getPrefixText().trim().isEmpty()) {
                                prefixText.setText(listItemBadgeContent.getPrefixText());
                                prefixText.setVisibility(View.VISIBLE);
                            }

                            if (listItemBadgeContent.getSuffixText() != null && !listItemBadgeContent.getSuffixText().trim().isEmpty()) {
                                suffixText.setText(listItemBadgeContent.getSuffixText());
                                suffixText.setVisibility(View.VISIBLE);
                            }

                            v.setClickable(listItemBadgeContent.getHideTapEffect());

                            break;
                    }
                    return v;
                }
            };

            listView.setAdapter(adapter);
        } else {

            // Refills the adapter in place so the ListView keeps its adapter. clear empties the
            // list the adapter was built with, and addAll copies in the new rows in the same order
            // as the items field.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // Set again on every build, and reads the current items field, so positions match the rows
        // just built.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                final Item i = items.get(position);

                switch (i.getType()) {
                    // Stores the damage and its sub-category in AppDelegate, where the reference
                    // page reads them, then pushes that page on top of this one.
                    case co.alrilix.ss.blueberry.R.integer.list_item_known_disease_susceptibility_item:
                        final ListItemKnownDiseaseSusceptibilityItem listItemKnownDiseaseSusceptibilityItem = (ListItemKnownDiseaseSusceptibilityItem) i.getItem();

                        prepareLog("Cl_d_da", listItemKnownDiseaseSusceptibilityItem.getDamage() != null && listItemKnownDiseaseSusceptibilityItem.getDamage().getId() != null ? listItemKnownDiseaseSusceptibilityItem.getDamage().getId() : 0);
                        appDelegate.setReferenceDamageSubCategorySelected(listItemKnownDiseaseSusceptibilityItem.getDamageSubCategory());
                        appDelegate.setReferenceDamageSelected(listItemKnownDiseaseSusceptibilityItem.getDamage());
                        replaceFragment(new DamageReferenceDetailFragment(), DAMAGE_REFERENCE_DETAIL_TAG);
                        break;
                    case co.alrilix.ss.blueberry.R.integer.list_item_fruit_quality_data:
                        final ListItemFruitQualityData listItemFruitQualityData = (ListItemFruitQualityData) i.getItem();

                        // The quality data is stored before logging so the log id comes from
                        // AppDelegate. The quality screen opens only when quality, both bounds and
                        // the average are present, and it receives the row tag and the cultivar id
                        // as extras.
                        appDelegate.setQualityDataSelected(listItemFruitQualityData.getQualityData());

                        prepareLog("Cl_d_fq", appDelegate.getQualityDataSelected() != null && appDelegate.getQualityDataSelected().getId() != null ? appDelegate.getQualityDataSelected().getId() : 0);

                        if (appDelegate.getQualityDataSelected().getQuality() != null && appDelegate.getQualityDataSelected().getValueFrom() != null && appDelegate.getQualityDataSelected().getValueTo() != null && appDelegate.getQualityDataSelected().getAverage() != null) {
                            Intent qualityDataIntent = new Intent(mContext, QualityDataViewController.class);
                            qualityDataIntent.putExtra("tag", listItemFruitQualityData.getTag());
                            qualityDataIntent.putExtra("cultivarId", cultivarSelected.getId());
                            mContext.startActivity(qualityDataIntent);
                        }
                        break;
                    // Logs the tap with the resource id or 0. The trimmed link, when non-blank, is
                    // opened with ACTION_VIEW, so whichever app handles that URI shows it.
                    case co.alrilix.ss.blueberry.R.integer.list_item_resources:
                        final ListItemResources listItemResources = (ListItemResources) i.getItem();

                        prepareLog("Cl_d_r", listItemResources.getCultivarResource() != null && listItemResources.getCultivarResource().getId() != null ? listItemResources.getCultivarResource().getId() : 0);

                        if (listItemResources.getCultivarResource() != null && listItemResources.getCultivarResource().getLink() != null && !listItemResources.getCultivarResource().getLink().trim().isEmpty()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listItemResources.getCultivarResource().getLink().trim()));
                            startActivity(browserIntent);
                        }
                        break;
                    case co.alrilix.ss.blueberry.R.integer.list_item_region_item:

                        // The tapped Region goes into AppDelegate, and the map activity is started
                        // with only the cultivar id as an extra.
                        final ListItemRegionItem listItemRegionItem = (ListItemRegionItem) i.getItem();

                        appDelegate.setRegionSelected(listItemRegionItem.getRegion());

                        prepareLog("Cl_d_re", appDelegate.getRegionSelected() != null && appDelegate.getRegionSelected().getId() != null ? appDelegate.getRegionSelected().getId() : 0);

                        Intent mapViewController = new Intent(mContext, MapViewController.class);
                        mapViewController.putExtra("cultivarId", cultivarSelected.getId());
                        mContext.startActivity(mapViewController);

                        break;
                    // Yield rows share yieldItemClicked with their badge, so both tap targets
                    // behave the same.
                    case co.alrilix.ss.blueberry.R.integer.list_item_per_plant_yields:

                        final ListItemPerPlantYields listItemPerPlantYields = (ListItemPerPlantYields) i.getItem();

                        yieldItemClicked(listItemPerPlantYields);

                        break;
                    case co.alrilix.ss.blueberry.R.integer.list_item_similar_item:

                        final ListItemSimilarItem listItemSimilarItem = (ListItemSimilarItem) i.getItem();

                        similarItemClicked(listItemSimilarItem.getCultivar());

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only request code 1 with RESULT_OK is handled. The returned currentPosition, defaulting to
     * 0, becomes the selected image, and the header's pager moves to it, so the header must
     * already have been rendered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                viewPagerPageSelected = data.getIntExtra("currentPosition", 0);

                viewPager.setCurrentItem(viewPagerPageSelected);
            }
        }
    }

    /**
     * Opens the tapped similar cultivar as a new detail page on top of this one. Setting
     * fromCultivarDetail makes the new page reload the cultivar through getData before building
     * its list.
     */
    public void similarItemClicked(Cultivar cultivar) {
        prepareLog("Cl_d_sc", cultivar != null && cultivar.getId() != null ? cultivar.getId() : 0);

        CultivarsDetailFragment cultivarsDetailFragment = new CultivarsDetailFragment();
        cultivarsDetailFragment.setCultivarSelected(cultivar);
        cultivarsDetailFragment.setFromCultivarDetail(true);

        replaceFragment(cultivarsDetailFragment, CULTIVARS_DETAIL_TAG);
    }

    /**
     * The yield is stored in AppDelegate first, because both the log id and the open test read it
     * back from there. The yield screen opens only when the yield has a lower bound, an upper
     * bound or an average, and it receives the row tag and the cultivar id.
     */
    public void yieldItemClicked(ListItemPerPlantYields yieldItemClicked) {
        appDelegate.setYieldSelected(yieldItemClicked.getYield());

        prepareLog("Cl_d_py", appDelegate.getYieldSelected() != null && appDelegate.getYieldSelected().getId() != null ? appDelegate.getYieldSelected().getId() : 0);

        if (appDelegate.getYieldSelected().getValueFrom() != null || appDelegate.getYieldSelected().getValueTo() != null || appDelegate.getYieldSelected().getAverage() != null) {
            Intent yieldIntent = new Intent(mContext, YieldViewController.class);
            yieldIntent.putExtra("tag", yieldItemClicked.getTag());
            yieldIntent.putExtra("cultivarId", cultivarSelected.getId());
            mContext.startActivity(yieldIntent);
        }
    }

    /**
     * Looks up the cultivar through DataMethods. A match replaces cultivarSelected and builds the
     * list, while no match shows the connection error. With no cultivar or id nothing happens, and
     * the spinner shown in onCreateView stays visible.
     */
    public void getData() {
        if (cultivarSelected != null && cultivarSelected.getId() != null) {

            if (dataMethods.findCultivar(cultivarSelected) != null) {
                cultivarLoaded(dataMethods.findCultivar(cultivarSelected));
            } else {
                cultivarLoadFailed();
            }
        }
    }

    /**
     * Adopts the looked-up cultivar, hides the spinner and message, and builds the list from the
     * new data.
     */
    public void cultivarLoaded(Cultivar cultivar) {
        this.cultivarSelected = cultivar;

        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        setupList();
    }

    /**
     * Empties any existing rows, stops the spinner and shows the localized connection error in the
     * centre message.
     */
    public void cultivarLoadFailed() {

        if (adapter != null) {
            adapter.clear();
        }

        progress.setVisibility(View.GONE);
        centerText.setText(mContext.getString(co.alrilix.ss.blueberry.R.string.connection_error));
        centerText.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one LogData record: content id, device, user language and OS version from
     * AppDelegate, platform code 2 and a null user. It is then passed to SetLog for sending.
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

        new SetLog().set(mContext, logData);
    }

    /**
     * Uses add, not replace, so this fragment stays in the container under the new one. The
     * back-stack entry lets a back press remove the new page and uncover this one.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(co.alrilix.ss.blueberry.R.id.fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    public Cultivar getCultivarSelected() {
        return cultivarSelected;
    }

    /**
     * Must be called before the fragment is attached; onCreateView reads this value for the icon
     * and the log.
     */
    public void setCultivarSelected(Cultivar cultivarSelected) {
        this.cultivarSelected = cultivarSelected;
    }

    public Boolean getFromCultivarDetail() {
        return fromCultivarDetail;
    }

    /**
     * Set to true for pages pushed from another detail page so that onActivityCreated reloads the
     * cultivar instead of trusting the object passed in.
     */
    public void setFromCultivarDetail(Boolean fromCultivarDetail) {
        this.fromCultivarDetail = fromCultivarDetail;
    }

    public static CultivarsDetailFragment getActivityInstance() {
        return activityInstance;
    }

    /**
     * Overrides the handle that onCreateView otherwise sets to the newest instance.
     */
    public static void setActivityInstance(CultivarsDetailFragment activityInstance) {
        CultivarsDetailFragment.activityInstance = activityInstance;
    }

}
