/*
 * Checks registration and login input and returns a ValidationReturn holding a valid flag and, on
 * failure, a localized message from string resources. validateUser and validateLogin test fields
 * in a fixed order, stop at the first failure, and hand email format checks to validateEmail. Each
 * validate method replaces the shared validationReturn field with a fresh object, so a result
 * returned earlier is not changed by later calls.
 */
package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.util.Patterns;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.model.ValidationReturn;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationMethods {

    ValidationReturn validationReturn = new ValidationReturn();
    Context mContext;
    MessageMethods messageMethods;

    public ValidationMethods (Context context) {
        mContext = context;
        messageMethods = new MessageMethods(mContext);
    }

    /**
     * Order: name, last name, locality, email present, email format, password present, password
     * length, password match; the first failing check sets the message. A value of only spaces
     * counts as missing because of trim().
     */
    public ValidationReturn validateUser (User user, String verifyPassword) {
        validationReturn = new ValidationReturn();

        if(user.getName() == null || user.getName().trim().isEmpty()) {
            validationReturn.setValid(false);
            validationReturn.setMessage(mContext.getString(R.string.please_type_your_name));
        } else {
            if(user.getLastname() == null || user.getLastname().trim().isEmpty()) {
                validationReturn.setValid(false);
                validationReturn.setMessage(mContext.getString(R.string.please_type_your_last_name));
            } else {
                if(user.getLocality() == null || user.getLocality().trim().isEmpty()) {
                    validationReturn.setValid(false);
                    validationReturn.setMessage(mContext.getString(R.string.please_select_your_location));
                } else {
                    if(user.getEmail() != null && !user.getEmail().trim().isEmpty()) {
                        // On success validateEmail still carries its invalid-email message. The
                        // branches below overwrite it only on failure, so a valid result still
                        // holds that text.
                        validationReturn = validateEmail(user.getEmail());
                        if (validationReturn.getValid() == false) {
                            return validationReturn;
                        } else {
                            if (user.getPassword() != null) {
                                // Length counts raw characters, so four spaces pass here, while
                                // isPasswordValid trims first.
                                if (user.getPassword().length() >= 4) {
                                    if(user.getPassword().equals(verifyPassword)) {
                                        validationReturn.setValid(true);
                                    } else {
                                        validationReturn.setValid(false);
                                        validationReturn.setMessage(mContext.getString(R.string.passwords_dont_match));
                                    }
                                } else {
                                    validationReturn.setValid(false);
                                    validationReturn.setMessage(mContext.getString(R.string.please_type_a_valid_password));
                                }
                            } else {
                                validationReturn.setValid(false);
                                validationReturn.setMessage(mContext.getString(R.string.please_type_your_password));
                            }
                        }
                    } else {
                        validationReturn.setValid(false);
                        validationReturn.setMessage(mContext.getString(R.string.please_type_your_email));
                    }
                }
            }
        }

        return validationReturn;
    }

    /**
     * Login needs only a well-formed email and a non-empty password, with no length minimum.
     */
    public ValidationReturn validateLogin (User user) {
        validationReturn = new ValidationReturn();
        if(user.getEmail() != null && !user.getEmail().trim().isEmpty()) {
            validationReturn = validateEmail(user.getEmail());
            if (validationReturn.getValid() == false) {
                return validationReturn;
            } else {
                if (user.getPassword() != null && !user.getPassword().isEmpty()) {
                    validationReturn.setValid(true);
                } else {
                    validationReturn.setValid(false);
                    validationReturn.setMessage(mContext.getString(R.string.please_type_your_password));
                }
            }
        } else {
            validationReturn.setValid(false);
            validationReturn.setMessage(mContext.getString(R.string.please_type_your_email));
        }
        return validationReturn;
    }

    public ValidationReturn validateEmail(String email) {
        validationReturn = new ValidationReturn();
        Pattern p = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        Matcher matcher = p.matcher(email);
        validationReturn.setValid(matcher.matches());
        // The message is set whether or not the match succeeded, so callers must read getValid
        // rather than the presence of a message.
        validationReturn.setMessage(mContext.getString(R.string.please_type_a_valid_email));
        return validationReturn;
    }

    private boolean isUserNameValid(String userName) {
        if(userName == null) {
            return false;
        } else {
            if(userName.contains("@")) {
                // Input containing @ must match Android's built-in EMAIL_ADDRESS pattern; anything
                // else only needs a non-blank value.
                return Patterns.EMAIL_ADDRESS.matcher(userName).matches();
            } else {
                return !userName.trim().isEmpty();
            }
        }
    }

    private boolean isPasswordValid(String password) {
        // Trimming first means leading and trailing spaces don't count toward the four characters.
        return password != null && password.trim().length() >= 4;
    }
}
