/*
 * Shows a tappable list of plant structures for a diagnosis flow and opens a damage-type screen
 * when one is chosen. It also manages a banner that offers a content update or an offline-use
 * tutorial. Data lives in the shared AppDelegate singleton: getData asks MainActivity to fetch
 * damage sub-categories first, then plant structures, and the public callbacks
 * (subCategoriesLoaded, plantStructuresLoaded and their failure twins) advance that chain or show
 * an error. onActivityCreated must run before any callback, because it sets the context, helper
 * objects and view references they all use. A static reference to the latest instance lets other
 * classes reach these callbacks.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.ss.blueberry.ContentViewController;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.SettingsViewController;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemDiagnosticItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.PlantStructure;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.CustomListView;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiagnosticSymptomsFragment extends Fragment {

    private static final String TAG                          = "DiagnosticSymptomsFragm";
    /**
     * Holds the most recently created instance, set in onActivityCreated and returned by
     * getActivityInstance.
     */
    private static DiagnosticSymptomsFragment activityInstance;
    AppDelegate appDelegate                                  = AppDelegate.getInstance();
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;
    Context mContext;
    MessageMethods messageMethods;
    ConversionMethods conversionMethods;
    View footerView;
    /**
     * Tag passed to the fragment transaction that adds DamageTypeFragment.
     */
    private static String DAMAGE_TYPE_TAG                    = "DamageTypeFragment";
    private CustomListView listView;
    private ProgressBar progress;
    private TextView centerText;
    private SwipeRefreshLayout swipeRefreshView;
    private View view;
    private ArrayAdapter adapter;
    /**
     * Rows currently shown; setupList replaces this list, and the adapter's getView and the click
     * listener both index into it by position.
     */
    private ArrayList<Item> items                            = new ArrayList<>();
    private LinearLayout bannerLayout;
    /**
     * In-memory copy of the "showTutorialBanner" preference; it is reloaded from preferences by
     * onActivityCreated and updateShowTutorialBanner.
     */
    private Boolean showTutorialBanner                       = false;
    /**
     * Scratch list that saveRevisionIdInsidePreferences rebuilds from the comma-separated
     * preference on each call.
     */
    ArrayList<Integer> revisionIdsAlreadyDismissed = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater is cloned with a DisablePreviewStyle theme wrapper so the fragment layout
        // inflates under that theme instead of the activity's.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.DisablePreviewStyle);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        view = localInflater.inflate(R.layout.diagnostic_symptoms_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment as a contributor to the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Context, the static instance and the helpers are assigned before any view work, because
        // the list, banner and log code all read mContext.
        mContext = getContext();
        activityInstance = this;

        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        messageMethods = new MessageMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);

        listView = view.findViewById(R.id.list_view);
        progress = view.findViewById(R.id.progressBar);
        centerText = view.findViewById(R.id.center_text);
        // The spinner stays visible until a load callback or getData hides it.
        progress.setVisibility(ProgressBar.VISIBLE);

        // The footer is inflated once and reused; addFooterView and removeFooterView compare
        // against this same object.
        footerView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_logo_footer, null, false);

        swipeRefreshView = view.findViewById(R.id.refresh_view);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Defaults to true, so a fresh install shows the tutorial banner on the first tap into a
        // plant structure.
        showTutorialBanner = sharedPreferences.getBoolean("showTutorialBanner", true);

        // Records a screen-view log entry on first creation; onHiddenChanged logs the same type
        // when the fragment is shown again.
        prepareLog("Ds", 0);

        getData();
    }

    /**
     * Builds one section header followed by one row per plant structure, then either creates the
     * adapter or swaps its contents. The footer is attached only when there is at least one
     * structure, so an empty or null array leaves just the (empty) list with no footer.
     */
    public void setupList() {
        items = new ArrayList<>();

        if (appDelegate.getPlantStructuresArray() != null && appDelegate.getPlantStructuresArray().size() > 0) {

            ListItemSection section1 = new ListItemSection();
            section1.setFirstText(mContext.getString(R.string.select_plant_structure).toUpperCase());
            items.add(new Item(section1, section1.getType()));

            for (int j = 0; j < appDelegate.getPlantStructuresArray().size(); j++) {

                PlantStructure plantStructure = appDelegate.getPlantStructuresArray().get(j);
                ListItemDiagnosticItem listItem1 = new ListItemDiagnosticItem();
                listItem1.setFirstText(plantStructure.getName());
                // Icon URL is the server base plus the structure id; for id 5 the path ends in
                // "/plantStructures/5/icon/@3x".
                listItem1.setIconUrl(appDelegate.getServerDataUrl() + "/plantStructures/" + plantStructure.getId() + "/icon/@3x");
                listItem1.setPlantStructure(plantStructure);
                // The tag records the row's index within the plant structures array, not its
                // position in the list, which is one higher because of the header.
                listItem1.setTag(j);
                items.add(new Item(listItem1, listItem1.getType()));
            }

            addFooterView();
        } else {
            removeFooterView();
        }

        // The adapter is created only on the first call; later calls go through clear/addAll so
        // the same ListView adapter is kept.
        if (listView.getAdapter() == null) {

            adapter = new ArrayAdapter(mContext, R.layout.diagnostic_symptoms_fragment, items) {

                 @Override
                 public View getView(int position, View convertView, ViewGroup parent) {
                     // Every row is inflated fresh; convertView is not reused, so row views are
                     // rebuilt on each scroll.
                     LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     View v;
                     Item myItem = items.get(position);
                     Object listItem;
                     int itemType = myItem.getType();

                     // Item types are compared against integer resource ids, and any type other
                     // than section or diagnostic item is treated as a blank row.
                     if (itemType == R.integer.list_item_section) {
                         listItem = (ListItemSection)myItem.getItem();

                         v = inflater.inflate(R.layout.list_item_section, null);

                         TextView text1 = v.findViewById(R.id.text1);
                         text1.setText(((ListItemSection) listItem).getFirstText());

                         // A clickable row consumes its own touches, so the ListView's item click
                         // and tap highlight are suppressed when getHideTapEffect is true.
                         v.setClickable(((ListItemSection) listItem).getHideTapEffect());
                     } else if (itemType == R.integer.list_item_diagnostic_item) {
                         listItem = (ListItemDiagnosticItem)myItem.getItem();

                         v = inflater.inflate(R.layout.list_item_diagnostic_item, null);

                         final TextView text1 = v.findViewById(R.id.text1);
                         final ImageView icon = v.findViewById(R.id.icon);

                         text1.setText(((ListItemDiagnosticItem) listItem).getFirstText());

                         // The icon request sends the API key as an "X-Api-Key" header;
                         // LazyHeaders builds it once per request.
                         GlideUrl url = new GlideUrl(((ListItemDiagnosticItem) listItem).getIconUrl(), new LazyHeaders.Builder().addHeader("X-Api-Key", appDelegate.getApiKey()).build());
                         Glide.with(mContext)
                                 .load(url)
                                 .addListener(new RequestListener<Drawable>() {

                                     @Override
                                     public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                         // On failure the icon gets a rounded grey placeholder
                                         // background; with margin 0 the corner radius is 90 dip
                                         // converted to pixels, large enough to make a square icon
                                         // look circular.
                                         int margin = 0;
                                         GradientDrawable gradientDrawable = new GradientDrawable();
                                         gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                         gradientDrawable.setCornerRadius(conversionMethods.convertDipToPixel(margin + 90));
                                         gradientDrawable.setColor(mContext.getResources().getColor(R.color.noImageBackgroundColor));
                                         // The stroke width casts density before multiplying, so a
                                         // density of 2.75 gives a 2 pixel border.
                                         gradientDrawable.setStroke(1 * (int) mContext.getResources().getDisplayMetrics().density, mContext.getResources().getColor(R.color.noImageBorderColor));

                                         icon.setBackground(gradientDrawable);

                                         // Returning false lets Glide continue its normal failure
                                         // handling on the target after the placeholder background
                                         // is set.
                                         return false;
                                     }

                                     @Override
                                     public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                         // Returning false lets Glide place the loaded drawable
                                         // into the ImageView itself.
                                         return false;
                                     }
                                 })
                                 .transition(DrawableTransitionOptions.withCrossFade())
                                 .circleCrop()
                                 .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                 .into(icon);
                     } else {
                         listItem = (ListItemBlank)myItem.getItem();

                         v = inflater.inflate(R.layout.list_item_blank, null);

                         v.setClickable(((ListItemBlank) listItem).getHideTapEffect());
                     }

                     return v;
                 }
             };

            listView.setAdapter(adapter);
        } else {
            // After clear/addAll the adapter holds the same rows as the new items field, which is
            // what getView and the click listener read.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions at or beyond items.size() belong to the footer view, so taps there are
                // ignored.
                if (position >= items.size()) {
                    return;
                }

                Object listItem;
                Item myItem = items.get(position);
                int itemType = myItem.getType();

                if (itemType == R.integer.list_item_diagnostic_item) {

                    listItem = (ListItemDiagnosticItem)myItem.getItem();

                    // The chosen structure is stored in AppDelegate before DamageTypeFragment is
                    // created, since that fragment is given no arguments.
                    appDelegate.setPlantStructureSelected(((ListItemDiagnosticItem) listItem).getPlantStructure());

                    DamageTypeFragment damageTypeFragment = new DamageTypeFragment();
                    loadFragment(damageTypeFragment, true, DAMAGE_TYPE_TAG);

                    // The tutorial banner is only offered after the user taps a structure, and
                    // only while the stored flag is still true.
                    showTutorialBanner();
                }
            }
        });
    }

    /**
     * Walks the load chain in order: sub-categories first, then plant structures, and builds the
     * list only once both arrays in AppDelegate are non-empty.
     */
    public void getData() {
        if (appDelegate.getDamageSubCategoriesArray().size() == 0) {
            getDamageSubCategoriesData();
        } else if (appDelegate.getPlantStructuresArray().size() == 0) {
            getPlantStructuresData();
        } else {
            swipeRefreshView.setRefreshing(false);
            centerText.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            setupList();
        }
    }

    public void getDamageSubCategoriesData() {
        if (MainActivity.getActivityInstance() != null) {
            MainActivity.getActivityInstance().getDamageSubCategories();
        }
    }

    /**
     * Nothing is fetched if MainActivity has no live instance, and the spinner then stays visible.
     */
    public void getPlantStructuresData() {
        if (MainActivity.getActivityInstance() != null) {
            MainActivity.getActivityInstance().getPlantStructures();
        }
    }

    /**
     * Pull-to-refresh always restarts from the sub-category step, so both arrays are fetched again
     * even if they are already populated.
     */
    public void refreshData() {
        if (MainActivity.getActivityInstance() != null) {
            MainActivity.getActivityInstance().getDamageSubCategories();
        }
    }

    /**
     * Chains the second fetch after the first succeeds, keeping sub-categories ahead of plant
     * structures.
     */
    public void subCategoriesLoaded() {
        getPlantStructuresData();
    }

    /**
     * Clears the rows, stops the spinner and refresh indicator, and shows a connection error that
     * asks the user to pull to refresh.
     */
    public void subCategoriesLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }

        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(ProgressBar.GONE);
        String error = mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh);
        centerText.setText(error);
        centerText.setVisibility(View.VISIBLE);

        removeFooterView();
    }

    /**
     * Final success step of the chain; builds the list and then decides whether a banner should
     * appear.
     */
    public void plantStructuresLoaded() {
        swipeRefreshView.setRefreshing(false);
        centerText.setVisibility(View.GONE);
        progress.setVisibility(ProgressBar.GONE);

        setupList();

        shouldShowBanner();
    }

    /**
     * Same error handling as the sub-category failure; the user can retry from the start with a
     * pull.
     */
    public void plantStructuresLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }

        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(ProgressBar.GONE);
        String error = mContext.getString(R.string.connection_error) + "\n" + mContext.getString(R.string.pull_to_refresh);
        centerText.setText(error);
        centerText.setVisibility(View.VISIBLE);

        removeFooterView();
    }

    public void contentRevisionLoaded() {
        shouldShowBanner();
    }

    /**
     * Configures the shared banner view's text and both buttons for the given type and replaces
     * any earlier click listeners. A type other than "U" or "T" leaves both listeners null, which
     * removes the buttons' click handling.
     */
    public void initializeBanner(String bannerType) {

        bannerLayout = (LinearLayout) view.findViewById(R.id.banner);

        TextView messageText = bannerLayout.findViewById(R.id.messageText);
        MaterialButton firstButton = bannerLayout.findViewById(R.id.firstButton);
        MaterialButton secondButton = bannerLayout.findViewById(R.id.secondButton);

        View.OnClickListener action = null;
        View.OnClickListener action2 = null;

        switch (bannerType) {
            case "U": {
                // Appends the current local version only when local content exists, reading the
                // first entry of the local content list.
                if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                    messageText.setText(mContext.getString(R.string.new_content_revision_available) +
                                        " " + mContext.getString(R.string.your_current_version_is) +
                                        " " + appDelegate.getLocalContentList().get(0).getVersion() + ".");
                } else {
                    messageText.setText(mContext.getString(R.string.new_content_revision_available));
                }

                firstButton.setText(mContext.getString(R.string.dismiss).toUpperCase());

                if (appDelegate.getLatestContentRevision() != null) {
                    secondButton.setText(mContext.getString(R.string.update_to) + " " +
                            appDelegate.getLatestContentRevision().getTitle());
                } else {
                    secondButton.setText(mContext.getString(R.string.update_to_latest_revision).toUpperCase());
                }

                action = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissBanner();

                        // Logs the dismissal with the latest revision id, or 0 when no revision is
                        // known.
                        prepareLog("Ba_u_d", appDelegate.getLatestContentRevision() != null ? appDelegate.getLatestContentRevision().getId() : 0);

                        if (appDelegate.getLatestContentRevision() != null) {
                            // Remembering the id stops showUpdateBanner from offering this same
                            // revision again.
                            saveRevisionIdInsidePreferences(appDelegate.getLatestContentRevision().getId());
                        }
                    }
                };

                action2 = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SettingsViewController.class);
                        mContext.startActivity(intent);

                        // Offline use is switched on and persisted before the update is triggered,
                        // since the update runs in another activity.
                        appDelegate.setOfflineUseEnabled(true);
                        savePreferences.SavePreferencesBoolean("offlineUseEnabled", appDelegate.getOfflineUseEnabled(), mContext);

                        dismissBanner();

                        prepareLog("Ba_u_u", appDelegate.getLatestContentRevision() != null ? appDelegate.getLatestContentRevision().getId() : 0);

                        if (appDelegate.getLatestContentRevision() != null) {
                            saveRevisionIdInsidePreferences(appDelegate.getLatestContentRevision().getId());
                        }

                        // After a one-second delay, an existing ContentViewController is told to
                        // update one second later; otherwise it is started and updated after one
                        // second if an instance exists by then. Either way the update starts about
                        // two seconds after the tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (ContentViewController.getActivityInstance() != null){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ContentViewController.getActivityInstance().updateRevision();
                                        }
                                    }, 1000);
                                } else {
                                    Intent intent = new Intent(mContext, ContentViewController.class);
                                    mContext.startActivity(intent);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ContentViewController.getActivityInstance() != null) {
                                                ContentViewController.getActivityInstance().updateRevision();
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }, 1000);
                    }
                };

                break;
            }
            case "T": {

                messageText.setText(mContext.getString(R.string.enable_offline_use_tutorial));

                firstButton.setText(mContext.getString(R.string.dismiss).toUpperCase());

                secondButton.setText(mContext.getString(R.string.go_to_settings).toUpperCase());

                action = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissBanner();

                        prepareLog("Ba_e_d", 0);

                        // Both tutorial buttons turn the flag off in memory and in preferences, so
                        // the tutorial does not appear again unless
                        // showTutorialBannerFromNotification turns it back on.
                        showTutorialBanner = false;
                        savePreferences.SavePreferencesBoolean("showTutorialBanner", showTutorialBanner, mContext);
                    }
                };

                action2 = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SettingsViewController.class);
                        mContext.startActivity(intent);

                        dismissBanner();

                        prepareLog("Ba_e_s", 0);

                        showTutorialBanner = false;
                        savePreferences.SavePreferencesBoolean("showTutorialBanner", showTutorialBanner, mContext);
                    }
                };

                break;
            }
        }

        firstButton.setOnClickListener(action);
        secondButton.setOnClickListener(action2);
    }

    /**
     * When the app was opened from a notification, the update banner is shown if local content
     * exists, otherwise the tutorial banner is forced. The notification flag is then cleared so
     * this branch runs only once. In all other cases only the update check runs.
     */
    public void shouldShowBanner() {
        if (appDelegate.getFromNotification()) {
            if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
                showUpdateBanner();
            } else {
                showTutorialBannerFromNotification();
            }

            appDelegate.setFromNotification(false);
        } else {
            showUpdateBanner();
        }
    }

    /**
     * Adds a revision id to the comma-separated "revisionIdsAlreadyDismissed" preference without
     * duplicates. For example, stored "3,7," and id 9 are parsed to [3, 7]; 9 is not found, so the
     * value "3,7,9," is written. With id 7 the stored value stays "3,7,". The trailing comma is
     * harmless because String.split drops trailing empty strings. A stored entry that is not an
     * integer makes parseInt throw NumberFormatException.
     */
    public void saveRevisionIdInsidePreferences(Integer revisionId) {
        Integer revisionIdInArray;
        boolean canIadd = false;

        // Rebuilt from the stored ids so repeated calls don't duplicate entries
        revisionIdsAlreadyDismissed.clear();

        String oldIds = sharedPreferences.getString("revisionIdsAlreadyDismissed", null);
        if (oldIds != null) {
            List<String> idsList = Arrays.asList(oldIds.split(","));

            for (int i=0; i < idsList.size(); i++) {
                revisionIdInArray = Integer.parseInt(idsList.get(i));
                revisionIdsAlreadyDismissed.add(revisionIdInArray);
            }
        }

        // canIadd becomes true when the id is already present, and in that case the id is not
        // appended.
        for(int i=0; i < revisionIdsAlreadyDismissed.size(); i++) {
            if (revisionIdsAlreadyDismissed.get(i).equals(revisionId)) {
                canIadd = true;
                break;
            }
        }

        if (!canIadd) {
            revisionIdsAlreadyDismissed.add(revisionId);
        }

        StringBuilder ids = new StringBuilder();

        for(int i=0; i < revisionIdsAlreadyDismissed.size(); i++) {
            ids.append(revisionIdsAlreadyDismissed.get(i));
            ids.append(",");
        }

        if (!ids.toString().isEmpty()) {
            savePreferences.SavePreferencesString("revisionIdsAlreadyDismissed", ids.toString(), mContext);
        } else {
            savePreferences.SavePreferencesString("revisionIdsAlreadyDismissed", null, mContext);
        }
    }

    /**
     * Starting a delayed ChangeBounds transition on the main layout before the visibility change
     * animates the other views as the banner takes space. Requires initializeBanner to have set
     * bannerLayout first.
     */
    public void showBanner() {
        TransitionSet set = new TransitionSet();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.addTransition(new ChangeBounds());

        TransitionManager.beginDelayedTransition(view.findViewById(R.id.main_layout), set);

        bannerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same transition as showBanner, so the layout animates back when the banner is removed.
     */
    public void dismissBanner() {
        TransitionSet set = new TransitionSet();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.addTransition(new ChangeBounds());

        TransitionManager.beginDelayedTransition(view.findViewById(R.id.main_layout), set);

        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a log record from device, language and OS values held in AppDelegate and hands it to
     * SetLog for sending. The record carries no user, and its platform field is fixed at 2.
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

        final SetLog setLog = new SetLog();
        setLog.set(mContext, logData);
    }

    /**
     * Adds the fragment on top of the container instead of replacing it, so this fragment and its
     * list stay underneath. With showBackButton the transaction goes on the back stack, so Back
     * removes the added fragment. A null fragment does nothing and returns false.
     */
    private boolean loadFragment(Fragment fragment, Boolean showBackButton, String fragmentTag)
    {
        if (fragment != null)
        {
            if (showBackButton) {

                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragmentTag).addToBackStack(null).commit();

            } else {
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragmentTag).commit();
            }

            return true;
        }

        return false;
    }

    /**
     * Rereads the preference, again defaulting to true when the key is absent.
     */
    public void updateShowTutorialBanner() {
        showTutorialBanner = sharedPreferences.getBoolean("showTutorialBanner", true);
    }

    /**
     * Offers the update banner only when local content exists, a latest revision is known, the
     * first local content's version string differs from the latest revision's title, and the
     * latest revision's id is not in the dismissed list.
     */
    public void showUpdateBanner() {
        if (appDelegate.getLocalContentList() != null &&
            appDelegate.getLocalContentList().size() > 0 &&
            appDelegate.getLatestContentRevision() != null &&
            !appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle())) {

            boolean dismissed = false;

            String oldIds = sharedPreferences.getString("revisionIdsAlreadyDismissed", null);
            if (oldIds != null) {
                List<String> idsList = Arrays.asList(oldIds.split(","));

                for(int i=0; i < idsList.size(); i++) {
                    Integer revisionIdInArray = Integer.parseInt(idsList.get(i));
                    // Compares the boxed ids with equals, so matching depends on value and not on
                    // Integer identity.
                    if (appDelegate.getLatestContentRevision().getId().equals(revisionIdInArray)) {
                        dismissed = true;
                        break;
                    }
                }
            }

            if (!dismissed) {
                initializeBanner("U");
                showBanner();
            }
        }
    }

    public void showTutorialBanner() {
        if (showTutorialBanner) {
            initializeBanner("T");
            showBanner();
        }
    }

    /**
     * Writes true and then reloads the in-memory flag, so showTutorialBanner sees it even if the
     * user had dismissed the tutorial before.
     */
    public void showTutorialBannerFromNotification() {
        savePreferences.SavePreferencesBoolean("showTutorialBanner", true, mContext);
        updateShowTutorialBanner();
        showTutorialBanner();
    }

    /**
     * Any existing footer is removed first, so repeated setupList calls never attach the footer
     * twice.
     */
    public void addFooterView() {
        if (listView.getFooterViewsCount() > 0) {
            removeFooterView();
        }

        listView.addFooterView(footerView);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Safe to call when no footer is attached; both load-failure paths and an empty structure list
     * rely on this.
     */
    public void removeFooterView() {
        listView.removeFooterView(footerView);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Logs a screen view each time the fragment becomes visible again after being hidden,
        // matching the log written on creation.
        if (!hidden) {
            prepareLog("Ds", 0);
        }
    }

    public static DiagnosticSymptomsFragment getActivityInstance() {
        return activityInstance;
    }

    /**
     * Lets callers replace or clear the static reference that onActivityCreated sets.
     */
    public static void setActivityInstance(DiagnosticSymptomsFragment activityInstance) {
        DiagnosticSymptomsFragment.activityInstance = activityInstance;
    }
}
