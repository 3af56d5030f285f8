package cz.obrirel.about.recycler.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.model.IModel;

/**
 * Base holder of the about list; each subclass shows one model type.
 */
public abstract class AboutVH<M extends IModel> extends RecyclerView.ViewHolder {

    public AboutVH(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Called on every rebinding, and the view may still show another model of the same type.
     */
    public abstract void bind(M model);
}
