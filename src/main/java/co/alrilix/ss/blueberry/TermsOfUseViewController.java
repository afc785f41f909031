/*
 * Shows the terms of use as a single list row inside an activity with a white action bar and an up
 * arrow. configureView styles the bar, creates helpers, finds the list and then calls setupList.
 * setupList puts one terms row in items and attaches a new adapter whose getView draws that row
 * from a string resource. Leaving through the up arrow or the back button finishes the activity
 * and clears the static instance that configureView registered.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemTermsOfUse;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;

import java.util.ArrayList;

/**
 * Terms of Use view controller.
 */
public class TermsOfUseViewController extends AppCompatActivity {

    private final static String TAG = "TermsOfUseViewControlle";

    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;

    Menu mainMenu;
    ListView listView;
    ArrayAdapter adapter;
    ArrayList<Item> items = new ArrayList<Item>();

    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    DescriptionMethods descriptionMethods;

    /**
     * Static reference to the open terms screen, set in configureView and set back to null when
     * the screen is left by up or back; getActivityInstance returns it.
     */
    private static TermsOfUseViewController activityInstance = null;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        configureView();
    }

    /**
     * Configure view.
     */
    public void configureView() {
        mContext = this;
        activityInstance = this;

        ActionBar actionBar = getSupportActionBar();

        // On API 23 and later dark status bar icons are requested, so they remain visible on the
        // white status bar color.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        descriptionMethods = new DescriptionMethods(mContext);
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);

        listView = findViewById(R.id.list);

        changeTitle(mContext.getString(R.string.terms_of_use));

        // setupList depends on listView and mContext, so it runs after both are set.
        setupList();
    }

    /**
     * Initialize the list.
     */
    public void setupList() {
        // A new list holding only the terms row, filled from the terms_of_use_text string.
        items = new ArrayList<Item>();

        ListItemTermsOfUse listItemTermsOfUse = new ListItemTermsOfUse();
        listItemTermsOfUse.setFirstText(mContext.getString(R.string.terms_of_use_text));
        items.add(new Item(listItemTermsOfUse, listItemTermsOfUse.getType()));

        // Each call creates and attaches a new adapter. Because getView inflates its own layouts
        // by item type, rows are not built from the resource and text view id passed here.
        adapter = new ArrayAdapter(mContext, R.layout.activity_terms, R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view;

                Item item = items.get(position);

                switch(item.getType()) {
                    // The terms row puts the full text into its main_label view.
                    case R.integer.list_item_terms_of_use:
                        ListItemTermsOfUse listItemTermsOfUse = (ListItemTermsOfUse) item.getItem();
                        view = inflater.inflate(R.layout.list_item_terms_of_use, null);
                        TextView textView = (TextView) view.findViewById(R.id.main_label);
                        textView.setText(listItemTermsOfUse.getFirstText());
                        break;
                    // Any other type becomes a grey blank row, marked clickable so it takes no
                    // taps.
                    default:
                        view = inflater.inflate(R.layout.list_item_blank_grey50, null);
                        view.setClickable(true);
                        break;
                }
                return view;
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * On create options menu.
     *
     * @param menu the menu
     * @return the boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_terms_of_use, menu);
        mainMenu = menu;

        return true;
    }

    /**
     * Handles only the up arrow, which closes the screen and clears the static instance; every
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                setActivityInstance(null);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; the lines after it clear the static
        // instance as the up arrow does.
        super.onBackPressed();
        finish();
        setActivityInstance(null);
    }

    /**
     * Change title.
     *
     * @param text the text to set the title to
     */
    public void changeTitle(String text) {
        getSupportActionBar().setTitle(text);
    }

    /**
     * Change subtitle.
     *
     * @param text the text to set the subtitle to
     */
    public void changeSubtitle(String text) {
        getSupportActionBar().setSubtitle(text);
    }

    // - Get/set

    /**
     * Gets activity instance.
     *
     * @return the activity instance
     */
    public static TermsOfUseViewController getActivityInstance() {
        // Returns the open terms screen, or null before onCreate or after it was left by up or
        // back.
        return activityInstance;
    }

    /**
     * Sets activity instance.
     *
     * @param activityInstance the activity instance
     */
    public static void setActivityInstance(TermsOfUseViewController activityInstance) {
        TermsOfUseViewController.activityInstance = activityInstance;
    }
}
