/*
 * Holds the image and layout views of one grid cell and sends taps on the whole cell to the grid
 * click listener through a SwitchClickListener.
 */
package cz.obrirel.gallery.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.gallery.OnGridClickListener;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.widget.SquareImageView;

import unnamed.SwitchClickListener;

/**
 * ViewHolder containing image in square aspect ratio.
 */
public class SquareImageViewHolder extends RecyclerView.ViewHolder {
	
	public static final int DEFAULT_INDEX = 0;
	
	public final SquareImageView image;
	public final LinearLayout layout;
	
	public SquareImageViewHolder(@NonNull View itemView, @Nullable OnGridClickListener onItemClickListener) {
		super(itemView);
		// The holder itself is handed over together with a listener that may be null.
		itemView.setOnClickListener(new SwitchClickListener(this, onItemClickListener, 11));
		// Both ids must exist in the item layout, or these fields stay null.
		image = itemView.findViewById(R.id.image);
		layout = itemView.findViewById(R.id.linearLayout);
	}
}
