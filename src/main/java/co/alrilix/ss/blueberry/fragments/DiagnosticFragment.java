/*
 * Runs the diagnostic screen: a toolbar whose navigation button opens MenuViewController and whose
 * reference action pushes ReferenceFragment, above symptoms and gallery tabs bound to a ViewPager2
 * filled by the inner adapter. A badge on the navigation icon is shown only when the first local
 * content version differs from the latest revision's title and that revision's id is not in the
 * comma-separated "alreadySeenIndicatorIds" preference. contentRevisionLoaded runs that check
 * again. Each time the fragment becomes visible it logs a view event whose type depends on the
 * current tab. A static field exposes the live instance.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import co.alrilix.ss.blueberry.MenuViewController;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DiagnosticFragment extends Fragment {
    private static final String TAG = "DiagnosticFragment";
    private static String REFERENCE_TAG = "ReferenceFragment";
    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    private View view;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Static handle to this fragment, set in onCreateView and changed only through
     * setActivityInstance.
     */
    private static DiagnosticFragment activityInstance;
    /**
     * Null until showNavigationIconBadge creates it, which is why shouldShowBadge checks for null
     * before touching it.
     */
    BadgeDrawable badge;

    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;
    DemoCollectionAdapter demoCollectionAdapter;
    ViewPager2 viewPager;
    public DiagnosticFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.diagnostic_fragment, container, false);

        // The context comes from the parent container, which must therefore be present. The
        // toolbar, badge, tabs and logging all rely on it.
        mContext = container.getContext();
        activityInstance = this;

        // The fragment instance is kept across configuration changes, so its fields outlive a
        // rebuilt view.
        setRetainInstance(true);

        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(mContext.getString(R.string.diagnostic));
        toolbar.inflateMenu(R.menu.menu_diagnostic);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags AppDelegate as coming from the menu and passes "manuallyOpened" = true to
                // the menu activity.
                appDelegate.setFromMenu(true);
                Intent intent = new Intent(mContext, MenuViewController.class);
                intent.putExtra("manuallyOpened", true);
                mContext.startActivity(intent);
            }
        });
        // Must run after sharedPreferences is set, because it ends by calling shouldShowBadge,
        // which reads the "alreadySeenIndicatorIds" preference.
        showNavigationIconBadge();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the reference action is handled here; returning false leaves any other item
                // unconsumed.
                if (item.getItemId() == R.id.reference) {
                    loadFragment(new ReferenceFragment(), true, REFERENCE_TAG);
                    return true;
                }
                return false;
            }
        });

        // Tabs at top of screen
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.symptoms)));
        tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.gallery)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Passing this fragment ties the page fragments to its own child fragment manager and
        // lifecycle.
        demoCollectionAdapter = new DemoCollectionAdapter(this);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(demoCollectionAdapter);

        // Once attached, the mediator fills the tabs from the adapter's two pages and names them
        // here. Position 0 is symptoms and position 1 is gallery.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(mContext.getString(R.string.symptoms));
                    break;
                case 1:
                    tab.setText(mContext.getString(R.string.gallery));
                    break;
            }
        }).attach();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Moves to the symptoms page only if another page is showing.
     */
    public void openSymptomsTab() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Runs the badge check again against AppDelegate's current content list and latest revision.
     */
    public void contentRevisionLoaded() {
        shouldShowBadge();
    }

    public void showNavigationIconBadge() {
        Drawable navIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_menu);
        // Takes the toolbar's first child as the navigation icon view. It is captured now but
        // measured only after layout, inside the listener.
        View navigationIconView = toolbar.getChildAt(0);

        // Let the badge draw outside the toolbar's child bounds
        toolbar.setClipChildren(false);
        toolbar.setClipToPadding(false);

        // Create a new badge drawable
        badge = BadgeDrawable.create(mContext);

        // Create a global layout listener in order to inspect the toolbars child views once they have been laid out
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the layout listener in order to suppress duplicate callbacks
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Obtain a rect representing the nav drawer icons bounds
                Rect rect = new Rect();
                navigationIconView.getDrawingRect(rect);
                int navIconWidth = rect.width();
                int navIconHeight = rect.height();

                // Intrinsic size of the ic_menu drawable, used to centre the badge within the
                // larger navigation view.
                int iconWidth = navIcon.getIntrinsicWidth();
                int iconHeight = navIcon.getIntrinsicHeight();

                // Update the badge's bounds to the current rect of the nav icon
                badge.setBounds(rect);
                // Offset the badge along the x and y axes relative to the icon.
                // The multipliers control how far it moves toward a particular edge or corner of the icon.
                // The current values will be within the middle of the icon.
                badge.setHorizontalOffset((int) ((navIconWidth - iconWidth) * 0.5F));
                badge.setVerticalOffset((int) ((navIconHeight - iconHeight) * 0.5F));

                // Update the badge coordinates against the current nav icon view
                badge.updateBadgeCoordinates(navigationIconView, null);
                // Draws the badge in the view's overlay, above its content and without changing
                // the layout.
                navigationIconView.getOverlay().add(badge);
            }
        });
        // Background and text share one colour, so the count of 0 cannot be seen and the badge
        // reads as a plain mark.
        badge.setBackgroundColor(appDelegate.getDefaultOrangeColor());
        badge.setNumber(0);
        badge.setBadgeTextColor(appDelegate.getDefaultOrangeColor());
        // The badge starts hidden; shouldShowBadge, called next, decides whether it appears.
        badge.setVisible(false);

        shouldShowBadge();
    }

    /**
     * Shows the badge when local content exists, a latest revision is known, and the first local
     * item's version differs from that revision's title, unless the revision id is already in the
     * preference. For example, local "3" against title "4" with revision id 12: a preference of
     * "5,12" hides the badge, and no preference shows it.
     */
    public void shouldShowBadge() {
        Boolean shouldShowNotification = false;
        if (appDelegate.getLocalContentList() != null && appDelegate.getLocalContentList().size() > 0) {
            if (appDelegate.getLatestContentRevision() != null) {
                if (!appDelegate.getLocalContentList().get(0).getVersion().equals(appDelegate.getLatestContentRevision().getTitle())) {
                    shouldShowNotification = true;
                    String alreadySeenIds = sharedPreferences.getString("alreadySeenIndicatorIds", null);
                    // If there is a string stored
                    if (alreadySeenIds != null) {
                        // Each comma-separated entry must parse as an integer; Integer.parseInt
                        // throws NumberFormatException on anything else, including an empty entry.
                        List<String> idList = Arrays.asList(alreadySeenIds.split(","));
                        for (int i = 0; i < idList.size(); i++) {
                            Integer idInt = Integer.parseInt(idList.get(i));
                            // Integer.equals compares by value, so ids above the small-value cache
                            // still match.
                            if (appDelegate.getLatestContentRevision().getId().equals(idInt)) {
                                shouldShowNotification = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The second argument restarts the visibility animation whether the badge is shown or
        // hidden.
        if (shouldShowNotification) {
            if (badge != null) {
                badge.setVisible(true, true);
            }
        } else {
            if (badge != null) {
                badge.setVisible(false, true);
            }
        }
    }

    /**
     * Adds the fragment over fragment_container, joining the back stack only when asked. It
     * returns false only for a null fragment, and requireNonNull throws if the fragment is not
     * attached to an activity.
     */
    private boolean loadFragment(Fragment fragment, Boolean shouldAddToBackStack, String tag) {
        if (fragment != null) {
            if (shouldAddToBackStack) {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment, tag).addToBackStack(null).commit();
            } else {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment, tag).commit();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Logs only when the fragment becomes visible: "Dg" on the gallery page, and "Ds" on the
        // symptoms page or any other position, always with content id 0.
        if(!hidden) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    prepareLog("Ds", 0);
                    break;
                case 1:
                    prepareLog("Dg", 0);
                    break;
                default:
                    prepareLog("Ds", 0);
            }
        }
    }

    /**
     * Sends one usage log entry through SetLog, using the device, language and OS version from
     * AppDelegate, platform 2 and no user.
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
     * Supplies the two pager pages. ViewPager2 requests only positions below getItemCount, so
     * createFragment is asked for 0 and 1 only.
     */
    public class DemoCollectionAdapter extends FragmentStateAdapter {
        public DemoCollectionAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new DiagnosticSymptomsFragment();
                case 1:
                    return new DiagnosticGalleryFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() { return 2; }
    }

    /**
     * Returns the last instance stored by onCreateView or setActivityInstance, which may be null.
     */
    public static DiagnosticFragment getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(DiagnosticFragment activityInstance) {
        DiagnosticFragment.activityInstance = activityInstance;
    }
}
