package cz.obrirel.about.model;

import android.os.Parcelable;

/**
 * Data of one about row; parcelled inside its item.
 */
public interface IModel extends Parcelable {
}
