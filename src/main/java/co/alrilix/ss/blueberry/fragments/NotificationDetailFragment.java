/*
 * Shows the detail screen for the notification that AppDelegate holds as selected, as a ListView
 * of rows for a header with an image pager, the description, the named sections with their items,
 * the resource links and a trailing blank row. onCreateView sets up the helpers and toolbar, marks
 * the notification as read in shared preferences, refreshes the notifications list and main
 * activity, and logs a view event; onActivityCreated then builds the list with setupList, so the
 * helpers and views must exist before the list is built. The share action sends the notification
 * text and, when images exist, first loads the image on the current pager page with Glide and
 * attaches it. viewPagerPageSelected is the pager index shared by the header caption, sharing and
 * onActivityResult, and a static instance field lets other screens reach the live fragment.
 */
package co.alrilix.ss.blueberry.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.adapters.NotificationDetailPageAdapter;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemNotificationDetailHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemResources;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.EmojiData;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.NotificationImage;
import co.alrilix.ss.blueberry.model.NotificationResource;
import co.alrilix.ss.blueberry.model.NotificationSection;
import co.alrilix.ss.blueberry.model.NotificationSectionItem;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.EmojiMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class NotificationDetailFragment extends Fragment {
    final static private String TAG = "NotificationDetailFragm";

    /**
     * Set in onCreateView and cleared by the toolbar's back navigation, so getActivityInstance
     * returns null once the user has navigated back that way.
     */
    private static NotificationDetailFragment activityInstance;
    AppDelegate appDelegate = AppDelegate.getInstance();
    Context mContext;
    private ConversionMethods conversionMethods;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;
    private EmojiMethods emojiMethods;
    private DateMethods dateMethods;
    private DescriptionMethods descriptionMethods;
    private View view;
    private ListView listView;
    private ProgressBar progress;
    private TextView centerText;
    private ArrayAdapter adapter;
    /**
     * Rebuilt as a new list on each setupList call; getView and the item click listener index into
     * this field by position, so it must stay in step with the adapter's own list.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private Toolbar toolbar;
    ViewPager viewPager;
    ArrayList<EmojiData> damageEmojis;
    /**
     * Index into the selected notification's images; starts at 0 and is changed by pager swipes
     * and by onActivityResult. Sharing and the header caption both read it, so it must stay below
     * the image count.
     */
    Integer viewPagerPageSelected = 0;
    /**
     * Ids parsed from the stored read list plus the current one; saveNotificationInsidePreferences
     * appends to it and writes it back.
     */
    ArrayList<Integer> readNotificationsIds = new ArrayList<>();

    public static NotificationDetailFragment newInstance() {
        return new NotificationDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
    }

    /**
     * Creates menu resource in toolbar.
     *
     * @param menu the menu for the toolbar.
     * @param inflater the inflater.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notification_detail, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets what happens when an item of an option menu is clicked.
     *
     * @param menuItem the menu item to be handled.
     * @return whether the option from the menu has handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only delegates; the share action is handled by the toolbar's own menu click listener set
        // in onCreateView.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notification_detail_fragment, container, false);
        // Takes the context from the parent container, so the fragment must be inflated into a
        // non-null container.
        mContext = container.getContext();
        activityInstance = this;
        dateMethods = new DateMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        emojiMethods = new EmojiMethods(mContext);
        damageEmojis = emojiMethods.damageEmojis();
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The toolbar inflates its own copy of the menu, and its item clicks go to the listener
        // set just below rather than to onOptionsItemSelected.
        toolbar.inflateMenu(R.menu.menu_notification_detail);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the static reference before leaving, so other code stops reaching this
                // fragment once it is popped.
                setActivityInstance(null);
                getActivity().onBackPressed();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                // Returning false leaves any other menu item unhandled by this listener.
                if (id != R.id.notificationDetailShare) {
                    return false;
                }

                //analytics
                prepareLog("N_d_sh", appDelegate.getNotificationSelected().getId());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String getNotificationShareText = descriptionMethods.getNotificationShareText(appDelegate.getNotificationSelected());
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getNotificationShareText);
                sendIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        mContext.getString(R.string.app_name) + " " + mContext.getString(R.string.app)
                );

                //Attach the currently shown image when there is one
                if (appDelegate.getNotificationSelected() != null
                        && appDelegate.getNotificationSelected().getImages() != null
                        && appDelegate.getNotificationSelected().getImages().size() > 0) {

                    // Shares the image on the page the user is looking at, so
                    // viewPagerPageSelected has to be a valid index into images.
                    NotificationImage currentNotificationImage = appDelegate.getNotificationSelected().getImages().get(viewPagerPageSelected);
                    // Builds the image request path, e.g. for notification 42 and image name
                    // "a.jpg": <server>/notifications/42/image/a.jpg/size/width/828.
                    String imageUrl = appDelegate.getServerDataUrl()
                            + "/notifications/"
                            + appDelegate.getNotificationSelected().getId()
                            + "/image/"
                            + currentNotificationImage.getName() + "/size/width/828";

                    // The request carries the API key as an X-Api-Key header; Glide sends it
                    // lazily when the load runs.
                    final GlideUrl url = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                            .addHeader("X-Api-Key", appDelegate.getApiKey())
                            .build());

                    // The load is asynchronous, so the chooser is only started from a callback; if
                    // the load is cleared before success or failure, no chooser appears.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Turns the bitmap into a content Uri named after the image,
                                    // and the read-permission flag lets the receiving app open it.
                                    Uri bmpUri = conversionMethods.getUriFromBitmap(resource, currentNotificationImage.getName());
                                    sendIntent.setType("*/*");
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                                    startActivity(shareIntent);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // If the image cannot be loaded, the text-only intent is still
                                    // shared.
                                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                                    startActivity(shareIntent);
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } else {
                    // No images: share the text at once.
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                }

                return true;
            }
        });

        listView = view.findViewById(R.id.list_view);
        progress = view.findViewById(R.id.progressBar);
        centerText = view.findViewById(R.id.center_text);

        // Stays visible until setupList hides it.
        progress.setVisibility(View.VISIBLE);

        //Mark the notification as read
        saveNotificationInsidePreferences();

        //Analytics: viewing interaction
        prepareLog("N_d", appDelegate.getNotificationSelected().getId());

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Builds the list only now, after onCreateView has set up the views and helpers that
        // setupList uses.
        super.onActivityCreated(savedInstanceState);

        //Setup list
        setupList();
    }

    /**
     * Rebuilds the rows from the selected notification in display order. For example, a
     * description, two sections with 3 and 1 items and two resources give 1 + 1 + (1+3) + (1+1) +
     * (1+2) + 1 = 12 rows. The sections list must be non-null, because its size is read without a
     * check, while images, description and resources may be null.
     */
    public void setupList() {
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        items = new ArrayList<>();

        ListItemNotificationDetailHeader listItemNotificationDetailHeader = new ListItemNotificationDetailHeader();
        listItemNotificationDetailHeader.setFirstText(appDelegate.getNotificationSelected().getTitle());
        listItemNotificationDetailHeader.setSecondText(appDelegate.getNotificationSelected().getSource());
        // Formats the date with the app's extended notification date format.
        listItemNotificationDetailHeader.setThirdText(dateMethods.dateToString(appDelegate.getNotificationSelected().getDate(), appDelegate.getDateFormatNotificationExtendedDate()));

        // The header caption follows the image on the current pager page.
        if (appDelegate.getNotificationSelected().getImages() != null && appDelegate.getNotificationSelected().getImages().size() > 0) {
            if (appDelegate.getNotificationSelected().getImages().get(viewPagerPageSelected).getCaption() != null) {
                listItemNotificationDetailHeader.setImageDescription(appDelegate.getNotificationSelected().getImages().get(viewPagerPageSelected).getCaption());
            }
        }

        items.add(new Item(listItemNotificationDetailHeader, listItemNotificationDetailHeader.getType()));


        if (appDelegate.getNotificationSelected().getDescription() != null) {
            ListItemContent listItemContent = new ListItemContent();
            listItemContent.setFirstText(appDelegate.getNotificationSelected().getDescription());
            items.add(new Item(listItemContent, listItemContent.getType()));
        }

        //Notification Section
        for (int i = 0; i < appDelegate.getNotificationSelected().getNotificationSections().size(); i++) {
            NotificationSection notificationSection = appDelegate.getNotificationSelected().getNotificationSections().get(i);
            ListItemSection listItemSection = new ListItemSection();
            // Section headings are shown in upper case, and the resources heading below is too.
            listItemSection.setFirstText(notificationSection.getName().toUpperCase());
            items.add(new Item(listItemSection, listItemSection.getType()));

            //Section items
            for (int j = 0; j < notificationSection.getNotificationSectionItems().size(); j++) {
                NotificationSectionItem notificationSectionItem = notificationSection.getNotificationSectionItems().get(j);

                ListItemContent listItemContent = new ListItemContent();
                listItemContent.setFirstText(notificationSectionItem.getDescription());
                items.add(new Item(listItemContent, listItemContent.getType()));
            }
        }

        //Notification Resources
        if (appDelegate.getNotificationSelected().getNotificationResources() != null && appDelegate.getNotificationSelected().getNotificationResources().size() > 0) {
            ListItemSection listItemSection = new ListItemSection();
            listItemSection.setFirstText(mContext.getString(R.string.resources).toUpperCase());
            items.add(new Item(listItemSection, listItemSection.getType()));

            for (int k = 0; k < appDelegate.getNotificationSelected().getNotificationResources().size(); k++) {
                NotificationResource notificationResource = appDelegate.getNotificationSelected().getNotificationResources().get(k);
                ListItemResources listItemResources = new ListItemResources();
                listItemResources.setFirstText(notificationResource.getTitle());
                if (notificationResource.getLink() != null) {
                    listItemResources.setSecondText(notificationResource.getLink());
                }

                // Keeps the whole resource so the item click can open its link and log its id.
                listItemResources.setNotificationResource(notificationResource);
                items.add(new Item(listItemResources, listItemResources.getType()));
            }
        }

        //Add a space at the last item.
        ListItemBlank listItemBlank = new ListItemBlank();
        items.add(new Item(listItemBlank, listItemBlank.getType()));


        // The first call creates and attaches the adapter; later calls, such as from
        // reloadNotificationDetail, refill the existing one.
        if (listView.getAdapter() == null) {
            // The layout id passed here is not used for rows, because getView inflates its own
            // layout for each row type.
            adapter = new ArrayAdapter(mContext, R.layout.notification_detail_fragment, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // convertView is ignored, so every call inflates a fresh row view and nothing
                    // is recycled.
                    LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view;
                    Item i = items.get(position);
                    // Each Item carries an R.integer resource id as its type tag, and the tag
                    // picks the row layout and binding.
                    switch (i.getType()) {
                        case R.integer.list_item_notification_detail_header:
                            ListItemNotificationDetailHeader listItemNotificationDetailHeader = (ListItemNotificationDetailHeader) i.getItem();
                            view = inf.inflate(R.layout.list_item_notification_detail_header, null);

                            TextView textView1 = view.findViewById(R.id.main_label);
                            TextView textView2 = view.findViewById(R.id.second_label);
                            TextView textView3 = view.findViewById(R.id.date);
                            TextView imageDescription = view.findViewById(R.id.imageDescription);

                            // Optional views start hidden and are shown below only when their text
                            // is present.
                            textView2.setVisibility(View.GONE);
                            imageDescription.setVisibility(View.GONE);
                            TextView sectionText = view.findViewById(R.id.sectionText);
                            sectionText.setVisibility(View.GONE);

                            // The field points at the pager of the most recently inflated header
                            // view, which is the one onActivityResult moves.
                            viewPager = view.findViewById(R.id.viewPager);
                            viewPager.setVisibility(View.GONE);
                            final ScrollingPagerIndicator tabDots = view.findViewById(R.id.tabDots);

                            if (appDelegate.getNotificationSelected().getImages() != null && appDelegate.getNotificationSelected().getImages().size() > 0) {
                                viewPager.setVisibility(View.VISIBLE);
                                viewPager.setAdapter(new NotificationDetailPageAdapter(mContext, getActivity(), appDelegate.getNotificationSelected().getImages()));
                                tabDots.attachToPager(viewPager);

                                // The page dots appear only when there is more than one image.
                                if (appDelegate.getNotificationSelected().getImages().size() > 1) {
                                    tabDots.setVisibility(View.VISIBLE);
                                } else {
                                    tabDots.setVisibility(View.GONE);
                                }

                                // Restores the page kept in viewPagerPageSelected, because each
                                // redraw inflates a new pager that starts at page 0.
                                viewPager.setCurrentItem(viewPagerPageSelected, true);
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Updates the shared index and stores the new caption on
                                        // the header item, but the row is not redrawn until the
                                        // scroll settles.
                                        viewPagerPageSelected = position;

                                        if (appDelegate.getNotificationSelected().getImages() != null && appDelegate.getNotificationSelected().getImages().size() > 0) {
                                            listItemNotificationDetailHeader.setImageDescription(appDelegate.getNotificationSelected().getImages().get(viewPagerPageSelected).getCaption());
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        // Redraws only when the swipe has settled;
                                        // notifyDataSetChanged re-inflates the header with the new
                                        // caption and restores the page.
                                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else {
                                tabDots.setVisibility(View.GONE);
                            }

                            // Keep horizontal swipes inside the pager instead of the list
                            viewPager.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                                        if (view instanceof ViewGroup) {
                                            ((ViewGroup) view).requestDisallowInterceptTouchEvent(true);
                                        }
                                    }
                                    return false;
                                }
                            });

                            textView1.setText(listItemNotificationDetailHeader.getFirstText());
                            if (listItemNotificationDetailHeader.getSecondText() != null) {
                                textView2.setText(listItemNotificationDetailHeader.getSecondText());
                                textView2.setVisibility(View.VISIBLE);
                            }
                            textView3.setText(listItemNotificationDetailHeader.getThirdText());
                            if (listItemNotificationDetailHeader.getImageDescription() != null) {
                                imageDescription.setText(listItemNotificationDetailHeader.getImageDescription());
                                imageDescription.setVisibility(View.VISIBLE);
                            }

                            if (listItemNotificationDetailHeader.getSectionText() != null) {
                                sectionText.setText(listItemNotificationDetailHeader.getSectionText());
                                sectionText.setVisibility(View.VISIBLE);
                            }

                            // A clickable row view takes the tap itself, so the list's item click
                            // and press highlight do not fire for that row.
                            view.setClickable(listItemNotificationDetailHeader.getHideTapEffect());

                            break;
                        case R.integer.list_item_content:
                            ListItemContent listItemContent = (ListItemContent) i.getItem();
                            view = inf.inflate(R.layout.list_item_content, null);
                            TextView text1 = view.findViewById(R.id.text1);
                            text1.setText(listItemContent.getFirstText());

                            view.setClickable(listItemContent.getHideTapEffect());
                            break;
                        // Resource rows are never set clickable, so their taps reach the list's
                        // item click listener.
                        case R.integer.list_item_resources:
                            ListItemResources listItemResources = (ListItemResources) i.getItem();
                            view = inf.inflate(R.layout.list_item_resources, null);
                            TextView text3 = view.findViewById(R.id.text1);
                            TextView text4 = view.findViewById(R.id.text2);
                            text3.setText(listItemResources.getFirstText());
                            if (listItemResources.getSecondText() != null) {
                                text4.setText(listItemResources.getSecondText());
                            }
                            break;
                        case R.integer.list_item_section:
                            ListItemSection listItemSection = (ListItemSection) i.getItem();
                            view = inf.inflate(R.layout.list_item_section, null);
                            TextView text2 = view.findViewById(R.id.text1);
                            text2.setText(listItemSection.getFirstText());
                            view.setClickable(listItemSection.getHideTapEffect());
                            break;
                        // Any type not matched above is rendered as the blank spacer row.
                        default:
                            ListItemBlank listItemBlank = (ListItemBlank) i.getItem();
                            view = inf.inflate(R.layout.list_item_blank, null);

                            view.setClickable(listItemBlank.getHideTapEffect());
                            return view;
                    }

                    return view;
                }
            };
            listView.setAdapter(adapter);
        } else {
            // Refills the adapter's own list with the new rows, then redraws.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // Replaced on every setupList call; only resource rows react.
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        Item item = items.get(i);
                        if (item.getType() == R.integer.list_item_resources) {
                            ListItemResources listItemResources = (ListItemResources)item.getItem();
                            //analytics
                            prepareLog("N_d_r", listItemResources.getNotificationResource().getId());
                            // Opens the link in whatever app handles ACTION_VIEW for it; resources
                            // without a link are not opened.
                            if (listItemResources.getNotificationResource() != null && listItemResources.getNotificationResource().getLink() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listItemResources.getNotificationResource().getLink()));
                                startActivity(intent);
                            }
                        }
                    }
                }
        );
    }


    /**
     * Reads the stored list of read ids, a comma-joined string such as "3,7,", adds the selected
     * notification's id if it is missing, and writes the list back. For example, "3,7," with
     * selected id 12 is stored as "3,7,12,". It then asks the notifications list and the main
     * activity to refresh so the read state shows.
     */
    public void saveNotificationInsidePreferences() {
        String readNotificationsString = sharedPreferences.getString("readNotificationsIds", null);

        List<String> tempList;
        if (readNotificationsString != null) {
            // String.split drops trailing empty strings, so the trailing comma adds no empty
            // entry. Each entry must be an integer, because Integer.parseInt throws on anything
            // else.
            tempList = Arrays.asList(readNotificationsString.split(","));
            for (int i = 0; i < tempList.size(); i++) {
                Integer tempNotificationId = Integer.parseInt(tempList.get(i));
                readNotificationsIds.add(tempNotificationId);
            }
        }

        Boolean alreadyExists = false;
        for (int i = 0; i < readNotificationsIds.size(); i++) {
            Integer tempId = readNotificationsIds.get(i);
            // Compares with equals, because both ids are Integer objects.
            if (appDelegate.getNotificationSelected().getId().equals(tempId)) {
                alreadyExists = true;
                break;
            }
        }

        if (!alreadyExists) {
            readNotificationsIds.add(appDelegate.getNotificationSelected().getId());
            // Only a newly added id sets the read flag on the model object.
            appDelegate.getNotificationSelected().setAlreadyRead(true);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Every id is followed by a comma, including the last, which matches the format parsed
        // above.
        for (int i = 0; i < readNotificationsIds.size(); i++) {
            stringBuilder.append(readNotificationsIds.get(i));
            stringBuilder.append(",");
        }

        // The builder is empty only when there are no ids, and then null is stored.
        if (!stringBuilder.toString().isEmpty()) {
            savePreferences.SavePreferencesString("readNotificationsIds", stringBuilder.toString(), mContext);
        } else {
            savePreferences.SavePreferencesString("readNotificationsIds", null, mContext);
        }

        // Each refresh only runs if that screen has a live instance.
        if (NotificationsFragment.getActivityInstance() != null) {
            NotificationsFragment.getActivityInstance().setupList();
        }

        if (MainActivity.getActivityInstance() != null) {
            MainActivity.getActivityInstance().notificationsLoaded();
        }

    }

    /**
     * Fills a LogData with the event type, the content id and device details, then sends it via
     * SetLog. The platform is fixed at 2 and the user is left null.
     */
    public void prepareLog(final String logType, final Integer contentId) {
        LogData logData = new LogData();

        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        // getOsVersion must be non-null, because toString is called on it directly.
        String os = appDelegate.getOsVersion().toString();
        logData.setOs(os);
        logData.setType(logType);
        logData.setPlatform(2);
        logData.setUser(null);

        new SetLog().set(mContext, logData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 1 with RESULT_OK; the returned "currentPosition" extra,
        // default 0, becomes the selected page.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                //Get the selected position from the returned data
                viewPagerPageSelected = data.getIntExtra("currentPosition", 0);
                // Needs the header row to have been drawn, because viewPager is only assigned in
                // getView.
                viewPager.setCurrentItem(viewPagerPageSelected);
            }
        }
    }

    /**
     * Shows the progress bar, empties the list, and after 500 ms rebuilds it through setupList,
     * which hides the progress bar again. The no-argument Handler posts to the calling thread's
     * looper.
     */
    public void reloadNotificationDetail() {
        progress.setVisibility(View.VISIBLE);
        if (adapter != null)
            adapter.clear();
        new  Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupList();
            }
        },500);
    }

    /**
     * Returns the live fragment, or null before onCreateView or after back navigation.
     */
    public static NotificationDetailFragment getActivityInstance() {
        return activityInstance;
    }

    /**
     * Lets other code clear or replace the static reference.
     */
    public static void setActivityInstance(NotificationDetailFragment instance) {
        activityInstance = instance;
    }
}
