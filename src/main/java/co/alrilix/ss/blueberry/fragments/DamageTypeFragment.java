/*
 * Shows the damage types of the plant structure held in the shared AppDelegate as a tappable list,
 * under a toolbar and a chip that shows the structure's name and its icon fetched from the server.
 * onCreateView sets up the toolbar and chip and logs a view event. setupList runs from
 * onActivityCreated, once the list view and mContext exist, and fills the list with a section
 * header, one row per damage type and a blank spacer at the end. Tapping a damage type stores it
 * in AppDelegate as the selected damage type and pushes DamageReferenceFragment on top. A static
 * field exposes the live instance until navigation back clears it.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import co.alrilix.ss.blueberry.list_setup.ListItemDiagnosticItem;
import co.alrilix.ss.blueberry.list_setup.ListItemSection;
import co.alrilix.ss.blueberry.model.DamageType;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public class DamageTypeFragment extends Fragment {
    private static final String TAG = "DamageTypeFragment";
    private static String DAMAGE_REFERENCE_TAG = "DamageReferenceFragment";
    private View view;
    /**
     * Rows shown by the list. setupList swaps in a new list each time, while the adapter keeps the
     * list it was built with. getView and the click listener index into this field, but the
     * adapter's count comes from its own list, so both must hold the same rows in the same order.
     */
    private ArrayList<Item> items = new ArrayList<>();

    private ListView listView;
    /**
     * Static handle to the most recently created view of this screen. onCreateView sets it, and
     * both the navigation click and dismissView reset it to null.
     */
    private static DamageTypeFragment activityInstance;
    Context mContext;
    private ArrayAdapter adapter;
    private Toolbar toolbar;

    /**
     * Shared singleton that supplies the selected plant structure, the server URL, the API key and
     * the device data used for logging.
     */
    AppDelegate appDelegate = AppDelegate.getInstance();

    public DamageTypeFragment() {
        // Required empty public constructor
    }

    public static DamageTypeFragment newInstance() {
        return new DamageTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.damage_type_fragment, container, false);

        // The context comes from the parent container, so the fragment must be inflated into one.
        // setupList, the adapter and prepareLog all use it later.
        mContext = container.getContext();
        activityInstance = this;
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(mContext.getString(R.string.damage_type));
        toolbar.inflateMenu(R.menu.menu_damage_type);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static handle before leaving, so getActivityInstance stops returning
                // this fragment once it is popped.
                setActivityInstance(null);
                getActivity().onBackPressed();
            }
        });

        // Chip at top of screen
        Chip chip = view.findViewById(R.id.chip);
        // With no structure selected, the chip keeps its layout defaults and no icon request is
        // made.
        if (appDelegate.getPlantStructureSelected() != null) {
            chip.setText(appDelegate.getPlantStructureSelected().getName());
            // Builds a URL of the form server data URL + "/plantStructures/{id}/icon/@3x", so
            // structure id 7 gives ".../plantStructures/7/icon/@3x". The API key is sent in the
            // X-Api-Key header.
            GlideUrl glideUrl = new GlideUrl(appDelegate.getServerDataUrl() + "/plantStructures/" + appDelegate.getPlantStructureSelected().getId() + "/icon/@3x",
                    new LazyHeaders.Builder().addHeader("X-Api-Key", appDelegate.getApiKey()).build());
            // The image goes to a CustomTarget rather than an ImageView because a chip only takes
            // its icon as a drawable through setChipIcon. circleCrop rounds the image before it
            // reaches onResourceReady.
            Glide.with(mContext)
                    .asDrawable()
                    .circleCrop()
                    .load(glideUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            chip.setChipIcon(resource);
                        }

                        // Nothing is released here, so the chip keeps whatever icon it last
                        // received.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {}
                    });
        }

        // List view with damage types
        listView = view.findViewById(R.id.list_view);

        // Logs a view of type "Ds_dt" with the selected structure's id as content id, or 0 when no
        // structure is selected.
        prepareLog("Ds_dt", appDelegate.getPlantStructureSelected() != null ? appDelegate.getPlantStructureSelected().getId() : 0);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_damage_type, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built here rather than in onCreateView so it runs after the view and
        // mContext are in place.
        setupList();
    }

    /**
     * Rebuilds all rows from the selected structure. The first call creates and attaches the
     * adapter, and later calls refill that same adapter. The click listener is set again on every
     * call.
     */
    public void setupList() {
        items = new ArrayList<>();

        // Section header
        ListItemSection section = new ListItemSection();
        section.setFirstText(mContext.getString(R.string.select_damage_type).toUpperCase());
        items.add(new  Item(section, section.getType()));

        // Displays damage types
        for(int i = 0; i < appDelegate.getPlantStructureSelected().getDamageTypes().size(); i++) {
            DamageType damageType = appDelegate.getPlantStructureSelected().getDamageTypes().get(i);

            // Damage Type list item
            ListItemDiagnosticItem diagnosticItem = new ListItemDiagnosticItem();
            diagnosticItem.setFirstText(damageType.getName());
            diagnosticItem.setDamageType(damageType);
            // The tag is the index within the structure's damage type list, which is one less than
            // the row position because the header is row 0. Damage type 0 sits at row 1.
            diagnosticItem.setTag(i);
            items.add(new Item(diagnosticItem, diagnosticItem.getType()));
        }

        // Blank spacer list item
        ListItemBlank blank = new ListItemBlank();
        // The spacer always comes last. With three damage types the list has five rows: header at
        // 0, types at 1 to 3, blank at 4.
        items.add(new  Item(blank, blank.getType()));

        if (listView.getAdapter() == null) {
            // A new row view is inflated on every call, and convertView is not reused. The row
            // kind is picked by comparing item.getType() with the R.integer ids. Any type that is
            // neither a diagnostic item nor a section falls through to the blank branch and is
            // cast to ListItemBlank.
            adapter = new ArrayAdapter(mContext, R.layout.diagnostic_symptoms_fragment, items) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewItem = null;
                    Item item = items.get(position);
                    int type = item.getType();

                    if (type == R.integer.list_item_diagnostic_item) {
                        ListItemDiagnosticItem diagnosticItem = (ListItemDiagnosticItem) item.getItem();
                        viewItem = mLayoutInflater.inflate(R.layout.list_item_diagnostic_item, null);
                        TextView text1 = viewItem.findViewById(R.id.text1);
                        ImageView icon = viewItem.findViewById(R.id.icon);
                        text1.setText(diagnosticItem.getFirstText());
                        // Damage type rows show only their text; the icon slot is hidden.
                        icon.setVisibility(View.GONE);
                    } else if (type == R.integer.list_item_section) {
                        ListItemSection sectionItem = (ListItemSection) item.getItem();
                        viewItem = mLayoutInflater.inflate(R.layout.list_item_section, null);
                        TextView textView = viewItem.findViewById(R.id.text1);
                        textView.setText(sectionItem.getFirstText());
                        // When getHideTapEffect is true the row view itself becomes clickable and
                        // takes the tap, so the ListView shows no press highlight and sends no
                        // onItemClick for that row.
                        viewItem.setClickable(sectionItem.getHideTapEffect());
                    } else {
                        ListItemBlank blank = (ListItemBlank) item.getItem();
                        viewItem = mLayoutInflater.inflate(R.layout.list_item_blank, null);
                        viewItem.setClickable(blank.getHideTapEffect());
                    }
                    return viewItem;
                }
            };
            listView.setAdapter(adapter);
        } else {
            // The adapter still wraps its original list, so it is emptied and refilled with the
            // new rows before the change is announced.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);
                // Only damage type rows react to a tap; taps on the header and the spacer are
                // ignored.
                if (item.getType() == R.integer.list_item_diagnostic_item) {
                    ListItemDiagnosticItem diagnosticItem = (ListItemDiagnosticItem) item.getItem();

                    appDelegate.setDamageTypeSelected(diagnosticItem.getDamageType());

                    // The selection is stored in AppDelegate before the transaction so that it is
                    // already set when the next fragment is shown.
                    replaceFragment(new DamageReferenceFragment(), DAMAGE_REFERENCE_TAG);
                }
            }
        });
    }

    /**
     * Sends one usage log entry through SetLog. It uses the device, language and OS version from
     * AppDelegate, a fixed platform value of 2 and no user.
     */
    public void prepareLog(String type, Integer contentId) {
        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);

        new SetLog().set(mContext, logData);
    }

    /**
     * The new fragment is added over fragment_container instead of replacing this one, and the
     * transaction joins the back stack. Pressing back therefore removes it and shows this list
     * again.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, tag)
                .addToBackStack(null).commit();
    }

    /**
     * Goes back only while attached to an activity, but always clears the static handle.
     */
    public void dismissView() {
        if ( getActivity() != null ) {
            getActivity().onBackPressed();
        }
        setActivityInstance(null);
    }

    public static DamageTypeFragment getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(DamageTypeFragment activityInstance) {
        DamageTypeFragment.activityInstance = activityInstance;
    }
}
