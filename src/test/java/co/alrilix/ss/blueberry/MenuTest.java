/*
 * Robolectric tests of the app menu: how it is reached from onboarding and from a tab's navigation
 * icon, which section of MainActivity it leads to, and how the menu preference survives a restart.
 * App.startServer runs before each test and App.stopServer after it. Screens opened by a tap are
 * brought up with App.start. MainActivity is paused and stopped around a menu choice, then
 * restarted and resumed, so the choice shows when the main screen comes back to the front. The
 * helpers read the action bar's up flag, walk menu → Settings → Menu, and read a row's check mark.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.alrilix.ss.blueberry.fragments.DiagnosticFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Each test starts with App.startServer and ends with App.stopServer, so no test depends on a
     * server left running by another.
     */
    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void onboardingLeadsToTheMenuAndOnToASection() {
        MainActivity main = App.launch();
        Activity onboarding = App.start(main, OnboardingViewController.class);
        // Sign-in was asked for first, under onboarding
        assertEquals(LoginViewController.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // main is paused and stopped as it would be with onboarding on top of it. It is restarted
        // and resumed at the end so the section chosen in the menu can show.
        App.lifecycle(main).pause().stop();

        Ui.tap(onboarding, "Get started");
        MenuViewController menu = App.start(onboarding, MenuViewController.class);
        // Opened from onboarding, the menu has no up arrow, unlike the menu opened from a tab in
        // the next test.
        assertFalse(showsUp(menu));
        Ui.tap(menu, "Notifications");
        // Choosing a section closes the menu.
        assertTrue(menu.isFinishing());

        App.lifecycle(main).restart().resume();
        Ui.settle();
        // Frost advisory is a notification title, so its presence means the Notifications section
        // is showing.
        assertTrue(Ui.shows(main, "Frost advisory"));
    }

    @Test
    public void menuOpenedFromATabSwitchesSectionsOrClosesBack() {
        MainActivity main = App.signIn();
        Ui.tapNavigation(main);
        MenuViewController menu = App.start(main, MenuViewController.class);
        // From a tab the menu shows the up arrow. Tapping home (android.R.id.home) closes it and
        // leaves the section as it was, with Cobalt Morning still on screen.
        assertTrue(showsUp(menu));
        shadowOf(menu).clickMenuItem(android.R.id.home);
        assertTrue(menu.isFinishing());
        assertTrue(Ui.shows(main, "Cobalt Morning"));

        Ui.tapNavigation(main);
        menu = App.start(main, MenuViewController.class);
        // Uses the same pause/stop, then restart/resume, around the choice as the onboarding test.
        App.lifecycle(main).pause().stop();
        Ui.tap(menu, "Notifications");
        App.lifecycle(main).restart().resume();
        Ui.settle();
        assertTrue(Ui.shows(main, "Frost advisory"));
        // The earlier section must be replaced by the new one, not kept on screen.
        assertFalse(Ui.shows(main, "Cobalt Morning"));

        // Gallery chosen before the Diagnostic tab was ever shown opens on its Gallery page
        Ui.tapNavigation(main);
        menu = App.start(main, MenuViewController.class);
        App.lifecycle(main).pause().stop();
        Ui.tap(menu, "Diagnostic: Gallery");
        App.lifecycle(main).restart().resume();
        Ui.settle();
        ViewPager2 pager = DiagnosticFragment.getActivityInstance().getView().findViewById(R.id.viewPager);
        // Gallery is page 1 of the Diagnostic pager, and the SELECT PLANT STRUCTURE text must not
        // be on screen.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(Ui.shows(main, "SELECT PLANT STRUCTURE"));
    }

    @Test
    public void menuPreferenceHoldsAfterRestart() {
        // Chooses the menu as the start screen, then restarts the app and reopens the preferences
        // from the new MainActivity.
        Activity preferences = menuPreferences(App.signIn());
        Ui.tap(preferences, "Open on the menu");

        MainActivity main = App.restart();
        // With that preference, the restarted main has started the menu, which is brought up here
        // before menuPreferences opens another one from the tab.
        App.start(main, MenuViewController.class);
        preferences = menuPreferences(main);
        // Exactly one of the two options carries the check mark.
        assertTrue(checked(preferences, "Open on the menu"));
        assertFalse(checked(preferences, "Open on the last section used"));
    }

    /**
     * True when the display options include DISPLAY_HOME_AS_UP, the up arrow. For example, options
     * 0x0C include bit 0x04, so the AND gives 4 and the result is true.
     */
    private static boolean showsUp(AppCompatActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Walks tab navigation → menu → Settings → Menu and returns the menu-preferences screen. The
     * settings list is laid out in full first, so the Menu row exists to be tapped.
     */
    private static Activity menuPreferences(MainActivity main) {
        Ui.tapNavigation(main);
        Activity menu = App.start(main, MenuViewController.class);
        Ui.tap(menu, "Settings");
        Activity settings = App.start(menu, SettingsViewController.class);
        Ui.showAll((ListView) settings.findViewById(R.id.list));
        Ui.tap(settings, "Menu");
        return App.start(settings, MenuPreferencesViewController.class);
    }

    /**
     * Finds the option's text, steps up to its parent row and reports whether that row's check
     * symbol is shown. isShown is also false when any ancestor is hidden.
     */
    private static boolean checked(Activity preferences, String option) {
        View row = (View) Ui.find(preferences.getWindow().getDecorView(), option).getParent();
        return row.findViewById(R.id.checkSymbol).isShown();
    }
}
