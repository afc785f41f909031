/*
 * Runs the sign-in screen: a list of input and action rows is built once into an ArrayAdapter, and
 * the typed e-mail and password live in fields that the rows write into and read back each time
 * they are drawn. Signing in validates the input, hashes a typed password, sets the user on
 * AppDelegate and hands it to GetUser. The outcome comes back through userLoaded,
 * incorrectPassword or userFailed on the instance kept in the static activityInstance. userLoaded
 * stores the e-mail and password in the default preferences, and configureView and userRegistered
 * read them back to sign in without typing. The loggingIn flag and the progress bar are set on
 * start and reset on failure, and the button row is redrawn to match.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import co.alrilix.ss.blueberry.get.GetUser;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemIconHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemRegisterButton;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionClickable;
import co.alrilix.ss.blueberry.list_setup.ListItemTextInputEmail;
import co.alrilix.ss.blueberry.list_setup.ListItemTextInputPassword;
import co.alrilix.ss.blueberry.local_database.dao.LocalDao;
import co.alrilix.ss.blueberry.local_database.database.LocalDatabase;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.model.ValidationReturn;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.set.SetPasswordRecovery;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.Md5Encrypt;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;
import co.alrilix.ss.blueberry.util.ValidationMethods;

import java.util.ArrayList;

// MARK: - Login
public class LoginViewController extends AppCompatActivity {
    private static final String TAG = "LoginViewController";

    //MARK: Instance Init
    private static LoginViewController activityInstance;
    /**
     * Set in configureView before any helper or view is made, so every later step can use it.
     */
    private Context mContext;
    private AppDelegate appDelegate = AppDelegate.getInstance();
    ArrayAdapter adapter;
    SharedPreferences sharedPreferences;
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Set by login and cleared by showFailure; the button row reads it each time it is drawn, so
     * the button stays disabled while a request is out.
     */
    Boolean loggingIn = false;
    /**
     * Null until the user types; the e-mail row writes here on each change and refills itself from
     * here when it is redrawn.
     */
    String email;
    String password;

    //MARK: Layout Variables
    private ProgressBar progress;
    private TextView centerText;
    ListView listView;

    //MARK: Helper Classes
    MessageMethods messageMethods;
    SavePreferencesMethods savePreferences;
    ValidationMethods validationMethods;

    //MARK: View Delegate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        configureView();
    }

    //MARK: Setup and Methods
    public void configureView() {
        mContext = this;
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag and setStatusBarColor exist only from API 23 (M), so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setTitle(mContext.getString(R.string.sign_in));

        messageMethods = new MessageMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        validationMethods = new ValidationMethods(mContext);

        listView = (ListView) findViewById(R.id.list);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);
        // Hidden until login or recoverPassword starts a request.
        progress.setVisibility(View.GONE);

        prepareLog("Lo", 0);
        setupList();

        // Automatic sign-in with the stored e-mail and MD5 password
        if (getIntent().getBooleanExtra("automaticLogin", false)) {
            // These are the keys userLoaded writes: kSecAttrService holds the e-mail and
            // kSecValueData the password it got back. Passing true makes login send the stored
            // password unhashed.
            login(sharedPreferences.getString("kSecAttrService", null), sharedPreferences.getString("kSecValueData", null), true);
        }
    }

    public void setupList() {
        // A fresh list on each call; the adapter made below holds this list, so rows are added
        // before it is built.
        items = new ArrayList<Item>();

        ListItemIconHeader header = new ListItemIconHeader();
        header.setFirstText(mContext.getString(R.string.login_header_message));
        items.add(new Item(header, header.getType()));

        ListItemTextInputEmail emailInput = new ListItemTextInputEmail();
        emailInput.setHintText(mContext.getString(R.string.email));
        items.add(new Item(emailInput, emailInput.getType()));

        ListItemTextInputPassword passwordInput = new ListItemTextInputPassword();
        passwordInput.setHintText(mContext.getString(R.string.password));
        items.add(new Item(passwordInput, passwordInput.getType()));

        ListItemRegisterButton loginButton = new ListItemRegisterButton();
        loginButton.setFirstText(mContext.getString(R.string.sign_in).toUpperCase());
        items.add(new Item(loginButton, loginButton.getType()));

        ListItemSectionClickable forgotPassword = new ListItemSectionClickable();
        forgotPassword.setFirstText(mContext.getString(R.string.forgot_password));
        // The tag picks the row's action in getView: 1 opens password recovery and any other value
        // opens registration.
        forgotPassword.setTag(1);
        items.add(new Item(forgotPassword, forgotPassword.getType()));

        ListItemSectionClickable register = new ListItemSectionClickable();
        register.setFirstText(mContext.getString(R.string.create_account));
        register.setTag(2);
        items.add(new Item(register, register.getType()));

        // Each row's type decides its layout. A new view is inflated on every call, so all state a
        // row shows must come from the fields and the Item, not from the recycled view.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.activity_login, items) {
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final Item item = items.get(i);
                switch (item.getType()) {
                    case R.integer.list_item_icon_header:
                        ListItemIconHeader iconHeader = (ListItemIconHeader) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_icon_header, null);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        title.setText(iconHeader.getFirstText());
                        view.setClickable(iconHeader.getHideTapEffect());
                        break;
                    case R.integer.list_item_text_input_email:
                        ListItemTextInputEmail emailRow = (ListItemTextInputEmail) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_text_input_email, viewGroup, false);
                        ((TextInputLayout) view.findViewById(R.id.editLayout)).setHint(emailRow.getHintText());
                        TextInputEditText emailText = view.findViewById(R.id.editText);
                        // The text is set before the watcher is added, so refilling the row after
                        // a redraw does not fire the watcher again.
                        emailText.setText(email);
                        emailText.addTextChangedListener(new Watcher() {
                            public void afterTextChanged(Editable s) {
                                email = s.toString();
                            }
                        });
                        break;
                    case R.integer.list_item_text_input_password:
                        ListItemTextInputPassword passwordRow = (ListItemTextInputPassword) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_text_input_password, viewGroup, false);
                        ((TextInputLayout) view.findViewById(R.id.editLayout)).setHint(passwordRow.getHintText());
                        TextInputEditText passwordText = view.findViewById(R.id.editText);
                        // Same order as the e-mail row: restore the text first, then listen for
                        // edits into the password field.
                        passwordText.setText(password);
                        passwordText.addTextChangedListener(new Watcher() {
                            public void afterTextChanged(Editable s) {
                                password = s.toString();
                            }
                        });
                        break;
                    case R.integer.list_item_register_button:
                        ListItemRegisterButton buttonRow = (ListItemRegisterButton) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_register_button, null);
                        MaterialButton button = (MaterialButton) view.findViewById(R.id.button);
                        // While loggingIn is true the button is disabled and shows the signing-in
                        // text. login and showFailure call notifyDataSetChanged, which redraws
                        // this row with the new state.
                        button.setEnabled(!loggingIn);
                        button.setText(loggingIn ? mContext.getString(R.string.signing_in) : buttonRow.getFirstText());
                        // Reads the fields when tapped, not when the row is drawn, so the latest
                        // typed values are sent.
                        button.setOnClickListener(v -> login(email, password, false));
                        break;
                    default:
                        // Any type not matched above is treated as a clickable section row; only
                        // the last two rows of setupList have that type.
                        ListItemSectionClickable clickable = (ListItemSectionClickable) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_section_clickable, null);
                        TextView text = (TextView) view.findViewById(R.id.text1);
                        text.setText(clickable.getFirstText());
                        view.setOnClickListener(v -> {
                            if (clickable.getTag() == 1) {
                                recoverPassword();
                            } else {
                                // Logs the move to registration before that screen opens.
                                prepareLog("Lo_r", 0);
                                mContext.startActivity(new Intent(mContext, RegisterViewController.class));
                            }
                        });
                        break;
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * A typed password is sent as its MD5, a stored one already is.
     */
    public void login(String userEmail, String userPassword, Boolean automaticLogin) {
        User user = new User();
        // A null e-mail stays null rather than failing on trim. The password is checked as given,
        // before hashing below.
        user.setEmail(userEmail != null ? userEmail.trim() : null);
        user.setPassword(userPassword);
        ValidationReturn vr = validationMethods.validateLogin(user);
        if (!vr.getValid()) {
            // Invalid input stops here: no state is changed and no request is made.
            messageMethods.showTroubleMessage(mContext, mContext.getString(R.string.trouble_signing_in), vr.getMessage());
            return;
        }
        if (!automaticLogin) {
            // Example: a typed password is replaced by its MD5 string. With automaticLogin true
            // the stored value is already that string and is sent as it is.
            user.setPassword(new Md5Encrypt().md5(userPassword));
        }
        appDelegate.setUser(user);
        loggingIn = true;
        // Redraws the button row disabled with the signing-in text before the request starts.
        adapter.notifyDataSetChanged();
        progress.setVisibility(View.VISIBLE);
        // The answer arrives later through userLoaded, incorrectPassword or userFailed;
        // showFailure undoes the state set here.
        new GetUser().get(mContext, user, automaticLogin, false);
    }

    public void recoverPassword() {
        // A null e-mail is checked as an empty string, so validation decides the message.
        ValidationReturn vr = validationMethods.validateEmail(email != null ? email.trim() : "");
        if (!vr.getValid()) {
            messageMethods.showTroubleMessage(mContext, mContext.getString(R.string.forgot_password), vr.getMessage());
            return;
        }
        progress.setVisibility(View.VISIBLE);
        // The progress bar shown above is hidden again by emailFound, emailNotFound or
        // emailSearchFailed.
        new SetPasswordRecovery().set(mContext, email.trim());
    }

    //MARK: GetUser callbacks
    public void userLoaded(String response, Boolean gettingLocalData) {
        // These three values are what configureView and userRegistered read back for automatic
        // sign-in.
        savePreferences.SavePreferencesBoolean("hasLoginKey", true, mContext);
        savePreferences.SavePreferencesString("kSecAttrService", appDelegate.getUser_2().getEmail(), mContext);
        savePreferences.SavePreferencesString("kSecValueData", appDelegate.getUser_2().getPassword(), mContext);

        // The raw answer replaces the stored user for offline sign-in, in one task so the insert
        // can't run before the delete
        if (!gettingLocalData) {
            // When gettingLocalData is true the stored row is left as it is.
            final LocalDao localDao = LocalDatabase.getDatabase(getApplication()).localDao();
            LocalDatabase.databaseWriteExecutor.execute(() -> {
                localDao.deleteUserEntity();
                localDao.insertUserEntity(new UserEntity(1, response));
            });
        }
        // A missing user id is logged as 0.
        prepareLog("Lo_s", appDelegate.getUser_2().getUserId() != null ? appDelegate.getUser_2().getUserId() : 0);
        appDelegate.setLogout(false);
        finish();
        // Cleared after finish so getActivityInstance gives null once the screen is gone.
        setActivityInstance(null);
    }

    public void incorrectPassword() {
        showFailure(mContext.getString(R.string.incorrect_email_or_password));
    }

    public void userFailed() {
        showFailure(mContext.getString(R.string.connection_error_message));
    }

    private void showFailure(String message) {
        // Undoes login: the user set on AppDelegate is dropped, the button row is redrawn enabled
        // and the progress bar is hidden before the message shows.
        appDelegate.setUser(null);
        loggingIn = false;
        adapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
        messageMethods.showTroubleMessage(mContext, mContext.getString(R.string.trouble_signing_in), message);
    }

    //MARK: SetPasswordRecovery callbacks
    public void emailFound(String foundEmail) {
        progress.setVisibility(View.GONE);
        messageMethods.showMessage(mContext, mContext.getString(R.string.password_recovery_sent, foundEmail));
    }

    public void emailNotFound() {
        progress.setVisibility(View.GONE);
        messageMethods.showMessage(mContext, mContext.getString(R.string.email_not_registered));
    }

    public void emailSearchFailed() {
        progress.setVisibility(View.GONE);
        messageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
    }

    /**
     * Called by RegisterViewController once it has stored the new user's e-mail and MD5 password.
     */
    public void userRegistered() {
        // Reads the same keys as configureView and sends the stored password unhashed.
        login(sharedPreferences.getString("kSecAttrService", null), sharedPreferences.getString("kSecValueData", null), true);
    }

    public void prepareLog(String type, Integer contentId) {
        LogData log = new LogData();
        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(type);
        // The user is always sent as null, whatever the sign-in state, and contentId carries the
        // only per-call value besides the type.
        log.setPlatform(2);
        log.setUser(null);
        new SetLog().set(mContext, log);
    }

    /**
     * Signing in is needed to go on, so back leaves the app.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        // Clears the static instance, as userLoaded does, so no caller reaches a finished screen.
        setActivityInstance(null);
    }

    /**
     * Leaves only afterTextChanged to implement, so the row watchers above each add just that
     * method.
     */
    private abstract static class Watcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    public static LoginViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(LoginViewController activityInstance) {
        LoginViewController.activityInstance = activityInstance;
    }
}
