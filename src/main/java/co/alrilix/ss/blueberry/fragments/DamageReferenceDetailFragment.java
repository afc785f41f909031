/*
 * Shows the detail screen for the damage entry currently held in AppDelegate. The screen has a
 * toolbar with a round icon fetched from the server and a ListView that scrolls below it.
 * onCreateView wires the toolbar, the share menu and the scroll-driven title, and
 * onActivityCreated then calls setupList. setupList turns the selected damage into typed Item rows
 * and renders them through an anonymous ArrayAdapter whose header row hosts an image ViewPager.
 * The field viewPagerPageSelected is shared by several parts of the code: the pager listener
 * writes it, and setupList's caption, the share action and onActivityResult read it. Share taps
 * and resource-link taps each record a log event through prepareLog before they launch an intent.
 */
package co.alrilix.ss.blueberry.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.adapters.DamageReferenceDetailPageAdapter;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemDamageReferenceDetailHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemResources;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionGrey50;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.model.DamageResource;
import co.alrilix.ss.blueberry.model.DamageSection;
import co.alrilix.ss.blueberry.model.DamageSectionItem;
import co.alrilix.ss.blueberry.model.EmojiData;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.EmojiMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * All content comes from appDelegate.getReferenceDamageSelected(). setupList dereferences it and
 * its damage sections list without null checks, so both must be set before the host activity is
 * created.
 */
public class DamageReferenceDetailFragment extends Fragment {

    private static final String TAG = "DamageReferenceDetailFr";

    //region Fields
    private ConversionMethods conversionMethods;
    private DescriptionMethods descriptionMethods;
    private EmojiMethods emojiMethods;
    ArrayList<EmojiData> damageEmojis;

    // Application Delegate to get shared values
    AppDelegate appDelegate = AppDelegate.getInstance();

    // Context of the container view
    Context mContext;

    /**
     * Static reference to the instance whose view was created most recently; every onCreateView
     * call overwrites it.
     */
    private static DamageReferenceDetailFragment activityInstance;

    private View view;
    /**
     * Created once by the first setupList call and refilled on later calls. The pager listener
     * also calls notifyDataSetChanged on it to re-render the header.
     */
    private ArrayAdapter adapter;
    /**
     * Replaced with a new list on every setupList call. getView and the item click listener both
     * index this field directly, so row positions always follow the latest build.
     */
    private ArrayList<Item> items = new ArrayList<Item>();
    private Toolbar toolbar;
    private ListView listView;
    private ImageView toolbarIcon;
    /**
     * Assigned each time getView renders the header row, so it points at the most recent header's
     * pager. It stays null until the header has been drawn once.
     */
    ViewPager viewPager;
    /**
     * Index into the selected damage's image list, starting at page 0. Page swipes and
     * onActivityResult write it. Share reads it to pick the attached image, and setupList reads it
     * to pick the header caption.
     */
    Integer viewPagerPageSelected = 0;
    /**
     * True only while the damage has an id and its icon load has not failed. The scroll listener
     * checks it before showing the icon again.
     */
    Boolean showIcon = false;
    //endregion

    //region Initialization
    public static DamageReferenceDetailFragment newInstance() {
        DamageReferenceDetailFragment fragment = new DamageReferenceDetailFragment();
        return fragment;
    }

    public DamageReferenceDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.damage_reference_detail_fragment, container, false);
        // Taken from the container, so the fragment must be inflated into a non-null parent. Every
        // helper and Glide call below uses this context.
        mContext = container.getContext();
        // Overwritten on each view creation, so it always tracks the latest instance.
        activityInstance = this;

        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        emojiMethods = new EmojiMethods(mContext);
        // Emoji data is loaded once per view creation through the helper built just above.
        damageEmojis = emojiMethods.damageEmojis();

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarIcon = (ImageView) view.findViewById(R.id.icon);
        // The icon is requested only when a damage with an id is selected; otherwise it is hidden
        // right away. For id 7 the URL becomes the server data URL followed by
        // /damages/7/icon/@3x.
        if (appDelegate.getReferenceDamageSelected() != null && appDelegate.getReferenceDamageSelected().getId() != null) {
            showIcon = true;
            String url = appDelegate.getServerDataUrl() + "/damages/" + appDelegate.getReferenceDamageSelected().getId() + "/icon/@3x";
            // Each server request sends the API key from AppDelegate as an X-Api-Key header.
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());

            // The cropped drawable is applied as the ImageView background inside the custom
            // target, not set as its image source.
            Glide.with(mContext)
                    .asDrawable()
                    .circleCrop()
                    .load(glideUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            toolbarIcon.setBackground(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Clearing the flag stops the scroll listener from showing an icon
                            // that never loaded.
                            showIcon = false;
                            toolbarIcon.setVisibility(View.GONE);
                        }

                    });
        } else {
            showIcon = false;
            toolbarIcon.setVisibility(View.GONE);
        }

        // The same menu resource is also inflated into the host menu by onCreateOptionsMenu.
        toolbar.inflateMenu(R.menu.menu_damage_reference_detail);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation taps hand off to the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handle overflow item clicks here.
                switch (item.getItemId()) {
                    case R.id.damageReferenceDetailShare: {
                        // The share event is logged with the damage id before the intent is built,
                        // so this line assumes a damage is selected.
                        prepareLog("Da_sh", appDelegate.getReferenceDamageSelected().getId());
                        final Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        final String shareText = descriptionMethods.getDamageShareText(appDelegate.getReferenceDamageSelected());
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        // The subject joins the app_name and app strings with a single space.
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + " " + mContext.getString(R.string.app));

                        // An image is attached only when the damage has at least one image; the
                        // else branch shares the text alone.
                        if (appDelegate.getReferenceDamageSelected() != null && appDelegate.getReferenceDamageSelected().getDamageImages() != null && appDelegate.getReferenceDamageSelected().getDamageImages().size() > 0) {
                            // Uses the page currently shown in the header pager, so the shared
                            // image matches the one on screen.
                            final DamageImage currentDamageImage = appDelegate.getReferenceDamageSelected().getDamageImages().get(viewPagerPageSelected);
                            // Asks the server for the image by name, sized to width 828.
                            String url = appDelegate.getServerDataUrl() + "/damages/" + appDelegate.getReferenceDamageSelected().getId() + "/image/" + currentDamageImage.getName() + "/size/width/828";
                            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                                    .build());

                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(glideUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            // attach the loaded image to the share intent
                                            Uri bmpUri = conversionMethods.getUriFromBitmap(bitmap, currentDamageImage.getName());
                                            sendIntent.setType("*/*");
                                            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                            // Lets the app chosen to receive the share read the
                                            // content URI built from the bitmap.
                                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            final Intent openInIntent = Intent.createChooser(sendIntent, null);
                                            startActivity(openInIntent);
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            // share the text only
                                            final Intent openInIntent = Intent.createChooser(sendIntent, null);
                                            startActivity(openInIntent);
                                            super.onLoadFailed(errorDrawable);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }
                                    });
                        } else {
                            final Intent openInIntent = Intent.createChooser(sendIntent, null);
                            startActivity(openInIntent);
                        }
                        // Returning true marks the share click as handled; any other item falls
                        // through to false.
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        listView = (ListView) view.findViewById(R.id.list_view);

        // Needs listView to be assigned first, because it attaches the scroll listener to it.
        configureTitle();

        return view;
    }

    public void configureTitle() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position. At the top the title is blank and the header's
                // own name shows, with the icon if it loaded; once scrolled, the icon hides and
                // the toolbar shows the damage name.
                if (i == 0 && listIsAtTop()) {
                    if (showIcon) {
                        toolbarIcon.setVisibility(View.VISIBLE);
                    }
                    toolbar.setTitle("");
                } else {
                    toolbarIcon.setVisibility(View.GONE);
                    toolbar.setTitle(appDelegate.getReferenceDamageSelected() != null && appDelegate.getReferenceDamageSelected().getName() != null ? appDelegate.getReferenceDamageSelected().getName() : "");
                }
            }
        });
    }

    /**
     * Treats the list as at the top while less than half of the first row has scrolled off. For a
     * 400px row, a top of -150 gives 150 < 200, so true; a top of -250 gives false.
     */
    public boolean listIsAtTop() {
        // an empty list counts as being at the top
        if (listView.getChildCount() == 0) return true;

        View firstChild = listView.getChildAt(0);

        // at the top while less than half of the first item is scrolled off
        boolean listItemAtTop = (firstChild.getTop() > 0) || (Math.abs(firstChild.getTop()) < (firstChild.getHeight() / 2));
        return listItemAtTop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the detail menu to the host's options menu as well as to the toolbar.
        inflater.inflate(R.menu.menu_damage_reference_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mContext and listView already exist when setupList uses
        // them.
        setupList();
    }
    //endregion

    // region Setup List
    public void setupList() {

        // Populate the List
        items = new ArrayList<Item>();

        // Rows are added in a fixed order: header, optional description, then each section's title
        // and entries, an optional resources section, and a trailing blank cell.
        ListItemDamageReferenceDetailHeader header = new ListItemDamageReferenceDetailHeader();
        header.setFirstText(appDelegate.getReferenceDamageSelected().getName());
        header.setSecondText(appDelegate.getReferenceDamageSelected().getScientificName());
        // Builds the indicator from the subcategory's RGB parts truncated to ints. Without a color
        // the header keeps none, and getView falls back to otherColor.
        if (appDelegate.getReferenceDamageSubCategorySelected() != null && appDelegate.getReferenceDamageSubCategorySelected().getColor() != null) {
            header.setIndicatorViewColor(Color.rgb(
                    appDelegate.getReferenceDamageSubCategorySelected().getColor().getR().intValue(),
                    appDelegate.getReferenceDamageSubCategorySelected().getColor().getG().intValue(),
                    appDelegate.getReferenceDamageSubCategorySelected().getColor().getB().intValue()));
        }

        // The header caption shows the currently selected page's caption, and only when that page
        // has one.
        if (appDelegate.getReferenceDamageSelected().getDamageImages() != null && appDelegate.getReferenceDamageSelected().getDamageImages().size() > 0 && appDelegate.getReferenceDamageSelected().getDamageImages().get(viewPagerPageSelected).getCaption() != null) {
            header.setImageDescription(appDelegate.getReferenceDamageSelected().getDamageImages().get(viewPagerPageSelected).getCaption());
        }

        items.add(new Item(header, header.getType()));

        // The description row is skipped when the damage has no description.
        if (appDelegate.getReferenceDamageSelected().getDescription() != null) {
            ListItemContent content = new ListItemContent();
            content.setFirstText(appDelegate.getReferenceDamageSelected().getDescription());
            items.add(new Item(content, content.getType()));
        }

        DamageSection damageSection;
        // Each section adds one upper-cased title row and one content row per entry. Two sections
        // with 3 and 1 entries give 2 + 4 = 6 rows.
        for (int i = 0; i < appDelegate.getReferenceDamageSelected().getDamageSections().size(); i++) {

            damageSection = appDelegate.getReferenceDamageSelected().getDamageSections().get(i);

            ListItemSectionGrey50 sectionMainGrey = new ListItemSectionGrey50();
            sectionMainGrey.setFirstText(damageSection.getName().toUpperCase());
            items.add(new Item(sectionMainGrey, sectionMainGrey.getType()));

            DamageSectionItem damageSectionItem;
            for (int j = 0; j < damageSection.getDamageSectionItems().size(); j++) {

                damageSectionItem = damageSection.getDamageSectionItems().get(j);

                ListItemContent surveySectionItemGrey = new ListItemContent();
                surveySectionItemGrey.setFirstText(damageSectionItem.getDescription());
                items.add(new Item(surveySectionItemGrey, surveySectionItemGrey.getType()));
            }
        }

        // The resources heading appears only when at least one resource exists.
        if (appDelegate.getReferenceDamageSelected().getDamageResources() != null && appDelegate.getReferenceDamageSelected().getDamageResources().size() > 0) {

            ListItemSectionGrey50 sectionMainGrey = new ListItemSectionGrey50();
            sectionMainGrey.setFirstText(mContext.getString(R.string.resources).toUpperCase());
            items.add(new Item(sectionMainGrey, sectionMainGrey.getType()));

            DamageResource damageResource;
            for (int j = 0; j < appDelegate.getReferenceDamageSelected().getDamageResources().size(); j++) {

                damageResource = appDelegate.getReferenceDamageSelected().getDamageResources().get(j);

                ListItemResources listItemResources = new ListItemResources();
                listItemResources.setFirstText(damageResource.getTitle());
                // When a resource has no link, its second line is left unset.
                if (damageResource.getLink() != null) {
                    listItemResources.setSecondText(damageResource.getLink());
                }
                // Keeps the whole resource so the click handler can log its id and open its link.
                listItemResources.setDamageResource(damageResource);
                items.add(new Item(listItemResources, listItemResources.getType()));
            }
        }

        // Add a blank cell to the end
        ListItemBlankGrey50 cell = new ListItemBlankGrey50();
        // The blank cell is rendered by getView's default branch.
        items.add(new Item(cell, cell.getType()));

        // The first call creates the adapter. Later calls clear the adapter's own backing list and
        // refill it from the new items, so its count stays equal to the field that getView reads.
        if (listView.getAdapter() == null) {
            adapter = new ArrayAdapter(mContext, R.layout.diagnostic_symptoms_fragment, items) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    //create a LayoutInflater to inflate the layout
                    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // The row comes from the items field, not getItem, so the field must stay in
                    // step with the adapter.
                    Item item = items.get(position);

                    View v = null;
                    // Switches on the type resource id and inflates a fresh layout for each row,
                    // without reusing convertView.
                    switch (item.getType()) {
                        case R.integer.list_item_damage_reference_detail_header: {
                            final ListItemDamageReferenceDetailHeader data = (ListItemDamageReferenceDetailHeader) item.getItem();
                            v = vi.inflate(R.layout.list_item_damage_reference_detail_header, null);

                            TextView mainText = (TextView) v.findViewById(R.id.main_label);
                            TextView subText = (TextView) v.findViewById(R.id.second_label);
                            TextView imageDescription = (TextView) v.findViewById(R.id.imageDescription);
                            // The optional labels start hidden and become visible only when their
                            // data is present.
                            subText.setVisibility(View.GONE);
                            imageDescription.setVisibility(View.GONE);
                            TextView sectionText = (TextView) v.findViewById(R.id.sectionText);
                            sectionText.setVisibility(View.GONE);

                            View rightView = v.findViewById(R.id.rightView);
                            final GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            // Gives the indicator a 12dp corner radius, converted to pixels.
                            gradientDrawable.setCornerRadius(conversionMethods.convertDipToPixel(12).intValue());
                            gradientDrawable.setColor(data.getIndicatorViewColor() != null ? data.getIndicatorViewColor() : mContext.getResources().getColor(R.color.otherColor));
                            rightView.setBackground(gradientDrawable);

                            TextView rightViewText = (TextView) v.findViewById(R.id.rightViewText);
                            // The label is set only when a subcategory with a name is selected.
                            if (appDelegate.getReferenceDamageSubCategorySelected() != null && appDelegate.getReferenceDamageSubCategorySelected().getName() != null) {
                                rightViewText.setText(appDelegate.getReferenceDamageSubCategorySelected().getName().toUpperCase());
                            }

                            // A new pager is created whenever the header re-renders, so the field
                            // and its listener are replaced each time.
                            viewPager = (ViewPager) v.findViewById(R.id.viewPager);
                            viewPager.setVisibility(View.GONE);
                            ScrollingPagerIndicator scrollingPagerIndicator = (ScrollingPagerIndicator) v.findViewById(R.id.tabDots);
                            if (appDelegate.getReferenceDamageSelected().getDamageImages() != null && appDelegate.getReferenceDamageSelected().getDamageImages().size() > 0) {
                                viewPager.setVisibility(View.VISIBLE);
                                viewPager.setAdapter(new DamageReferenceDetailPageAdapter(mContext, getActivity(), appDelegate.getReferenceDamageSelected().getDamageImages()));
                                scrollingPagerIndicator.attachToPager(viewPager);
                                // The dot indicator is hidden when there is only one image.
                                if (appDelegate.getReferenceDamageSelected().getDamageImages().size() > 1) {
                                    scrollingPagerIndicator.setVisibility(View.VISIBLE);
                                } else {
                                    scrollingPagerIndicator.setVisibility(View.GONE);
                                }

                                // Restores the saved page when the header is rebuilt, for example
                                // after notifyDataSetChanged.
                                viewPager.setCurrentItem(viewPagerPageSelected, true);
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Stores the page and updates the header item's caption,
                                        // but the view does not change until the re-render below.
                                        viewPagerPageSelected = position;

                                        if (appDelegate.getReferenceDamageSelected().getDamageImages() != null && appDelegate.getReferenceDamageSelected().getDamageImages().size() > 0) {
                                            // The caption may be null, which hides the label on
                                            // the next render.
                                            data.setImageDescription(appDelegate.getReferenceDamageSelected().getDamageImages().get(viewPagerPageSelected).getCaption());
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                                            // Re-renders only once the swipe settles, so the new
                                            // caption appears without rebuilding the pager
                                            // mid-drag.
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else {
                                scrollingPagerIndicator.setVisibility(View.GONE);
                            }

                            // During a move, the pager asks its parents, the ListView included,
                            // not to steal the swipe. Returning false still lets the pager handle
                            // the touch.
                            viewPager.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_MOVE && v instanceof ViewGroup) {
                                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                                    }
                                    return false;
                                }
                            });

                            mainText.setText(data.getFirstText());

                            if (data.getSecondText() != null) {
                                subText.setText(data.getSecondText());
                                subText.setVisibility(View.VISIBLE);
                            }

                            if (data.getImageDescription() != null) {
                                imageDescription.setText(data.getImageDescription());
                                imageDescription.setVisibility(View.VISIBLE);
                            }

                            if (data.getSectionText() != null) {
                                sectionText.setText(data.getSectionText());
                                sectionText.setVisibility(View.VISIBLE);
                            }

                            // A clickable row view consumes its own taps, so the list shows no
                            // selection feedback for it and onItemClick does not fire.
                            v.setClickable(data.getHideTapEffect());

                            break;
                        }
                        case R.integer.list_item_content: {
                            final ListItemContent data = (ListItemContent) item.getItem();
                            v = vi.inflate(R.layout.list_item_content, null);

                            TextView mainText = (TextView) v.findViewById(R.id.text1);
                            mainText.setText(data.getFirstText());

                            v.setClickable(data.getHideTapEffect());

                            break;
                        }
                        // Resource rows are never made clickable, so their taps reach the list's
                        // item click listener.
                        case R.integer.list_item_resources: {
                            final ListItemResources data = (ListItemResources) item.getItem();
                            v = vi.inflate(R.layout.list_item_resources, null);

                            TextView text1 = (TextView) v.findViewById(R.id.text1);
                            TextView text2 = (TextView) v.findViewById(R.id.text2);

                            text1.setText(data.getFirstText());
                            // Without a link the second line keeps its layout default.
                            if (data.getSecondText() != null) {
                                text2.setText(data.getSecondText());
                            }

                            break;
                        }
                        case R.integer.list_item_section_grey50: {
                            final ListItemSectionGrey50 data = (ListItemSectionGrey50) item.getItem();
                            v = vi.inflate(R.layout.list_item_section_grey50, null);
                            TextView mainText = (TextView) v.findViewById(R.id.text1);
                            mainText.setText(data.getFirstText());

                            v.setClickable(data.getHideTapEffect());

                            break;
                        }
                        // Covers the trailing blank cell row.
                        default: {
                            final ListItemBlankGrey50 data = (ListItemBlankGrey50) item.getItem();
                            v = vi.inflate(R.layout.list_item_blank_grey50, null);

                            v.setClickable(data.getHideTapEffect());

                            break;
                        }

                    }
                    return v;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // Set again on every setupList call; only resource rows react to taps.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Item item = items.get(position);

                switch (item.getType()) {
                    case R.integer.list_item_resources: {
                        ListItemResources data = (ListItemResources) item.getItem();
                        // The log call reads the resource id before the null check below runs.
                        prepareLog("Da_r", data.getDamageResource().getId());
                        // Opens the link with ACTION_VIEW, handing it to whichever app handles
                        // that URI.
                        if (data.getDamageResource() != null && data.getDamageResource().getLink() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDamageResource().getLink()));
                            startActivity(intent);
                        }

                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            viewPagerPageSelected = data.getIntExtra("currentPosition", 0);
            viewPager.setCurrentItem(viewPagerPageSelected);
        }
    }
    //endregion

    public void prepareLog(String type, Integer contentId){
        // Fills a LogData with the device, the user language, the OS version string, the given
        // type and content id, platform 2 and no user, then passes it to SetLog with this
        // fragment's context.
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
}
