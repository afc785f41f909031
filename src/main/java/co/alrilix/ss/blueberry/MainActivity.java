/*
 * Runs the main screen: the three tab fragments are added once by tag and then shown or hidden,
 * and the last chosen tab is saved in preferences and restored on start. onCreate wires the local
 * store into AppDelegate, starts the revision and notification loaders, and then opens sign-in and
 * possibly onboarding or the menu on top. Loaders reach this activity through the static
 * activityInstance and call back here, and those callbacks go on to whichever fragment instances
 * exist. openSection can be asked to switch tabs while the fragment state is saved; it then stores
 * the request in pendingSection and onResumeFragments replays it.
 */
package co.alrilix.ss.blueberry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import co.alrilix.ss.blueberry.fragments.CultivarsFragment;
import co.alrilix.ss.blueberry.fragments.DiagnosticFragment;
import co.alrilix.ss.blueberry.fragments.DiagnosticGalleryFragment;
import co.alrilix.ss.blueberry.fragments.DiagnosticSymptomsFragment;
import co.alrilix.ss.blueberry.fragments.NotificationsFragment;
import co.alrilix.ss.blueberry.get.GetContentRevisions;
import co.alrilix.ss.blueberry.get.GetDamageSubCategories;
import co.alrilix.ss.blueberry.get.GetGallery;
import co.alrilix.ss.blueberry.get.GetNotifications;
import co.alrilix.ss.blueberry.get.GetPlantStructures;
import co.alrilix.ss.blueberry.local_database.view_model.LocalViewModel;
import co.alrilix.ss.blueberry.model.Notification;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

/**
 * The app's start: hosts the three tabs (Cultivars, Diagnostic, Notifications), relays the loaders'
 * callbacks to the fragments that wait for them, and routes a first run to onboarding and a user
 * without a stored login to sign in.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * Index order matters: showTab maps Cultivars to 0, Diagnostic to 1 and Notifications to 2 and
     * creates the fragment for that same index.
     */
    private static final String[] TAGS = {"CultivarsFragment", "DiagnosticFragment", "NotificationsFragment"};

    /**
     * Set in onCreate and read through getActivityInstance by code that needs this screen; nothing
     * in this class clears it.
     */
    private static MainActivity activityInstance;

    AppDelegate appDelegate = AppDelegate.getInstance();
    SharedPreferences sharedPreferences;
    SavePreferencesMethods savePreferences = new SavePreferencesMethods();
    BottomNavigationView bottomNavigation;
    /**
     * Holds {itemId, page} for a section that could not be shown yet; null when nothing waits.
     */
    int[] pendingSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        setContentView(R.layout.activity_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Local store: the stored content and user are kept on AppDelegate for the loaders
        LocalViewModel localViewModel = new ViewModelProvider(this).get(LocalViewModel.class);
        appDelegate.setLocalViewModel(localViewModel);
        // Bound to this activity's lifecycle, so updates stop when it is destroyed. Each new list
        // is stored before the fragments are told.
        localViewModel.getLocalContentList().observe(this, list -> {
            appDelegate.setLocalContentList(list);
            // the stored list may arrive after the revision: the dot and the banner check again
            if (DiagnosticFragment.getActivityInstance() != null) {
                DiagnosticFragment.getActivityInstance().contentRevisionLoaded();
            }
            if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
                DiagnosticSymptomsFragment.getActivityInstance().contentRevisionLoaded();
            }
        });
        localViewModel.getUserEntity().observe(this, appDelegate::setUserEntity);
        // Offline use is off unless the preference was set.
        appDelegate.setOfflineUseEnabled(sharedPreferences.getBoolean("offlineUseEnabled", false));

        // Saved filters are kept only when the filter preferences say so
        if (!sharedPreferences.getBoolean("persistCultivarFilters", false)) {
            savePreferences.SavePreferencesString("enabledCultivarFilters", null, this);
        }
        if (!sharedPreferences.getBoolean("persistDamageFilters", false)) {
            savePreferences.SavePreferencesString("disabledCategoriesIds", null, this);
        }

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            // a tab tapped shows its own screen: the drill-downs opened over the tabs are closed
            // (not when onCreate selects the last section, so a recreated screen keeps them)
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                // Passing null with INCLUSIVE pops every back stack entry, leaving only the tab
                // fragments.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            showTab(item.getItemId());
            return true;
        });

        // Started on every creation, before the login and onboarding screens open.
        new GetContentRevisions().get(this, false);
        new GetNotifications().get(this, false, false, false);

        SharedPreferences preference = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // Example: with no stored value (0) and a current version of 3, onboarding shows; once 3
        // is written it stays hidden until the current version goes above 3.
        boolean firstRun = preference.getInt("onboardingVersion", 0) < appDelegate.getCurrentOnboardingVersion();
        boolean fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        // Sign-in opens on every start; with a stored login it carries automaticLogin so the
        // sign-in screen uses the saved values without typing.
        if (!sharedPreferences.getBoolean("hasLoginKey", false)) {
            startActivity(new Intent(this, LoginViewController.class));
        } else {
            Intent login = new Intent(this, LoginViewController.class);
            login.putExtra("automaticLogin", true);
            startActivity(login);
        }
        if (firstRun) {
            // The version is written before onboarding starts, so it shows once per onboarding
            // version even if it is left early.
            preference.edit().putInt("onboardingVersion", appDelegate.getCurrentOnboardingVersion()).apply();
            startActivity(new Intent(this, OnboardingViewController.class));
        } else if (!fromNotification && sharedPreferences.getBoolean("openOnMenu", false)) {
            appDelegate.setFromMenu(true);
            startActivity(new Intent(this, MenuViewController.class));
        }
        // Selecting the item fires the listener above, which calls showTab; a first start or a
        // missing value falls back to Cultivars.
        bottomNavigation.setSelectedItemId(sharedPreferences.getInt("lastSection", R.id.cultivars));
        // Runs after the saved tab is restored, so a notification's Diagnostic tab replaces it.
        handleNotificationIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationIntent(intent);
    }

    /**
     * Opened from a push notification: the Diagnostic tab on its Symptoms page shows the banner.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent.getBooleanExtra("fromNotification", false)) {
            appDelegate.setFromNotification(true);
            // Page 0 is the Symptoms page of the Diagnostic tab.
            openSection(R.id.diagnostic, 0);
            // Runs the tab change now, so the Diagnostic fragments exist before their static
            // instances are checked.
            getSupportFragmentManager().executePendingTransactions();
            if (DiagnosticFragment.getActivityInstance() != null) {
                DiagnosticFragment.getActivityInstance().openSymptomsTab();
            }
            if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
                DiagnosticSymptomsFragment.getActivityInstance().shouldShowBanner();
            }
        }
    }

    /**
     * Shows a tab (a bottom navigation item id); for Diagnostic, page 0 is Symptoms and 1 Gallery.
     */
    public void openSection(int itemId, int page) {
        // Stopped under the menu, its fragments take no changes: the section is shown on resume
        if (getSupportFragmentManager().isStateSaved()) {
            // Only the latest request is kept; an earlier pending one is replaced.
            pendingSection = new int[]{itemId, page};
            return;
        }
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        bottomNavigation.setSelectedItemId(itemId);
        // Makes the tab's fragment added or shown now, so DiagnosticFragment.getActivityInstance
        // is set before it is used below.
        getSupportFragmentManager().executePendingTransactions();
        if (itemId == R.id.diagnostic && DiagnosticFragment.getActivityInstance() != null) {
            if (page == 0) {
                DiagnosticFragment.getActivityInstance().openSymptomsTab();
            } else {
                // Example: openSection(R.id.diagnostic, 1) moves the pager straight to page 1, the
                // Gallery, without animation.
                ViewPager2 pager = DiagnosticFragment.getActivityInstance().getView().findViewById(R.id.viewPager);
                pager.setCurrentItem(page, false);
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingSection != null) {
            // Runs once the fragments take changes again, and the request is then cleared so it is
            // not replayed.
            openSection(pendingSection[0], pendingSection[1]);
            pendingSection = null;
        }
    }

    private void showTab(int itemId) {
        // Example: R.id.notifications gives 2; any id other than Diagnostic or Notifications gives
        // 0, Cultivars.
        int index = itemId == R.id.diagnostic ? 1 : itemId == R.id.notifications ? 2 : 0;
        savePreferences.SavePreferencesInteger("lastSection", itemId, this);
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // Hiding rather than replacing keeps each tab's fragment and its state; a fragment is
        // created only the first time its tab is shown and is found by tag after that.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    fragment = i == 0 ? new CultivarsFragment() : i == 1 ? new DiagnosticFragment() : new NotificationsFragment();
                    transaction.add(R.id.fragment_container, fragment, TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // The commit is asynchronous; openSection runs executePendingTransactions when it needs
        // the result at once.
        transaction.commit();
    }

    // Loader entry points
    public void getDamageSubCategories() {
        // Passes this activity so the loader's answer comes back to the callbacks below.
        new GetDamageSubCategories().get(this, false, false);
    }

    public void getPlantStructures() {
        new GetPlantStructures().get(this, false, false);
    }

    public void getPlantStructuresGallery() {
        new GetGallery().get(this, false, false);
    }

    // Loader callbacks, handed on to the fragments that wait for them
    public void subCategoriesLoaded() {
        // Each relay checks the fragment instance, since a tab's fragments exist only once that
        // tab has been opened.
        if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
            DiagnosticSymptomsFragment.getActivityInstance().subCategoriesLoaded();
        }
        if (DiagnosticGalleryFragment.getActivityInstance() != null) {
            DiagnosticGalleryFragment.getActivityInstance().subCategoriesLoaded();
        }
    }

    public void subCategoriesLoadFailed() {
        if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
            DiagnosticSymptomsFragment.getActivityInstance().subCategoriesLoadFailed();
        }
        if (DiagnosticGalleryFragment.getActivityInstance() != null) {
            DiagnosticGalleryFragment.getActivityInstance().subCategoriesLoadFailed();
        }
    }

    public void plantStructuresLoaded() {
        if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
            DiagnosticSymptomsFragment.getActivityInstance().plantStructuresLoaded();
        }
    }

    public void plantStructuresLoadFailed() {
        if (DiagnosticSymptomsFragment.getActivityInstance() != null) {
            DiagnosticSymptomsFragment.getActivityInstance().plantStructuresLoadFailed();
        }
    }

    public void plantStructuresGalleryLoaded() {
        if (DiagnosticGalleryFragment.getActivityInstance() != null) {
            DiagnosticGalleryFragment.getActivityInstance().plantStructuresGalleryLoaded();
        }
    }

    public void plantStructuresGalleryLoadFailed() {
        if (DiagnosticGalleryFragment.getActivityInstance() != null) {
            DiagnosticGalleryFragment.getActivityInstance().plantStructuresGalleryLoadFailed();
        }
    }

    public void cultivarsLoaded() {
        if (CultivarsFragment.getActivityInstance() != null) {
            CultivarsFragment.getActivityInstance().cultivarsLoaded();
        }
    }

    public void cultivarsLoadFailed() {
        if (CultivarsFragment.getActivityInstance() != null) {
            CultivarsFragment.getActivityInstance().cultivarsLoadFailed();
        }
    }

    /**
     * GetRegions tells CultivarsFragment itself; nothing else waits for the regions.
     */
    public void regionsLoaded() {
    }

    /**
     * GetContentRevisions tells the Diagnostic badge and the Symptoms banner itself.
     */
    public void contentRevisionLoaded() {
    }

    /**
     * Refreshes the unread count on the Notifications tab, shown while showNotificationBadge is on.
     */
    public void notificationsLoaded() {
        int unread = 0;
        // Counts every notification whose alreadyRead is not TRUE, so a null flag counts as
        // unread. Example: 5 notifications, 2 read and 1 with null, gives 3.
        if (appDelegate.getNotificationArray() != null) {
            for (Notification notification : appDelegate.getNotificationArray()) {
                if (!Boolean.TRUE.equals(notification.getAlreadyRead())) {
                    unread++;
                }
            }
        }
        // The badge is on unless the preference turns it off; with no unread ones it is removed
        // instead.
        if (unread > 0 && sharedPreferences.getBoolean("showNotificationBadge", true)) {
            BadgeDrawable badge = bottomNavigation.getOrCreateBadge(R.id.notifications);
            badge.setNumber(unread);
            badge.setVisible(true);
        } else {
            bottomNavigation.removeBadge(R.id.notifications);
        }
    }

    public void notificationsLoadFailed() {
        // A failed load drops the badge rather than keep an old count.
        bottomNavigation.removeBadge(R.id.notifications);
    }

    /**
     * The full-screen photo viewers answer here (they are started from this activity); the detail
     * fragments move their header pager to the photo last viewed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only visible fragments get the result, so hidden tabs do not react to a photo viewer
            // they did not open.
            if (fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static MainActivity getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(MainActivity activityInstance) {
        MainActivity.activityInstance = activityInstance;
    }
}
