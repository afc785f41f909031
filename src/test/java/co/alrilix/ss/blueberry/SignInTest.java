/*
 * Runs sign-in against a test server that is started before each test and stopped after it. The
 * first test covers a successful sign-in that reaches the tabs and the profile. Three tests are
 * refusals: a wrong password shows a dialog, keeps the login screen open and holds no user; an
 * empty e-mail is stopped before any login request; an unknown e-mail in the forgot flow gets its
 * own message. The last test turns on offline use, then restarts the app twice, the second time
 * with the server stopped.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.alrilix.ss.blueberry.util.AppDelegate;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void registeredUserReachesTheTabsAndTheirProfile() {
        MainActivity main = App.signIn();
        assertTrue(Ui.shows(main, "Cobalt Morning"));
        assertTrue(Ui.shows(App.openProfile(main), "Ann Grower"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity login = App.start(App.launch(), LoginViewController.class);
        // Fields go by position among the shown text fields: 0 is the e-mail and 1 is the
        // password.
        Ui.type(login, 0, "grower@example.com");
        Ui.type(login, 1, "blueberry2");
        Ui.tap(login, "SIGN IN");
        assertEquals(login.getString(R.string.incorrect_email_or_password), Ui.dialogMessage());
        assertFalse(login.isFinishing());
        assertNull(AppDelegate.getInstance().getUser_2());
    }

    @Test
    public void emptyEmailIsRefused() {
        Activity login = App.start(App.launch(), LoginViewController.class);
        Ui.type(login, 1, "blueberry1");
        Ui.tap(login, "SIGN IN");
        assertEquals(login.getString(R.string.please_type_your_email), Ui.dialogMessage());
        // The server's request log has no login POST, so the empty e-mail is refused on the device
        // before any network call.
        assertFalse(App.server.requests().contains("POST /v1/global/users/login"));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailSaysSo() {
        Activity login = App.start(App.launch(), LoginViewController.class);
        Ui.type(login, 0, "nobody@example.com");
        // The link may sit below the fold, and a list builds only the rows on screen, so the list
        // is scrolled until it is built.
        Ui.scrollTo(login, "Forgot");
        Ui.tap(login, "Forgot");
        assertEquals(login.getString(R.string.email_not_registered), Ui.dialogMessage());
    }

    /** Signed in once, the app signs in by itself on the next start, and offline from the stored user. */
    @Test
    public void nextStartSignsInByItselfAndOffline() {
        MainActivity main = App.signIn();
        Ui.tapNavigation(main);
        Activity menu = App.start(main, MenuViewController.class);
        Ui.tap(menu, "Settings");
        Activity settings = App.start(menu, SettingsViewController.class);
        Ui.find(settings.getWindow().getDecorView(), "Offline use").performClick();

        Activity login = App.start(App.restart(), LoginViewController.class);
        // The login screen closes itself without any typing, which shows the stored sign-in was
        // used.
        Ui.waitFor(login::isFinishing);
        assertEquals("Ann", AppDelegate.getInstance().getUser_2().getName());

        // With the server stopped, the user can only come from storage, and its token still starts
        // with "Bearer ".
        App.server.stop();
        login = App.start(App.restart(), LoginViewController.class);
        Ui.waitFor(login::isFinishing);
        assertEquals("Ann", AppDelegate.getInstance().getUser_2().getName());
        assertTrue(AppDelegate.getInstance().getUser_2().getAuthToken().startsWith("Bearer "));
    }
}
