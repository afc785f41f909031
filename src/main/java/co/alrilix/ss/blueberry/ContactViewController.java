/*
 * Shows a contacts screen. On creation it styles the status and action bars, logs the visit and
 * calls GetContacts. It then builds a ListView from the contacts held by the shared AppDelegate,
 * with a blank top row and a logo footer around them. Each row is wrapped in an Item tagged with a
 * type, and both the adapter's getView and the click listener switch on that type, so building and
 * drawing the list must agree on it. Tapping a contact logs the tap and opens a mail composer for
 * its address, and the footer logos open web pages.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.alrilix.ss.blueberry.get.GetContacts;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemContact;
import co.alrilix.ss.blueberry.model.Contact;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;

import java.util.ArrayList;

public class ContactViewController extends AppCompatActivity {

    Context mContext;
    Menu mainMenu;
    ConversionMethods conversionMethods;
    MessageMethods messageMethods;
    DateMethods dateMethods;

    private static final String TAG = "ContactViewController";
    /**
     * Static handle to the live screen, null before the first configureView and set back to null
     * when the screen is closed through Up or Back.
     */
    private static ContactViewController activityInstance;

    ListView listView;
    ArrayAdapter adapter;
    /**
     * Shared singleton that supplies both the contact list and the language, device and OS values
     * written into each log entry.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Backs the adapter; an item's index here is its row position in the ListView, which both
     * getView and the click listener rely on.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        configureView();
    }

    public void configureView() {
        // Set context
        mContext = this;
        // Publishes this instance through the static handle so getActivityInstance returns it
        // until it is cleared.
        activityInstance = this;
        ActionBar actionBar = getSupportActionBar();

        // Configure status bar
        if (Build.VERSION.SDK_INT >= 23) {
            // The light-status-bar flag exists from API 23, so older devices keep their default
            // bar; on newer ones it gives dark icons that stay visible on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }

        // Configure action bar
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        // The Up arrow shown here arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Set up helpers
        conversionMethods = new ConversionMethods(mContext);
        messageMethods = new MessageMethods(mContext);
        dateMethods = new DateMethods(mContext);

        // Configure list
        listView = (ListView) findViewById(R.id.list);

        // Runs before any contact data is read, so the title is set even while the list is empty.
        changeTitle(mContext.getString(R.string.contact));

        // Log view
        prepareLog("C", 0);

        // Load contacts
        new GetContacts().get(mContext);

        // Setup list
        setupList();
    }

    public void setupList(){
        // A fresh list is built on each call, so calling setupList again rebuilds the rows instead
        // of appending a second copy.
        items = new ArrayList<Item>();
        // Add blank row
        ListItemBlankGrey50 blankGrey50 = new ListItemBlankGrey50();
        Item itemBlankGrey50 = new Item(blankGrey50, blankGrey50.getType());
        items.add(itemBlankGrey50);

        // Rows are laid out as one blank row, a contact row for each contact, then the footer row;
        // with two contacts the list has 4 items, the contacts at positions 1 and 2.
        for(int j = 0; j < appDelegate.getContacts().size(); j++) {
            Contact contact = appDelegate.getContacts().get(j);

            // Add contact row
            ListItemContact listItemContact = new ListItemContact();
            listItemContact.setFirstText(contact.getName());
            listItemContact.setSecondText(contact.getPosition());
            listItemContact.setThirdText(contact.getOrganization());
            listItemContact.setFourthText(contact.getDepartment());
            // The address is trimmed here, and the trimmed value is the one later placed into the
            // mailto link.
            listItemContact.setFifhtText(contact.getEmail().trim());
            Item itemContact = new Item(listItemContact, listItemContact.getType());
            items.add(itemContact);
        }

        // Add footer row
        ListItemAboutFooter listItemAboutFooter = new ListItemAboutFooter();
        Item itemListItemAboutFooter = new Item(listItemAboutFooter, listItemAboutFooter.getType());
        items.add(itemListItemAboutFooter);

        // getView is overridden without calling super, so the layout and text id passed here are
        // not used to draw rows; the adapter relies on items mainly for the row count.
        adapter = new ArrayAdapter(mContext, R.layout.list_item_contact, R.id.text1, items) {
            @Override
            public View getView(int position, View cellView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Item item = items.get(position);
                // The type is matched against the R.integer resource identifiers themselves, so an
                // Item only reaches a case when its stored type equals that identifier.
                int type = item.getType().intValue();

                switch (type){
                    case R.integer.list_item_blank_grey50:
                        ListItemBlankGrey50 blankGrey50 = (ListItemBlankGrey50) item.getItem();
                        // A new layout is inflated on every call and the recycled cellView passed
                        // in is ignored.
                        cellView = inflater.inflate(R.layout.list_item_blank_grey50, null);
                        // A clickable row consumes its own touches, so the ListView's item click
                        // listener does not fire for this row.
                        cellView.setClickable(true);
                        break;

                    case R.integer.list_item_about_footer:
                        ListItemAboutFooter listItemAboutFooter = (ListItemAboutFooter) item.getItem();
                        cellView = inflater.inflate(R.layout.list_item_about_footer, null);

                        ImageView blueberryLogo = cellView.findViewById(R.id.blueberryLogo);
                        ImageView ifasLogo = cellView.findViewById(R.id.ifasLogo);

                        blueberryLogo.setVisibility(View.VISIBLE);
                        ifasLogo.setVisibility(View.VISIBLE);

                        blueberryLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                // Both logo targets come from string resources, so the URLs can
                                // change without touching this code.
                                browserIntent.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                                startActivity(browserIntent);
                            }
                        });

                        ifasLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(mContext.getString(R.string.ifas_website_url)));
                                startActivity(browserIntent);
                            }
                        });

                        cellView.setClickable(true);
                        break;

                    case R.integer.list_item_contact:
                        ListItemContact listItemContact = (ListItemContact) item.getItem();
                        cellView = inflater.inflate(R.layout.list_item_contact, null);
                        TextView textView1 = (TextView) cellView.findViewById(R.id.text1);
                        TextView textView2 = (TextView) cellView.findViewById(R.id.text2);
                        TextView textView3 = (TextView) cellView.findViewById(R.id.text3);
                        TextView textView4 = (TextView) cellView.findViewById(R.id.text4);
                        TextView textView5 = (TextView) cellView.findViewById(R.id.text5);

                        textView1.setText(listItemContact.getFirstText());
                        textView2.setText(listItemContact.getSecondText());
                        textView3.setText(listItemContact.getThirdText());
                        textView4.setText(listItemContact.getFourthText());
                        textView5.setText(listItemContact.getFifhtText());

                        // Contact rows are clickable only when getHideTapEffect is true; in that
                        // case the row takes the touch itself and the mail composer in onItemClick
                        // is not opened for it.
                        cellView.setClickable(listItemContact.getHideTapEffect());
                        break;

                    default:
                        // Any unmatched type is drawn as a blank row, but the cast still expects a
                        // ListItemBlankGrey50 and throws ClassCastException for any other item
                        // class.
                        ListItemBlankGrey50 blankGrey50Default = (ListItemBlankGrey50) item.getItem();
                        cellView = inflater.inflate(R.layout.list_item_blank_grey50, null);
                        cellView.setClickable(true);
                        break;
                }

                return cellView;
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i includes the blank top row, so the first contact arrives as i = 1
                // (contacts index 0) and is logged as prepareLog("C_e", 1).
                Item item = items.get(i);
                int itemType = item.getType();

                switch (itemType){
                    case R.integer.list_item_contact:
                        final ListItemContact listItemContact = (ListItemContact) item.getItem();
                        // Log contact tap
                        prepareLog("C_e", i);

                        // Open e-mail composer
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The subject is already percent-encoded and the body is left empty; the
                        // address is inserted as stored, without encoding.
                        intent.setData(Uri.parse("mailto:" + listItemContact.getFifhtText() +"?subject=UF%20Blueberry%20Growers%20Guide%20App&body="));
                        startActivity(intent);

                        break;
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact, menu);

        // Kept so other code in this class can reach the inflated menu after creation.
        mainMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/Up closes this screen
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                // Cleared after finish so the static handle no longer points at the closing
                // screen.
                setActivityInstance(null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void prepareLog(String type, Integer contentId){
        LogData logData = new LogData();
        logData.setType(type);
        // Platform is always 2 and user is always null; only the type and content id differ
        // between callers, for example "C" with 0 on opening and "C_e" with the row position on a
        // contact tap.
        logData.setPlatform(2);
        logData.setContentId(contentId);
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setDevice(appDelegate.getDevice());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setUser(null);
        // Each call builds a new LogData and hands it to a new SetLog with this screen's context.
        new SetLog().set(mContext, logData);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, and the static handle is then cleared,
        // matching the Up path.
        finish();
        setActivityInstance(null);
    }

    public void changeTitle(String newTitle){
        getSupportActionBar().setTitle(newTitle);
    }

    public void changeSubtitle(String newSubtitle){
        getSupportActionBar().setSubtitle(newSubtitle);
    }

    public static ContactViewController getActivityInstance() { return activityInstance; }

    /**
     * Used with null by both close paths; passing an instance makes getActivityInstance return it.
     */
    public static void setActivityInstance(ContactViewController activityInstance) { ContactViewController.activityInstance = activityInstance; }

}
