/*
 * Wraps a TitleSubtitleModel for a title and subtitle row; a fresh TitleSubtitleWidget per call
 * supplies the view type, and the item parcels as its model alone.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.about.widget.TitleSubtitleWidget;

public class TitleSubtitleItem implements IItem<TitleSubtitleWidget,TitleSubtitleModel> {

    private final TitleSubtitleModel model;

    public TitleSubtitleItem(TitleSubtitleModel model) {
        this.model = model;
    }

    @Override
    public TitleSubtitleModel getModel() {
        return model;
    }

    @Override
    public TitleSubtitleWidget getWidget() {
        return new TitleSubtitleWidget();
    }

    //region Parcelable
    public static final Parcelable.Creator<TitleSubtitleItem> CREATOR = new Parcelable.Creator<TitleSubtitleItem>() {
        @Override
        public TitleSubtitleItem createFromParcel(Parcel source) {
            return new TitleSubtitleItem(source);
        }

        @Override
        public TitleSubtitleItem[] newArray(int size) {
            return new TitleSubtitleItem[size];
        }
    };

    /**
     * Reads the nested model back with TitleSubtitleModel's class loader; that model's own Parcel
     * constructor then restores its ids and texts.
     */
    public TitleSubtitleItem(Parcel in) {
        model = in.readParcelable(TitleSubtitleModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags go through unchanged to the model, whose texts are written with TextUtils and keep
     * their spans.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
    }
    //endregion
}
