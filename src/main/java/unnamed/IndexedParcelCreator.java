/*
 * A Parcelable.Creator that rebuilds FeedbackWidget from a parcel and makes FeedbackWidget arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.widget.FeedbackWidget;

/**
 * Parcelable.Creator group; index 29 recreates FeedbackWidget.
 */
public final class IndexedParcelCreator implements Parcelable.Creator {
    /**
     * Every index yields FeedbackWidget in both methods.
     */
    public final int index;

    public IndexedParcelCreator(int index) {
        this.index = index;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // FeedbackWidget's Parcel constructor must read its fields in the order its writer wrote
        // them.
        return new FeedbackWidget(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeedbackWidget[size];
    }
}
