package cz.obrirel.about.item;

import android.os.Parcelable;

import cz.obrirel.about.model.IModel;
import cz.obrirel.about.widget.IWidget;

/**
 * One row of the about list: the model holds the data, the widget's type picks the view holder.
 * Items travel in the AboutActivity intent, so they are Parcelable.
 */
public interface IItem<W extends IWidget, M extends IModel> extends Parcelable {

    /**
     * The model is parcelled with the item, which is why IModel extends Parcelable.
     */
    M getModel();

    W getWidget();
}
