/*
 * Shows a settings screen with two single-choice groups, one for whether damage filter choices
 * persist and one for cultivar filter choices, and saves each choice as a boolean. onCreate calls
 * configureView, which styles the action bar and reads the two stored booleans into
 * firstOptionSelected and secondOptionSelected (1 for persist, 2 for don't). It then logs the
 * visit and calls setupList. setupList builds a flat list of Item rows whose type picks the row
 * layout; option rows carry a tag for the group and an index for the choice. Tapping an option
 * updates the matching field, logs, saves and redraws, and back or up clears the static
 * activityInstance.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemAboutFooter;
import co.alrilix.ss.blueberry.list_setup.ListItemBlankGrey50;
import co.alrilix.ss.blueberry.list_setup.ListItemContent;
import co.alrilix.ss.blueberry.list_setup.ListItemOption;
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

public class FilterPreferencesViewController extends AppCompatActivity {
	private static final String TAG = "FilterPreferencesViewCo";
	/**
	 * Set in configureView and reset to null when the screen is closed by back or up, so
	 * getActivityInstance returns null once the screen is gone that way.
	 */
	private static FilterPreferencesViewController activityInstance;

	AppDelegate appDelegate = AppDelegate.getInstance();

	Context mContext;
	ConversionMethods conversionMethods;
	MessageMethods messageMethods;
	DateMethods dateMethods;
	DataMethods dataMethods;
	SavePreferencesMethods savePreferences;
	SharedPreferences sharedPreferences;
	/**
	 * Each holds 1 or 2, matching the index of an option row in its group. getView calls equals on
	 * them, so both must be set before the list is drawn, which is why configureView fills them
	 * before setupList.
	 */
	Integer firstOptionSelected, secondOptionSelected;

	ArrayAdapter adapter;
	/**
	 * Rows in display order; both the adapter and the click listener look rows up by list position
	 * here, so this list and the adapter must stay in step.
	 */
	ArrayList<Item> items = new ArrayList<>();

	ListView listView;
	private ProgressBar progress;
	private TextView centerText;
	Menu mainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_preferences);

		configureView();
	}

	public void configureView() {
		mContext = this;
		activityInstance = this;
		ActionBar ab = getSupportActionBar();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.White));
		}
		ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.White)));
		ab.setDisplayHomeAsUpEnabled(true);

		conversionMethods = new ConversionMethods(mContext);
		messageMethods = new MessageMethods(mContext);
		dateMethods = new DateMethods(mContext);
		dataMethods = new DataMethods(mContext);
		savePreferences = new SavePreferencesMethods();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		listView = (ListView) findViewById(R.id.list);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		centerText = (TextView) findViewById(R.id.center_text);
		progress.setVisibility(View.VISIBLE);

		changeTitle(mContext.getString(R.string.filters));

		//Retrieve saved preferences
		Boolean persistDamageFilters = sharedPreferences.getBoolean("persistDamageFilters", false);
		Boolean persistCultivarFilters = sharedPreferences.getBoolean("persistCultivarFilters", false);
		// Example: a stored true gives firstOptionSelected 1, so the "persist" row of section 1
		// (index 1) shows the check mark.
		if (persistDamageFilters){
			firstOptionSelected = 1;
		} else {
			firstOptionSelected = 2;
		}
		if (persistCultivarFilters){
			secondOptionSelected = 1;
		} else {
			secondOptionSelected = 2;
		}

		// Logs the screen visit with content id 0.
		prepareLog("S_f", 0);

		// The spinner is hidden again before the list is built, because all the loading above runs
		// synchronously.
		progress.setVisibility(View.GONE);
		setupList();
	}

	public void setupList() {
		// A fresh list on each call keeps a repeat call from stacking duplicate rows.
		items = new ArrayList<>();
		ListItemOption listItemOption;
		final ListItemSection listItemSection;

		//Section 1
		listItemSection = new ListItemSection();
		String section1Title = mContext.getString(R.string.damage_reference_preference).toUpperCase();
		listItemSection.setFirstText(section1Title);
		items.add(new Item(listItemSection, listItemSection.getType()));

		listItemOption = new ListItemOption();
		listItemOption.setFirstText(mContext.getString(R.string.persist_filter_preferences));
		// Tag 1 ties this row to the damage group and firstOptionSelected; index 1 is the
		// "persist" choice.
		listItemOption.setTag(1);
		listItemOption.setIndex(1);
		items.add(new Item(listItemOption, listItemOption.getType()));

		listItemOption = new ListItemOption();
		listItemOption.setFirstText(mContext.getString(R.string.dont_persist_filter_preferences));
		listItemOption.setTag(1);
		listItemOption.setIndex(2);
		items.add(new Item(listItemOption, listItemOption.getType()));


		//Section 2
		final ListItemSection listItemSection2 = new ListItemSection();
		String section2Title = mContext.getString(R.string.cultivar_reference_preference).toUpperCase();
		listItemSection2.setFirstText(section2Title);
		items.add(new Item(listItemSection2, listItemSection2.getType()));

		final ListItemOption listItemOption2 = new ListItemOption();
		listItemOption2.setFirstText(mContext.getString(R.string.persist_filter_preferences));
		// Tag 2 ties these rows to the cultivar group and secondOptionSelected.
		listItemOption2.setTag(2);
		listItemOption2.setIndex(1);
		items.add(new Item(listItemOption2, listItemOption2.getType()));

		final ListItemOption listItemOption2_02 = new ListItemOption();
		listItemOption2_02.setFirstText(mContext.getString(R.string.dont_persist_filter_preferences));
		listItemOption2_02.setTag(2);
		listItemOption2_02.setIndex(2);
		items.add(new Item(listItemOption2_02, listItemOption2_02.getType()));


		//Footer
		final ListItemAboutFooter listItemAboutFooter = new ListItemAboutFooter();
		items.add(new Item(listItemAboutFooter, listItemAboutFooter.getType()));

		//This override allows you to customize the look of the row items
		adapter = new ArrayAdapter(mContext, R.layout.activity_filter_preferences, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a new row, so the check marks are redrawn from the selected
				// fields every time notifyDataSetChanged runs.
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v;
				//In the item description, there is the Type of item, which picks the row layout
				Item i = items.get(position);
				switch (i.getType()) {
					case R.integer.list_item_option:
						ListItemOption listItemOption = (ListItemOption) i.getItem();
						v = inflater.inflate(R.layout.list_item_option, null);
						TextView optionTextView = (TextView) v.findViewById(R.id.text1);
						ImageView checkSymbol = (ImageView) v.findViewById(R.id.checkSymbol);
						// Hidden first, then shown only on the row whose index equals its group's
						// selected value, so each group shows exactly one check.
						checkSymbol.setVisibility(View.GONE);


						switch (listItemOption.getTag()) {
							case 1:
								// Example: firstOptionSelected 2 and this row's index 2 match, so
								// the "don't persist" row of section 1 is checked.
								if (firstOptionSelected.equals(listItemOption.getIndex())) {
									checkSymbol.setVisibility(View.VISIBLE);
								}
								break;

							case 2:
								if (secondOptionSelected.equals(listItemOption.getIndex())) {
									checkSymbol.setVisibility(View.VISIBLE);
								}
								break;
						}


						optionTextView.setText(listItemOption.getFirstText());
						//This will take away the ripple effect on sticky items, so they can't be clicked.
						v.setClickable(listItemOption.getHideTapEffect());
						break;

					case R.integer.list_item_content:
						ListItemContent listItemContent = (ListItemContent) i.getItem();
						v = inflater.inflate(R.layout.list_item_content, null);
						TextView contentTextView = (TextView) v.findViewById(R.id.text1);
						contentTextView.setText(listItemContent.getFirstText());
						//This will take away the ripple effect on sticky items, so they can't be clicked.
						v.setClickable(listItemContent.getHideTapEffect());
						break;

					case R.integer.list_item_section:
						ListItemSection listItemSection = (ListItemSection) i.getItem();
						v = inflater.inflate(R.layout.list_item_section, null);
						TextView sectionTextView = (TextView) v.findViewById(R.id.text1);
						sectionTextView.setText(listItemSection.getFirstText());
						//This will take away the ripple effect on sticky items, so they can't be clicked.
						v.setClickable(listItemSection.getHideTapEffect());
						break;

					// The footer's two logos each open a website in a browser through ACTION_VIEW.
					case R.integer.list_item_about_footer:
						ListItemAboutFooter listItemAboutFooter = (ListItemAboutFooter) i.getItem();
						v = inflater.inflate(R.layout.list_item_about_footer, null);
						ImageView blueberryLogo = (ImageView) v.findViewById(R.id.blueberryLogo);
						ImageView ifasLogo = (ImageView) v.findViewById(R.id.ifasLogo);
						blueberryLogo.setVisibility(View.VISIBLE);
						ifasLogo.setVisibility(View.VISIBLE);
						blueberryLogo.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent launchURL = new Intent(Intent.ACTION_VIEW);
								launchURL.setData(Uri.parse(mContext.getString(R.string.uf_blueberry_breeding_website_url)));
								startActivity(launchURL);
							}
						});
						ifasLogo.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent launchURL = new Intent(Intent.ACTION_VIEW);
								launchURL.setData(Uri.parse(mContext.getString(R.string.ifas_website_url)));
								startActivity(launchURL);
							}
						});
						//This will take away the ripple effect on sticky items, so they can't be clicked.
						v.setClickable(true);
						break;

					// Any other type is drawn as a blank row; its item must be a
					// ListItemBlankGrey50, or the cast throws.
					default:
						ListItemBlankGrey50 listItemBlankGrey50 = (ListItemBlankGrey50) i.getItem();
						v = inflater.inflate(R.layout.list_item_blank, null);
						//This will take away the ripple effect on sticky items, so they can't be clicked.
						v.setClickable(true);
						break;
				}
				return v;
			}
		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into items because the adapter was built on that same
				// list.
				final Item i = items.get(position);
				// Only option rows react to taps, so section, footer and blank rows are ignored.
				if (i.getType() == R.integer.list_item_option) {
					ListItemOption optionItem = (ListItemOption) i.getItem();

					switch (optionItem.getTag()) {
						case 1:
							//Damage Filter Options
							firstOptionSelected = optionItem.getIndex();
							// Index 1 means persist and any other index means don't. The log gets
							// content id 0 for persist and 1 for don't, and the value is saved
							// under the key configureView reads.
							if (firstOptionSelected == 1) {
								prepareLog("S_f_d_s", 0);
								savePreferences.SavePreferencesBoolean("persistDamageFilters", true, mContext);
							} else {
								prepareLog("S_f_d_s", 1);
								savePreferences.SavePreferencesBoolean("persistDamageFilters", false, mContext);
							}
							break;

						case 2:
							//Cultivar Filter Options
							secondOptionSelected = optionItem.getIndex();
							if (secondOptionSelected == 1) {
								prepareLog("S_f_c_s", 0);
								savePreferences.SavePreferencesBoolean("persistCultivarFilters", true, mContext);
							} else {
								prepareLog("S_f_c_s", 1);
								savePreferences.SavePreferencesBoolean("persistCultivarFilters", false, mContext);
							}
							break;
					}

					// Redraws every row so the check moves to the tapped row; the other group
					// keeps its choice.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_filter_preferences, menu);
		// Kept so the menu can be reached later through mainMenu.
		mainMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			// The up arrow closes the screen and clears the static instance.
			case android.R.id.home:
				finish();
				FilterPreferencesViewController.setActivityInstance(null);

				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Push contentId, logType and push make row in log table
	public void prepareLog(String logType, Integer contentId) {
		LogData logData = new LogData();
		logData.setContentId(contentId);
		logData.setDevice(appDelegate.getDevice());
		logData.setLanguageUser(appDelegate.getLanguageUser());
		logData.setOs(appDelegate.getOsVersion().toString());
		logData.setType(logType);
		logData.setPlatform(2);
		logData.setUser(null);
		new SetLog().set(mContext, logData);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		FilterPreferencesViewController.setActivityInstance(null);
	}

	/**
	 * Relies on the theme providing an action bar, because getSupportActionBar is dereferenced
	 * without a null check.
	 */
	public void changeTitle(String titleText) {
		ActionBar ab = getSupportActionBar();
		ab.setTitle(titleText);
	}

	public void changeSubtitle(String subtitleText) {
		ActionBar ab = getSupportActionBar();
		ab.setSubtitle(subtitleText);
	}

	public static FilterPreferencesViewController getActivityInstance() {
		return activityInstance;
	}

	public static void setActivityInstance(FilterPreferencesViewController activityInstance) {
		FilterPreferencesViewController.activityInstance = activityInstance;
	}
}
