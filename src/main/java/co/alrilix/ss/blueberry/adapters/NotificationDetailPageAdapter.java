/*
 * Supplies the pages of a ViewPager that shows the images of the notification selected in
 * AppDelegate. instantiateItem inflates one page per NotificationImage and starts a Glide download
 * of that image with the API key header and a spinner placeholder. A tap on a page opens
 * FullscreenNotificationImageActivity at the same position. The page view itself serves as the
 * page key, which isViewFromObject compares by identity and destroyItem removes from the
 * container.
 */
package co.alrilix.ss.blueberry.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;

import co.alrilix.ss.blueberry.FullscreenNotificationImageActivity;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.NotificationImage;
import co.alrilix.ss.blueberry.util.AppDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class NotificationDetailPageAdapter extends PagerAdapter {

    private static final String TAG = "DamageDetailPageAdapter";
    private Context mContext;
    /**
     * Images in page order; its size is the page count.
     */
    private ArrayList<NotificationImage> mResources;
    private LayoutInflater mLayoutInflater;
    private FragmentActivity mFragmentActivity;

    private AppDelegate appDelegate = AppDelegate.getInstance();

    public NotificationDetailPageAdapter(Context context, FragmentActivity activity, ArrayList<NotificationImage> resources) {
        mContext = context;
        mResources = resources;
        mFragmentActivity = activity;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.list_item_image, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the fullscreen activity for a result with request code 1 and passes this
                // page's position as currentPosition. CLEAR_TOP is added to whatever flags the
                // intent already has.
                Intent intent = new Intent(mContext, FullscreenNotificationImageActivity.class);
                intent.putExtra("currentPosition", position);
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mFragmentActivity.startActivityForResult(intent, 1);
            }
        });

        // Find device metrics for placeholder rotating image
        DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.getActivityInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources r = MainActivity.getActivityInstance().getResources();
        // Density converts the spinner sizes from dp to pixels: at density 3.0 the stroke is 3.3 ×
        // 3.0 = 9.9 px and the radius is 20 × 3.0 = 60 px.
        float density = r.getDisplayMetrics().density;

        // Placeholder image while the image loads
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.White));
        circularProgressDrawable.setStrokeWidth(3.3f * density);
        circularProgressDrawable.setCenterRadius(20.0f * density);
        // Started here so the spinner is already animating while Glide shows it as the
        // placeholder.
        circularProgressDrawable.start();

        // Load image
        String preloadStringUrl = appDelegate.getServerDataUrl() + "/notifications/" + appDelegate.getNotificationSelected().getId() + "/image/" + mResources.get(position).getName() + "/size/width/" + 828;
        // The API key is sent as an X-Api-Key header on the request Glide makes.
        GlideUrl imageUrl = new GlideUrl(preloadStringUrl, new LazyHeaders.Builder().addHeader("X-Api-Key", appDelegate.getApiKey()).build());

        // centerCrop fills the view and the spinner shows until the image arrives, then the image
        // cross-fades in. AUTOMATIC leaves the disk caching choice to Glide.
        Glide.with(mContext)
                .load(imageUrl)
                .centerCrop()
                .placeholder(circularProgressDrawable)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);

        // The page has to be attached to the container here, and the same view is returned to the
        // pager as its key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's root view, which is treated as a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
