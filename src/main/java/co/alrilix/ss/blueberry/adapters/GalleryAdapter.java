/*
 * Shows a gallery as one RecyclerView list built from a flat list of mixed objects. Each element's
 * runtime class picks its row: a PlantStructure becomes a section header, a Footer becomes the
 * logo footer, and anything else is bound as a DamageImage item. Headers show the structure name
 * and a round icon. Items show a thumbnail and, as the background of a second view, the round icon
 * of the damage they belong to, which is found through DataMethods. All images come from the data
 * server through Glide with an X-Api-Key header.
 */
package co.alrilix.ss.blueberry.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.alrilix.ss.blueberry.MainActivity;
import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Damage;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.model.Footer;
import co.alrilix.ss.blueberry.model.PlantStructure;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.DataMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "GalleryAdapter";
    /**
     * These codes are returned by getItemViewType and tested in onCreateViewHolder to choose the
     * layout and holder.
     */
    private static final int TYPE_HEADER = 0;  //Declaring Header View
    private static final int TYPE_ITEM = 1;    //Declaring Item View
    private static final int TYPE_FOOTER = 2;  //Declaring Footer View

    /**
     * Display order is the order of this list. Headers, items and the footer are all entries in it
     * and count toward the item total.
     */
    private ArrayList<Object> items;
    private Context mContext;
    private FragmentActivity mActivity;
    private DataMethods dataMethods;
    private AppDelegate appDelegate;

    public GalleryAdapter(Context context, ArrayList<Object> items, FragmentActivity activity) {
        appDelegate = AppDelegate.getInstance();
        mActivity = activity;
        mContext = context;
        this.items = items;
        // DataMethods is built from the context and used during binding to find the Damage for
        // each image.
        dataMethods = new DataMethods(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is neither a PlantStructure nor a Footer falls through to TYPE_ITEM and
        // is later cast to DamageImage, so it must be one, or binding throws ClassCastException.
        if (items.get(position) instanceof PlantStructure) {
            return TYPE_HEADER;
        } else if (items.get(position) instanceof Footer) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_HEADER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diagnostic_gallery_section, parent, false);
            return new GallerySectionViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_logo_footer, parent, false);
            return new GalleryFooterViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_diagnostic_gallery_item, parent, false);
            // Unlike the other two holders, item holders receive the whole list and the activity
            // as well as the view.
            return new GalleryItemViewHolder(mContext, itemView, items, mActivity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding switches on holder class rather than view type; this matches because each view
        // type creates its own holder class.
        if (holder instanceof GallerySectionViewHolder) {
            PlantStructure plantStructure = (PlantStructure) items.get(position);
            GallerySectionViewHolder local_holder = (GallerySectionViewHolder) holder;
            local_holder.itemTextView.setText(plantStructure.getName());
            // The icon path has the form server/plantStructures/{id}/icon/@3x, and circleCrop
            // makes the icon round.
            GlideUrl glideUrl = new GlideUrl(appDelegate.getServerDataUrl() + "/plantStructures/" + plantStructure.getId() + "/icon/@3x", new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());
            Glide.with(mContext).load(glideUrl).circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(local_holder.itemImageView);

        } else if (holder instanceof GalleryItemViewHolder) {
            GalleryItemViewHolder local_holder = (GalleryItemViewHolder) holder;
            DisplayMetrics metrics = new DisplayMetrics();
            MainActivity.getActivityInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The thumbnail width is 105 dp in pixels. The float is concatenated as is, so density
            // 2.0 puts 210.0 in the URL and density 2.625 puts 275.625.
            float scaleX = mContext.getResources().getDisplayMetrics().density;

            DamageImage damageImage = (DamageImage) items.get(position);
            GlideUrl glideUrl = new GlideUrl(appDelegate.getServerDataUrl() + "/damages/" + damageImage.getDamageId() + "/image/" + damageImage.getName() + "/size/width/" + (105 * scaleX), new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());
            Glide.with(mContext).load(glideUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(local_holder.itemImageView);

            // The image's damage id must resolve to a Damage, because its id is read on the next
            // statement to build the icon URL.
            final Damage damage = dataMethods.findDamage(damageImage.getDamageId());
            // A final local is needed because the anonymous target below captures the view.
            final ImageView preloadImageView = local_holder.itemPreloadImageView;
            glideUrl = new GlideUrl(appDelegate.getServerDataUrl() + "/damages/" + damage.getId() + "/icon/@3x", new LazyHeaders.Builder()
                    .addHeader("X-Api-Key", appDelegate.getApiKey())
                    .build());
            // A CustomTarget is used so the icon becomes the view's background instead of its
            // image. Because onLoadCleared does nothing, the background stays as it is when the
            // request is cleared.
            Glide.with(mContext).asDrawable().circleCrop()
                    .load(glideUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            preloadImageView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        } else if (holder instanceof GalleryFooterViewHolder) {
            GalleryFooterViewHolder local_holder = (GalleryFooterViewHolder) holder;
            // Both logos are made visible on every bind, whatever state the recycled view had.
            local_holder.blueberryLogo.setVisibility(View.VISIBLE);
            local_holder.ifasLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count covers headers, items and the footer, because all of them live in the same
        // list.
        return items.size();
    }
}
