/*
 * Calls ValidationMethods directly with Robolectric's application context, with no server or
 * screen. Each case starts from a form that passes and changes one field. The refusal message must
 * then equal the text of the named string resource.
 */
package co.alrilix.ss.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.model.ValidationReturn;
import co.alrilix.ss.blueberry.util.ValidationMethods;

/** ValidationMethods' rules as the registration and sign-in forms call them. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ValidationMethods validation = new ValidationMethods(context);

    @Test
    public void registrationForm() {
        User user = user("Ann", "grower@example.com", "blueberry1");
        // The second argument is the repeated password; here it matches, so the form is valid.
        assertTrue(validation.validateUser(user, "blueberry1").getValid());

        // A name made of one space counts as no name.
        user.setName(" ");
        refused(validation.validateUser(user, "blueberry1"), R.string.please_type_your_name);

        // An address with nothing after the domain's dot is refused as invalid, not as missing.
        user = user("Ann", "grower@example", "blueberry1");
        refused(validation.validateUser(user, "blueberry1"), R.string.please_type_a_valid_email);

        user = user("Ann", "grower@example.com", "blueberry1");
        // Only the repeated password differs, so the one refusal is the mismatch.
        refused(validation.validateUser(user, "blueberry2"), R.string.passwords_dont_match);
    }

    @Test
    public void signInForm() {
        // The sign-in form reads no name, so a null name still passes.
        assertTrue(validation.validateLogin(user(null, "grower@example.com", "blueberry1")).getValid());
        refused(validation.validateLogin(user(null, "", "blueberry1")), R.string.please_type_your_email);
        refused(validation.validateLogin(user(null, "grower.example.com", "blueberry1")), R.string.please_type_a_valid_email);
        refused(validation.validateLogin(user(null, "grower@example.com", "")), R.string.please_type_your_password);
    }

    private void refused(ValidationReturn result, int message) {
        assertFalse(result.getValid());
        // The message is resolved through the same context the validator was built with.
        assertEquals(context.getString(message), result.getMessage());
    }

    /** A form filled as the registration screen fills it: names, a picked location, e-mail and password. */
    private static User user(String name, String email, String password) {
        User user = new User();
        user.setName(name);
        user.setLastname("Grower");
        user.setLocality("Hood River");
        user.setEmail(email);
        user.setPassword(password);
        return user;
    }
}
