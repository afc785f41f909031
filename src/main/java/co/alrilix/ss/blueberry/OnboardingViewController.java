/*
 * Shows an introduction screen as a list of three rows: a header with title, description, source
 * text and two logos that open web pages, a button row, and a blank row. Opening the screen logs
 * an "O_b" event. Tapping the button row records in the app delegate that the user came from the
 * menu, starts MenuViewController and finishes this activity. Back presses do nothing here, so
 * within the app the button row is the way onward.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemMenuItem;
import co.alrilix.ss.blueberry.list_setup.ListItemOnboardingHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DataMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import java.util.ArrayList;

/**
 * Holds a static reference to itself, set in configureView and cleared when the button row
 * finishes the activity.
 */
public class OnboardingViewController extends AppCompatActivity {
    private static final String TAG = "OnboardingViewControlle";

    // Access to instance of activity
    private static OnboardingViewController activityInstance;

    /* ----- CLASSES ----- */

    AppDelegate appDelegate = AppDelegate.getInstance();
    ConversionMethods conversionMethods;
    MessageMethods messageMethods;
    DateMethods dateMethods;
    DataMethods dataMethods;
    SavePreferencesMethods savePreferences;
    SharedPreferences sharedPreferences;

    /* ----- VARIABLES ----- */

    Context mContext;
    Menu mainMenu;

    /* ----- LIST VIEW ----- */

    ListView listView;

    /**
     * Rebuilt by setupList; positions 0, 1 and 2 hold the header, the button row and the blank
     * row, and getView and the click listener look rows up by these positions.
     */
    ArrayList<Item> items = new ArrayList<>();
    ArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        configureView();
    }

    public void configureView() {

        mContext = this;
        setActivityInstance(this);

        // Navigation Options

        if (Build.VERSION.SDK_INT >= 23) {
            // Dark status bar icons on a white bar; the flag exists from API 23, so older versions
            // keep the default bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Methods

        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        dateMethods = new DateMethods(mContext);
        dataMethods = new DataMethods(mContext);
        savePreferences = new SavePreferencesMethods();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        /* ----- LIST VIEW ----- */

        listView = findViewById(R.id.list);

        // Log Prepare

        prepareLog("O_b", 0);

        // Setup the List View

        setupList();
    }

    // Setup List

    public void setupList() {

        items = new ArrayList<>();

        ListItemOnboardingHeader header = new ListItemOnboardingHeader();
        header.setFirstText(mContext.getString(R.string.onboarding_title));
        header.setSecondText(mContext.getString(R.string.onboarding_description));
        header.setThirdText(mContext.getString(R.string.onboarding_provided));
        header.setTag(1);
        items.add(new Item(header, header.getType()));

        // The only row that acts on a tap; its text comes from the onboarding_button string.
        ListItemMenuItem menuItem = new ListItemMenuItem();
        menuItem.setFirstText(mContext.getString(R.string.onboarding_button));
        items.add(new Item(menuItem, menuItem.getType()));

        // A trailing blank row, drawn by the default case of getView.
        ListItemBlank blank = new ListItemBlank();
        items.add(new Item(blank, blank.getType()));

        // Each row is inflated anew for its position, with the layout picked by the item's type.
        adapter = new ArrayAdapter(mContext, R.layout.activity_onboarding, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)OnboardingViewController.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Item item = items.get(position);
                View rowView;

                switch (item.getType()) {
                    case R.integer.list_item_section: {
                        ListItemSection current = (ListItemSection)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_section, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        text1.setText(current.getFirstText());
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    case R.integer.list_item_onboarding_header: {
                        ListItemOnboardingHeader current = (ListItemOnboardingHeader)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_onboarding_header, null);
                        TextView text1 = rowView.findViewById(R.id.title);
                        TextView text2 = rowView.findViewById(R.id.description);
                        TextView text3 = rowView.findViewById(R.id.source);

                        // Both logos are shown, and each opens its web page through an ACTION_VIEW
                        // intent started from this activity.
                        final ImageView blueberryLogo = rowView.findViewById(R.id.blueberryLogo);
                        final ImageView ifasLogo = rowView.findViewById(R.id.ifasLogo);

                        blueberryLogo.setVisibility(View.VISIBLE);
                        ifasLogo.setVisibility(View.VISIBLE);

                        blueberryLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                startActivity(browserIntent);
                            }
                        });

                        ifasLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                startActivity(browserIntent);
                            }
                        });

                        text1.setText(current.getFirstText());
                        text2.setText(current.getSecondText());
                        text3.setText(current.getThirdText());

                        // A clickable row handles its own touches, so whether the header passes
                        // taps to the list's item-click listener depends on getHideTapEffect.
                        rowView.setClickable(current.getHideTapEffect());

                        break;
                    }
                    case R.integer.list_item_menu_item: {
                        ListItemMenuItem current = (ListItemMenuItem)item.getItem();
                        rowView = inflater.inflate(R.layout.list_item_menu_item, null);
                        TextView text1 = rowView.findViewById(R.id.text1);
                        text1.setText(current.getFirstText());
                        rowView.setClickable(current.getHideTapEffect());
                        break;
                    }
                    // Any type not matched above, here the blank row, gets the blank layout and is
                    // made clickable so taps on it do not reach the item-click listener.
                    default: {
                        rowView = inflater.inflate(R.layout.list_item_blank, null);
                        rowView.setClickable(true);
                        break;
                    }
                }

                return rowView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the button row acts on a tap; the header and blank rows are ignored.
                Item clickedItem = items.get(position);
                if (clickedItem.getType() == R.integer.list_item_menu_item) {
                    ListItemMenuItem list = (ListItemMenuItem) clickedItem.getItem();

                    // Set before the next activity is started, so the flag is already in place
                    // when MenuViewController opens.
                    appDelegate.setFromMenu(true);

                    Intent intent = new Intent(mContext, MenuViewController.class);
                    mContext.startActivity(intent);

                    // Finishing after starting the menu removes this screen from the back stack,
                    // so back from the menu does not return here; the static reference is cleared
                    // afterwards.
                    finish();
                    setActivityInstance(null);
                }
            }
        });
    }

    // Prepare Log

    public void prepareLog(String type, Integer contentId) {

        // Builds a log record with the same fields as the notification screen: device, language
        // and OS from the app delegate, the given type and content id, a fixed platform code and
        // no user. SetLog receives it with the context.
        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        // getOsVersion's result must not be null, since toString is called on it.
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);

        SetLog set = new SetLog();
        set.set(mContext, logData);
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    /* ----- GETTERS AND SETTERS ----- */

    public static OnboardingViewController getActivityInstance() {
        return activityInstance;
    }

    /**
     * Passing null clears the reference, as the button-row path does.
     */
    public static void setActivityInstance(OnboardingViewController activityInstance) {
        OnboardingViewController.activityInstance = activityInstance;
    }
}
