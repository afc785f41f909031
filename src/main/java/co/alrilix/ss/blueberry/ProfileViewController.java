/*
 * Shows the signed-in user's profile as a ListView of typed rows built from
 * appDelegate.getUser_2(), followed by a sign-out row and a footer whose two logos open web pages.
 * onCreate calls configureView, which styles the status and action bars, creates the helper
 * objects and then calls setupList. setupList fills items and installs an ArrayAdapter that
 * inflates a different layout for each row type. A static activityInstance exposes the live
 * screen, so userLoaded, userLoadFailed, showProgress or logout can be called on it; it is set to
 * null on back, up and logout. onResume and logout each record a log entry through prepareLog.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemLogout;
import co.alrilix.ss.blueberry.list_setup.ListItemProfileDetailItem;
import co.alrilix.ss.blueberry.list_setup.ListItemProfileHeader;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class ProfileViewController extends AppCompatActivity {

    private static final String TAG = "ProfileViewController";

    /**
     * Shared singleton that holds the current user and the cached arrays that logout resets.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    // Declare Variables
    ListView listView;
    /**
     * Replaced on every setupList call; getView and onItemClick both read rows from this list by
     * position, so it must be the list the current adapter was built with.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    ArrayAdapter adapter;
    Context mContext;

    private ProgressBar progress;
    private TextView centerText;

    Menu mainMenu;

    ConversionMethods conversionMethods;
    MessageMethods messageMethods;
    DescriptionMethods descriptionMethods;
    DateMethods dateMethods;
    DataMethods dataMethods;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;

    /**
     * Set in configureView and set to null on back, up and logout, so getActivityInstance returns
     * null once the screen has been left that way.
     */
    private static ProfileViewController activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        configureView();
    }

    /**
     * mContext is assigned first because every helper and resource lookup below reads it.
     */
    public void configureView() {

        mContext = this;
        //Keep a static reference to this activity
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();

        // The light status bar flag needs API 23, so below M the status bar keeps its default
        // color rather than turning white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            this.getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise and
        // this line would throw.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        //Init list view
        listView = findViewById(R.id.list);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        centerText =  (TextView) findViewById(R.id.center_text);

        // The spinner is shown and hidden with only the title change in between, because setupList
        // builds its rows synchronously from data already held in appDelegate.
        progress.setVisibility(View.VISIBLE);

        changeTitle(mContext.getString(R.string.profile));

        progress.setVisibility(View.GONE);
        setupList();
    }

    /**
     * Builds six rows in a fixed order: header, location, email, blank spacer, sign out, footer.
     * It requires appDelegate.getUser_2() to be non-null, since it is dereferenced without a
     * check.
     */
    public void setupList() {

        //Setup Items
        items = new ArrayList<>();

        //Profile
        ListItemProfileHeader listItemProfileHeader = new ListItemProfileHeader();
        listItemProfileHeader.setFirstText(appDelegate.getUser_2().getName() + " " + appDelegate.getUser_2().getLastname());
        listItemProfileHeader.setSectionText(mContext.getString(R.string.account_details).toUpperCase());
        // The badge text is whatever getFirstLetters derives from the same full name used for the
        // first text.
        listItemProfileHeader.setTextIcon(descriptionMethods.getFirstLetters(appDelegate.getUser_2().getName() + " " + appDelegate.getUser_2().getLastname()));
        listItemProfileHeader.setTextColor(Color.WHITE);
        listItemProfileHeader.setHideTapEffect(true);
        items.add(new Item(listItemProfileHeader, listItemProfileHeader.getType()));

        ListItemProfileDetailItem listItemProfileDetailItem = new ListItemProfileDetailItem();
        // With locality "Springfield" and a country whose abbreviation is "XX", the text is
        // "Springfield - XX". Without a country it is just "Springfield". A null locality stays
        // null, so getView shows the not_informed placeholder.
        if (appDelegate.getUser_2().getLocality() != null) {
            listItemProfileDetailItem.setFirstText(appDelegate.getUser_2().getLocality() + (appDelegate.getUser_2().getCountry() != null ? " - " + appDelegate.getUser_2().getCountry().getAbbreviation() : ""));
        } else {
            listItemProfileDetailItem.setFirstText(null);
        }
        listItemProfileDetailItem.setHintText(mContext.getString(R.string.location));
        listItemProfileDetailItem.setHideTapEffect(true);
        items.add(new Item(listItemProfileDetailItem, listItemProfileDetailItem.getType()));

        ListItemProfileDetailItem listItemProfileDetailItem2 = new ListItemProfileDetailItem();
        listItemProfileDetailItem2.setFirstText(appDelegate.getUser_2().getEmail());
        listItemProfileDetailItem2.setHintText(mContext.getString(R.string.email));
        listItemProfileDetailItem2.setHideTapEffect(true);
        items.add(new Item(listItemProfileDetailItem2, listItemProfileDetailItem2.getType()));

        ListItemBlank listItemBlank = new ListItemBlank();
        items.add(new Item(listItemBlank, listItemBlank.getType()));

        // The only row that onItemClick acts on.
        ListItemLogout listItemLogout = new ListItemLogout();
        listItemLogout.setFirstText(mContext.getString(R.string.sign_out));
        items.add(new Item(listItemLogout, listItemLogout.getType()));

        ListItemAboutFooter listItemAboutFooter = new ListItemAboutFooter();
        items.add(new Item(listItemAboutFooter, listItemAboutFooter.getType()));

        // Adapter building one row view per item type
        adapter = new ArrayAdapter<Item>(mContext, R.layout.activity_profile, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item element = items.get(position);
                // Each list item's getType returns an R.integer resource id, and that id picks the
                // case. Any type without its own case falls into default, which casts to
                // ListItemBlank. A new row type therefore needs its own case, or the cast throws.
                switch (element.getType()) {

                    case R.integer.list_item_about_footer: {
                        ListItemAboutFooter listItemAboutFooter = (ListItemAboutFooter) element.getItem();
                        view = inflater.inflate(R.layout.list_item_about_footer, null);

                        ImageView blueberryLogo = view.findViewById(R.id.blueberryLogo);
                        ImageView ifasLogo = view.findViewById(R.id.ifasLogo);

                        blueberryLogo.setVisibility(View.VISIBLE);
                        ifasLogo.setVisibility(View.VISIBLE);

                        // Each logo starts an ACTION_VIEW intent on a URL string resource, so the
                        // system browser or another capable app handles it.
                        blueberryLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                newIntent.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                startActivity(newIntent);
                            }
                        });

                        ifasLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                newIntent.setData(Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                startActivity(newIntent);
                            }
                        });

                        // A clickable row view consumes its own touches. ListView then shows no
                        // press highlight and does not call onItemClick for that row.
                        view.setClickable(true);
                        break;
                    }

                    case R.integer.list_item_profile_detail_item: {
                        ListItemProfileDetailItem listItemProfileDetailItem = (ListItemProfileDetailItem) element.getItem();
                        view = inflater.inflate(R.layout.list_item_profile_detail_item, null);

                        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.editLayout);
                        //noinspection ConstantConditions
                        TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(R.id.editText);

                        // A null value shows the not_informed string in gray. A present value is
                        // drawn in black.
                        if (listItemProfileDetailItem.getFirstText() != null) {
                            textInputEditText.setText(listItemProfileDetailItem.getFirstText());
                            textInputEditText.setTextColor(Color.BLACK);
                        } else {
                            textInputEditText.setText(mContext.getString(R.string.not_informed));
                            textInputEditText.setTextColor(mContext.getResources().getColor(R.color.iOSNoTime));
                        }

                        textInputLayout.setHint((listItemProfileDetailItem.getHintText()));
                        textInputEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                        // Passing hideTapEffect to setClickable means true suppresses both the
                        // highlight and onItemClick. The logout row must therefore have it false,
                        // or sign-out taps never reach the listener.
                        view.setClickable(listItemProfileDetailItem.getHideTapEffect());
                        break;
                    }

                    case R.integer.list_item_logout: {
                        ListItemLogout listItemLogout = (ListItemLogout) element.getItem();
                        view = inflater.inflate(R.layout.list_item_logout, null);
                        ((TextView) view.findViewById(R.id.text1)).setText(listItemLogout.getFirstText());
                        view.setClickable(listItemLogout.getHideTapEffect());
                        break;
                    }

                    case R.integer.list_item_profile_header: {
                        ListItemProfileHeader listItemProfileHeader = (ListItemProfileHeader) element.getItem();
                        view = inflater.inflate(R.layout.list_item_profile_header, null);
                        TextView userName = ((TextView) view.findViewById(R.id.userName));
                        TextView sectionText = ((TextView) view.findViewById(R.id.sectionText));
                        TextView leftViewText = ((TextView) view.findViewById(R.id.leftViewText));
                        RelativeLayout leftView = ((RelativeLayout) view.findViewById(R.id.leftView));

                        leftViewText.setVisibility(View.VISIBLE);
                        leftView.setVisibility(View.VISIBLE);

                        //Set rounded square
                        GradientDrawable shape = new GradientDrawable();
                        shape.setShape(GradientDrawable.RECTANGLE);
                        // A 90dp radius, converted to pixels for the screen density, rounds the
                        // accent-colored badge behind the initials.
                        shape.setCornerRadius(conversionMethods.convertDipToPixel(90).intValue());
                        shape.setColor(mContext.getResources().getColor(R.color.colorAccent));
                        leftView.setBackground(shape);

                        leftViewText.setTextColor(listItemProfileHeader.getTextColor());
                        leftViewText.setText(listItemProfileHeader.getTextIcon());
                        userName.setText(listItemProfileHeader.getFirstText());
                        sectionText.setText(listItemProfileHeader.getSectionText());

                        view.setClickable(listItemProfileHeader.getHideTapEffect());
                        break;
                    }

                    default: {
                        ListItemBlank listItemBlank = (ListItemBlank) element.getItem();
                        view = inflater.inflate(R.layout.list_item_blank, null);
                        view.setClickable(listItemBlank.getHideTapEffect());
                        break;
                    }
                }

                return view;
            }

        };

        // Assign adapter to ListView
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Only the logout row type reacts to taps, and it hands off to
                // MessageMethods.showLogoutMessage.
                if (items.get(position).getType() == R.integer.list_item_logout) {
                    MessageMethods.showLogoutMessage(mContext);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        mainMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow closes the screen and drops the static reference, the same way
            // onBackPressed does.
            case android.R.id.home:
                //Button back
                finish();
                setActivityInstance(null);
                return true;
            case R.id.editProfile: {
                // Editing happens in a separate activity; this screen stays on the back stack
                // beneath it.
                Intent sendIntent = new Intent(mContext, EditProfileViewController.class);
                mContext.startActivity(sendIntent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds every row from whatever user appDelegate holds now, replacing the previous items
     * and adapter.
     */
    public void userLoaded() {
        progress.setVisibility(View.GONE);
        setupList();
    }

    /**
     * Empties the rows, hides the spinner and shows the connection error text in the middle of the
     * screen.
     */
    public void userLoadFailed() {
        if (adapter != null) {
            adapter.clear();
        }
        progress.setVisibility(View.GONE);

        //Show center message
        centerText.setText(mContext.getString(R.string.connection_error));
        centerText.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the rows and shows the spinner. It does not hide centerText, so an earlier error
     * message stays visible until something else hides it.
     */
    public void showProgress() {
        if (adapter != null) {
            adapter.clear();
        }
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The log entry is prepared first, while the user id can still be read. After that the
     * delegate state, stored credentials, the "PREFERENCE" file and the local user entity are
     * cleared, and then MainActivity starts.
     */
    public void logout() {

        // Falls back to content id 0 when there is no user or no user id, e.g. a user without an
        // id logs "S_p_so" with 0.
        prepareLog("S_p_so", appDelegate.getUser_2() != null && appDelegate.getUser_2().getUserId() != null ? appDelegate.getUser_2().getUserId() : 0);

        appDelegate.setLogout(true);
        appDelegate.setUser(null);
        appDelegate.setDamageSubCategoriesArray(new ArrayList<>());
        appDelegate.setPlantStructuresArray(new ArrayList<>());
        appDelegate.setPlantStructureGalleryArray(new ArrayList<>());
        appDelegate.setNotificationArray(new ArrayList<>());

        savePreferences.SavePreferencesBoolean("hasLoginKey", false, mContext);
        savePreferences.SavePreferencesString("kSecValueData", null, mContext);

        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously, so the cleared preference file is on disk before
        // MainActivity starts.
        editor.commit();

        //Delete user from localDB
        if (appDelegate.getLocalViewModel() != null) {
            // The local database delete is skipped when no local view model has been set on the
            // delegate.
            appDelegate.getLocalViewModel().deleteUserEntity();
        }

        Intent sendIntent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(sendIntent);
        finish();
        // finish runs after the new activity is started, so the profile screen is removed from the
        // back stack.
        setActivityInstance(null);
    }

    /**
     * Device, language and OS come from appDelegate, and getOsVersion must be non-null for
     * toString. The platform value is fixed at 2 and the user field is null, so contentId is the
     * only user-specific value. SetLog.set is handed the context and the finished record.
     */
    public void prepareLog(String typeLog, Integer contentId) {
        LogData log = new LogData();
        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(typeLog);
        log.setPlatform(2);
        log.setUser(null);

        //SetLog
        SetLog setLog = new SetLog();
        setLog.set(mContext, log);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A "S_p" entry is logged on every resume, including returns from the edit screen, with
        // the user id or 0.
        prepareLog("S_p", appDelegate.getUser_2() != null && appDelegate.getUser_2().getUserId() != null ? appDelegate.getUser_2().getUserId() : 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Drops the static reference after the default back handling, which finishes the activity.
        setActivityInstance(null);
    }

    /**
     * Title and subtitle changes go straight to the support action bar, which must exist.
     */
    public void changeTitle(String newTitle) {
        getSupportActionBar().setTitle(newTitle);
    }

    public void changeSubtitle(String newSubtitle) {
        getSupportActionBar().setSubtitle(newSubtitle);
    }

    /**
     * Returns the last instance set by configureView, or null after the screen was closed through
     * back, up or logout.
     */
    public static ProfileViewController getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(ProfileViewController activity) {
        activityInstance = activity;
    }
}
