/*
 * Lets the user turn the damage subcategories in AppDelegate on and off, with at least one kept
 * enabled. onCreateView builds the toolbar and hides the host activity's bottom navigation.
 * onActivityCreated then builds the list from the categories' enabled flags. A tap flips the
 * enabled flag on the shared category object itself and keeps disabledCategoriesIds in step. When
 * the fragment is destroyed, the disabled ids are saved as a comma-separated preference, the
 * bottom navigation is shown again and ReferenceFragment is told to reload.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemFilterItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.MessageMethods;
import co.alrilix.ss.blueberry.util.SavePreferencesMethods;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

public class ReferenceFilterFragment extends Fragment {

    private static final String TAG = "ReferenceFilterFragment";
    AppDelegate appDelegate = AppDelegate.getInstance();
    /**
     * Points at the newest instance; cleared by the toolbar back button and by dismissView.
     */
    private static ReferenceFilterFragment activityInstance;

    private ListView listView;
    private ProgressBar progress;
    private TextView centerText;
    private View view;
    private Toolbar toolbar;
    /**
     * Belongs to the host activity: hidden while this screen is open and shown again in onDestroy.
     */
    BottomNavigationView bottomNavigationView;

    private ArrayAdapter adapter;
    SharedPreferences sharedPreferences;

    Context mContext;
    private ConversionMethods conversionMethods;
    private ArrayList<Item> items = new ArrayList<>();
    SavePreferencesMethods savePreferences;
    MessageMethods messageMethods;

    /**
     * Ids of the categories that are currently disabled, rebuilt from the enabled flags in
     * setupList and updated on each tap. The last-category check and the value saved in onDestroy
     * both rely on it matching those flags.
     */
    ArrayList<Integer> disabledCategoriesIds = new ArrayList<>();

    public static ReferenceFilterFragment newInstance() {
        ReferenceFilterFragment referenceFilterFragment = new ReferenceFilterFragment();
        return referenceFilterFragment;
    }

    // Fragment lifecycle
    //LOW-LEVEL FRAGMENT METHODS
    @Override
    //This happens after onCreate method
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate custom layout from the xml
        view = inflater.inflate(R.layout.reference_filter_fragment, container, false);
        // The context comes from the parent container, so that container must not be null.
        mContext = container.getContext();
        activityInstance = this;
        setRetainInstance(true);
        this.savePreferences = new SavePreferencesMethods();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        this.messageMethods = new MessageMethods(mContext);


        // Toolbar
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        toolbar.setTitle(mContext.getString(R.string.categories_filter));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static instance before leaving, so nothing reaches this fragment
                // through getActivityInstance after Back.
                setActivityInstance(null);
                getActivity().onBackPressed();
            }
        });

        this.conversionMethods = new ConversionMethods(mContext);

        listView = (ListView) view.findViewById(R.id.list_view);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        centerText = (TextView) view.findViewById(R.id.center_text);
        progress.setVisibility(View.VISIBLE);

        // Looked up on the host activity, which must contain a view with id bottom_navigation.
        bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);
        bottomNavigationView.setVisibility(View.GONE);

        // Log
        prepareLog("Da_f",0);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Setup List and Show
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built here rather than in onCreateView; setupList uses the views that
        // onCreateView has already looked up.
        this.setupList();
    }

    /**
     * With categories present it builds a header row, one row per category and a trailing blank
     * row. With none, it shows a connection error and binds an empty list. A new adapter is
     * created on every call.
     */
    public void setupList() {
        items = new ArrayList<>();
        disabledCategoriesIds.clear();

        if (this.appDelegate.getDamageSubCategoriesArray() != null && this.appDelegate.getDamageSubCategoriesArray().size() > 0) {
            this.centerText.setVisibility(View.GONE);
            this.progress.setVisibility(View.GONE);

            ListItemSection s = new ListItemSection();
            s.setFirstText(mContext.getString(R.string.tap_to_enable_or_disable_categories).toUpperCase());
            items.add(new Item(s, s.getType()));

            for (int i=0; i<this.appDelegate.getDamageSubCategoriesArray().size(); i++) {
                DamageSubCategory category = this.appDelegate.getDamageSubCategoriesArray().get(i);
                if (!category.getEnabled()) {
                    this.disabledCategoriesIds.add(category.getId());
                }
                ListItemFilterItem li = new ListItemFilterItem();
                li.setFirstText(category.getName());
                // Color.rgb packs the three channels into an opaque color, so (255, 0, 0) becomes
                // 0xFFFF0000 for the dot.
                Integer color = Color.rgb(category.getColor().getR(),category.getColor().getG(),category.getColor().getB());
                li.setIndicatorViewColor(color);
                li.setDamageSubCategory(category);
                // The row's selected flag starts out matching the category's enabled flag.
                li.setSelected(category.getEnabled());
                items.add(new Item(li, li.getType()));
            }

            ListItemBlank listItemBlank = new ListItemBlank();
            items.add(new Item(listItemBlank, listItemBlank.getType()));

        } else {
            // No categories loaded: the progress bar is replaced by the connection error text.
            progress.setVisibility(View.GONE);
            centerText.setText(mContext.getString(R.string.connection_error));
            centerText.setVisibility(View.VISIBLE);
        }

        // getView reads rows from the items field by position, so items must be the list this
        // adapter was built with.
        adapter = new ArrayAdapter(mContext, R.layout.diagnostic_symptoms_fragment, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Item currentItem = items.get(position);
                View v;

                int type = currentItem.getType();
                switch (type) {
                    case R.integer.list_item_section:
                        ListItemSection listItemSection = (ListItemSection) currentItem.getItem();
                        v = inflater.inflate(R.layout.list_item_section, null);


                        TextView textView1 = (TextView) v.findViewById(R.id.text1);
                        textView1.setText(listItemSection.getFirstText());

                        v.setClickable(listItemSection.getHideTapEffect());
                        break;

                    case R.integer.list_item_filter_item:

                        final ListItemFilterItem li = (ListItemFilterItem) currentItem.getItem();
                        v = inflater.inflate(R.layout.list_item_filter_item, null);

                        TextView textView = (TextView) v.findViewById(R.id.text1);

                        View indicatorView = v.findViewById(R.id.indicatorView);
                        ImageView imageView = (ImageView) v.findViewById(R.id.checkSymbol);
                        imageView.setVisibility(View.INVISIBLE);
                        // The check mark follows the category's live enabled flag, which a tap
                        // changes directly, so a redraw is enough to update it.
                        if (li.getDamageSubCategory().getEnabled()) {
                            imageView.setVisibility(View.VISIBLE);
                        }

                        textView.setText(li.getFirstText());
                        indicatorView.setVisibility(View.GONE);
                        // The colored dot appears only when a color is set; otherwise the view is
                        // left GONE.
                        if (li.getIndicatorViewColor() != null) {
                            GradientDrawable shape = new GradientDrawable();
                            shape.setShape(GradientDrawable.OVAL);
                            shape.setCornerRadius(conversionMethods.convertDipToPixel(10).intValue());
                            shape.setColor(li.getIndicatorViewColor());
                            indicatorView.setBackground(shape);
                            indicatorView.setVisibility(View.VISIBLE);
                        }

                        break;

                    default:

                        final ListItemBlank listItemBlank = (ListItemBlank) currentItem.getItem();

                        v = inflater.inflate(R.layout.list_item_blank, null);
                        // prevents been clickable
                        v.setClickable(listItemBlank.getHideTapEffect());
                        break;
                }

                return v;

            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Item currentItem = items.get(position);
                int type = currentItem.getType();

                switch (type) {

                    case R.integer.list_item_filter_item:
                        ListItemFilterItem li = (ListItemFilterItem) currentItem.getItem();
                        // currentState is the state the category would have after the tap, so
                        // false means the tap would disable a category that is now enabled.
                        Boolean currentState = !li.getDamageSubCategory().getEnabled();

                        // Blocks disabling the last enabled category. With 5 categories and 4 ids
                        // already disabled, tapping the one enabled category gives 4 == 5 - 1 and
                        // currentState false, so only the message is shown and nothing changes.
                        if (disabledCategoriesIds.size() == (appDelegate.getDamageSubCategoriesArray().size() - 1) && !currentState) {
                            //Show 'You need to keep at least 1 category active'
                            messageMethods.showMessage(mContext,mContext.getString(R.string.you_need_at_least_one_category_selected));
                        } else {
                            //Normal behaviour
                            li.getDamageSubCategory().setEnabled(!li.getDamageSubCategory().getEnabled());
                            // The row's selected flag is kept equal to the new enabled state.
                            li.setSelected(li.getDamageSubCategory().getEnabled());
                            // A newly disabled category is added to the list; otherwise the loop
                            // below scans disabledCategoriesIds for entries equal to this
                            // category's id.
                            if (!li.getDamageSubCategory().getEnabled()) {
                                disabledCategoriesIds.add(li.getDamageSubCategory().getId());
                            } else {
                                for (int i=0; i<disabledCategoriesIds.size(); i++) {
                                    if (disabledCategoriesIds.get(i).equals(li.getDamageSubCategory().getId())) {
                                        disabledCategoriesIds.remove(li.getDamageSubCategory().getId());
                                    }
                                }
                            }
                        }

                        // Runs in both branches, so the check marks are redrawn after every tap on
                        // a category row.
                        adapter.notifyDataSetChanged();
                        break;

                    default:
                        //Do nothing
                        break;
                }
            }
        });

    }

    // Log
    public void prepareLog(String type, Integer contentId) {
        // Builds and sends the same kind of view log as the notifications screen, with platform 2
        // and no user.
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

    // Navigation
    public void dismissView() {
        // Goes back only while the fragment is attached to an activity; the static instance is
        // cleared either way.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        setActivityInstance(null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        //Save new set
        StringBuilder integerAsString = new StringBuilder();
        // Each id is followed by a comma, including the last one, so disabled ids 4 and 7 are
        // saved as "4,7,".
        for (int i=0; i<disabledCategoriesIds.size(); i++) {
            integerAsString.append(disabledCategoriesIds.get(i));
            integerAsString.append(",");
        }

        // An empty builder means every category is enabled, so null is saved under
        // disabledCategoriesIds rather than an empty string.
        if (!integerAsString.toString().isEmpty()) {
            this.savePreferences.SavePreferencesString("disabledCategoriesIds", integerAsString.toString(), mContext);
        } else {
            this.savePreferences.SavePreferencesString("disabledCategoriesIds", null, mContext);
        }

        // The bottom navigation is shown again. ReferenceFragment reloads only if its static
        // instance is set; this runs after the preference has been saved.
        bottomNavigationView.setVisibility(View.VISIBLE);
        if (ReferenceFragment.getActivityInstance() != null) {
            ReferenceFragment.getActivityInstance().reloadData();
        }

    }

    // Getters
    public static ReferenceFilterFragment getActivityInstance() {
        return activityInstance;
    }
    public static void setActivityInstance(ReferenceFilterFragment activityInstance) {
        ReferenceFilterFragment.activityInstance = activityInstance;
    }

}
