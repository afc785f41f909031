/*
 * Shows the detail screen for the damage currently selected in the shared AppDelegate: a toolbar
 * with a server-loaded icon and a share action, above a list built from the damage's name, images,
 * description, sections and resources. onCreateView wires up the toolbar, the share flow and the
 * scroll-driven title. onActivityCreated then calls setupList, which turns the selected damage
 * into an ordered list of typed Item rows that an inline ArrayAdapter renders. The damage, and the
 * selected sub-category, plant structure and damage type, are all read from the AppDelegate
 * singleton, so they must be set before this fragment is shown. The viewPagerPageSelected index is
 * shared state: the image pager and the activity-result handler write it, and the share action and
 * the header caption read it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.adapters.DamageDetailPageAdapter;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemDamageDetailHeader;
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
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * A static reference to the live instance is kept in activityInstance. It is set when the view is
 * created and cleared when the user navigates back.
 */
public class DamageDetailFragment extends Fragment {

    /**
     * Taken from the container in onCreateView. The helper classes, Glide, the adapter and logging
     * all use it.
     */
    Context mContext;
    /**
     * Reassigned each time the header row is inflated, so it always points at the pager in the
     * most recently built header.
     */
    ViewPager viewPager;
    ArrayList<EmojiData> damageEmojis;
    /**
     * Index into the selected damage's image list. Starts at 0, so the first image is shown and
     * shared until the user swipes.
     */
    Integer viewPagerPageSelected = 0;
    /**
     * True only while a damage id exists and its icon has not failed to load. The scroll listener
     * checks it before showing the toolbar icon again.
     */
    Boolean showIcon = false;

    private EmojiMethods emojiMethods;
    private ConversionMethods conversionMethods;
    private DescriptionMethods descriptionMethods;
    /**
     * Created once, on the first setupList call. Later calls and the pager's idle callback reuse
     * it to refresh rows.
     */
    private ArrayAdapter adapter;

    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Static, so it outlives this instance until it is explicitly set back to null.
     */
    private static DamageDetailFragment activityInstance;

    private static final String TAG = "DamageDetailFragment";

    private View view;
    private Toolbar toolbar;
    private ImageView toolbarIcon;
    private ListView listView;
    /**
     * Rows in display order. A row's index here is the same position the adapter and the
     * item-click handler receive.
     */
    private ArrayList<Item> items = new ArrayList<>();

    public static DamageDetailFragment newInstance() {
        return new DamageDetailFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.damage_detail_fragment, container, false);

        // Assumes a non-null container. The context comes from the parent view rather than from
        // the fragment.
        mContext = container.getContext();
        activityInstance = this;

        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        emojiMethods = new EmojiMethods(mContext);
        damageEmojis = emojiMethods.damageEmojis();

        toolbar = view.findViewById(R.id.toolbar);
        toolbarIcon = view.findViewById(R.id.icon);

        // The toolbar icon is only attempted when a damage with an id is selected. Otherwise the
        // icon is hidden for good, because showIcon stays false.
        if (appDelegate.getDamageSelected() != null && appDelegate.getDamageSelected().getId() != null) {

            showIcon = true;
            // The URL is the server data URL plus /damages/{id}/icon/@3x. The API key goes in the
            // X-Api-Key request header instead of the URL.
            GlideUrl photoGlideUrl = new GlideUrl(appDelegate.getServerDataUrl() + "/damages/" + appDelegate.getDamageSelected().getId() + "/icon/@3x", new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());

            // A CustomTarget is used so the circle-cropped drawable can be set as the ImageView
            // background rather than its image content.
            Glide.with(mContext)
                    .asDrawable()
                    .circleCrop()
                    .load(photoGlideUrl)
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

                        // On a failed load, clearing showIcon stops configureTitle's scroll
                        // listener from making the empty icon visible again.
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showIcon = false;
                            toolbarIcon.setVisibility(View.GONE);
                        }
                    });

        } else {
            showIcon = false;
            toolbarIcon.setVisibility(View.GONE);
        }

        // The same menu resource is also inflated into the host's options menu in
        // onCreateOptionsMenu.
        toolbar.inflateMenu(R.menu.menu_damage_detail);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static instance is cleared before the back press, so getActivityInstance
                // returns null once this screen is left.
                DamageDetailFragment.this.setActivityInstance(null);
                DamageDetailFragment.this.getActivity().onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.damageDetailShare:
                        // Logs the share with the damage id before the intent is built.
                        prepareLog("Da_sh", appDelegate.getDamageSelected().getId());

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The text-only intent is built first. The image branch below adds an
                        // attachment to this same intent, and both failure paths fall back to it.
                        String sendtext = descriptionMethods.getDamageShareText(appDelegate.getDamageSelected());
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sendtext);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + " " + mContext.getString(R.string.app));

                        // An image is attached only when the damage has at least one image. With
                        // none, the chooser opens straight away with text only.
                        if (appDelegate.getDamageSelected() != null && appDelegate.getDamageSelected().getDamageImages() != null && appDelegate.getDamageSelected().getDamageImages().size() > 0) {

                            // Uses the pager's current index, so the image shared is the one the
                            // user is looking at.
                            final DamageImage currentDamageImage = appDelegate.getDamageSelected().getDamageImages().get(viewPagerPageSelected);

                            // For example, damage 5 with image name "a.jpg" requests
                            // {server}/damages/5/image/a.jpg/size/width/828, which is the image
                            // scaled to 828 pixels wide.
                            String url = appDelegate.getServerDataUrl() + "/damages/" + appDelegate.getDamageSelected().getId() + "/image/" + currentDamageImage.getName() + "/size/width/828";
                            GlideUrl photoGlideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                                    .build());


                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(photoGlideUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(new CustomTarget<Bitmap>() {

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                            // ConversionMethods turns the downloaded bitmap into a
                                            // content Uri named after the image, which can be
                                            // attached to the intent.
                                            Uri uri = conversionMethods.getUriFromBitmap(resource, currentDamageImage.getName());


                                            // The MIME type is widened from text/plain because the
                                            // intent now carries both text and an image stream.
                                            sendIntent.setType("*/*");
                                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            // Without the read grant, the receiving app could not
                                            // open the attached Uri.
                                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Intent shareIntent = Intent.createChooser(sendIntent, null);
                                            startActivity(shareIntent);
                                        }

                                        // A failed image download still opens the chooser, sharing
                                        // the text alone.
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            Intent shareIntent = Intent.createChooser(sendIntent, null);
                                            startActivity(shareIntent);

                                            super.onLoadFailed(errorDrawable);
                                        }

                                    });
                        } else {
                            Intent shareIntent = Intent.createChooser(sendIntent, null);
                            startActivity(shareIntent);
                        }
                        break;
                    default:
                        // Returning false leaves any other menu item unhandled by this listener.
                        return false;
                }
                return true;
            }
        });

        listView = view.findViewById(R.id.list_view);

        configureTitle();

        // Records the "Da" view log with the damage id, or with 0 when no damage or id is
        // selected.
        prepareLog("Da", appDelegate.getDamageSelected() != null && appDelegate.getDamageSelected().getId() != null ? appDelegate.getDamageSelected().getId() : 0);

        return view;
    }

    public void configureTitle() {
        // The toolbar title and icon swap as the list scrolls. Near the top the large header shows
        // the name, so the toolbar is blank and shows only the icon. Once scrolled, the icon hides
        // and the damage name becomes the title.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem == 0 && listIsAtTop()) {
                    if (showIcon) {
                        toolbarIcon.setVisibility(View.VISIBLE);
                    }

                    toolbar.setTitle("");
                } else {
                    toolbarIcon.setVisibility(View.GONE);

                    // Falls back to an empty title when no damage or name is available.
                    String name = "";
                    if (appDelegate.getDamageSelected() != null && appDelegate.getDamageSelected().getName() != null) {
                        name = appDelegate.getDamageSelected().getName();
                    }

                    toolbar.setTitle(name);
                }
            }
        });
    }

    /**
     * Counts the list as at the top while the first visible row is less than half scrolled off.
     * For example, with a 400 px first row, a top of -150 gives true (150 < 200), but -250 gives
     * false. An empty list also counts as at the top.
     */
    public boolean listIsAtTop() {
        if (listView.getChildCount() == 0) return true;

        View topFirstChild = listView.getChildAt(0);
        return topFirstChild.getTop() > 0 || Math.abs(topFirstChild.getTop()) < topFirstChild.getHeight() / 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_damage_detail, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Does nothing beyond the default. The share item is handled by the toolbar's own click
        // listener in onCreateView.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so listView and mContext are already set when the rows are
        // built.
        setupList();
    }

    public void setupList() {

        // A fresh list is built on every call, so repeated calls never duplicate rows.
        items = new ArrayList<>();

        ListItemDamageDetailHeader listItemDamageDetailHeader = new ListItemDamageDetailHeader();
        listItemDamageDetailHeader.setFirstText(appDelegate.getDamageSelected().getName());
        listItemDamageDetailHeader.setSecondText(appDelegate.getDamageSelected().getScientificName());

        // Builds the header's indicator color from the selected sub-category's RGB components.
        listItemDamageDetailHeader.setIndicatorViewColor(Color.rgb(appDelegate.getDamageSubCategorySelected().getColor().getR(), appDelegate.getDamageSubCategorySelected().getColor().getG(), appDelegate.getDamageSubCategorySelected().getColor().getB()));

        // Sets the header caption only when images exist and the image at the current index has a
        // caption.
        if (appDelegate.getDamageSelected().getDamageImages() != null && appDelegate.getDamageSelected().getDamageImages().size() > 0 && appDelegate.getDamageSelected().getDamageImages().get(viewPagerPageSelected).getCaption() != null) {
            listItemDamageDetailHeader.setImageDescription(appDelegate.getDamageSelected().getDamageImages().get(viewPagerPageSelected).getCaption());
        }

        Item header = new Item(listItemDamageDetailHeader, listItemDamageDetailHeader.getType());
        items.add(header);

        if (appDelegate.getDamageSelected().getDescription() != null) {
            ListItemContent listItemContent = new ListItemContent();
            listItemContent.setFirstText(appDelegate.getDamageSelected().getDescription());

            Item description = new Item(listItemContent, listItemContent.getType());
            items.add(description);
        }

        // Each section adds a grey header row with its name upper-cased, then one content row per
        // section item, keeping the section's own order.
        int count;
        for (count = 0; count < appDelegate.getDamageSelected().getDamageSections().size(); count++) {

            DamageSection damageSection = appDelegate.getDamageSelected().getDamageSections().get(count);

            ListItemSectionGrey50 listItemSectionGrey50 = new ListItemSectionGrey50();
            listItemSectionGrey50.setFirstText(damageSection.getName().toUpperCase());

            Item section = new Item(listItemSectionGrey50, listItemSectionGrey50.getType());
            items.add(section);

            int count2;
            for (count2 = 0; count2 < damageSection.getDamageSectionItems().size(); count2++) {

                DamageSectionItem damageSectionItem = damageSection.getDamageSectionItems().get(count2);

                ListItemContent listItemContent = new ListItemContent();
                listItemContent.setFirstText(damageSectionItem.getDescription());

                Item sectionItem = new Item(listItemContent, listItemContent.getType());
                items.add(sectionItem);
            }
        }

        // The "Resources" header is added only when at least one resource exists, so an empty list
        // leaves no orphan header.
        if (appDelegate.getDamageSelected().getDamageResources() != null && appDelegate.getDamageSelected().getDamageResources().size() > 0) {

            ListItemSectionGrey50 listItemSectionGrey50 = new ListItemSectionGrey50();
            listItemSectionGrey50.setFirstText(mContext.getString(R.string.resources).toUpperCase());

            Item section = new Item(listItemSectionGrey50, listItemSectionGrey50.getType());
            items.add(section);

            for (count = 0; count < appDelegate.getDamageSelected().getDamageResources().size(); count++) {

                DamageResource damageResource = appDelegate.getDamageSelected().getDamageResources().get(count);

                ListItemResources listItemResources = new ListItemResources();
                listItemResources.setFirstText(damageResource.getTitle());

                if (damageResource.getLink() != null) {
                    listItemResources.setSecondText(damageResource.getLink());
                }

                // The whole resource object is kept on the row so the click handler can read its
                // id and link.
                listItemResources.setDamageResource(damageResource);

                Item resource = new Item(listItemResources, listItemResources.getType());
                items.add(resource);
            }
        }

        // A blank grey row always closes the list, after every other row.
        ListItemBlankGrey50 listItemBlankGrey50 = new ListItemBlankGrey50();
        Item blank = new Item(listItemBlankGrey50, listItemBlankGrey50.getType());
        items.add(blank);

        // The adapter is created on the first call. Later calls replace its contents with the
        // newly built rows and notify the list.
        if (listView.getAdapter() == null) {
            adapter = new ArrayAdapter<Item>(mContext, R.layout.diagnostic_symptoms_fragment, items) {
                public View getView(int position, View convertView, ViewGroup parent) {

                    // A new row view is inflated on every call. The row's layout is chosen by its
                    // type tag.
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Item rowItem = items.get(position);
                    View viewHolder;

                    // The R.integer resource ids serve as row-type tags. Each tag decides both the
                    // layout and the model class cast.
                    switch (rowItem.getType()) {
                        case R.integer.list_item_damage_detail_header:
                            ListItemDamageDetailHeader listItemDamageDetailHeader = (ListItemDamageDetailHeader) rowItem.getItem();

                            viewHolder = inflater.inflate(R.layout.list_item_damage_detail_header, null);

                            TextView label = viewHolder.findViewById(R.id.main_label);
                            TextView secondLabel = viewHolder.findViewById(R.id.second_label);
                            TextView image_description_label = viewHolder.findViewById(R.id.imageDescription);
                            // Optional labels start hidden and are shown further down only when
                            // their text is non-null.
                            secondLabel.setVisibility(View.GONE);
                            image_description_label.setVisibility(View.GONE);

                            TextView sectionLabel = viewHolder.findViewById(R.id.sectionText);

                            final Chip chip = viewHolder.findViewById(R.id.chip);
                            Chip chip2 = viewHolder.findViewById(R.id.chip2);

                            View indicatorView2 = viewHolder.findViewById(R.id.rightView);
                            sectionLabel.setVisibility(View.GONE);

                            // The sub-category indicator is a rectangle with 12 dp rounded
                            // corners, filled with the color set in setupList.
                            GradientDrawable shape2 = new GradientDrawable();
                            shape2.setShape(GradientDrawable.RECTANGLE);
                            shape2.setCornerRadius(conversionMethods.convertDipToPixel(12));
                            shape2.setColor(listItemDamageDetailHeader.getIndicatorViewColor());
                            indicatorView2.setBackground(shape2);

                            TextView subText = viewHolder.findViewById(R.id.rightViewText);
                            subText.setText(appDelegate.getDamageSubCategorySelected().getName().toUpperCase());

                            viewPager = viewHolder.findViewById(R.id.viewPager);
                            // The pager stays hidden unless the damage has images.
                            viewPager.setVisibility(View.GONE);

                            final ScrollingPagerIndicator tabDots = viewHolder.findViewById(R.id.tabDots);

                            if (appDelegate.getDamageSelected().getDamageImages() != null && appDelegate.getDamageSelected().getDamageImages().size() > 0) {
                                viewPager.setVisibility(View.VISIBLE);
                                DamageDetailPageAdapter viewPagerAdapter = new DamageDetailPageAdapter(mContext, getActivity(), appDelegate.getDamageSelected().getDamageImages());
                                viewPager.setAdapter(viewPagerAdapter);

                                tabDots.attachToPager(viewPager);
                                // Page dots are shown only when there is more than one image to
                                // swipe between.
                                if (appDelegate.getDamageSelected().getDamageImages().size() > 1) {
                                    tabDots.setVisibility(View.VISIBLE);
                                } else {
                                    tabDots.setVisibility(View.GONE);
                                }

                                // Rebuilding the header creates a new pager at page 0, so this
                                // restores the page the user was on.
                                viewPager.setCurrentItem(viewPagerPageSelected, true);

                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    // Stores the page index that both the share action and the
                                    // header caption read from.
                                    public void onPageSelected(int position) {
                                        viewPagerPageSelected = position;
                                        // This updates only the header's model. The visible
                                        // caption changes when the pager settles and the list is
                                        // redrawn.
                                        if (appDelegate.getDamageSelected().getDamageImages() != null && appDelegate.getDamageSelected().getDamageImages().size() > 0) {
                                            listItemDamageDetailHeader.setImageDescription(appDelegate.getDamageSelected().getDamageImages().get(viewPagerPageSelected).getCaption());
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        // When the pager settles, the list is redrawn and the
                                        // header row is rebuilt with the caption of the newly
                                        // selected image.
                                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else {
                                tabDots.setVisibility(View.GONE);
                            }

                            // Keep the list from stealing horizontal swipes meant for the pager
                            viewPager.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    // ACTION_MOVE falls through to the default branch, so every
                                    // action returns false and the pager still handles the swipe
                                    // itself.
                                    switch (motionEvent.getAction()) {
                                        case MotionEvent.ACTION_MOVE:
                                            if (view instanceof ViewGroup) {
                                                ViewGroup viewGroup = (ViewGroup) view;
                                                viewGroup.requestDisallowInterceptTouchEvent(true);
                                            }
                                        default:
                                            return false;
                                    }
                                }
                            });

                            // The chip shows the selected plant structure's name, with its
                            // circle-cropped icon loaded from the server asynchronously.
                            chip.setText(appDelegate.getPlantStructureSelected().getName());

                            // Same URL and header scheme as the toolbar icon, under
                            // /plantStructures/{id}/icon/@3x.
                            GlideUrl photoGlideUrl = new GlideUrl(appDelegate.getServerDataUrl() + "/plantStructures/" + appDelegate.getPlantStructureSelected().getId() + "/icon/@3x", new LazyHeaders.Builder()
                                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                                    .build());

                            Glide.with(mContext)
                                    .asDrawable()
                                    .circleCrop()
                                    .load(photoGlideUrl)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                            chip.setChipIcon(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });

                            // The second chip shows the selected damage type's name.
                            chip2.setText(appDelegate.getDamageTypeSelected().getName());

                            label.setText(listItemDamageDetailHeader.getFirstText());

                            if (listItemDamageDetailHeader.getSecondText() != null) {
                                secondLabel.setText(listItemDamageDetailHeader.getSecondText());
                                secondLabel.setVisibility(View.VISIBLE);
                            }

                            if (listItemDamageDetailHeader.getImageDescription() != null) {
                                image_description_label.setText(listItemDamageDetailHeader.getImageDescription());
                                image_description_label.setVisibility(View.VISIBLE);
                            }

                            if (listItemDamageDetailHeader.getSectionText() != null) {
                                sectionLabel.setText(listItemDamageDetailHeader.getSectionText());
                                sectionLabel.setVisibility(View.VISIBLE);
                            }

                            // A clickable row root handles its own touches, so neither the list's
                            // press highlight nor onItemClick reaches it. This depends on each
                            // model's getHideTapEffect value.
                            viewHolder.setClickable(listItemDamageDetailHeader.getHideTapEffect());
                            break;
                        case R.integer.list_item_section_grey50:

                            ListItemSectionGrey50 listItemSectionGrey50 = (ListItemSectionGrey50) rowItem.getItem();
                            viewHolder = inflater.inflate(R.layout.list_item_section_grey50, null);
                            TextView label1 = viewHolder.findViewById(R.id.text1);
                            label1.setText(listItemSectionGrey50.getFirstText());
                            viewHolder.setClickable(listItemSectionGrey50.getHideTapEffect());
                            break;
                        case R.integer.list_item_content:

                            ListItemContent listItemContent = (ListItemContent) rowItem.getItem();
                            viewHolder = inflater.inflate(R.layout.list_item_content, null);
                            TextView label2 = viewHolder.findViewById(R.id.text1);
                            label2.setText(listItemContent.getFirstText());
                            viewHolder.setClickable(listItemContent.getHideTapEffect());
                            break;
                        // Resource rows are never marked clickable here, so taps reach the list's
                        // item-click listener.
                        case R.integer.list_item_resources:

                            ListItemResources listItemResources = (ListItemResources) rowItem.getItem();
                            viewHolder = inflater.inflate(R.layout.list_item_resources, null);

                            TextView label3 = viewHolder.findViewById(R.id.text1);
                            TextView secondLabel2 = viewHolder.findViewById(R.id.text2);
                            label3.setText(listItemResources.getFirstText());
                            // A resource without a link leaves the second line as the layout's
                            // default text.
                            if (listItemResources.getSecondText() != null) {
                                secondLabel2.setText(listItemResources.getSecondText());
                            }
                            break;
                        // Any unrecognised type tag is treated as the blank footer row. That cast
                        // only works if every other type is listed above.
                        default:

                            ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50) rowItem.getItem();
                            viewHolder = inflater.inflate(R.layout.list_item_blank_grey50, null);
                            viewHolder.setClickable(listItemBlankGrey50.getHideTapEffect());
                            break;
                    }
                    return viewHolder;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // Only resource rows react to taps. Every other type falls outside the switch and does
        // nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View viewSelected, int position, long id) {
                Item rowItem = items.get(position);

                switch (rowItem.getType()) {
                    case R.integer.list_item_resources:

                        ListItemResources listItemResources = (ListItemResources) rowItem.getItem();

                        // Logs the "Da_r" tap with the resource's id before opening anything.
                        prepareLog("Da_r", listItemResources.getDamageResource().getId());

                        // Opens the link in a viewer only when the resource has a link. Rows
                        // without one are logged but do nothing else.
                        if (listItemResources.getDamageResource() != null && listItemResources.getDamageResource().getLink() != null) {
                            Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listItemResources.getDamageResource().getLink()));
                            startActivity(internetIntent);
                        }

                        break;
                }
            }
        });
    }

    /**
     * Fills a LogData with the given type tag and content id, plus the device, user language and
     * OS version from AppDelegate. It sets platform 2 and no user, then hands the record to SetLog
     * with this fragment's context.
     */
    public void prepareLog(String logType, Integer id) {
        LogData logData = new LogData();
        logData.setContentId(id);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(logType);
        logData.setPlatform(2);
        logData.setUser(null);

        SetLog setLog = new SetLog();
        setLog.set(mContext, logData);
    }

    /**
     * Leaves the screen if still attached to an activity, then clears the static instance. The
     * static instance is cleared even when detached.
     */
    public void dismissView() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        setActivityInstance(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only results with request code 1. On success, it moves the pager to the
        // "currentPosition" index returned in the intent, or to 0 if that extra is missing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                viewPagerPageSelected = data.getIntExtra("currentPosition", 0);
                // Acts on the pager from the last header build, and updates the shared index first
                // so sharing and captions follow the new page.
                viewPager.setCurrentItem(viewPagerPageSelected);
            }
        }
    }

    /**
     * Returns the instance stored by onCreateView, or null after the user navigates back or
     * dismissView runs.
     */
    public static DamageDetailFragment getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(DamageDetailFragment activityInstance) {
        DamageDetailFragment.activityInstance = activityInstance;
    }
}
