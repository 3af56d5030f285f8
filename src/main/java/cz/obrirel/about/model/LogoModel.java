/*
 * Wraps a single int for parcelling. CREATOR rebuilds it through the Parcel constructor, which
 * reads back the one int that writeToParcel writes.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Drawable resource id of the logo row.
 */
public final class LogoModel implements IModel {
    public final int id;

    public LogoModel(int id) {
        this.id = id;
    }

    public LogoModel(Parcel in) {
        id = in.readInt();
    }

    public static final Parcelable.Creator<LogoModel> CREATOR = new Parcelable.Creator<LogoModel>() {
        @Override
        public LogoModel createFromParcel(Parcel in) {
            return new LogoModel(in);
        }

        @Override
        public LogoModel[] newArray(int size) {
            return new LogoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }
}
