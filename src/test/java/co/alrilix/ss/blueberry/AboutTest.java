/*
 * Robolectric tests of the About screen, reached from the menu. They check its credits, its links
 * to Contact, Terms of use and the program website, the contact list with its email link, and the
 * terms text. A test server runs around each test, and the about helper signs in and walks from
 * the main screen through the menu. App.start is given the launching activity and the expected
 * screen class, and it returns the screen that was started.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void aboutShowsItsCreditsAndOpensContactAndTerms() {
        Activity about = about();
        assertTrue(Ui.shows(about, "Credits"));
        assertTrue(Ui.shows(about, "Content by the blueberry breeding program."));
        Ui.tap(about, "Contact");
        // Contact and Terms of use are each started from the same About activity, one after the
        // other.
        App.start(about, ContactViewController.class);
        Ui.tap(about, "Terms of use");
        App.start(about, TermsOfUseViewController.class);

        // the header's website opens in the browser and is logged
        Ui.tap(about, "blueberrybreeding.example");
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://blueberrybreeding.example", browser.getDataString());
        // Every log the server received is scanned; one entry of type A_bbw is enough, whatever
        // its position or whether it repeats.
        boolean logged = false;
        for (JSONObject log : App.server.logs()) {
            logged |= log.optString("type").equals("A_bbw");
        }
        assertTrue(logged);
    }

    @Test
    public void contactListsEveryContactAndStartsAnEmail() {
        Activity about = about();
        Ui.tap(about, "Contact");
        Activity contact = App.start(about, ContactViewController.class);
        ListView list = contact.findViewById(R.id.list);
        // The list is expanded first, because rowsWith counts only rows laid out as children.
        Ui.showAll(list);
        assertTrue(Ui.shows(contact, "Patricio Munoz"));
        assertTrue(Ui.shows(contact, "Doug Phillips"));
        // Exactly one laid-out row contains the logo view.
        assertEquals(1, rowsWith(list, R.id.blueberryLogo));

        Ui.tap(contact, "munoz@university.example");
        Intent email = shadowOf(contact).getNextStartedActivity();
        assertEquals("mailto", email.getData().getScheme());
        // The address is followed by '?', so query parameters come after it; only the address
        // prefix is checked, not their values.
        assertTrue(email.getData().getSchemeSpecificPart().startsWith("munoz@university.example?"));
    }

    @Test
    public void termsOfUseShowsItsText() {
        Activity about = about();
        Ui.tap(about, "Terms of use");
        Activity terms = App.start(about, TermsOfUseViewController.class);
        assertTrue(Ui.shows(terms, terms.getString(R.string.terms_of_use_text)));
    }

    /**
     * Counts child views currently attached to the list, not adapter items; a row without a view
     * of that id adds 0.
     */
    private static int rowsWith(ListView list, int id) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i).findViewById(id) != null ? 1 : 0;
        }
        return rows;
    }

    private static Activity about() {
        MainActivity main = App.signIn();
        Ui.tapNavigation(main);
        Activity menu = App.start(main, MenuViewController.class);
        // The menu list is expanded so that the About row exists as a view before it is tapped.
        Ui.showAll((ListView) menu.findViewById(R.id.list));
        Ui.tap(menu, "About");
        Activity about = App.start(menu, AboutViewController.class);
        Ui.showAll((ListView) about.findViewById(R.id.list));
        return about;
    }
}
