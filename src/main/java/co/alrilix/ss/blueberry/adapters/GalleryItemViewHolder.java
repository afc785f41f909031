/*
 * Binds one gallery image cell and opens the damage detail screen when its image is tapped. The
 * constructor looks up the cell's two image views and registers the holder as the image's click
 * listener. onClick reads the DamageImage at the holder's adapter position from the shared list,
 * stores that image's damage in AppDelegate and then adds a DamageGalleryDetailFragment on the
 * back stack.
 */
package co.alrilix.ss.blueberry.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.fragments.DamageGalleryDetailFragment;
import co.alrilix.ss.blueberry.model.DamageImage;
import co.alrilix.ss.blueberry.util.AppDelegate;
import co.alrilix.ss.blueberry.util.DataMethods;

import java.util.ArrayList;

public class GalleryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static String DAMAGE_GALLERY_DETAIL_TAG = "DamageGalleryDetailFragment";

    private static final String TAG = "GalleryItemViewHolder";
    private Context mContext;
    private ArrayList<Object> arrayList;
    public ImageView itemImageView;
    public ImageView itemPreloadImageView;
    private FragmentActivity mActivity;
    private AppDelegate appDelegate = AppDelegate.getInstance();
    private DataMethods dataMethods;

    GalleryItemViewHolder(Context context, View itemView, ArrayList<Object> list, FragmentActivity activity) {
        super(itemView);
        dataMethods = new DataMethods();
        mContext = context;
        arrayList = list;
        mActivity = activity;
        itemImageView = itemView.findViewById(R.id.imageView);
        itemImageView.setOnClickListener(this);
        itemPreloadImageView = itemView.findViewById(R.id.preloadImageView);
    }

    @Override
    public void onClick(View view) {

        // Assumes the entry at this adapter position is a DamageImage, because the cast is made
        // without a type check.
        DamageImage damageImage = (DamageImage) arrayList.get(getAdapterPosition());

        // Find damage for image
        appDelegate.setGalleryDamageSelected(dataMethods.findDamage(damageImage.getDamageId()));

        // Open damage detail fragment
        DamageGalleryDetailFragment detailFragment = new DamageGalleryDetailFragment();
        Bundle bundle = new Bundle();
        // The detail screen receives the image's own index as currentPosition, not the adapter
        // position.
        bundle.putInt("currentPosition", damageImage.getIndex());
        detailFragment.setArguments(bundle);
        // Using add keeps the gallery under the detail fragment, and the back stack entry lets the
        // back button remove it again.
        mActivity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,detailFragment, DAMAGE_GALLERY_DETAIL_TAG).addToBackStack(null).commit();

    }
}
