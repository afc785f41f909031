/*
 * Shows the images of the gallery damage selected in the shared AppDelegate as a full-screen pager
 * of zoomable photos that the user can swipe through. onCreate reads the starting page from the
 * launching intent and attaches an adapter that loads each image from the server with Glide. It
 * then records a log entry and jumps to that page. Leaving through the toolbar arrow or Back
 * returns the page then on screen as the "currentPosition" result and clears the static instance
 * field.
 */
package co.alrilix.ss.blueberry;

import android.content.Context;
import android.content.Intent;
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

import co.alrilix.ss.blueberry.model.LogData;
import co.alrilix.ss.blueberry.set.SetLog;
import co.alrilix.ss.blueberry.util.AppDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.PhotoView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class FullscreenGalleryImageActivity extends AppCompatActivity {
    private static final String TAG = "FullscreenGalleryImageA";
    /**
     * Set in onCreate and reset to null on both exit paths, so it is null before the first launch
     * and after a normal close.
     */
    private static FullscreenGalleryImageActivity activityInstance;
    /**
     * Every image list, id, URL part and key below is read from this shared object, so the
     * selected gallery damage must be set before this activity starts.
     */
    private static AppDelegate appDelegate = AppDelegate.getInstance();

    private Toolbar toolbar;
    private ViewPager viewPager;
    private ScrollingPagerIndicator indicator;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_gallery_image);
        activityInstance = this;
        mContext =this;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityInstance.getWindow().setStatusBarColor(0xff000000);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setElevation(0);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View t) {
                // Reports the page now showing, not the one the activity opened on, so the caller
                // can follow the user's swipes.
                setResult(RESULT_OK,new Intent().putExtra("currentPosition",viewPager.getCurrentItem()));
                FullscreenGalleryImageActivity.this.finish();
                setActivityInstance(null);
            }
        });

        // Index of the page to open on; it is 0 when the intent has no such extra.
        Integer currentPosition = getIntent().getIntExtra("currentPosition", 0);

        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.tabDots);
        // Set before setCurrentItem below, which works from the adapter's page count.
        viewPager.setAdapter(new SamplePagerAdapter());
        indicator.attachToPager(viewPager);
        // Dots appear only for two or more images; with one image or none the indicator is hidden.
        if (appDelegate.getGalleryDamageSelected().getDamageImages().size() > 1){
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        // The start index, not an image id, goes in as the content id, and it is logged before the
        // pager moves.
        prepareLog("Da_g", currentPosition);

        // ViewPager clamps an out-of-range index, so a start of 7 with 3 images opens on index 2.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Fills a LogData with the device, language and OS values held in AppDelegate plus the given
     * type and id, leaves the user null, and hands it to a new SetLog with this context.
     */
    public void prepareLog(String type, Integer id) {
        LogData logData = new LogData();
        logData.setContentId(id);
        logData.setDevice(appDelegate.getDevice());
        logData.setLanguageUser(appDelegate.getLanguageUser());
        logData.setOs(appDelegate.getOsVersion().toString());
        logData.setType(type);
        logData.setPlatform(2);
        logData.setUser(null);
        SetLog setLog = new SetLog();
        setLog.set(mContext, logData);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK,new Intent().putExtra("currentPosition",viewPager.getCurrentItem()));
        this.finish();
        setActivityInstance(null);
        super.onBackPressed();
    }

    /**
     * Reads the selected gallery damage from AppDelegate on every call, so the count and pages
     * follow whatever it holds at that moment.
     */
    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return appDelegate.getGalleryDamageSelected().getDamageImages().size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Spinner sizes are in dp times the density: at 3.0 the stroke is 15 px and the radius
            // about 100 px.
            float scale = FullscreenGalleryImageActivity.this.mContext.getResources().getDisplayMetrics().density;
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(container.getContext());
            circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(container.getContext(), R.color.White)
        );
            circularProgressDrawable.setStrokeWidth(5 * scale);
            circularProgressDrawable.setCenterRadius(scale * 33.33f);
            circularProgressDrawable.start();
            // For damage id 42 and image name a.jpg this gives the server data URL +
            // "/damages/42/image/a.jpg".
            String url = appDelegate.getServerDataUrl() + "/damages/" +appDelegate.getGalleryDamageSelected().getId() + "/image/" + appDelegate.getGalleryDamageSelected().getDamageImages().get(position).getName();
            GlideUrl glideUrl = new GlideUrl(url,  new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());
            // The spinner shows until the image arrives, then cross-fades into it.
            Glide.with(container.getContext())
                    .load(glideUrl)
                    .placeholder(circularProgressDrawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(photoView);
            // PagerAdapter expects instantiateItem to add the page itself. The returned view is
            // also the page key.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because the key from instantiateItem is the view itself.
            return view == object;
        }
    }

    /**
     * Returns the running instance, or null before any launch or after an exit through the toolbar
     * or Back.
     */
    public static FullscreenGalleryImageActivity getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(FullscreenGalleryImageActivity activityInstance) {
        FullscreenGalleryImageActivity.activityInstance = activityInstance;
    }
}
