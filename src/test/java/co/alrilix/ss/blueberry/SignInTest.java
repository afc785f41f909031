package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void registeredUserReachesTheTabs() {
        MainActivity main = App.signIn();
        assertEquals("Ann", AppDelegate.getInstance().getUser_2().getName());
        assertTrue(Ui.shows(main, "Cobalt Morning"));
    }
}
