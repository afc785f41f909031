package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.get.ClearGlideCache;
import co.alrilix.ss.blueberry.get.GetContentRevisions;
import co.alrilix.ss.blueberry.get.GetCultivarFilters;
import co.alrilix.ss.blueberry.get.GetCultivars;
import co.alrilix.ss.blueberry.get.GetDamageSubCategories;
import co.alrilix.ss.blueberry.get.GetGallery;
import co.alrilix.ss.blueberry.get.GetImages;
import co.alrilix.ss.blueberry.get.GetNotifications;
import co.alrilix.ss.blueberry.get.GetPlantStructures;
import co.alrilix.ss.blueberry.get.GetRegions;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemDownloading;
import co.alrilix.ss.blueberry.list_setup.ListItemOption;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.list_setup.ListItemTitleSubtitle;
import co.alrilix.ss.blueberry.local_database.dao.LocalDao;
import co.alrilix.ss.blueberry.local_database.database.LocalDatabase;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.view_model.LocalViewModel;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Offline copies of the content: shows the stored version against the latest revision, downloads
 * or updates every content type into the local database (one row per type), deletes it, and keeps
 * the storedDataPreferences choice that the loaders read.
 *
 * While this screen is alive, the loaders report only to it and hand it the raw server JSON.
 */
public class ContentViewController extends AppCompatActivity {

    private static final String TAG = "ContentViewController";

    // Access to instance of activity
    private static ContentViewController activityInstance;

    /* ----- CLASSES ----- */

    AppDelegate appDelegate = AppDelegate.getInstance();
    DescriptionMethods descriptionMethods;
    MessageMethods messageMethods;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;

    /* ----- VARIABLES ----- */

    Context mContext;

    /* ----- LIST VIEW ----- */

    ListView listView;

    ArrayList<Item> items = new ArrayList<>();
    ArrayAdapter adapter;

    /* ----- UI ----- */

    private ProgressBar progress;

    /* ----- ACTIVITY SPECIFIC GLOBAL VARIABLES ----- */

    /**
     * Download steps in the order their content needs: sub-categories before plant structures and
     * gallery, regions before cultivar filters and cultivars, images last. The stored row id of a
     * step is its index + 1, and its type code is STEP_TYPES[index].
     */
    static final int STEP_DAMAGE_SUB_CATEGORIES = 0;
    static final int STEP_PLANT_STRUCTURES = 1;
    static final int STEP_GALLERY = 2;
    static final int STEP_NOTIFICATIONS = 3;
    static final int STEP_REGIONS = 4;
    static final int STEP_CULTIVAR_FILTERS = 5;
    static final int STEP_CULTIVARS = 6;
    static final int STEP_IMAGES = 7;
    static final String[] STEP_TYPES = {"DSC", "PS", "G", "N", "RE", "CLF", "CL", "IMG"};

    static final int STATE_WAITING = 0;
    static final int STATE_RUNNING = 1;
    static final int STATE_DONE = 2;
    static final int STATE_FAILED = 3;

    /**
     * True from the start of a download until its last step (and the image pre-fetch) is over;
     * while true the list shows the progress rows instead of the actions.
     */
    Boolean downloading = false;
    /**
     * Step whose answer is awaited; answers for any other step (from loaders other screens
     * started) are ignored.
     */
    Integer currentStep = -1;
    int[] stepStates = new int[STEP_TYPES.length];
    /**
     * These rows are filled by startDownload; setupList only reads them while downloading is true.
     */
    ListItemDownloading[] downloadingItems = new ListItemDownloading[STEP_TYPES.length];
    /**
     * Revision title written into every stored row of this download.
     */
    String downloadVersion;
    /**
     * Raw JSON of the first step, stored again with downloadVersion once every step is stored.
     */
    String firstStepJson;
    Integer imagesToFetch = 0;
    Integer imagesFetched = 0;

    /**
     * Selected storedDataPreferences value, 1 to 4.
     */
    Integer optionSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so the loaders and the update banner reach this screen at once.
        setActivityInstance(this);
        setContentView(R.layout.activity_content);

        configureView();
    }

    public void configureView() {
        mContext = this;

        // Navigation Options

        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag needs API 23; it turns the status bar icons dark on the white
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Methods

        descriptionMethods = new DescriptionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        /* ----- LIST VIEW ----- */

        listView = findViewById(R.id.list);

        /* ----- UI ----- */

        progress = findViewById(R.id.progressBar);
        progress.setVisibility(View.GONE);

        changeTitle(mContext.getString(R.string.content));

        optionSelected = sharedPreferences.getInt("storedDataPreferences", 1);

        // The stored rows are watched here as well: MainActivity's observer sleeps while this
        // screen covers it, and the shown version must follow each write.
        if (appDelegate.getLocalViewModel() == null) {
            appDelegate.setLocalViewModel(new ViewModelProvider(this).get(LocalViewModel.class));
        }
        // The observer is bound to this screen's lifecycle and rebuilds the list on every change
        // of the stored rows.
        appDelegate.getLocalViewModel().getLocalContentList().observe(this, localContentList -> {
            appDelegate.setLocalContentList(localContentList);
            setupList();
        });

        setupList();

        // Ask for the latest revision so the shown state is current
        if (descriptionMethods.checkInternetConnection(mContext)) {
            // Passing false, unlike the true in updateRevision, asks for the revision without
            // starting a download afterwards.
            new GetContentRevisions().get(mContext, false);
        }
    }

    // Setup List

    public void setupList() {
        // getView and the click listener read this field by position. It must hold the same rows,
        // in the same order, as the adapter's own list, which the else branch below refills from
        // it.
        items = new ArrayList<>();

        boolean hasStoredContent = appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0;
        String storedVersion = hasStoredContent ? appDelegate.getLocalContentList().get(0).getVersion() : null;
        String latestVersion = appDelegate.getLatestContentRevision() != null ? appDelegate.getLatestContentRevision().getTitle() : null;

        ListItemSection section = new ListItemSection();
        section.setFirstText(mContext.getString(R.string.content_stored_content).toUpperCase());
        items.add(new Item(section, section.getType()));

        ListItemTitleSubtitle stored = new ListItemTitleSubtitle();
        stored.setFirstText(mContext.getString(R.string.content_stored_version));
        stored.setSecondText(storedVersion != null ? storedVersion : mContext.getString(R.string.none));
        items.add(new Item(stored, stored.getType()));

        ListItemTitleSubtitle latest = new ListItemTitleSubtitle();
        latest.setFirstText(mContext.getString(R.string.content_latest_version));
        latest.setSecondText(latestVersion != null ? latestVersion : mContext.getString(R.string.content_unknown));
        items.add(new Item(latest, latest.getType()));

        // Outdated when the first stored row's version differs from the latest revision title,
        // the same comparison the loaders make.
        ListItemTitleSubtitle status = new ListItemTitleSubtitle();
        status.setFirstText(mContext.getString(R.string.content_status));
        if (!hasStoredContent) {
            status.setSecondText(mContext.getString(R.string.content_no_content_stored));
        } else if (latestVersion == null) {
            status.setSecondText(mContext.getString(R.string.content_unknown));
        } else if (latestVersion.equals(storedVersion)) {
            status.setSecondText(mContext.getString(R.string.updated));
        } else {
            status.setSecondText(mContext.getString(R.string.outdated));
        }
        items.add(new Item(status, status.getType()));

        if (downloading) {
            // One progress row per step, each with a retry button when it failed
            for (int i = 0; i < downloadingItems.length; i++) {
                items.add(new Item(downloadingItems[i], downloadingItems[i].getType()));
            }
        } else {
            // Tag 1 is the actions group: index 1 downloads or updates, index 2 deletes
            ListItemOption download = new ListItemOption();
            if (hasStoredContent && latestVersion != null && !latestVersion.equals(storedVersion)) {
                download.setFirstText(mContext.getString(R.string.update_to) + " " + latestVersion);
            } else {
                download.setFirstText(mContext.getString(R.string.content_download_content));
            }
            download.setTag(1);
            download.setIndex(1);
            items.add(new Item(download, download.getType()));

            if (hasStoredContent) {
                ListItemOption delete = new ListItemOption();
                delete.setFirstText(mContext.getString(R.string.content_delete_stored_content));
                delete.setTag(1);
                delete.setIndex(2);
                items.add(new Item(delete, delete.getType()));
            }
        }

        // Tag 2 is the storedDataPreferences group; the index is the saved value
        section = new ListItemSection();
        section.setFirstText(mContext.getString(R.string.content_use_of_stored_content).toUpperCase());
        items.add(new Item(section, section.getType()));

        int[] optionTexts = {
                R.string.content_use_stored_without_connection,
                R.string.content_use_stored_when_newest,
                R.string.content_use_stored_always,
                R.string.content_use_stored_never
        };
        for (int i = 0; i < optionTexts.length; i++) {
            ListItemOption option = new ListItemOption();
            option.setFirstText(mContext.getString(optionTexts[i]));
            option.setTag(2);
            option.setIndex(i + 1);
            items.add(new Item(option, option.getType()));
        }

        // The adapter is created once; later rebuilds swap its contents in place.
        if (adapter == null) {
            // The layout id given here is never inflated by the adapter, because getView builds
            // every row itself.
            adapter = new ArrayAdapter(mContext, R.layout.activity_content, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each call inflates a fresh row and ignores convertView, so the layout always
                    // matches item.getType().
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    Item item = items.get(position);
                    View rowView;

                    switch (item.getType()) {
                        case R.integer.list_item_section: {
                            ListItemSection current = (ListItemSection) item.getItem();
                            rowView = inflater.inflate(R.layout.list_item_section, null);
                            TextView text1 = rowView.findViewById(R.id.text1);
                            text1.setText(current.getFirstText());
                            // A clickable row consumes the touch, so rows that hide the tap effect
                            // also never reach onItemClick.
                            rowView.setClickable(current.getHideTapEffect());
                            break;
                        }
                        case R.integer.list_item_title_subtitle: {
                            ListItemTitleSubtitle current = (ListItemTitleSubtitle) item.getItem();
                            rowView = inflater.inflate(R.layout.list_item_title_subtitle, null);
                            TextView text1 = rowView.findViewById(R.id.text1);
                            TextView text2 = rowView.findViewById(R.id.text2);
                            text1.setText(current.getFirstText());
                            text2.setText(current.getSecondText());
                            rowView.setClickable(current.getHideTapEffect());
                            break;
                        }
                        case R.integer.list_item_option: {
                            ListItemOption current = (ListItemOption) item.getItem();
                            rowView = inflater.inflate(R.layout.list_item_option, null);
                            TextView text1 = rowView.findViewById(R.id.text1);
                            ImageView checkSymbol = rowView.findViewById(R.id.checkSymbol);
                            checkSymbol.setVisibility(View.GONE);

                            // Only the chosen policy carries the check mark; actions never do
                            if (current.getTag() == 2 && optionSelected.equals(current.getIndex())) {
                                checkSymbol.setVisibility(View.VISIBLE);
                            }

                            text1.setText(current.getFirstText());
                            rowView.setClickable(current.getHideTapEffect());
                            break;
                        }
                        case R.integer.list_item_downloading: {
                            final ListItemDownloading current = (ListItemDownloading) item.getItem();
                            rowView = inflater.inflate(R.layout.list_item_downloading, null);
                            TextView text1 = rowView.findViewById(R.id.text1);
                            TextView text2 = rowView.findViewById(R.id.text2);
                            ProgressBar rowProgress = rowView.findViewById(R.id.progressBar);
                            Button retryButton = rowView.findViewById(R.id.retryButton);

                            // The step is found by identity. A row object from an earlier download
                            // is no longer in downloadingItems, so it gives -1 and its retry
                            // button does nothing.
                            final int step = stepOf(current);

                            text1.setText(current.getFirstText());
                            text2.setText(current.getSecondText());
                            // The spinner only shows while the step is running; waiting, done and
                            // failed rows hide it.
                            rowProgress.setVisibility(step >= 0 && stepStates[step] == STATE_RUNNING ? View.VISIBLE : View.GONE);
                            retryButton.setVisibility(current.getShowRetryButton() ? View.VISIBLE : View.GONE);
                            retryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (step >= 0) {
                                        runStep(step);
                                    }
                                }
                            });

                            rowView.setClickable(current.getHideTapEffect());
                            break;
                        }
                        default: {
                            @SuppressWarnings("unused")
                            ListItemBlank current = (ListItemBlank) item.getItem();
                            rowView = inflater.inflate(R.layout.list_item_blank, null);
                            // Blank rows are always clickable, so tapping them never reaches
                            // onItemClick.
                            rowView.setClickable(true);
                            break;
                        }
                    }

                    return rowView;
                }
            };

            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item clickedItem = items.get(position);
                if (clickedItem.getType() == R.integer.list_item_option) {
                    ListItemOption option = (ListItemOption) clickedItem.getItem();

                    switch (option.getTag()) {
                        case 1: {
                            // Index 1 is download or update; any other action index deletes.
                            if (option.getIndex() == 1) {
                                updateRevision();
                            } else {
                                deleteStoredData();
                            }
                            break;
                        }
                        case 2: {
                            // The index, 1 to 4, is saved as it is and read back in configureView
                            // with 1 as the default.
                            optionSelected = option.getIndex();
                            savePreferences.SavePreferencesInteger("storedDataPreferences", optionSelected, mContext);

                            // Log: which stored data policy was chosen.
                            prepareLog("S_ou_c_p", optionSelected);

                            // Only the check marks change here, so the rows are redrawn without
                            // being rebuilt.
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

    /* ----- DOWNLOAD ----- */

    /**
     * Downloads or updates the stored content to the latest revision; the update banner calls it
     * too. Without a known revision it is asked for first, and contentRevisionLoadedCallUpdate
     * starts the download.
     */
    public void updateRevision() {
        // A second tap during a download does nothing.
        if (downloading) {
            return;
        }

        if (!descriptionMethods.checkInternetConnection(mContext)) {
            MessageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
            return;
        }

        if (appDelegate.getLatestContentRevision() == null) {
            // The progress bar stays visible until one of the revision callbacks hides it.
            progress.setVisibility(View.VISIBLE);
            new GetContentRevisions().get(mContext, true);
            return;
        }

        startDownload();
    }

    public void startDownload() {
        // Guarded again because contentRevisionLoadedCallUpdate calls startDownload without going
        // through updateRevision.
        if (downloading) {
            return;
        }
        // A revision without a title cannot be used, because the title is the version written into
        // every row.
        if (appDelegate.getLatestContentRevision() == null || appDelegate.getLatestContentRevision().getTitle() == null) {
            MessageMethods.showMessage(mContext, mContext.getString(R.string.content_no_revision_available));
            return;
        }

        // downloading is set before setupList so the list shows the progress rows instead of the
        // actions.
        downloading = true;
        downloadVersion = appDelegate.getLatestContentRevision().getTitle();

        // Log: user downloaded or updated the content, with the revision id.
        prepareLog("S_ou_c_d", appDelegate.getLatestContentRevision().getId() != null ? appDelegate.getLatestContentRevision().getId() : 0);

        int[] stepTexts = {
                R.string.content_damage_categories,
                R.string.content_plant_structures,
                R.string.gallery,
                R.string.notifications,
                R.string.content_regions,
                R.string.content_cultivar_filters,
                R.string.cultivars,
                R.string.content_images
        };
        // Every step starts waiting again, including those done in an earlier download.
        for (int i = 0; i < downloadingItems.length; i++) {
            ListItemDownloading row = new ListItemDownloading();
            row.setFirstText(mContext.getString(stepTexts[i]));
            row.setSecondText(mContext.getString(R.string.content_waiting));
            downloadingItems[i] = row;
            stepStates[i] = STATE_WAITING;
        }

        setupList();

        runStep(STEP_DAMAGE_SUB_CATEGORIES);
    }

    /**
     * Starts (or retries) one step; its answer arrives at the matching ...Loaded callback.
     */
    public void runStep(int step) {
        // currentStep is set before the loader is started, so its answer matches the guard in
        // stepLoaded. A retry makes the failed step current again, and the steps after it then
        // follow through the normal chain.
        currentStep = step;
        setStepState(step, STATE_RUNNING);

        switch (step) {
            case STEP_DAMAGE_SUB_CATEGORIES:
                new GetDamageSubCategories().get(mContext, true, false);
                break;
            case STEP_PLANT_STRUCTURES:
                new GetPlantStructures().get(mContext, true, false);
                break;
            case STEP_GALLERY:
                new GetGallery().get(mContext, true, false);
                break;
            case STEP_NOTIFICATIONS:
                new GetNotifications().get(mContext, true, false, false);
                break;
            case STEP_REGIONS:
                new GetRegions().get(mContext, true, false);
                break;
            case STEP_CULTIVAR_FILTERS:
                new GetCultivarFilters().get(mContext, true, false);
                break;
            case STEP_CULTIVARS:
                new GetCultivars().get(mContext, true, false);
                break;
            case STEP_IMAGES:
                // GetImages inserts row 8 itself, and inserts never replace a row
                appDelegate.getLocalViewModel().deleteById(STEP_IMAGES + 1);
                new GetImages().get(mContext);
                break;
        }
    }

    /**
     * Replaces the stored row of a step with the raw JSON and moves on to the next step. The
     * first row keeps the previously stored version (none: empty) until every step is stored.
     */
    public void stepLoaded(int step, String json) {
        // Drops late answers: after downloadDone, or for a step that is not the awaited one, for
        // example a load another screen started. Without this check such answers would overwrite a
        // stored row or push the chain on by one step.
        if (!downloading || currentStep != step) {
            return;
        }

        String rowVersion = downloadVersion;
        if (step == STEP_DAMAGE_SUB_CATEGORIES) {
            firstStepJson = json;
            // Row 1 keeps the version that was already stored, so an interrupted download never
            // makes the stored content match the latest revision. Only downloadFinished writes
            // downloadVersion into row 1.
            rowVersion = appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0 ? appDelegate.getLocalContentList().get(0).getVersion() : "";
        }
        storeStep(step, json, rowVersion);

        setStepState(step, STATE_DONE);
        // stepLoaded is only reached for steps 0 to 6, because the images step ends in
        // imagesLoaded. So step + 1 is at most STEP_IMAGES and stays inside stepStates and
        // downloadingItems.
        runStep(step + 1);
    }

    /**
     * The delete and the insert run in one task, so the insert cannot overtake the delete.
     */
    private void storeStep(int step, String json, String version) {
        // Row id is step + 1 and the type is STEP_TYPES[step]; for example, STEP_CULTIVARS (6) is
        // stored as row 7 with type "CL".
        final LocalContent localContent = new LocalContent(step + 1, json, STEP_TYPES[step], version, new Date());
        final LocalDao localDao = LocalDatabase.getDatabase(getApplication()).localDao();
        LocalDatabase.databaseWriteExecutor.execute(() -> {
            localDao.deleteContentListById(localContent.getId());
            localDao.insertLocalContent(localContent);
        });
    }

    public void stepLoadFailed(int step) {
        // A failure is ignored when the step already finished or already failed. A late error
        // therefore cannot turn a done row back to failed or show a second retry button.
        if (!downloading || currentStep != step || stepStates[step] != STATE_RUNNING) {
            return;
        }
        setStepState(step, STATE_FAILED);
    }

    public void setStepState(int step, int state) {
        stepStates[step] = state;
        ListItemDownloading row = downloadingItems[step];
        switch (state) {
            case STATE_RUNNING:
                row.setSecondText(mContext.getString(R.string.content_downloading));
                row.setShowRetryButton(false);
                break;
            case STATE_DONE:
                row.setSecondText(mContext.getString(R.string.content_downloaded));
                row.setShowRetryButton(false);
                break;
            case STATE_FAILED:
                row.setSecondText(mContext.getString(R.string.content_download_failed));
                row.setShowRetryButton(true);
                break;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int stepOf(ListItemDownloading row) {
        for (int i = 0; i < downloadingItems.length; i++) {
            if (downloadingItems[i] == row) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every content type is stored: the content is now at the downloaded revision. The images are
     * then fetched into Glide's disk cache, where the screens find them offline.
     */
    public void downloadFinished() {
        // Row 1 is written again with firstStepJson and downloadVersion. Only from this point does
        // the first row's version equal the revision title that the outdated check compares
        // against.
        storeStep(STEP_DAMAGE_SUB_CATEGORIES, firstStepJson, downloadVersion);
        // The content is marked as updated before Settings is told, so Settings reads the new
        // state.
        appDelegate.setUpdated(true);

        if (SettingsViewController.getActivityInstance() != null) {
            SettingsViewController.getActivityInstance().revisionUpdated();
        }

        // Images are fetched after the content counts as updated; the list keeps showing progress
        // until they are done.
        fetchImages();
    }

    public void fetchImages() {
        // The URL list is copied, so imagesToFetch stays the same for this pass even if
        // appDelegate's list changes while images load.
        ArrayList<String> imageUrls = new ArrayList<>(appDelegate.getImageUrls());
        imagesToFetch = imageUrls.size();
        imagesFetched = 0;

        // With no images, no Glide callback would ever arrive, so the download has to end here or
        // downloading would stay true.
        if (imagesToFetch == 0) {
            downloadDone();
            return;
        }

        // The counter starts at "0 / n", for example "0 / 25" for 25 URLs.
        downloadingItems[STEP_IMAGES].setSecondText(imagesFetched + " / " + imagesToFetch);
        // The state is set directly instead of through setStepState, which would replace the
        // counter text with the downloading text. RUNNING also brings the row's spinner back after
        // imagesLoaded marked the step done.
        stepStates[STEP_IMAGES] = STATE_RUNNING;
        adapter.notifyDataSetChanged();

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        for (String url : imageUrls) {
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());
            Glide.with(getApplicationContext())
                    .downloadOnly()
                    .load(glideUrl)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            // A failed image counts as fetched too; otherwise one bad URL would
                            // keep the download from ever finishing. The count is posted to the
                            // main looper, so the counter and the list only change there.
                            mainHandler.post(() -> imageFetched());
                            // Returning false leaves Glide's normal handling of the result in
                            // place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            mainHandler.post(() -> imageFetched());
                            return false;
                        }
                    })
                    .submit();
        }
    }

    /**
     * One image is done (fetched or not: a missing image only stays missing offline).
     */
    public void imageFetched() {
        // The count goes up even after the download ended, but nothing else is touched then.
        imagesFetched++;
        if (!downloading) {
            return;
        }
        downloadingItems[STEP_IMAGES].setSecondText(imagesFetched + " / " + imagesToFetch);
        // The total is reached exactly once, so downloadDone runs once per pass.
        if (imagesFetched >= imagesToFetch) {
            downloadDone();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void downloadDone() {
        downloading = false;
        currentStep = -1;
        setupList();
    }

    /* ----- DELETE ----- */

    public void deleteStoredData() {
        // Log: user deleted the stored content.
        prepareLog("S_ou_c_de", 0);

        // The stored rows are removed first, then the cached images, and the content is marked as
        // not updated.
        appDelegate.getLocalViewModel().delete();
        new ClearGlideCache().get(mContext, true);
        appDelegate.setUpdated(false);

        if (SettingsViewController.getActivityInstance() != null) {
            SettingsViewController.getActivityInstance().storedDataDeleted();
        } else {
            // What Settings does on its storedDataDeleted, for when it is not open
            appDelegate.setOfflineUseEnabled(false);
            savePreferences.SavePreferencesBoolean("offlineUseEnabled", false, mContext);
            // 1 is the same default configureView uses when the preference is missing.
            savePreferences.SavePreferencesInteger("storedDataPreferences", 1, mContext);
        }

        // Offline use is off now and Settings no longer lists this screen
        dismissView();
    }

    /* ----- LOADER CALLBACKS ----- */

    public void damageSubCategoriesLoaded(String json) {
        stepLoaded(STEP_DAMAGE_SUB_CATEGORIES, json);
    }

    public void damageSubCategoriesLoadFailed() {
        stepLoadFailed(STEP_DAMAGE_SUB_CATEGORIES);
    }

    public void plantStructuresLoaded(String json) {
        stepLoaded(STEP_PLANT_STRUCTURES, json);
    }

    public void plantStructuresLoadFailed() {
        stepLoadFailed(STEP_PLANT_STRUCTURES);
    }

    public void galleryLoaded(String json) {
        stepLoaded(STEP_GALLERY, json);
    }

    public void galleryLoadFailed() {
        stepLoadFailed(STEP_GALLERY);
    }

    public void notificationsLoaded(String json) {
        stepLoaded(STEP_NOTIFICATIONS, json);
    }

    public void notificationsLoadFailed() {
        stepLoadFailed(STEP_NOTIFICATIONS);
    }

    public void regionsLoaded(String json) {
        stepLoaded(STEP_REGIONS, json);
    }

    public void regionsLoadFailed() {
        stepLoadFailed(STEP_REGIONS);
    }

    public void cultivarFiltersLoaded(String json) {
        stepLoaded(STEP_CULTIVAR_FILTERS, json);
    }

    public void cultivarFiltersLoadFailed() {
        stepLoadFailed(STEP_CULTIVAR_FILTERS);
    }

    public void cultivarsLoaded(String json) {
        stepLoaded(STEP_CULTIVARS, json);
    }

    public void cultivarsLoadFailed() {
        stepLoadFailed(STEP_CULTIVARS);
    }

    /**
     * GetImages has stored row 8 and filled appDelegate's image URLs.
     */
    public void imagesLoaded() {
        // Same guard as stepLoaded: only the awaited images step finishes the download.
        if (!downloading || currentStep != STEP_IMAGES) {
            return;
        }
        setStepState(STEP_IMAGES, STATE_DONE);
        downloadFinished();
    }

    public void imagesLoadFailed() {
        stepLoadFailed(STEP_IMAGES);
    }

    /**
     * GetContentRevisions found the latest revision.
     */
    public void contentRevisionLoaded() {
        progress.setVisibility(View.GONE);
        setupList();
    }

    /**
     * GetContentRevisions was asked for the revision on the way to an update.
     */
    public void contentRevisionLoadedCallUpdate() {
        progress.setVisibility(View.GONE);
        setupList();
        startDownload();
    }

    /**
     * DataMethods re-computed whether the stored data should update.
     */
    public void shouldUpdate() {
        setupList();
    }

    /* ----- MENU ----- */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                dismissView();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when this screen is still the one published, so a newer instance keeps its
        // registration.
        if (activityInstance == this) {
            setActivityInstance(null);
        }
    }

    public void dismissView() {
        finish();
        // Once cleared, the loaders report to MainActivity again.
        setActivityInstance(null);
    }

    /* ----- METHODS ----- */

    // Prepare Log

    public void prepareLog(String type, Integer contentId) {
        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);

        SetLog set = new SetLog();
        set.set(mContext, logData);
    }

    public void changeTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    /* ----- GETTERS AND SETTERS ----- */

    public static ContentViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(ContentViewController activityInstance) {
        ContentViewController.activityInstance = activityInstance;
    }
}
