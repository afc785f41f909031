/*
 * Supplies ViewPager pages that each show one image of a selected cultivar, fetched from the data
 * server. The constructor stores the context, the host activity, the cultivar and its image list.
 * The pager calls instantiateItem to build a page, destroyItem to drop it, and isViewFromObject to
 * match the two. Each page loads its image through Glide with an API key header and shows a white
 * spinner until the image arrives. Tapping a page opens the fullscreen cultivar activity for a
 * result, passing the page position and the cultivar id.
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

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;

import co.alrilix.ss.blueberry.FullscreenCultivarsImageActivity;
import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Cultivar;
import co.alrilix.ss.blueberry.model.CultivarImage;
import co.alrilix.ss.blueberry.util.AppDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class CultivarsDetailPageAdapter extends PagerAdapter {
    private static final String TAG = "CultivarsDetailPageAdap";
    private Context mContext;
    /**
     * The list is kept as passed. getCount reports its size and instantiateItem indexes it by page
     * position.
     */
    private ArrayList<CultivarImage> mResources;
    private LayoutInflater mLayoutInflater;
    private FragmentActivity mFragmentActivity;
    private Cultivar mCultivarSelected;
    private AppDelegate appDelegate;


    public CultivarsDetailPageAdapter(Context context, FragmentActivity fragmentActivity, Cultivar currentCultivarSelected, ArrayList<CultivarImage> resources) {
        appDelegate = AppDelegate.getInstance();
        mContext = context;
        mResources = resources;
        mFragmentActivity = fragmentActivity;
        mCultivarSelected = currentCultivarSelected;
        // The inflater is fetched once here and reused for every page that instantiateItem builds.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        //return the number of images
        return mResources.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly at the end
        // of this method.
        View itemView = mLayoutInflater.inflate(R.layout.list_item_image, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FullscreenCultivarsImageActivity.class);
                // position is captured when the page is created, so the extra always carries that
                // page's index.
                intent.putExtra("currentPosition", position);
                intent.putExtra("cultivarId", mCultivarSelected.getId());
                // CLEAR_TOP is OR'd into any existing flags. If the fullscreen activity is already
                // in the task, the activities above it are closed instead of a second copy being
                // stacked.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Request code 1 sends the result to the host activity's onActivityResult.
                mFragmentActivity.startActivityForResult(intent, 1);
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.getActivityInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Density converts dp to pixels, and both scales read the same value. For example, density
        // 3.0 gives a stroke of 3.3 × 3.0 = 9.9 px and a radius of 20 × 3.0 = 60 px.
        float scaleX = MainActivity.getActivityInstance().getResources().getDisplayMetrics().density;
        float scaleY = MainActivity.getActivityInstance().getResources().getDisplayMetrics().density;

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(mContext, R.color.White));
        circularProgressDrawable.setStrokeWidth(3.3f * scaleY);
        circularProgressDrawable.setCenterRadius(20f * scaleX);
        // The spinner must be started before it is used as the placeholder, or it shows as a
        // static ring.
        circularProgressDrawable.start();

        // The path has the form server/cultivars/{id}/image/{name}/size/width/828. The requested
        // width is fixed and does not depend on the screen.
        String url = appDelegate.getServerDataUrl() + "/cultivars/" + mCultivarSelected.getId() + "/image/" + mResources.get(position).getName() + "/size/width/" + (828);
        // LazyHeaders attaches the X-Api-Key header to the request for this image.
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("X-Api-Key", appDelegate.getApiKey())
                .build());
        // centerCrop fills the view and crops any overflow. The cross-fade replaces the spinner,
        // and the AUTOMATIC disk strategy lets Glide choose what to cache.
        Glide.with(mContext).load(glideUrl).centerCrop()
                .placeholder(circularProgressDrawable)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of list_item_image to be a LinearLayout; any other root type
        // throws ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
