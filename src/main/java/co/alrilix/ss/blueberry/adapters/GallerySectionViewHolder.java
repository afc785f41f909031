/*
 * Holds the text and image views of a gallery section header row, looked up once by id so the
 * adapter can fill them directly.
 */
package co.alrilix.ss.blueberry.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.alrilix.ss.blueberry.R;

public class GallerySectionViewHolder extends RecyclerView.ViewHolder {
    public TextView itemTextView;
    public ImageView itemImageView;

    GallerySectionViewHolder(View itemView) {
        super(itemView);
        itemTextView = itemView.findViewById(R.id.textView);
        itemImageView = itemView.findViewById(R.id.imageView);
    }
}
