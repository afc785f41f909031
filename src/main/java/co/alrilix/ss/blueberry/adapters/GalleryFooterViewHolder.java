/*
 * Holds the two logo image views of a gallery footer row. They are looked up once in the
 * constructor so GalleryAdapter can show them on each bind.
 */
package co.alrilix.ss.blueberry.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.alrilix.ss.blueberry.R;

public class GalleryFooterViewHolder extends RecyclerView.ViewHolder {
    public ImageView blueberryLogo;
    public ImageView ifasLogo;

    GalleryFooterViewHolder(View itemView) {
        super(itemView);
        blueberryLogo = (ImageView) itemView.findViewById(R.id.blueberryLogo);
        ifasLogo = (ImageView) itemView.findViewById(R.id.ifasLogo);
    }
}
