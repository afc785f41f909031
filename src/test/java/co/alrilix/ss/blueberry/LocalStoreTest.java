/*
 * Exercises LocalViewModel directly, with no screens and no backend. resetProcess first gives the
 * test its own database. Each observer appends every LiveData emission to a list, and last reads
 * the newest one. Every write is followed by a wait for an emission that shows it, because the
 * writes land asynchronously. The test covers insert, delete by id and clearing content rows, and
 * storing, deleting and replacing the user row.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;
import co.alrilix.ss.blueberry.local_database.view_model.LocalViewModel;

/** The local store as the app uses it, through LocalViewModel. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void contentRowsAndUserRow() {
        // Clears LocalDatabase.INSTANCE and other static handles, so no database left by an
        // earlier test in the same JVM is reused.
        App.resetProcess();
        LocalViewModel model = new LocalViewModel(RuntimeEnvironment.getApplication());
        List<List<LocalContent>> content = new ArrayList<>();
        List<UserEntity> user = new ArrayList<>();
        // observeForever needs no lifecycle owner, so each emission arrives without an activity.
        Observer<List<LocalContent>> contentObserver = content::add;
        Observer<UserEntity> userObserver = user::add;
        model.getLocalContentList().observeForever(contentObserver);
        model.getUserEntity().observeForever(userObserver);

        model.insert(new LocalContent(7, "[\"notifications\"]", "N", "Rev 1", new Date()));
        model.insert(new LocalContent(1, "[\"subcategories\"]", "DSC", "Rev 1", new Date()));
        Ui.waitFor(() -> !content.isEmpty() && last(content).size() == 2);
        List<LocalContent> rows = last(content);
        // The row with id 1 was inserted second yet comes first, so the list does not follow
        // insertion order.
        assertEquals(Integer.valueOf(1), rows.get(0).getId());
        assertEquals("[\"subcategories\"]", rows.get(0).getContent());
        assertEquals("N", rows.get(1).getType());

        model.deleteById(1);
        Ui.waitFor(() -> last(content).size() == 1);
        assertEquals(Integer.valueOf(7), last(content).get(0).getId());

        model.insertUserEntity(new UserEntity(1, "{\"data\":{\"name\":\"Ann\"}}"));
        // The first user emission may be null, so the wait is for a non-null one.
        Ui.waitFor(() -> !user.isEmpty() && last(user) != null);
        model.deleteUserEntity();
        // Deleting the user row shows up as a null emission.
        Ui.waitFor(() -> last(user) == null);
        model.insertUserEntity(new UserEntity(1, "{\"data\":{\"name\":\"Bea\"}}"));
        // Both inserted users share id 1, so the name is what tells the second insert from the
        // first.
        Ui.waitFor(() -> last(user) != null && last(user).getContent().contains("Bea"));

        model.delete();
        Ui.waitFor(() -> last(content).isEmpty());
        assertTrue(last(content).isEmpty());
    }

    private static <T> T last(List<T> list) {
        // Returns null before any emission. The waits on content check isEmpty first, or rely on
        // an earlier wait, before calling size.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
