/*
 * Robolectric tests of registration. A new user fills the form and picks country, state and city
 * through three picker screens. The form is refused while the passwords differ; it then registers,
 * is stored on the server with the chosen city, and becomes the app's current user. A second test
 * checks that the location screen, opened a second time, lists the states of a newly chosen
 * country. search opens a picker's search box and types the query.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.alrilix.ss.blueberry.util.AppDelegate;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    /** Country, state and city from the pickers; differing passwords are refused, then the form registers and signs in. */
    @Test
    public void newUserRegistersAndIsSignedIn() throws Exception {
        Activity login = App.start(App.launch(), LoginViewController.class);
        Ui.scrollTo(login, "Create an account");
        Ui.tap(login, "Create an account");
        Activity register = App.start(login, RegisterViewController.class);
        Ui.field(register, "Name").setText("Cleo");
        Ui.field(register, "Last name").setText("Picker");

        Ui.tap(Ui.field(register, "Location"));
        // The Location field opens the state picker, and its current country row opens the country
        // picker.
        Activity state = App.start(register, SelectStateViewController.class);
        Ui.tap(state, "United States (US)");
        Activity country = App.start(state, SelectCountryViewController.class);
        // Searching land keeps Northland and drops United States.
        search(country, "land");
        assertFalse(Ui.shows(country, "United States"));
        Ui.tap(country, "Northland (NL)");
        // Back on the state picker, Northland's states are listed.
        Ui.tap(state, "North Province (NP)");
        Activity city = App.start(state, SelectCityViewController.class);
        search(city, "birch");
        assertFalse(Ui.shows(city, "Fir Harbor"));
        Ui.tap(city, "Birch Point");
        // Done closes both the city and state pickers and fills Location as city, state code -
        // country code.
        Ui.tap(city, "Done");
        assertTrue(state.isFinishing() && city.isFinishing());
        assertTrue(Ui.shows(register, "Birch Point, NP - NL"));

        Ui.field(register, "E-mail").setText("cleo@example.com");
        Ui.field(register, "Password").setText("berry123");
        Ui.field(register, "Confirm password").setText("berry321");
        // REGISTER is scrolled into view before each tap.
        Ui.scrollTo(register, "REGISTER");
        Ui.tap(register, "REGISTER");
        // Differing passwords bring up a dialog with the mismatch message and leave the form open.
        assertEquals(register.getString(R.string.passwords_dont_match), Ui.dialogMessage());

        Ui.field(register, "Confirm password").setText("berry123");
        Ui.scrollTo(register, "REGISTER");
        Ui.tap(register, "REGISTER");
        // A successful registration ends with the login screen finishing.
        Ui.waitFor(login::isFinishing);
        JSONObject stored = App.server.findUser("cleo@example.com");
        assertEquals("Cleo", stored.getString("name"));
        // The city is stored on the user as a nested object, and its id is what is compared.
        assertEquals(201, stored.getJSONObject("city").getInt("id"));
        // The app's current user is now the new one.
        assertEquals("Cleo", AppDelegate.getInstance().getUser_2().getName());
    }

    /** On the location screen's second opening, another country lists its own states. */
    @Test
    public void countryPickedOnAReopenedLocationScreenListsItsStates() {
        Activity login = App.start(App.launch(), LoginViewController.class);
        Ui.scrollTo(login, "Create an account");
        Ui.tap(login, "Create an account");
        Activity register = App.start(login, RegisterViewController.class);
        Ui.tap(Ui.field(register, "Location"));
        Activity first = App.start(register, SelectStateViewController.class);
        Ui.waitFor(() -> Ui.shows(first, "United States (US)"));
        // The first opening is closed with back after its list has loaded, so the second opening
        // follows one that was already used.
        first.onBackPressed();

        Ui.tap(Ui.field(register, "Location"));
        Activity state = App.start(register, SelectStateViewController.class);
        Ui.tap(state, "United States (US)");
        Activity country = App.start(state, SelectCountryViewController.class);
        search(country, "land");
        Ui.tap(country, "Northland (NL)");
        // Waits for the chosen country's states to show on the reopened screen.
        Ui.waitFor(() -> Ui.shows(state, "North Province (NP)"));
    }

    /** Taps the picker's search icon and types into its search box. */
    private static void search(Activity picker, String query) {
        Ui.tap(picker.findViewById(R.id.search));
        Ui.type(picker, 0, query);
    }
}
