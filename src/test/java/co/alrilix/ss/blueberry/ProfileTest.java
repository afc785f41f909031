/*
 * Robolectric tests of the profile screen. It shows the signed-in user's name and e-mail.
 * Confirming sign-out returns to the login screen with no stored user and without automatic login.
 * An edited name is saved on the server and shown on the profile.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import co.alrilix.ss.blueberry.util.AppDelegate;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void profileShowsTheUserAndSignOutReturnsToTheStart() {
        ProfileViewController profile = App.openProfile(App.signIn());
        assertTrue(Ui.shows(profile, "Ann Grower"));
        assertTrue(Ui.shows(profile, "grower@example.com"));

        // Sign out is scrolled into view before it is tapped.
        Ui.scrollTo(profile, "Sign out");
        Ui.tap(profile, "Sign out");
        // Confirms the sign-out dialog with its positive button.
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Sign-out starts MainActivity, which in turn starts the login screen.
        Activity login = App.start(App.start(profile, MainActivity.class), LoginViewController.class);
        // The default here is false, so the assertion fails only when automaticLogin is set to
        // true.
        assertFalse(login.getIntent().getBooleanExtra("automaticLogin", false));
        assertNull(AppDelegate.getInstance().getUser_2());
    }

    @Test
    public void editedNameIsSavedAndShown() throws Exception {
        ProfileViewController profile = App.openProfile(App.signIn());
        Ui.tap(profile, "Edit");
        Activity edit = App.start(profile, EditProfileViewController.class);
        Ui.field(edit, "Name").setText("Annie");
        // Password and confirmation match, so the form can be saved.
        Ui.field(edit, "Password").setText("blueberry1");
        Ui.field(edit, "Confirm password").setText("blueberry1");
        Ui.scrollTo(edit, "Save changes");
        Ui.tap(edit, "Save changes");
        // The profile shows the edited name followed by Grower.
        Ui.waitFor(() -> Ui.shows(profile, "Annie Grower"));
        assertTrue(edit.isFinishing());
        // The server's stored user must hold the new name.
        assertEquals("Annie", App.server.findUser("grower@example.com").getString("name"));
    }
}
