/*
 * Provides ViewPager pages for the images of the reference damage currently selected in
 * AppDelegate. Each page is inflated from the shared image layout and gets a white spinner
 * placeholder while Glide downloads the image with an API key header. The pager keys pages by the
 * view itself: instantiateItem adds and returns it, and destroyItem removes it. Tapping a page
 * starts the fullscreen reference image activity for a result, sending the tapped position. The
 * reference selection is read when each page is built.
 */
package co.alrilix.ss.blueberry.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;

import co.alrilix.ss.blueberry.FullscreenReferenceImageActivity;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.util.AppDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class DamageReferenceDetailPageAdapter extends PagerAdapter {
    private static final String TAG = "DamageReferenceDetailPa";
    private Context mContext;
    /**
     * The image list is referenced as passed. Its size gives the page count and its entries give
     * the image names.
     */
    private ArrayList<DamageImage> mResources;
    private LayoutInflater mLayoutInflater;
    private FragmentActivity mFragmentActivity;
    private AppDelegate appDelegate;

    public DamageReferenceDetailPageAdapter(Context context, FragmentActivity fragmentActivity, ArrayList<DamageImage> resources) {
        this.appDelegate = AppDelegate.getInstance();
        mContext = context;
        mResources = resources;
        mFragmentActivity = fragmentActivity;
        // A single inflater is fetched from the context and reused across pages.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        //return the number of images
        return mResources.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflating without attaching avoids adding the view twice, since addView below attaches
        // it.
        View itemView = mLayoutInflater.inflate(R.layout.list_item_image, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FullscreenReferenceImageActivity.class);
                // The listener captures the final position, so each page reports its own index.
                intent.putExtra("currentPosition", position);
                // Adding CLEAR_TOP to the current flags reuses a fullscreen instance already in
                // the task and closes the activities above it.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Request code 1 delivers the result to the host activity's onActivityResult.
                mFragmentActivity.startActivityForResult(intent, 1);
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.getActivityInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Density turns dp into pixels. At density 1.5, the stroke is 4.95 px and the radius is 30
        // px.
        float scaleX = MainActivity.getActivityInstance().getResources().getDisplayMetrics().density;
        float scaleY = MainActivity.getActivityInstance().getResources().getDisplayMetrics().density;

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(mContext, R.color.White));
        circularProgressDrawable.setStrokeWidth(3.3f * scaleY);
        circularProgressDrawable.setCenterRadius(20f * scaleX);
        // The spinner is started so that it animates as the placeholder until the image is ready.
        circularProgressDrawable.start();

        // The reference selection must be set in AppDelegate before pages are built, since its id
        // forms the path. The width segment is fixed at 828.
        final String url = appDelegate.getServerDataUrl() + "/damages/" + appDelegate.getReferenceDamageSelected().getId() + "/image/" + mResources.get(position).getName() + "/size/width/" + (828);
        // The API key is sent as an X-Api-Key header with this request.
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("X-Api-Key", appDelegate.getApiKey())
                .build());
        // Glide crops the image to fill the view, fades it in over the spinner, and caches it with
        // the automatic disk strategy.
        Glide.with(mContext).load(glideUrl).centerCrop()
                .placeholder(circularProgressDrawable)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The root of list_item_image must be a LinearLayout for this cast to succeed; any other
        // root type throws ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Reference equality works because the page key is the view returned by instantiateItem.
        return view == object;
    }
}
