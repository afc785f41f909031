package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Share from a cultivar, a damage and a notification: the chooser gets the text and the shown photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp") // tall enough to show whole screens
public class ShareTest {

    @Before
    public void setUp() {
        App.startServer();
    }

    @After
    public void tearDown() {
        App.stopServer();
    }

    @Test
    public void shareSendsTheTextAndTheShownPhoto() {
        MainActivity main = App.signIn();
        Ui.tap(main, "Cobalt Morning");
        share(main, R.id.cultivarsDetailShare, "Cobalt Morning\nSouthern highbush", "c1a.png");
        main.onBackPressed();

        // the gallery's third Fruit photo is the second photo of Bud mite
        Ui.tap(main, "Diagnostic");
        // Ui.find returns the Gallery label; the tap starts from the label's parent.
        Ui.tap((View) Ui.find(main.getWindow().getDecorView(), "Gallery").getParent());
        ViewGroup grid = main.findViewById(R.id.recycler_view);
        // getChildAt counts only the cells the grid has laid out. Index 8 therefore depends on the
        // tall screen set in @Config and on the gallery's order.
        Ui.tap(grid.getChildAt(8).findViewById(R.id.imageView));
        share(main, R.id.damageGalleryDetailShare, "Bud mite", "d201b.png");

        Ui.tap(main, "Notifications");
        Ui.tap(main, "Frost advisory");
        share(main, R.id.notificationDetailShare, "Frost advisory", "n3a.png");
    }

    /** Taps the share icon and reads what the chooser was given. */
    private static void share(MainActivity main, int shareId, String text, String photo) {
        Ui.tap(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(shareId));
        // peek leaves the chooser queued, so the next line can take it; the chooser may start only
        // after background work ends.
        Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // startsWith lets the shared text go on past these lines. On failure, the message shows
        // the whole text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo must go out as a content URI of the app's file provider, not as a file path.
        assertEquals("co.alrilix.ss.blueberry.fileprovider", stream.getAuthority());
        assertEquals(photo, stream.getLastPathSegment());
        // what the receiving app sees through the file provider: the photo's file and its size
        try (Cursor file = main.getContentResolver().query(stream, null, null, null, null)) {
            // moveToFirst fails on an empty cursor, so the provider must give a row for this URI.
            assertTrue(file.moveToFirst());
            assertEquals(photo, file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // A size over zero shows the file has content, not only a name.
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }
}
