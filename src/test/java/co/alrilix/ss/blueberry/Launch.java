package co.alrilix.ss.blueberry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): the backend replacement on loopback, MainActivity launched, the
 * screens it opens followed, each view tree printed and the top screen saved as target/screenshot.png.
 * Its name keeps it out of the test run; run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws IOException {
        App.startServer();
        Activity main = App.launch();
        Ui.settle();
        print(main);
        // the screens MainActivity opened, the last opened (the one on top) first
        Activity top = main;
        // Peeking leaves the intent queued; App.next consumes it, so the loop ends once the queue
        // is empty.
        while (shadowOf(main).peekNextStartedActivity() != null) {
            Activity next = App.next(main);
            Ui.settle();
            print(next);
            // Only the first screen taken after main becomes top. The later ones lie beneath it.
            top = top == main ? next : top;
        }
        View decor = top.getWindow().getDecorView();
        // The decor's size follows the qualifiers: 360×640 dp at xhdpi is 720×1280 px. The native
        // graphics mode draws real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
        App.stopServer();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Ids at or below zero are not printed. Ids without a resource name fall back to the
            // number.
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            id = " #" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
