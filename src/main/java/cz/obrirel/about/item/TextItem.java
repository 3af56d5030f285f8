/*
 * Wraps a TextModel for a plain text row; getWidget supplies a new TextWidget that fixes the row's
 * view type, and parcelling stores only the model.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.TextWidget;

public final class TextItem implements IItem<TextWidget,TextModel> {

    private final TextModel model;

    public TextItem(TextModel model) {
        this.model = model;
    }

    @Override
    public TextModel getModel() {
        return model;
    }

    @Override
    public TextWidget getWidget() {
        return new TextWidget();
    }

    //region Parcelable
    public static final Parcelable.Creator<TextItem> CREATOR = new Parcelable.Creator<TextItem>() {
        // Android finds this creator through the static CREATOR field when unparcelling; it
        // delegates to the Parcel constructor.
        @Override
        public TextItem createFromParcel(Parcel source) {
            return new TextItem(source);
        }

        @Override
        public TextItem[] newArray(int size) {
            return new TextItem[size];
        }
    };

    /**
     * Must read in the same order writeToParcel writes; here that is a single TextModel.
     */
    public TextItem(Parcel in) {
        model = in.readParcelable(TextModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
    }
    //endregion
}
