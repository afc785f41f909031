/*
 * Signs in, opens one cultivar and looks through the logs the test server received for one of type
 * "Cl_d" with content id 1.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The usage log each screen sends reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void openingACultivarLogsItsId() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Cobalt Morning");
        boolean logged = false;
        for (JSONObject log : App.server.logs()) {
            // The |= keeps the flag set once any log matches, so the order of logs and any extra
            // logs do not matter.
            logged |= log.optString("type").equals("Cl_d") && log.optInt("contentId") == 1;
        }
        assertTrue(logged);
    }
}
