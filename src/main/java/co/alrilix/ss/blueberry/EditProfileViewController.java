/*
 * Lets the signed-in user edit their name, last name, location, email and password. configureView
 * copies the current user from AppDelegate into a separate registration object, logs the visit and
 * builds the row list with setupList. Every row reads that registration, and text watchers write
 * each change back into it, so it is the one editable copy that other screens share. editProfile
 * validates it against the confirmation held here and sends it with EditUser, and userEdited and
 * userEditFailed carry out the two outcomes. A static instance gives other classes the live
 * screen, and every close path in this class calls dismissView to clear the shared AppDelegate
 * fields.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.edit.EditUser;
import co.alrilix.ss.blueberry.get.GetUser;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemEditProfileCity;
import co.alrilix.ss.blueberry.list_setup.ListItemEditProfileDetailItem;
import co.alrilix.ss.blueberry.list_setup.ListItemEditProfileHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemIconHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemSave;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionTextInput;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.User;
import co.alrilix.ss.blueberry.model.ValidationReturn;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.Md5Encrypt;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;
import co.alrilix.ss.blueberry.util.ValidationMethods;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class EditProfileViewController extends AppCompatActivity {

    private static final String TAG = "EditProfileViewControll";

    /**
     * Live instance of this screen. configureView sets it, and the back, home and save-success
     * paths reset it to null, so callers of getActivityInstance must expect null once the screen
     * has closed.
     */
    private static EditProfileViewController activityInstance;

    // MARK: - Class Variables
    // Context
    Context mContext;
    // Tools
    SharedPreferences sharedPreferences;
    DescriptionMethods descriptionMethods;
    SavePreferencesMethods savePreferences;
    MessageMethods messageMethods;
    ConversionMethods conversionMethods;
    DataMethods dataMethods;
    DateMethods dateMethods;

    ValidationMethods validationMethods;
    // Menus
    Menu mainMenu;
    // AppDelegate
    AppDelegate appDelegate = AppDelegate.getInstance();
    // Items
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Built once on the first setupList call. Later calls refill it in place rather than replacing
     * it.
     */
    ArrayAdapter adapter;
    // Listviews
    ListView listView;
    // Progress
    private ProgressBar progress;
    // TextViews
    private TextView centerText;
    TextView leftViewText;
    /**
     * Text typed in the tag 5 row. It lives only here, never in the registration, and is passed to
     * validateUser beside it. It starts null, so the confirm field opens empty.
     */
    String passwordConfirmation;
    // Booleans
    Boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        configureView();
    }

    /**
     * Order matters here. Tools and views are bound first, and initializeData must run before
     * prepareLog and setupList, because both read appDelegate.getUserRegistration(), which is only
     * filled there.
     */
    public void configureView() {
        this.mContext = this;
        activityInstance = this;

        // Assign the toolbar for use in this implementation
        ActionBar actionBar = getSupportActionBar();
        // On API 23 and up, the status bar turns white and the light flag switches its icons to
        // dark so they stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext,R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Instantiate classes for easy of use and setup if needed
        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        validationMethods = new ValidationMethods(mContext);

        // Assign all views
        listView = (ListView) findViewById(R.id.list);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText = (TextView) findViewById(R.id.center_text);

        progress.setVisibility(View.VISIBLE);

        changeTitle(mContext.getString(R.string.edit_profile));

        // Copy the current user into the registration being edited
        initializeData();

        // Prepare and send the log
        prepareLog("S_p_e", appDelegate.getUserRegistration().getUserId() != null ? appDelegate.getUserRegistration().getUserId() : 0);

        // Everything between showing and hiding the spinner runs synchronously, so it is visible
        // only while this method runs.
        progress.setVisibility(View.GONE);

        setupList();
    }

    /**
     * Rebuilds the whole row model from the current registration. configureView calls it on
     * create, and citySelected calls it again. The order is fixed at twelve rows: notice, personal
     * title, name, last name, location, access title, email, password, confirmation, blank, save,
     * footer.
     */
    public void setupList() {
        // Instantiate the list object
        items = new ArrayList<>();

        // Notice
        ListItemIconHeader notice = new ListItemIconHeader();
        notice.setFirstText(mContext.getString(R.string.edit_profile_header_message));
        items.add(new Item(notice, notice.getType()));

        // Personal Info Section
        // Title
        ListItemSectionTextInput sectionTextInput1 = new ListItemSectionTextInput();
        sectionTextInput1.setFirstText(mContext.getString(R.string.personal_information).toUpperCase());
        items.add(new Item(sectionTextInput1, sectionTextInput1.getType()));
        // Name
        ListItemEditProfileDetailItem detailItem1 = new ListItemEditProfileDetailItem();
        detailItem1.setFirstText(appDelegate.getUserRegistration().getName());
        detailItem1.setHintText(mContext.getString(R.string.name));
        // The tag picks the registration field this row shows and writes in getView: 1 name, 2
        // last name, 3 email, 4 password, 5 confirmation.
        detailItem1.setTag(1);
        detailItem1.setHideTapEffect(false);
        items.add(new Item(detailItem1, detailItem1.getType()));
        // Last Name
        ListItemEditProfileDetailItem detailItem2 = new ListItemEditProfileDetailItem();
        detailItem2.setFirstText(appDelegate.getUserRegistration().getLastname());
        detailItem2.setHintText(mContext.getString(R.string.lastname));
        detailItem2.setTag(2);
        detailItem2.setHideTapEffect(false);
        items.add(new Item(detailItem2, detailItem2.getType()));
        // Location
        ListItemEditProfileCity cityItem = new ListItemEditProfileCity();
        // A null or blank locality leaves the location text null, so the field shows only its
        // hint.
        if (appDelegate.getUserRegistration().getLocality() == null || appDelegate.getUserRegistration().getLocality().trim().isEmpty()) {
            cityItem.setFirstText(null);
        } else {
            cityItem.setFirstText(appDelegate.getUserRegistration().getLocality().trim());
            if (appDelegate.getUserRegistration().getCountry() != null) {
                // Example: locality "Springfield " with a country whose abbreviation is "US" gives
                // "Springfield - US". With no country, only the trimmed locality shows.
                cityItem.setFirstText(cityItem.getFirstText() + " - " + appDelegate.getUserRegistration().getCountry().getAbbreviation());
            }
        }
        cityItem.setHintText(mContext.getString(R.string.location));
        cityItem.setHideTapEffect(false);
        items.add(new Item(cityItem, cityItem.getType()));

        // Access Section
        // Title
        ListItemSectionTextInput sectionTextInput2 = new ListItemSectionTextInput();
        sectionTextInput2.setFirstText(mContext.getString(R.string.access).toUpperCase());
        items.add(new Item(sectionTextInput2, sectionTextInput2.getType()));
        // Email
        ListItemEditProfileDetailItem detailItem3 = new ListItemEditProfileDetailItem();
        detailItem3.setFirstText(appDelegate.getUserRegistration().getEmail());
        detailItem3.setHintText(mContext.getString(R.string.email));
        detailItem3.setTag(3);
        detailItem3.setHideTapEffect(false);
        items.add(new Item(detailItem3, detailItem3.getType()));
        // Password
        ListItemEditProfileDetailItem detailItem4 = new ListItemEditProfileDetailItem();
        // The registration password is never copied from the current user in initializeData, so
        // this row starts with whatever value the new User holds.
        detailItem4.setFirstText(appDelegate.getUserRegistration().getPassword());
        detailItem4.setHintText(mContext.getString(R.string.password));
        detailItem4.setTag(4);
        detailItem4.setHideTapEffect(false);
        items.add(new Item(detailItem4, detailItem4.getType()));
        // Password Confirmation
        ListItemEditProfileDetailItem detailItem5 = new ListItemEditProfileDetailItem();
        detailItem5.setFirstText(passwordConfirmation);
        detailItem5.setHintText(mContext.getString(R.string.confirm_password));
        detailItem5.setTag(5);
        detailItem5.setHideTapEffect(false);
        items.add(new Item(detailItem5, detailItem5.getType()));

        // Blank Space
        ListItemBlank blankSpace = new ListItemBlank();
        items.add(new Item(blankSpace, blankSpace.getType()));
        // Save
        ListItemSave buttonItem1 = new ListItemSave();
        buttonItem1.setFirstText(mContext.getString(R.string.save_changes));
        items.add(new Item(buttonItem1, buttonItem1.getType()));

        // Footer
        ListItemAboutFooter footer = new ListItemAboutFooter();
        items.add(new Item(footer, footer.getType()));

        // The first call builds and attaches the adapter. Later calls reuse it in the else branch.
        if (listView.getAdapter() == null) {

            // Create the adapter for the object using the custom adapter created below
            adapter = new ArrayAdapter(mContext, R.layout.activity_edit_profile, items) {

                // Each call inflates a new row for the item's type and ignores convertView. It
                // reads the items field by position, so that field must hold the same rows, in the
                // same order, as the adapter's own list.
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowView;

                    final Item listItem = items.get(position);

                    // Types are R.integer resource ids used as tags. Any type not listed here
                    // falls through to the blank row.
                    switch (listItem.getType()) {
                        case R.integer.list_item_about_footer:
                            final ListItemAboutFooter item1 = (ListItemAboutFooter) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_about_footer, null);

                            ImageView blueberryLogo = (ImageView) rowView.findViewById(R.id.blueberryLogo);
                            ImageView ifasLogo = (ImageView) rowView.findViewById(R.id.ifasLogo);

                            blueberryLogo.setVisibility(View.VISIBLE);
                            ifasLogo.setVisibility(View.VISIBLE);

                            blueberryLogo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the URL stored in a string resource with an
                                    // ACTION_VIEW intent, which hands it to a browser.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                    startActivity(browserIntent);
                                }
                            });

                            ifasLogo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                    startActivity(browserIntent);
                                }
                            });

                            rowView.setClickable(true);

                            break;
                        case R.integer.list_item_edit_profile_city:
                            final ListItemEditProfileCity item2 = (ListItemEditProfileCity) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_edit_profile_city, null);

                            TextInputLayout inputLayout1 = (TextInputLayout) rowView.findViewById(R.id.editLayout);
                            TextInputEditText tiEditText1 = (TextInputEditText) rowView.findViewById(R.id.editText);

                            inputLayout1.setHint(item2.getHintText());
                            // A blank city leaves the field empty so its floating hint stays in
                            // place.
                            if (item2.getFirstText() == null || item2.getFirstText().trim().isEmpty()) {

                            } else {
                                tiEditText1.setText(item2.getFirstText().trim());
                            }

                            // The location is chosen on another screen instead of typed: tapping
                            // opens SelectStateViewController with returnTo set to EditProfile.
                            // The new text appears only after setupList runs again, for example
                            // through citySelected.
                            tiEditText1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent myIntent = new Intent(mContext, SelectStateViewController.class);
                                    myIntent.putExtra("returnTo", "EditProfile");
                                    mContext.startActivity(myIntent);
                                }
                            });

                            // Rows built in setupList pass false here, leaving the row
                            // non-clickable.
                            rowView.setClickable(item2.getHideTapEffect());

                            break;
                        case R.integer.list_item_edit_profile_detail_item:
                            final ListItemEditProfileDetailItem item3 = (ListItemEditProfileDetailItem) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_edit_profile_detail_item, null);

                            TextInputLayout inputLayout2 = (TextInputLayout) rowView.findViewById(R.id.editLayout);
                            final TextInputEditText tiEditText2 = (TextInputEditText) rowView.findViewById(R.id.editText);

                            inputLayout2.setHint(item3.getHintText());

                            // Text comes from the registration every time, not from the item's
                            // first text, so edits made through the watcher survive the row being
                            // inflated again on scroll or refresh.
                            if (item3.getTag() == 1) {
                                tiEditText2.setText(appDelegate.getUserRegistration().getName());
                                tiEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                                tiEditText2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            } else if (item3.getTag() == 2) {
                                tiEditText2.setText(appDelegate.getUserRegistration().getLastname());
                                tiEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                                tiEditText2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            } else if (item3.getTag() == 3) {
                                tiEditText2.setText(appDelegate.getUserRegistration().getEmail());
                                tiEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                tiEditText2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            } else if (item3.getTag() == 4) {
                                tiEditText2.setText(appDelegate.getUserRegistration().getPassword());
                                // The password toggle end icon starts inactive, so the field opens
                                // with its text hidden.
                                inputLayout2.setEndIconActivated(false);
                                inputLayout2.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                                tiEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                tiEditText2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                tiEditText2.setTypeface(Typeface.DEFAULT);
                            } else if (item3.getTag() == 5) {
                                tiEditText2.setText(passwordConfirmation);
                                inputLayout2.setEndIconActivated(false);
                                inputLayout2.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                                tiEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                tiEditText2.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                tiEditText2.setTypeface(Typeface.DEFAULT);
                            }

                            // Setting a password input type can switch the field to a monospace
                            // face, so the default face is set again for every row to keep all
                            // fields matching.
                            tiEditText2.setTypeface(Typeface.DEFAULT);
                            tiEditText2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                            // The watcher is added after setText, so filling the field does not
                            // write back. From then on, each change copies the field's full text
                            // into the target chosen by the tag.
                            tiEditText2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (item3.getTag() == 1) {
                                        appDelegate.getUserRegistration().setName(tiEditText2.getText().toString());
                                    } else if (item3.getTag() == 2) {
                                        appDelegate.getUserRegistration().setLastname(tiEditText2.getText().toString());
                                    } else if (item3.getTag() == 3) {
                                        appDelegate.getUserRegistration().setEmail(tiEditText2.getText().toString());
                                    } else if (item3.getTag() == 4) {
                                        appDelegate.getUserRegistration().setPassword(tiEditText2.getText().toString());
                                    } else if (item3.getTag() == 5) {
                                        // The confirmation goes to the activity field, not the
                                        // registration, so the user object never carries it.
                                        passwordConfirmation = tiEditText2.getText().toString();
                                    }
                                }
                            });

                            rowView.setClickable(item3.getHideTapEffect());

                            break;
                        case R.integer.list_item_edit_profile_header:
                            final ListItemEditProfileHeader item4 = (ListItemEditProfileHeader) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_edit_profile_header, null);

                            leftViewText = (TextView) rowView.findViewById(R.id.leftViewText);
                            RelativeLayout leftView = (RelativeLayout) rowView.findViewById(R.id.leftView);

                            leftViewText.setVisibility(View.VISIBLE);
                            leftView.setVisibility(View.VISIBLE);

                            GradientDrawable gradientDrawable1 = new GradientDrawable();
                            gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
                            // The corner radius is 90 dip converted to pixels and cut to an int,
                            // which gives the badge behind the text icon strongly rounded ends.
                            gradientDrawable1.setCornerRadius(conversionMethods.convertDipToPixel(90).intValue());
                            gradientDrawable1.setColor(mContext.getResources().getColor(R.color.colorAccent));
                            leftView.setBackground(gradientDrawable1);
                            leftViewText.setTextColor(item4.getTextColor());
                            leftViewText.setText(item4.getTextIcon());

                            rowView.setClickable(item4.getHideTapEffect());

                            break;
                        case R.integer.list_item_icon_header:
                            final ListItemIconHeader item5 = (ListItemIconHeader) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_icon_header, null);

                            ImageView imageView5 = (ImageView) rowView.findViewById(R.id.image);
                            TextView textView5 = (TextView) rowView.findViewById(R.id.title);

                            textView5.setText(item5.getFirstText());

                            rowView.setClickable(item5.getHideTapEffect());

                            break;
                        case R.integer.list_item_save:
                            final ListItemSave item6 = (ListItemSave) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_save, null);

                            MaterialButton button1 = (MaterialButton) rowView.findViewById(R.id.button);

                            // While a save is in flight, the button is disabled and gets no
                            // listener, so a second tap cannot send a second EditUser request.
                            // userEditFailed clears the flag and refreshes the list to bring the
                            // button back.
                            if (editing) {
                                button1.setEnabled(false);
                                button1.setText(mContext.getString(R.string.saving));
                            } else {
                                button1.setEnabled(true);
                                button1.setText(item6.getFirstText());

                                button1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        editProfile();
                                    }
                                });
                            }

                            rowView.setClickable(item6.getHideTapEffect());

                            break;
                        case R.integer.list_item_section_text_input:
                            final ListItemSectionTextInput item7 = (ListItemSectionTextInput) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_section_text_input, null);

                            TextView textView7 = (TextView) rowView.findViewById(R.id.text1);

                            textView7.setText(item7.getFirstText());

                            rowView.setClickable(item7.getHideTapEffect());

                            break;
                        case R.integer.list_item_blank:
                        // An explicit blank row and any unknown type both inflate the blank
                        // layout.
                        default:
                            final ListItemBlank item8 = (ListItemBlank) listItem.getItem();

                            rowView = inflater.inflate(R.layout.list_item_blank, null);

                            rowView.setClickable(item8.getHideTapEffect());

                            break;
                    }

                    return rowView;
                }
            };

            listView.setAdapter(adapter);
        } else {
            // Here items is a new list. clear and addAll copy its rows into the adapter's own
            // list, which keeps its count equal to what getView reads from items.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final Item listItem = items.get(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        // The inflated menu is kept so other methods can reach its items.
        mainMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button closes the same way as back: clear the shared state, finish, then drop the
        // static instance.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this activity,
                // the Up button is shown
                dismissView();
                finish();
                setActivityInstance(null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // MARK: - User Editing Process
    public void userEdited() {

        // This is the success path. It stores a login flag, the edited email under
        // "kSecAttrService", and an MD5 hash of the edited password under "kSecValueData", all of
        // which the reload below reads back.
        savePreferences.SavePreferencesBoolean("hasLoginKey", true, mContext);
        savePreferences.SavePreferencesString("kSecAttrService", appDelegate.getUserRegistration().getEmail(), mContext);
        savePreferences.SavePreferencesString("kSecValueData", new Md5Encrypt().md5(appDelegate.getUserRegistration().getPassword()), mContext);

        // Logs with the user id, or 0 when the registration has none.
        prepareLog("S_p_e_s", appDelegate.getUserRegistration().getUserId() != null ? appDelegate.getUserRegistration().getUserId() : 0);

        // Reload the user with the saved credentials so the profile reflects the changes
        if (ProfileViewController.getActivityInstance() != null) {
            // Shows the spinner on the profile screen, when that screen still exists, ahead of the
            // reload below.
            ProfileViewController.getActivityInstance().showProgress();
        }

        // The lookup user is built from the values just saved to preferences, so the password it
        // carries is the MD5 hash, not the typed text.
        User userForGet = new User();
        String service = sharedPreferences.getString("kSecAttrService", null);
        String password = sharedPreferences.getString("kSecValueData", null);
        userForGet.setEmail(service);
        userForGet.setPassword(password);
        new GetUser().get(mContext, userForGet, true, false);

        // The registration is read above before dismissView sets it to null, so these closing
        // steps must stay last.
        dismissView();
        finish();
        setActivityInstance(null);
    }

    public void userEditFailed() {
        // Failure is logged with content id 0, whatever the user.
        prepareLog("S_p_e_f", 0);

        // Clearing the flag and refreshing redraws the save row with its button enabled and its
        // listener attached.
        editing = false;
        adapter.notifyDataSetChanged();
        // The connection message shows only while this window's root view is on screen, so a
        // screen that is hidden gets no popup.
        if (activityInstance.getWindow().getDecorView().getRootView().isShown()) {
            messageMethods.showMessage(mContext, mContext.getString(R.string.connection_error_message));
        }
    }

    public void editProfile() {
        // Validate registration
        ValidationReturn vr = validationMethods.validateUser(appDelegate.getUserRegistration(), passwordConfirmation);

        // If registration is valid, send the edited user
        if (vr.getValid()) {

            // The flag is set and the list refreshed before the request goes out, so the save
            // button is already disabled while the edit is sent.
            editing = true;
            adapter.notifyDataSetChanged();

            new EditUser().edit(mContext, appDelegate.getUserRegistration());

        } else {

            // Give user alert with vr message
            messageMethods.showTroubleMessage(mContext, mContext.getString(R.string.trouble_editing), vr.getMessage());

        }
    }

    public void citySelected() {

        // Rebuilding the list makes the location row pick up the registration's current locality
        // and country.
        setupList();

    }

    public void dismissView() {
        // Clears the selected country, state and city and the registration together, so nothing
        // outside this screen keeps the half-edited copy after it closes.
        appDelegate.setCountrySelected(null);
        appDelegate.setStateSelected(null);
        appDelegate.setCitySelected(null);
        appDelegate.setUserRegistration(null);
    }

    // MARK: - Data Initialization
    public void initializeData() {
        // Instantiate the user
        appDelegate.setUserRegistration(new User());
        // Copies field by field into a new User, so typing never changes the user held in
        // getUser_2.
        appDelegate.getUserRegistration().setUserId(appDelegate.getUser_2().getUserId());
        appDelegate.getUserRegistration().setName(appDelegate.getUser_2().getName());
        appDelegate.getUserRegistration().setLastname(appDelegate.getUser_2().getLastname());
        appDelegate.getUserRegistration().setEmail(appDelegate.getUser_2().getEmail());
        // The locality is copied trimmed, and only when it is not blank. Otherwise the new
        // registration keeps its own value.
        if (appDelegate.getUser_2().getLocality() != null && !appDelegate.getUser_2().getLocality().trim().isEmpty()) {
            appDelegate.getUserRegistration().setLocality(appDelegate.getUser_2().getLocality().trim());
        }
        if (appDelegate.getUser_2().getCity() != null) {
            // City, country and state are also seeded into AppDelegate's selected fields, so the
            // shared selection starts from the user's current values.
            appDelegate.getUserRegistration().setCity(appDelegate.getUser_2().getCity());
            appDelegate.setCitySelected(appDelegate.getUser_2().getCity());
        }
        if (appDelegate.getUser_2().getCountry() != null) {
            appDelegate.getUserRegistration().setCountry(appDelegate.getUser_2().getCountry());
            appDelegate.setCountrySelected(appDelegate.getUser_2().getCountry());
        }
        if (appDelegate.getUser_2().getState() != null) {
            appDelegate.getUserRegistration().setState(appDelegate.getUser_2().getState());
            appDelegate.setStateSelected(appDelegate.getUser_2().getState());
        }
    }

    // MARK: - LogData
    public void prepareLog(String type, Integer contentId) {

        // Builds one log entry from the device, language and OS values held by AppDelegate, plus
        // the given type and content id, then sends it with SetLog.
        LogData logTemporary = new LogData();
        logTemporary.setContentId(contentId);
        logTemporary.setDevice(appDelegate.getDevice());
        logTemporary.setLanguageUser(appDelegate.getLanguageUser());
        logTemporary.setOs(appDelegate.getOsVersion().toString());
        logTemporary.setType(type);
        // The platform is fixed at 2, and no user object is attached; the content id carries the
        // user id when there is one.
        logTemporary.setPlatform(2);
        logTemporary.setUser(null);

        new SetLog().set(mContext, logTemporary);

    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and then the same cleanup as the Up button clears the
        // shared state and the static instance.
        super.onBackPressed();
        dismissView();
        finish();
        setActivityInstance(null);
    }

    // MARK: - Toolbar
    public void changeTitle(String title) {
        // Sets the action bar title; configureView uses it for the edit profile heading.
        getSupportActionBar().setTitle(title);
    }

    public void changeSubtitle(String subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }

    /**
     * Returns null once the screen has closed through any of its exit paths.
     */
    public static EditProfileViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(EditProfileViewController activityInstance) {
        EditProfileViewController.activityInstance = activityInstance;
    }

}
