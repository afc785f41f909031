/*
 * Shows a scrollable grid of plant structures, each followed by its damage images, once two data
 * sets held in AppDelegate are loaded. onActivityCreated derives the column count and spacing from
 * the screen width, wires pull-to-refresh, logs a view and calls getData. getData asks
 * MainActivity for damage subcategories first, then for the plant structure gallery, and builds
 * the grid only when both arrays are filled. The public load callbacks continue that chain on
 * success or show an error text on failure. The static instance set in onActivityCreated is how
 * other classes can reach this fragment.
 */
package co.alrilix.ss.blueberry.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.adapters.GalleryAdapter;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.model.Footer;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.model.PlantStructure;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.MessageMethods;

import java.util.ArrayList;

public class DiagnosticGalleryFragment extends Fragment {

    /**
     * Holds the fragment that last ran onActivityCreated, or whatever setActivityInstance stored;
     * it stays null until then.
     */
    private static DiagnosticGalleryFragment activityInstance;
    private static final String TAG = "DiagnosticGalleryFragme";

    private SwipeRefreshLayout swipeRefreshView;

    Context mContext;
    AppDelegate appDelegate = AppDelegate.getInstance();
    MessageMethods messageMethods;

    private RecyclerView recyclerView;
    private TextView centerText;
    private ProgressBar progress;
    private View view;
    /**
     * Span count for the GridLayoutManager; it is computed in onActivityCreated, which must run
     * before setupList uses it.
     */
    int numberOfColumns = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflater with disabled preview
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.DisablePreviewStyle));

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.diagnostic_gallery_fragment, container, false);

        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Signal that we want the "onCreateOptionsMenu" method to be called
        setHasOptionsMenu(true);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext =  getContext();
        //Set activity instance
        activityInstance = this;
        // Uses the view stored by onCreateView, so that method must already have run.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        centerText = (TextView) view.findViewById(R.id.center_text);
        progress.setVisibility(View.VISIBLE);

        //MessageMethods
        messageMethods = new MessageMethods(mContext);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Each cell is 105dp with a 10dp allowance; e.g. density 2 and width 1080px give reducedBy
        // 210 and 1080 / 230 = 4 columns after truncation.
        float reducedBy = 105 * scale;
        int widthDP = (int) (width / (reducedBy + 10 * scale));
        numberOfColumns = widthDP;

        // Spread the leftover width evenly as spacing around each cell
        int individualPadding = (int) (float) Math.round((width / reducedBy - widthDP) * reducedBy / ((widthDP+1)*2));

        // The padding spreads the width left after the cells over 2 × (columns + 1) gaps: (1080 −
        // 4 × 210) / 10 = 24px in the example above.
        recyclerView.setPadding(individualPadding,individualPadding,individualPadding,individualPadding);
        // With clipping off, items scroll into the padded edge instead of being cut at it.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);

        //Adding item offsets manually
        final int finalIndividualPadding = individualPadding;
        // Every item gets the same offset on all four sides, so two neighbours are separated by
        // twice the padding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(finalIndividualPadding,finalIndividualPadding,finalIndividualPadding,finalIndividualPadding);
            }
        });

        recyclerView.setHasFixedSize(true);

        swipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        // A pull always restarts the chain from the subcategories request, even when data is
        // already cached.
        swipeRefreshView.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            }
        );

        // Logs a view of this screen with type "Dg" and content id 0; onHiddenChanged logs the
        // same each time the fragment is shown again.
        prepareLog("Dg", 0);

        getData();
    }

    //Build the grid with the plant structures and their images
    public void setupList() {

        // Flat list that mixes PlantStructure headers, DamageImage cells and one Footer; its order
        // is the display order and drives the span lookup below.
        ArrayList<Object> plantStructures = new ArrayList<>();

        for(int i = 0; i < appDelegate.getPlantStructureGalleryArray().size(); i++) {

            PlantStructure plantStructure = appDelegate.getPlantStructureGalleryArray().get(i);
            plantStructures.add(plantStructure);
            for (int j = 0; j < plantStructure.getImages().size(); j++) {
                DamageImage image = plantStructure.getImages().get(j);

                // The image gets a fresh PlantStructure that carries only the id and name, not the
                // header object with its image list.
                PlantStructure imagePlantStructure = new PlantStructure();
                imagePlantStructure.setId(plantStructure.getId());
                imagePlantStructure.setName(plantStructure.getName());
                image.setPlantStructure(imagePlantStructure);

                plantStructures.add(image);
            }
        }

        // The footer is added only when there is at least one header, so an empty gallery gives an
        // empty grid with no footer.
        if(plantStructures.size() > 0) {
            plantStructures.add(new Footer(Integer.valueOf(1), "GalleryFooter"));

        }

        GalleryAdapter gallery = new GalleryAdapter(mContext, plantStructures, getActivity());

        GridLayoutManager manager = new GridLayoutManager(getActivity(), numberOfColumns);
        // Headers and the footer fill a whole row and images take one column each; with 4 columns,
        // a structure with 6 images shows a header row, a row of 4 and a row of 2.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (plantStructures.get(position) instanceof PlantStructure) {
                    return numberOfColumns; //headers take the full row
                } else if (plantStructures.get(position) instanceof Footer) {
                    return numberOfColumns; //footer takes the full row
                } else {
                    return 1; //images take a single column
                }
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(gallery);
    }

    //Make request for damage subcategories
    public void getDamageSubCategoriesData() {

        // When MainActivity has no instance, no request is made and the progress bar stays
        // visible.
        if(MainActivity.getActivityInstance() != null) {
            MainActivity.getActivityInstance().getDamageSubCategories();
        }
    }
    //Make request for plant structures gallery
    public void getPlantStructureGalleryData() {

        if(MainActivity.getActivityInstance() != null) {
            MainActivity.getActivityInstance().getPlantStructuresGallery();
        }
    }

    //Are all requests already made?
    public void getData() {
        // Only the first empty array is requested; the rest of the chain continues through
        // subCategoriesLoaded and plantStructuresGalleryLoaded.
        if(appDelegate.getDamageSubCategoriesArray().size() == 0) {
            getDamageSubCategoriesData();
        } else if(appDelegate.getPlantStructureGalleryArray().size() == 0) {
            getPlantStructureGalleryData();
        } else {
            // Both arrays are cached, so the grid is built at once without any request.
            swipeRefreshView.setRefreshing(false);
            centerText.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            setupList();
        }
    }

    /**
     * Re-requests the subcategories and, through subCategoriesLoaded, the gallery.
     */
    public void refreshData() {
        getDamageSubCategoriesData();
    }

    //Subcategories loaded successfully handler
    public void subCategoriesLoaded() {
        getPlantStructureGalleryData();
    }

    //Subcategories load failed
    public void subCategoriesLoadFailed() {
        // Clearing the adapter removes the stale grid so that only the error text is shown.
        recyclerView.setAdapter(null);
        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(View.GONE);

        // The message combines the connection error and the pull-to-refresh hint on two lines,
        // inviting the user to trigger refreshData.
        String connectionError = mContext.getString(R.string.connection_error);
        String PullToRefreshText = mContext.getString(R.string.pull_to_refresh);

        //Center text display
        String finalRefreshText = connectionError + "\n" + PullToRefreshText;

        centerText.setText(finalRefreshText);
        centerText.setVisibility(View.VISIBLE);
    }

    //Plant structure gallery list loaded successfully handler
    public void plantStructuresGalleryLoaded() {
        // Ends both the initial spinner and a pull-to-refresh before rebuilding the grid from the
        // freshly stored gallery array.
        swipeRefreshView.setRefreshing(false);
        centerText.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        setupList();
    }

    //Plant structure gallery list failed
    public void plantStructuresGalleryLoadFailed() {
        // Same handling as a subcategory failure: no grid, no spinners and the error text with the
        // refresh hint.
        recyclerView.setAdapter(null);
        swipeRefreshView.setRefreshing(false);
        progress.setVisibility(View.GONE);

        String connectionError = mContext.getString(R.string.connection_error);
        String PullToRefreshText = mContext.getString(R.string.pull_to_refresh);

        //Center text display
        String finalRefreshText = connectionError + "\n" + PullToRefreshText;

        centerText.setText(finalRefreshText);
        centerText.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a LogData from the device, language and OS values in AppDelegate, with platform 2 and
     * no user, and hands it to SetLog together with the context.
     */
    public void prepareLog (String type, Integer contentId) {

        LogData logData = new LogData();
        logData.setContentId(contentId);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(
            null
        );

        new SetLog().set(mContext, logData);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // onActivityCreated runs only once, so showing a hidden fragment again is logged here
        // instead.
        if(!hidden) {
            prepareLog("Dg", 0);
        }
    }

    /**
     * Returns null until a fragment has reached onActivityCreated or has been set by
     * setActivityInstance.
     */
    public static DiagnosticGalleryFragment getActivityInstance() {
            return activityInstance;
        }
    public static void setActivityInstance(DiagnosticGalleryFragment aActivityInstance) {
            activityInstance = aActivityInstance;
        }
}
