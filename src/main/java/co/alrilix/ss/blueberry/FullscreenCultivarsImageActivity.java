/*
 * Shows one cultivar's images as a full-screen, swipeable, zoomable gallery. onCreate reads
 * cultivarId from the intent, looks the cultivar up through DataMethods and binds a ViewPager to
 * SamplePagerAdapter with a dot indicator. The indicator appears only when there is more than one
 * image, and the pager opens at the page given in "currentPosition". Each page loads its image by
 * URL through Glide into a PhotoView, sending an API key header. Leaving by the toolbar arrow or
 * back returns the current page index under "currentPosition" with RESULT_OK.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.DataMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.PhotoView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class FullscreenCultivarsImageActivity extends AppCompatActivity {
    private static final String TAG = "FullscreenCultivarsImag";
    private static FullscreenCultivarsImageActivity activityInstance;
    /**
     * Stays null when the intent has no extras or no cultivar matches the id; the adapter then
     * reports zero pages.
     */
    Cultivar cultivarSelected;
    private Context mContext;
    private DataMethods dataMethods;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private ScrollingPagerIndicator indicator;
    private static AppDelegate appDelegate = AppDelegate.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_cultivars_image);
        activityInstance = this;
        mContext = this;
        dataMethods = new DataMethods(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityInstance.getWindow().setStatusBarColor(Color.BLACK);
        }
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setElevation(0f);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page goes back to the caller so it can sync to where the user
                // swiped.
                setResult(RESULT_OK, new Intent().putExtra("currentPosition", viewPager.getCurrentItem()));
                finish();
                setActivityInstance(null);
            }
        });
        Intent myNewIntent = this.getIntent();
        //Get the page position that you want to select, default is 0
        Integer initialPosition = myNewIntent.getIntExtra("currentPosition", 0);
        if (myNewIntent.getExtras() != null) {
            Bundle bundle = myNewIntent.getExtras();
            // getInt yields 0 when the key is absent, so the lookup then runs with id 0.
            int cultivarId = bundle.getInt("cultivarId");
            cultivarSelected = dataMethods.findCultivarById(cultivarId);
        }

        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.tabDots);
        viewPager.setAdapter(new SamplePagerAdapter());

        indicator.attachToPager(viewPager);

        // Example: 3 images show the dots; 1 image or no cultivar hides them.
        if (cultivarSelected != null && cultivarSelected.getImages().size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        // Logs the starting page as the content id, then moves the pager there after the adapter
        // is set.
        prepareLog("Cl_d_g", initialPosition);
        viewPager.setCurrentItem(initialPosition);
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

    /**
     * There is one page per entry in the cultivar's image list, and a page's position indexes
     * getImages directly.
     */
    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int numofimages = 0;
            if (cultivarSelected != null) {
                numofimages = cultivarSelected.getImages().size();
            }

            return numofimages;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            if (cultivarSelected != null) {
                // The spinner sizes are given in dp and scaled by density; at density 2 the stroke
                // is 10px and the radius about 66.7px.
                float density = mContext.getResources().getDisplayMetrics().density;
                CircularProgressDrawable loadingSpinner = new CircularProgressDrawable(container.getContext());
                loadingSpinner.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.White));
                loadingSpinner.setStrokeWidth(5f * density);
                loadingSpinner.setCenterRadius(33.33f * density);
                loadingSpinner.start();

                // The URL is built from the server base, the cultivar id and the image name at
                // this position, and asks for a width of 828.
                String imageURL = appDelegate.getServerDataUrl()+"/cultivars/"+ cultivarSelected.getId() + "/image/" + cultivarSelected.getImages().get(position).getName() + "/size/width/828";
                // Wrapping the URL in GlideUrl attaches the API key header to each image request.
                GlideUrl glideUrl = new GlideUrl(
                        imageURL,
                        new LazyHeaders.Builder()
                                .addHeader("X-Api-Key", appDelegate.getApiKey())
                                .build()
                );

                Glide.with(container.getContext())
                        .load(glideUrl)
                        .placeholder(loadingSpinner)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(photoView);
                // The view is added only when a cultivar exists; with none, getCount is 0 and no
                // pages are created.
                container.addView(photoView);
            }
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same PhotoView that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so it reaches the caller.
        setResult(RESULT_OK, new Intent().putExtra("currentPosition", viewPager.getCurrentItem()));
        finish();
        setActivityInstance(null);
        super.onBackPressed();
    }

    public static FullscreenCultivarsImageActivity getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(FullscreenCultivarsImageActivity activityInstance) {
        FullscreenCultivarsImageActivity.activityInstance = activityInstance;
    }

}
