/*
 * Lists every damage of the damage type selected in AppDelegate, one section per sub category,
 * under chips naming the selected plant structure and damage type. onCreateView fills the chips,
 * starts the plant structure icon download and logs the visit. onActivityCreated then calls
 * setupList, which needs the listView and context set before it. setupList flattens sub categories
 * and damages into Item wrappers that a custom ArrayAdapter draws by type. Tapping a damage stores
 * it in AppDelegate and opens DamageDetailFragment. A static field exposes the live instance.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.list_setup.Item;
import co.alrilix.ss.blueberry.list_setup.ListItemBlank;
import co.alrilix.ss.blueberry.list_setup.ListItemReferenceItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageSection;
import co.alrilix.ss.blueberry.model.DamageSectionItem;
import co.alrilix.ss.blueberry.model.DamageSubCategory;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.ConversionMethods;
import co.alrilix.ss.blueberry.util.DescriptionMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public class DamageReferenceFragment extends Fragment {

    private static final String TAG = "DamageReferenceFragment";
    /**
     * Holds the instance whose view was created last. The toolbar back button and dismissView set
     * it to null.
     */
    private static DamageReferenceFragment activityInstance;
    private static String DAMAGE_DETAIL_TAG = "DamageDetailFragment";

    private ConversionMethods conversionMethods;
    private DescriptionMethods descriptionMethods;

    private View view;
    private Toolbar toolbar;
    private ListView listView;
    Context mContext;

    /**
     * Flat row model in display order: section headers, reference rows and one trailing blank.
     * getView and the click listener read it by list position.
     */
    private ArrayList<Item> items = new ArrayList();
    private ArrayAdapter adapter;

    AppDelegate appDelegate = AppDelegate.getInstance();

    public static DamageReferenceFragment newInstance() {
        return new DamageReferenceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.damage_reference_fragment, container, false);
        mContext = container.getContext();
        // Registers this instance as the one getActivityInstance returns.
        activityInstance = this;

        conversionMethods = new ConversionMethods(mContext);
        descriptionMethods = new DescriptionMethods(mContext);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(mContext.getString(R.string.damage_reference));
        toolbar.inflateMenu(R.menu.menu_damage_reference);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the static instance before going back, so getActivityInstance no longer
                // returns this screen.
                setActivityInstance(null);
                getActivity().onBackPressed();
            }
        });

        // Chip - Plant Structure
        final Chip chip = (Chip) view.findViewById(R.id.chip);
        chip.setText(appDelegate.getPlantStructureSelected().getName());
        // Load image
        String stringUrl = appDelegate.getServerDataUrl() + "/plantStructures/" + appDelegate.getPlantStructureSelected().getId() + "/icon/@3x";
        GlideUrl imageUrl = new GlideUrl(stringUrl, new LazyHeaders.Builder().addHeader("X-Api-Key", appDelegate.getApiKey()).build());
        Glide.with(mContext)
                .asDrawable()
                .circleCrop()
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        chip.setChipIcon(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });

        // Chip - Damage Type
        Chip chip2 = (Chip) view.findViewById(R.id.chip2);
        chip2.setText(appDelegate.getDamageTypeSelected().getName());

        listView = (ListView) view.findViewById(R.id.list_view);
        // Logs the visit with the selected damage type's id as the content id.
        prepareLog("Ds_dt_dr", appDelegate.getDamageTypeSelected().getId());

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_damage_reference, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listView and mContext are already set when setupList uses
        // them.
        setupList();

    }

    public void setupList() {

        // Rebuilt from scratch on each call, so repeated calls show the current selection without
        // duplicating rows.
        items = new ArrayList();

        // Set sections for each sub category
        for (int i = 0; i < appDelegate.getDamageTypeSelected().getDamageSubCategories().size(); i++) {

            DamageSubCategory subCategory = appDelegate.getDamageTypeSelected().getDamageSubCategories().get(i);

            // Set section header
            ListItemSection section = new ListItemSection();
            section.setFirstText(subCategory.getName().toUpperCase());
            items.add(new Item(section, section.getType()));

            // Set reference items
            for (int j = 0; j < subCategory.getDamages().size(); j++) {

                Damage damage = subCategory.getDamages().get(j);

                ListItemReferenceItem item = new ListItemReferenceItem();
                item.setFirstText(damage.getName());
                item.setSecondText(damage.getScientificName());
                // Without a description, the row falls back to the first item of the damage's
                // first section. That path needs at least one section holding at least one item.
                if (damage.getDescription() != null) {
                    item.setThirdText(damage.getDescription());
                } else {
                    DamageSection damageSection = damage.getDamageSections().get(0);
                    DamageSectionItem damageSectionItem = damageSection.getDamageSectionItems().get(0);
                    item.setThirdText(damageSectionItem.getDescription());
                }

                item.setDamage(damage);
                item.setDamageSubCategory(subCategory);

                // The indicator color comes from the sub category's R, G and B values, so all rows
                // of one section share it.
                int color = Color.rgb(subCategory.getColor().getR(), subCategory.getColor().getG(), subCategory.getColor().getB());

                item.setIndicatorViewColor(color);
                // The tag is the index i of the row's sub category.
                item.setTag(i);

                items.add(new Item(item, item.getType()));
            }
        }

        // Set bottom blank
        ListItemBlank blank = new ListItemBlank();
        items.add(new Item(blank, blank.getType()));

        // The first call creates the adapter and later calls refill it. The adapter keeps the list
        // it was built with, so clear and addAll copy the new entries into that list. getView and
        // the click listener read the items field, which holds the same entries in the same order.
        if (listView.getAdapter() == null) {

            adapter = new ArrayAdapter(mContext, R.layout.diagnostic_symptoms_fragment, items) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view;
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Check for section
                    Item i = items.get(position);
                    final int viewType = i.getType();

                    if (viewType == R.integer.list_item_reference_item) {

                        ListItemReferenceItem item = (ListItemReferenceItem) i.getItem();

                        // Set layout
                        view = inflater.inflate(R.layout.list_item_reference_item, null);

                        TextView itemFirstTextView = (TextView) view.findViewById(R.id.text1);
                        TextView itemSecondTextView = (TextView) view.findViewById(R.id.text2);
                        TextView itemThirdTextView = (TextView) view.findViewById(R.id.text3);
                        View indicatorView = view.findViewById(R.id.indicatorView);

                        itemFirstTextView.setText(item.getFirstText());

                        // The optional texts and the indicator start hidden and become visible
                        // only when a value is set.
                        itemSecondTextView.setVisibility(View.GONE);
                        if (item.getSecondText() != null) {
                            itemSecondTextView.setText(item.getSecondText());
                            itemSecondTextView.setVisibility(View.VISIBLE);
                        }

                        itemThirdTextView.setVisibility(View.GONE);
                        if (item.getThirdText() != null) {
                            itemThirdTextView.setText(item.getThirdText());
                            itemThirdTextView.setVisibility(View.VISIBLE);
                        }

                        indicatorView.setVisibility(View.GONE);
                        if (item.getIndicatorViewColor() != null) {
                            // Draws an oval in the row's color, with a 10 dp corner radius
                            // converted to pixels.
                            GradientDrawable gd = new GradientDrawable();
                            gd.setShape(GradientDrawable.OVAL);
                            gd.setCornerRadius(conversionMethods.convertDipToPixel(10));
                            gd.setColor(item.getIndicatorViewColor());
                            indicatorView.setBackground(gd);
                            indicatorView.setVisibility(View.VISIBLE);
                        }

                        final ImageView preloadImageView = (ImageView) view.findViewById(R.id.preloadImageView);
                        // Load image
                        String stringUrl = appDelegate.getServerDataUrl() + "/damages/" + item.getDamage().getId() + "/icon/@3x";
                        GlideUrl imageUrl = new GlideUrl(stringUrl, new LazyHeaders.Builder().addHeader("X-Api-Key", appDelegate.getApiKey()).build());
                        Glide.with(mContext)
                                .asDrawable()
                                .circleCrop()
                                .load(imageUrl)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        preloadImageView.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                                });

                    } else if (viewType == R.integer.list_item_section) {

                        ListItemSection item = (ListItemSection) i.getItem();

                        // Set layout
                        view = inflater.inflate(R.layout.list_item_section, null);

                        // Set text
                        TextView itemFirstTextView = (TextView) view.findViewById(R.id.text1);
                        itemFirstTextView.setText(item.getFirstText());

                        // Header rows take their clickability from getHideTapEffect.
                        view.setClickable(item.getHideTapEffect());
                    } else {

                        // Any type other than reference item or section is handled as the blank
                        // entry.
                        ListItemBlank item = (ListItemBlank) i.getItem();

                        // Set layout
                        view = inflater.inflate(R.layout.list_item_blank, null);

                        view.setClickable(item.getHideTapEffect());
                    }

                    return view;
                }
            };

            listView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        // Set again on each setupList call. Only reference rows respond; taps on headers and the
        // blank row do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Item i = items.get(position);
                if (i.getType() == R.integer.list_item_reference_item) {

                    ListItemReferenceItem item = (ListItemReferenceItem) i.getItem();
                    // The sub category and damage are stored in AppDelegate before the detail
                    // fragment is added.
                    appDelegate.setDamageSubCategorySelected(item.getDamageSubCategory());
                    appDelegate.setDamageSelected(item.getDamage());

                    DamageDetailFragment damageDetailFragment = new DamageDetailFragment();
                    replaceFragment(damageDetailFragment, DAMAGE_DETAIL_TAG);
                }
            }
        });
    }

    /**
     * Builds a log record from the device, language and OS data in AppDelegate, with platform set
     * to 2 and no user. SetLog then sends it using the fragment's context.
     */
    public void prepareLog(String logType, Integer contentId) {
        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(logType);
        logData.setPlatform(2);
        logData.setUser(null);

        SetLog setLog = new SetLog();
        setLog.set(mContext, logData);
    }

    public void replaceFragment(Fragment fragment, String tag) {
        // Adds the fragment over the current content of fragment_container instead of replacing
        // it, and puts the transaction on the back stack so back removes it.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment,tag).addToBackStack(null).commit();
    }

    /**
     * Goes back only while the fragment is attached to an activity, but clears the static instance
     * in either case.
     */
    public void dismissView() {
        if (getActivity() != null)
            getActivity().onBackPressed();
        setActivityInstance(null);
    }

    public static DamageReferenceFragment getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(DamageReferenceFragment activityInstance) {
        DamageReferenceFragment.activityInstance = activityInstance;
    }
}
