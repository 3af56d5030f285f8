/*
 * Wraps a TextModel as a section row: the same model type as TextItem, but paired with
 * SectionWidget, so the widget and not the model decides how the row is shown.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.SectionWidget;

public class SectionItem implements IItem<SectionWidget, TextModel> {

    private final TextModel model;

    public SectionItem(TextModel model) {
        this.model = model;
    }

    @Override
    public TextModel getModel() {
        return model;
    }

    @Override
    public SectionWidget getWidget() {
        return new SectionWidget();
    }

    //region Parcelable
    public static final Parcelable.Creator<SectionItem> CREATOR = new Parcelable.Creator<SectionItem>() {
        @Override
        public SectionItem createFromParcel(Parcel source) {
            return new SectionItem(source);
        }

        @Override
        public SectionItem[] newArray(int size) {
            return new SectionItem[size];
        }
    };

    /**
     * Restores the single nested TextModel written by writeToParcel.
     */
    public SectionItem(Parcel in) {
        model = in.readParcelable(TextModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the model is written; the widget is not stored because getWidget rebuilds it on demand.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
    }
    //endregion
}
