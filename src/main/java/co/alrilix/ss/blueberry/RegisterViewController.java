/*
 * Builds and runs the sign-up screen as one ListView whose rows are made from a list of typed Item
 * wrappers, each drawn by a switch on its type in an anonymous ArrayAdapter. The form's values
 * live in a User object held by the shared AppDelegate: text watchers write each keystroke into
 * it, and every rebuild of the list reads the values back out, so nothing typed is lost when
 * setupList runs again. The password confirmation is the one value kept in this activity. Pressing
 * the button validates the User, flips the registering flag and hands the User to SetUser. Public
 * methods let code holding the static instance report success, failure, a duplicate account or a
 * chosen city. Leaving the screen clears the shared registration and location selections and the
 * static instance.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemAgreeWithTerms;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemIconHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemRegisterButton;
import co.alrilix.ss.blueberry.list_setup.ListItemRegisterCity;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionTextInput;
import co.alrilix.ss.blueberry.list_setup.ListItemStatement;
import co.alrilix.ss.blueberry.list_setup.ListItemTextInput;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.model.ValidationReturn;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.set.SetUser;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.Md5Encrypt;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;
import co.alrilix.ss.blueberry.util.ValidationMethods;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

// MARK: - Register
public class RegisterViewController extends AppCompatActivity {
    private static final String TAG = "RegisterViewController";

    //MARK: Instance Init
    private static RegisterViewController activityInstance;
    private Context mContext;
    /**
     * Shared holder whose registration User carries the form data between list rebuilds and this
     * screen and the location picker; configureView must create that User before setupList reads
     * it.
     */
    private AppDelegate appDelegate  = AppDelegate.getInstance();
    ArrayAdapter adapter;
    SharedPreferences sharedPreferences;
    /**
     * Rows in display order; setupList replaces this list on each call and the adapter reads rows
     * from it by position.
     */
    ArrayList<Item> items = new ArrayList<>();
    Menu mainMenu;
    /**
     * While true the register row draws its button disabled with the in-progress label; it is set
     * by register and cleared by setUserFailed and userAlreadyRegistered, each followed by
     * notifyDataSetChanged so the button is redrawn.
     */
    Boolean registering = false;

    //MARK: Layout Variables
    private ProgressBar progress;
    private TextView centerText;
    ListView listView;

    //MARK: Helper Classes
    ConversionMethods conversionMethods;
    MessageMethods messageMethods;
    SavePreferencesMethods savePreferences;
    DateMethods dateMethods;
    DataMethods dataMethods;
    ValidationMethods validationMethods;
    /**
     * Kept here rather than in the User so it can be passed to validateUser next to the password;
     * it survives setupList rebuilds but not the activity.
     */
    String passwordConfirmation;


    //MARK: View Delegate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the whole setup synchronously after the layout is set, since configureView looks up
        // views that exist only once activity_register is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        configureView();
    }

    //MARK: Setup and Methods
    public void configureView() {
        // Stores this instance in the static field so other screens can call back into it, such as
        // citySelected after a location is picked.
        mContext = this;
        activityInstance = this;

        // Later calls on actionBar assume the theme supplies a support action bar.
        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag needs API 23 (M); it turns status bar icons dark so they stay
        // visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        dateMethods= new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        validationMethods = new ValidationMethods(mContext);

        listView = (ListView) findViewById(R.id.list);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);

        //Prepare View ------
        progress.setVisibility(View.VISIBLE);
        // A fresh User must exist before setupList, which reads getName and the other fields from
        // it; this also drops any data left from an earlier registration.
        appDelegate.setUserRegistration(new User());

        // Records that the screen was opened, with content id 0 because no user id exists yet.
        prepareLog("Re", 0);
        changeTitle(mContext.getString(R.string.registration));
        progress.setVisibility(View.GONE);
        // The spinner is shown and hidden in the same synchronous pass, so the list is built only
        // after it is gone.
        setupList();
    }

    /**
     * Rebuilds every row from the current registration User and passwordConfirmation and installs
     * a new adapter, so calling it again (as citySelected does) refreshes the picked location
     * without losing typed text.
     */
    public void setupList(){
        items = new ArrayList<Item>();

        //Header -
        ListItemIconHeader header = new ListItemIconHeader();
        header.setFirstText(mContext.getString(R.string.register_header_message));

        items.add(new Item(header, header.getType()));

        //Personal Information -

        ListItemSectionTextInput personalInformation = new ListItemSectionTextInput();
        personalInformation.setFirstText(mContext.getString(R.string.personal_information).toUpperCase());
        items.add(new Item(personalInformation, personalInformation.getType()));

        ListItemTextInput name = new ListItemTextInput();
        name.setFirstText(appDelegate.getUserRegistration().getName());
        name.setHintText(mContext.getString(R.string.name));
        // The tag numbers 1 to 5 are what getView and the text watcher switch on to decide which
        // User field a text input shows and writes, so they must stay unique across the text
        // inputs.
        name.setTag(1);
        items.add(new Item(name, name.getType()));

        ListItemTextInput lastname = new ListItemTextInput();
        lastname.setFirstText(appDelegate.getUserRegistration().getLastname());
        lastname.setHintText(mContext.getString(R.string.lastname));
        lastname.setTag(2);
        items.add(new Item(lastname, lastname.getType()));

        ListItemRegisterCity city = new ListItemRegisterCity();
        // The location row shows the locality, plus " - " and the country abbreviation when a
        // country is set; for example locality "Springfield" and abbreviation "XY" give
        // "Springfield - XY", and with no locality the row shows only its hint.
        if(appDelegate.getUserRegistration().getLocality() != null){
            city.setFirstText(appDelegate.getUserRegistration().getLocality());
            if(appDelegate.getUserRegistration().getCountry() != null) {
                city.setFirstText(city.getFirstText() + " - " + appDelegate.getUserRegistration().getCountry().getAbbreviation());
            }
        } else {
            city.setFirstText(null);
        }
        city.setHintText(mContext.getString(R.string.location));
        city.setHideTapEffect(false);
        items.add(new Item(city, city.getType()));

        //Access -

        ListItemSectionTextInput access = new ListItemSectionTextInput();
        access.setFirstText(mContext.getString(R.string.access).toUpperCase());
        items.add(new Item(access, access.getType()));

        ListItemTextInput email = new ListItemTextInput();
        email.setFirstText(appDelegate.getUserRegistration().getEmail());
        email.setHintText(mContext.getString(R.string.email));
        email.setTag(3);
        items.add(new Item(email, email.getType()));

        ListItemTextInput password = new ListItemTextInput();
        password.setFirstText(appDelegate.getUserRegistration().getPassword());
        password.setHintText(mContext.getString(R.string.password));
        password.setTag(4);
        items.add(new Item(password, password.getType()));

        //Confirm Password -

        ListItemTextInput passwordConfirm = new ListItemTextInput();
        // A null confirmation leaves the field empty; getView only calls setText when the value is
        // non-null.
        passwordConfirm.setFirstText(passwordConfirmation);
        passwordConfirm.setHintText(mContext.getString(R.string.confirm_password));
        passwordConfirm.setTag(5);
        items.add(new Item(passwordConfirm, passwordConfirm.getType()));

        //Register Button -

        ListItemRegisterButton registerButton = new ListItemRegisterButton();
        registerButton.setFirstText(mContext.getString(R.string.register).toUpperCase());
        items.add(new Item(registerButton, registerButton.getType()));

        //Agree with Terms Message -

        ListItemAgreeWithTerms agreeWithTerms = new ListItemAgreeWithTerms();
        SpannableString ss = new SpannableString(mContext.getString(R.string.by_registering_you_agree_with_terms));
        // Tapping the linked part of the sentence opens the terms screen on top of this one
        // without finishing it.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent terms = new Intent(mContext, TermsOfUseViewController.class);
                mContext.startActivity(terms);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Only the characters from index 37 to the end of the localized string become the link, so
        // this offset depends on the string resource's wording and its length in each locale.
        ss.setSpan(clickableSpan, 37, mContext.getString(R.string.by_registering_you_agree_with_terms).length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeWithTerms.setFirstText(ss);
        items.add(new Item(agreeWithTerms, agreeWithTerms.getType()));

        //Information not shared -

        ListItemBlank blank = new ListItemBlank();
        items.add(new Item(blank, blank.getType()));
        ListItemStatement informationNotShared = new ListItemStatement();
        informationNotShared.setFirstText(mContext.getString(R.string.information_will_not_be_shared));
        items.add(new Item(informationNotShared, informationNotShared.getType()));

        //Footer -------------------
        ListItemAboutFooter footer = new ListItemAboutFooter();
        items.add(new Item(footer, footer.getType()));

        // The layout id passed to the adapter is never inflated, because getView is overridden and
        // never calls super; each call inflates a new row layout for the item's type instead of
        // reusing the recycled view.
        adapter = new ArrayAdapter<Item>(mContext, R.layout.activity_register, items){
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final Item item = items.get(i);
                // The case labels are the type ids each list_setup item reports from getType,
                // which is why the casts below match the case.
                switch(item.getType()) {
                    case R.integer.list_item_about_footer:
                        ListItemAboutFooter aboutFooter = (ListItemAboutFooter) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_about_footer, null);
                        ImageView blueberryLogo = view.findViewById(R.id.blueberryLogo);
                        ImageView ifasLogo = view.findViewById(R.id.ifasLogo);
                        blueberryLogo.setVisibility(View.VISIBLE);
                        ifasLogo.setVisibility(View.VISIBLE);
                        blueberryLogo.setOnClickListener(new View.OnClickListener() {
                            public void onClick (View v){
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                startActivity(intent);
                            }
                        });
                        ifasLogo.setOnClickListener(new View.OnClickListener() {
                            public void onClick (View v){
                                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                intent2.setData(Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                startActivity(intent2);
                            }
                        });
                        view.setClickable(true);
                        break;
                     case R.integer.list_item_agree_with_terms:
                         ListItemAgreeWithTerms agreeWithTerms = (ListItemAgreeWithTerms) item.getItem();
                         view = mInflater.inflate(R.layout.list_item_agree_with_terms, null);
                         TextView text2 = (TextView) view.findViewById(R.id.text);
                         text2.setText(agreeWithTerms.getFirstText());
                         // LinkMovementMethod is what lets the ClickableSpan receive taps; the
                         // transparent highlight stops the tapped link from being shaded.
                         text2.setMovementMethod(LinkMovementMethod.getInstance());
                         text2.setHighlightColor(Color.TRANSPARENT);
                         view.setClickable(agreeWithTerms.getHideTapEffect());
                         break;
                     case R.integer.list_item_icon_header:
                         ListItemIconHeader iconHeader = (ListItemIconHeader) item.getItem();
                         view = mInflater.inflate(R.layout.list_item_icon_header, null);
                         ImageView image = (ImageView) view.findViewById(R.id.image);
                         TextView title = (TextView) view.findViewById(R.id.title);
                         title.setText(iconHeader.getFirstText());
                         view.setClickable(iconHeader.getHideTapEffect());
                         break;
                     case R.integer.list_item_register_button:
                         ListItemRegisterButton registerButton = (ListItemRegisterButton) item.getItem();
                         view = mInflater.inflate(R.layout.list_item_register_button, null);
                         MaterialButton button = (MaterialButton) view.findViewById(R.id.button);
                         // The disabled state and the in-progress label come from the registering
                         // flag each time the row is redrawn.
                         if(registering) {
                             button.setEnabled(false);
                             button.setText(mContext.getString(R.string.registering));
                         } else  {
                             button.setEnabled(true);
                             button.setText(registerButton.getFirstText());
                             button.setOnClickListener(new View.OnClickListener() {
                                 public void onClick(View view) {
                                     register();
                                 }
                             });
                         }

                         button.setOnClickListener(new View.OnClickListener() {
                             public void onClick(View view) {
                                 register();
                             }
                         });
                         break;
                     case R.integer.list_item_register_city:
                         ListItemRegisterCity registerCity = (ListItemRegisterCity) item.getItem();
                         view = mInflater.inflate(R.layout.list_item_register_city, null);
                         TextInputLayout editLayout = view.findViewById(R.id.editLayout);
                         EditText location = (EditText) view.findViewById(R.id.editText);

                         editLayout.setHint(registerCity.getHintText());
                         // The location is not typed: tapping the field opens the state picker,
                         // which is expected to fill the registration and call citySelected to
                         // rebuild the list.
                         if(registerCity.getFirstText() != null) {
                             location.setText(registerCity.getFirstText());
                         }
                         location.setOnClickListener(new View.OnClickListener() {
                             public void onClick(View v) {
                                 Intent intent = new Intent(mContext, SelectStateViewController.class);
                                 // The returnTo extra tells the picker which screen started it.
                                 intent.putExtra("returnTo", "Register");
                                 mContext.startActivity(intent);
                             }
                         });
                         view.setClickable(registerCity.getHideTapEffect());
                         break;
                    case R.integer.list_item_section_text_input:
                        ListItemSectionTextInput sectionTextInput = (ListItemSectionTextInput) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_section_text_input, null);
                        TextView sectionTitle = (TextView) view.findViewById(R.id.text1);
                        sectionTitle.setText(sectionTextInput.getFirstText());
                        view.setClickable(sectionTextInput.getHideTapEffect());
                        break;
                    case R.integer.list_item_statement:
                        ListItemStatement statement = (ListItemStatement) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_statement, null);
                        TextView statementText = (TextView) view.findViewById(R.id.text);
                        statementText.setText(statement.getFirstText());
                        view.setClickable(statement.getHideTapEffect());
                        break;
                     case R.integer.list_item_text_input:
                         final ListItemTextInput textInput = (ListItemTextInput) item.getItem();
                         // Unlike the other rows, text inputs are inflated with the list as parent
                         // (not attached), so the layout's own params are kept.
                         view = mInflater.inflate(R.layout.list_item_text_input, viewGroup, false);
                         TextInputLayout editLayout1 = view.findViewById(R.id.editLayout);
                         TextInputEditText editText = (TextInputEditText) view.findViewById(R.id.editText);


                         editLayout1.setHint(textInput.getHintText());
                         editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                         final TextInputEditText title1 = editText;
                         // Each tag fills the field from its User value and sets keyboard type and
                         // capitalization; setText runs before the watcher is added below, so
                         // filling the field does not echo back into the User.
                         switch(textInput.getTag()) {
                             case 1:
                                 //Name -------------------------------
                                 if(appDelegate.getUserRegistration().getName() != null) {
                                     title1.setText(appDelegate.getUserRegistration().getName());
                                 }
                                 title1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                                 title1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                 break;
                             case 2:
                                 //Lastname -------------------------------
                                 if(appDelegate.getUserRegistration().getLastname() != null) {
                                     title1.setText(appDelegate.getUserRegistration().getLastname());
                                 }
                                 title1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                                 title1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                 break;
                             case 3:
                                 //Email -------------------------------
                                 if(appDelegate.getUserRegistration().getEmail() != null) {
                                     title1.setText(appDelegate.getUserRegistration().getEmail());
                                 }
                                 title1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                 title1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                 break;
                             case 4:
                                 //Password -------------------------------
                                 if(appDelegate.getUserRegistration().getPassword() != null) {
                                     title1.setText(appDelegate.getUserRegistration().getPassword());
                                 }

                                 // Starts with the password masked and adds the eye toggle from
                                 // the material TextInputLayout.
                                 editLayout1.setEndIconActivated(false);
                                 editLayout1.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);

                                 title1.setInputType(InputType.TYPE_CLASS_TEXT | InputType. TYPE_TEXT_VARIATION_PASSWORD);
                                 title1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                 // Setting a password input type switches the TextView to a
                                 // monospace face, so the default face is restored after
                                 // setInputType.
                                 title1.setTypeface(Typeface.DEFAULT);
                                 break;
                             case 5:
                                 //Check Password -------------------------------
                                 if(passwordConfirmation != null) {
                                     title1.setText(passwordConfirmation);
                                 }

                                 editLayout1.setEndIconActivated(false);
                                 editLayout1.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);

                                 title1.setInputType(InputType.TYPE_CLASS_TEXT | InputType. TYPE_TEXT_VARIATION_PASSWORD);
                                 // The last field of the form gets Done instead of Next on the
                                 // keyboard.
                                 title1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                 title1.setTypeface(Typeface.DEFAULT);
                                 break;
                         }
                         // Every keystroke copies the whole field text into the matching User
                         // field or the confirmation field; for example typing "Ana" in the tag 1
                         // field leaves the User name "Ana", and a later setupList shows "Ana"
                         // again.
                         editText.addTextChangedListener(new TextWatcher() {
                             @Override
                             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                             }

                             @Override
                             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                             }

                             @Override
                             public void afterTextChanged(Editable editable) {
                                 switch (textInput.getTag()) {
                                     case 1:
                                         //Name ---------------------------------------
                                         appDelegate.getUserRegistration().setName(title1.getText().toString());
                                         break;
                                     case 2:
                                         //Lastname ---------------------------------------
                                         appDelegate.getUserRegistration().setLastname(title1.getText().toString());
                                         break;
                                     case 3:
                                         //Email ---------------------------------------
                                         appDelegate.getUserRegistration().setEmail(title1.getText().toString());
                                         break;
                                     case 4:
                                         //Password ---------------------------------------
                                         appDelegate.getUserRegistration().setPassword(title1.getText().toString());
                                         break;
                                     case 5:
                                         //Check Password ---------------------------------------
                                         passwordConfirmation = title1.getText().toString();
                                         break;

                                 }
                             }
                         });
                         break;
                    // Any type not matched above is drawn as a blank spacer, so an item reaching
                    // this case must be a ListItemBlank or the cast fails.
                    default:
                        ListItemBlank entry = (ListItemBlank) item.getItem();
                        view = mInflater.inflate(R.layout.list_item_blank, null);
                        view.setClickable(entry.getHideTapEffect());
                        break;
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        // Kept so other code in this class can reach the menu after it is inflated.
        mainMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up navigation clears the shared registration data before finishing, the same
                // steps as the back button.
                dismissView();
                finish();
                setActivityInstance(null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Success path: stores login data in default SharedPreferences, logs the outcome, tells the
     * login screen if it still exists, then clears shared state and closes this screen.
     */
    public void userSet() {
        //Register SharedPreferences -------
        savePreferences.SavePreferencesBoolean("hasLoginKey", true, mContext);
        savePreferences.SavePreferencesString("kSecAttrService", appDelegate.getUserRegistration().getEmail(), mContext);
        savePreferences.SavePreferencesString("kSecValueData", new Md5Encrypt().md5(appDelegate.getUserRegistration().getPassword()), mContext);
        // A null user id is logged as 0, so the log always gets a number.
        prepareLog("Re_s", (appDelegate.getUserRegistration().getUserId() != null) ? appDelegate.getUserRegistration().getUserId() : 0);
        // The login screen may already be gone, so it is notified only when its static instance is
        // set.
        if(LoginViewController.getActivityInstance() != null) {
            LoginViewController.getActivityInstance().userRegistered();
        }
        dismissView();
        finish();
        setActivityInstance(null);
    }

    /**
     * Failure path: logs the outcome, re-enables the button by clearing registering and redrawing,
     * and shows a connection error only while this window is on screen.
     */
    public void setUserFailed() {
        prepareLog("Re_f", 0);
        registering = false;
        adapter.notifyDataSetChanged();
        if(activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            messageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
        }
    }

    /**
     * Same steps as setUserFailed, but with the already-registered message and its own log type.
     */
    public void userAlreadyRegistered() {
        prepareLog("Re_ar", 0);
        registering = false;
        adapter.notifyDataSetChanged();
        if(activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            messageMethods.showMessage(mContext, mContext.getString(R.string.user_already_registered));
        }
    }

    /**
     * Rebuilding the list rereads locality and country from the registration User, so the location
     * row shows the new choice; typed text is kept because the watchers already stored it.
     */
    public void citySelected() {
        setupList();
    }

    /**
     * Validation runs first; only a valid User sets registering and redraws, so the button shows
     * its in-progress state before SetUser.set is called.
     */
    public void register() {
        ValidationReturn vr = validationMethods.validateUser(appDelegate.getUserRegistration(), passwordConfirmation);
        if(vr.getValid()) {
            registering = true;
            adapter.notifyDataSetChanged();
            new SetUser().set(mContext, appDelegate.getUserRegistration());
        } else {
            // The returned message explains which rule failed and is shown under the
            // trouble-registering title; registering stays false so the button stays usable.
            messageMethods.showTroubleMessage(mContext, mContext.getString(R.string.trouble_registering), vr.getMessage());
        }
    }


    //Device Utils ----------
    public void dismissView() {
        // Clears all shared selections and the registration User so the next visit to this or the
        // picker screens starts empty.
        appDelegate.setCountrySelected(null);
        appDelegate.setStateSelected(null);
        appDelegate.setCitySelected(null);
        appDelegate.setUserRegistration(null);
    }

    /**
     * Builds a log entry from device, user language and OS version held by AppDelegate, with no
     * user attached, and sends it through SetLog; type names the event and contentId is 0 when no
     * id applies.
     */
    public void prepareLog(String type, Integer contentId) {
        LogData log = new LogData();
        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(type);
        log.setPlatform(2);
        log.setUser(null);
        new SetLog().set(mContext, log);
    }

    /**
     * Back press clears the same shared state as Up navigation, so a later registration cannot see
     * this one's data.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissView();
        finish();
        setActivityInstance(null);
    }

    /**
     * Assumes the support action bar exists, as configureView does.
     */
    public void changeTitle(String newTitle) {
        getSupportActionBar().setTitle(newTitle);
    }

    /**
     * Returns the screen last set up, or null once it has been closed through Up, back or a
     * successful registration.
     */
    public static RegisterViewController getActivityInstance() {
        return activityInstance;
    }

    /**
     * Closing paths pass null here so the static field does not keep a finished activity.
     */
    public static void setActivityInstance(RegisterViewController activityInstance) {
        RegisterViewController.activityInstance = activityInstance;
    }
}
