/*
 * Holds one piece of text given either as a string or as an integer id, and parcels both fields.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextModel implements IModel {
    /**
     * Null unless built from a string.
     */
    public String data = null;
    /**
     * -1 unless built from an id.
     */
    public int dataId = -1;

    public TextModel(String title) {
        this.data = title;
    }

    public TextModel(int titleId) {
        this.dataId = titleId;
    }

    //region Parcelable Implementation

    public TextModel(Parcel in) {
        data = in.readString();
        dataId = in.readInt();
    }

    public static final Parcelable.Creator<TextModel> CREATOR = new Parcelable.Creator<TextModel>() {
        @Override
        public TextModel createFromParcel(Parcel in) {
            return new TextModel(in);
        }

        @Override
        public TextModel[] newArray(int size) {
            return new TextModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are written, set or not, in the order the Parcel constructor reads them; a
        // null string survives the round trip.
        dest.writeString(data);
        dest.writeInt(dataId);
    }
    //endregion
}
