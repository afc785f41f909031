package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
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

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutClickable;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutHeader;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemOrganization;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.list_setup.ListItemSectionWithTitle;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DateMethods;

import java.util.ArrayList;
import java.util.Date;

/**
 * Activity behind the About screen; it builds its rows once per setupList call and reacts to taps
 * on organizations, the contact and terms entries, and the footer logos.
 */
public class AboutViewController extends AppCompatActivity {
    // Variables
    private static AboutViewController activityInstance;
    private final static String TAG = "AboutViewController";
    /**
     * Shared singleton that supplies the year date format for the footer and the device, language
     * and OS values written into each log entry.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    Context mContext;
    /**
     * Rebuilt by every setupList call. getView and the click listener both index this field by
     * list position, so its order must match the rows the adapter shows.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Created on the first setupList call only; later calls clear and refill it instead of
     * replacing it.
     */
    ArrayAdapter adapter;
    ListView listView;

    // Layout
    Menu mainMenu;
    ConversionMethods conversionMethods;
    DateMethods dateMethods;
    /**
     * Inflated once in configureView and attached below the rows; its two labels are filled by
     * setupList.
     */
    View footerView;
    TextView footerLabel, versionLabel;

    // Initialization
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        configureView();
    }

    /**
     * Order matters here: the context and helpers are needed by everything after them, and the
     * footer labels must be found before setupList writes to them.
     */
    public void configureView(){
        mContext = this;
        // Published statically so getActivityInstance can reach this screen; it is cleared again
        // when the screen is closed through home or back.
        activityInstance = this;
        conversionMethods = new ConversionMethods(mContext);
        dateMethods = new DateMethods(mContext);

        // Setup Toolbar
        ActionBar actionBar = getSupportActionBar();
        // The light status bar flag needs API 23. It darkens the status bar icons so they stay
        // visible on the white bar set on the next line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
        }
        // Paints the action bar white to match the status bar, and shows the up arrow that
        // onOptionsItemSelected handles as home.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
        actionBar.setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate the footer view here
        footerView =  inflater.inflate(R.layout.list_item_footer, null, false);
        // The two logos in the footer each open a website; unlike organization rows, these taps
        // are not logged.
        ImageView blueberryLogo = (ImageView)footerView.findViewById(R.id.blueberryLogo);
        ImageView ifasLogo = (ImageView)footerView.findViewById(R.id.ifasLogo);

        // On click logo, go to website
        blueberryLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URL comes from a string resource and is handed to whatever app handles
                // ACTION_VIEW for it.
                intent.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
                startActivity(intent);
            }
        });

        // On click logo, go to website
        ifasLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mContext.getString(R.string.ifas_website_url)));
                startActivity(intent);
            }
        });

        footerLabel  = footerView.findViewById(R.id.main_label);
        versionLabel  = footerView.findViewById(R.id.second_label);

        // Configure table
        listView = (ListView) findViewById(R.id.list);
        // The footer is added before setupList sets the adapter, and passing false for
        // isSelectable keeps taps on it from reaching the item click listener. Because of that,
        // click positions map directly onto items.
        listView.addFooterView(footerView, null, false);

        // Records the screen visit with type "A" and content id 0 before the list is built.
        prepareLog("A", 0);
        changeTitle(mContext.getString(R.string.action_about));
        setupList();
    }

    /**
     * Builds the 11 rows in display order: header (0), contact (1), terms (2), credits section
     * (3), first organization (4), development section (5), second organization (6), content
     * section (7), content credit (8), photos section (9) and photo credit (10). It then fills the
     * footer and either creates or refills the adapter.
     */
    public void setupList(){
        // A fresh list each call keeps repeated calls from adding duplicate rows.
        items = new ArrayList<Item>();
        Boolean hideTapEffectFalse = false;

        // About Us
        ListItemAboutHeader listItemAboutHeader = new ListItemAboutHeader();
        listItemAboutHeader.setFirstText(mContext.getString(R.string.about_title));

        String aboutTextBeggining = mContext.getString(R.string.about_text_beggining);
        // The trailing space keeps the bold phrase from running into the text that follows it.
        String aboutTextBold = mContext.getString(R.string.about_text_bold) + " ";
        String aboutTextEnd = mContext.getString(R.string.about_text_end);

        SpannableStringBuilder abountTextStyled = new SpannableStringBuilder();
        SpannableString aboutTextBeggining2 = new SpannableString(aboutTextBeggining);
        // Each piece gets its own span covering just its own length. After the appends, the bold
        // span runs from the end of the opening text to the end of the bold text plus its space.
        // For example, with a 10 character opening and a 5 character bold phrase, bold covers
        // offsets 10 to 16.
        aboutTextBeggining2.setSpan(new StyleSpan(Typeface.NORMAL), 0, aboutTextBeggining.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        abountTextStyled.append(aboutTextBeggining2);
        SpannableString aboutTextBold2 = new SpannableString(aboutTextBold);
        aboutTextBold2.setSpan(new StyleSpan(Typeface.BOLD), 0, aboutTextBold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Bold Text
        abountTextStyled.append(aboutTextBold2);
        SpannableString aboutTextEnd2 = new SpannableString(aboutTextEnd);
        aboutTextEnd2.setSpan(new StyleSpan(Typeface.NORMAL), 0, aboutTextEnd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        abountTextStyled.append(aboutTextEnd2);
        listItemAboutHeader.setSecondText(abountTextStyled);

        listItemAboutHeader.setThirdText(mContext.getString(R.string.uf_blueberry_breeding_website));
        listItemAboutHeader.setWebsite(mContext.getString(R.string.uf_blueberry_breeding_website_url));

        // False makes getView call setClickable(false) on this row, so the list handles its taps
        // and shows its selector.
        listItemAboutHeader.setHideTapEffect(hideTapEffectFalse);
        items.add(new Item(listItemAboutHeader, listItemAboutHeader.getType()));

        ListItemAboutClickable listItemAboutClickableOptionsForList1 = new ListItemAboutClickable();
        listItemAboutClickableOptionsForList1.setFirstText(mContext.getString(R.string.contact));
        // The tags 1 and 2 on these two entries are what the click listener switches on to open
        // the contact or terms screen.
        listItemAboutClickableOptionsForList1.setTag(1);
        items.add(new Item(listItemAboutClickableOptionsForList1, listItemAboutClickableOptionsForList1.getType()));

        ListItemAboutClickable listItemAboutClickableOptionsForList2 = new ListItemAboutClickable();
        listItemAboutClickableOptionsForList2.setFirstText(mContext.getString(R.string.terms_of_use));
        listItemAboutClickableOptionsForList2.setTag(2);
        items.add(new Item(listItemAboutClickableOptionsForList2, listItemAboutClickableOptionsForList2.getType()));

        // Credits
        ListItemSectionWithTitle listItemSectionWithTitleCredits = new ListItemSectionWithTitle();
        listItemSectionWithTitleCredits.setTitle(mContext.getString(R.string.credits));
        // toUpperCase uses the device's default locale, so section labels follow that locale's
        // casing rules.
        listItemSectionWithTitleCredits.setFirstText(mContext.getString(R.string.realization).toUpperCase());
        items.add(new Item(listItemSectionWithTitleCredits , listItemSectionWithTitleCredits.getType()));

        ListItemOrganization listItemOrganizationUFBlueberryBreeding = new ListItemOrganization();
        listItemOrganizationUFBlueberryBreeding.setFirstText(mContext.getString(R.string.uf_blueberry_breeding));
        // Only this organization sets a second line; getView shows that line only when it is not
        // null.
        listItemOrganizationUFBlueberryBreeding.setSecondText(mContext.getString(R.string.PatricioMunoz));
        listItemOrganizationUFBlueberryBreeding.setThirdText(mContext.getString(R.string.uf_blueberry_breeding_website));
        listItemOrganizationUFBlueberryBreeding.setWebsite(mContext.getString(R.string.uf_blueberry_breeding_website_url));
        // The logo bitmap is decoded again on every setupList call and held by the row model.
        listItemOrganizationUFBlueberryBreeding.setImage(BitmapFactory.decodeResource(mContext.getResources() , R.mipmap.bb_logo));
        // Tag 1 makes a tap on this row log "A_bbpw" before opening its website.
        listItemOrganizationUFBlueberryBreeding.setTag(1);
        items.add(new Item(listItemOrganizationUFBlueberryBreeding, listItemOrganizationUFBlueberryBreeding.getType()));

        ListItemSection listItemSectionDevelopment = new ListItemSection();
        listItemSectionDevelopment.setFirstText(mContext.getString(R.string.development).toUpperCase());
        items.add(new Item(listItemSectionDevelopment, listItemSectionDevelopment.getType()));

        ListItemOrganization listItemOrganizationAlrilix = new ListItemOrganization();
        listItemOrganizationAlrilix.setFirstText(mContext.getString(R.string.alrilix));
        listItemOrganizationAlrilix.setThirdText(mContext.getString(R.string.alrilix_website));
        listItemOrganizationAlrilix.setWebsite(mContext.getString(R.string.alrilix_website_url));
        listItemOrganizationAlrilix.setImage(BitmapFactory.decodeResource(mContext.getResources() , R.mipmap.ic_alrilix_logo));
        // Tag 2 makes a tap on this row log "A_aw" before opening its website. No second text is
        // set, so its middle line stays hidden.
        listItemOrganizationAlrilix.setTag(2);

        items.add(new Item(listItemOrganizationAlrilix, listItemOrganizationAlrilix.getType()));

        // Content
        ListItemSection listItemSectionContent = new ListItemSection();
        listItemSectionContent.setFirstText(mContext.getString(R.string.content).toUpperCase());
        items.add(new Item(listItemSectionContent, listItemSectionContent.getType()));

        ListItemContent listItemContentContentBy = new ListItemContent();
        listItemContentContentBy.setFirstText(mContext.getString(R.string.content_by));
        items.add(new Item(listItemContentContentBy, listItemContentContentBy.getType()));

        // Photographers
        ListItemSection listItemSectionPhotos = new ListItemSection();
        listItemSectionPhotos.setFirstText(mContext.getString(R.string.photos_and_contributions).toUpperCase());
        items.add(new Item(listItemSectionPhotos, listItemSectionPhotos.getType()));

        ListItemContent listItemContentPhotosBy = new ListItemContent();
        listItemContentPhotosBy.setFirstText(mContext.getString(R.string.photos_by));
        items.add(new Item(listItemContentPhotosBy, listItemContentPhotosBy.getType()));


        // Version
        footerLabel.setVisibility(View.VISIBLE);
        footerLabel.setText(mContext.getString(R.string.copyright)+" "+dateMethods.dateToString(new Date(), appDelegate.getDateFormatYear()));
        versionLabel.setVisibility(View.VISIBLE);
        // The version label is a fixed literal, not read from the package.
        versionLabel.setText("v1.1.1");

        // Setup Table
        if (listView.getAdapter() == null) {
            // Setup adapter
            adapter = new ArrayAdapter(mContext, R.layout.activity_about, R.id.text1, items) {
                // The constructor's layout and text id are not used by this override. Each call
                // inflates a new row for items.get(position) and ignores convertView.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    Item item = items.get(position) ;
                    View row;
                    TextView text1,text2, text3;
                    ImageView image;

                    // Item types are R.integer resource ids used as tags. Each case inflates the
                    // matching row layout, and any unknown type falls through to a blank grey row.
                    switch (item.getType()) {
                        case R.integer.list_item_section:
                            ListItemSection listItemSection = (ListItemSection)   item.getItem();

                            row = inflater.inflate(R.layout.list_item_section, null);
                            text1 = (TextView) row.findViewById(R.id.text1);

                            text1.setText(listItemSection.getFirstText());
                            // In a ListView, a clickable row handles its own touches. So a true
                            // value suppresses the tap highlight and the item click listener for
                            // this row.
                            row.setClickable(listItemSection.getHideTapEffect());
                            break;

                        case R.integer.list_item_section_with_title:
                            ListItemSectionWithTitle listItemSectionWithTitle = (ListItemSectionWithTitle)   item.getItem();

                            row = inflater.inflate(R.layout.list_item_section_with_title, null);
                            TextView title = (TextView) row.findViewById(R.id.title);
                            text1 = (TextView) row.findViewById(R.id.text1);

                            title.setText(listItemSectionWithTitle.getTitle());
                            text1.setText(listItemSectionWithTitle.getFirstText());
                            row.setClickable(listItemSectionWithTitle.getHideTapEffect());
                            break;

                        case R.integer.list_item_about_clickable:
                            ListItemAboutClickable listItemAboutClickable = (ListItemAboutClickable)   item.getItem();

                            row = inflater.inflate(R.layout.list_item_about_clickable, null);
                            text1 = (TextView) row.findViewById(R.id.main_text);

                            text1.setText(listItemAboutClickable.getFirstText());
                            row.setClickable(listItemAboutClickable.getHideTapEffect());
                            break;

                        case R.integer.list_item_about_header:
                            ListItemAboutHeader listItemAboutHeader = (ListItemAboutHeader)   item.getItem();

                            row = inflater.inflate(R.layout.list_item_about_header, null);
                            text1 = (TextView) row.findViewById(R.id.text1);
                            text2 = (TextView) row.findViewById(R.id.text2);
                            text3 = (TextView) row.findViewById(R.id.text3);

                            text1.setText(listItemAboutHeader.getFirstText());
                            text2.setText(listItemAboutHeader.getSecondText());
                            text3.setText(listItemAboutHeader.getThirdText());

                            row.setClickable(listItemAboutHeader.getHideTapEffect());
                            break;

                        case R.integer.list_item_organization:
                            ListItemOrganization listItemOrganization = (ListItemOrganization)   item.getItem();

                            row = inflater.inflate(R.layout.list_item_organization, null);
                            text1 = (TextView) row.findViewById(R.id.text1);
                            text2 = (TextView) row.findViewById(R.id.text2);
                            text3 = (TextView) row.findViewById(R.id.text3);
                            image = (ImageView) row.findViewById(R.id.image);

                            // The middle line is hidden first and shown again only when the
                            // organization has second text.
                            text2.setVisibility(View.GONE);

                            text1.setText(listItemOrganization.getFirstText());
                            if(listItemOrganization.getSecondText() != null) {
                                text2.setText(listItemOrganization.getSecondText());
                                text2.setVisibility(View.VISIBLE);
                            }
                            text3.setText(listItemOrganization.getThirdText());

                            // Organization rows never call setClickable, so the list always
                            // receives their taps.
                            image.setImageBitmap(listItemOrganization.getImage());
                            break;

                        case R.integer.list_item_content:
                            ListItemContent listItemContent = (ListItemContent)   item.getItem();

                            row = inflater.inflate(R.layout.list_item_content, null);
                            TextView text = (TextView) row.findViewById(R.id.text1);

                            text.setText(listItemContent.getFirstText());
                            row.setClickable(listItemContent.getHideTapEffect());
                            break;

                        default:
                            // Made clickable so the filler row takes no tap effect and triggers no
                            // item click.
                            row = inflater.inflate(R.layout.list_item_blank_grey50, null);
                            row.setClickable(true);

                    }
                    return row;
                }
            };

            // Setup the list
            listView.setAdapter(adapter);
        } else {
            // Load the list
            adapter.clear();
            // Refill path: clear() empties the adapter's own list, addAll copies in the new rows,
            // and notifyDataSetChanged redraws them.
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                String website;

                // Positions line up with items because the footer is not selectable and the list
                // has no header views.
                Item item = items.get(position);
                Intent intent;

                // Organization taps log by tag (1 as "A_bbpw", 2 as "A_aw", others not logged) and
                // then open the row's website.
                if (item.getType() == R.integer.list_item_organization) {
                    ListItemOrganization listItemOrganization = (ListItemOrganization) item.getItem();

                    switch (listItemOrganization.getTag()) {
                        case 1:
                            prepareLog("A_bbpw", listItemOrganization.getTag());
                            break;
                        case 2:
                            prepareLog("A_aw", listItemOrganization.getTag());
                            break;
                    }

                    website = listItemOrganization.getWebsite();

                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(website));
                    startActivity(intent);
                }

                // The contact and terms entries open another activity chosen by tag; other tags do
                // nothing.
                if (item.getType() == R.integer.list_item_about_clickable) {
                    ListItemAboutClickable listItemAboutClickable = (ListItemAboutClickable) item.getItem();

                    switch (listItemAboutClickable.getTag()) {
                        case 1:
                            intent = new Intent(mContext, ContactViewController.class);
                            mContext.startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(mContext, TermsOfUseViewController.class);
                            mContext.startActivity(intent);
                            break;

                    }
                }


            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        // Kept so other code in this class can change menu items later.
        mainMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow closes the screen and clears the static instance reference.
            case android.R.id.home:
                // Close view
                finish();
                setActivityInstance(null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void websiteClicked(View view){
        // Logs "A_bbw" with content id 0 and then opens the same breeding program URL as the
        // footer logo. The View parameter lets it act as a click handler.
        prepareLog("A_bbw", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
        startActivity(intent);
    }

    // Log
    public void prepareLog(String type, Integer contentId){
        // Builds one log entry from the given type and content id plus device, language and OS
        // details from the shared delegate, and passes it to SetLog with this context.
        LogData log = new LogData();

        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(type);
        // The platform is always recorded as 2 for entries from this screen.
        log.setPlatform(2);
        // No user is attached to these entries.
        log.setUser(null);
        SetLog setLogTask = new SetLog();
        setLogTask.set(mContext,log);
    }

    @Override
    public void onBackPressed() {
        // The super call handles the default back behavior. The static instance is then cleared,
        // as on the home path.
        super.onBackPressed();

        finish();
        setActivityInstance(null);
    }

    // Toolbar Changes
    public void changeTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Relies on the theme supplying a support action bar.
        actionBar.setTitle(title);
    }

    public void changeSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(subtitle);
    }

    // Getter and Setter methods
    public static AboutViewController getActivityInstance() {
        // Returns the instance published by configureView, or null after the screen was closed
        // through home or back or before it first opened.
        return activityInstance;
    }
    public static void setActivityInstance(AboutViewController activityInstance) {
        AboutViewController.activityInstance = activityInstance;
    }

}
