/*
 * Immutable label and url that move through a Parcel. CREATOR rebuilds an instance through the
 * Parcel constructor.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Label of a link row and the url it opens.
 */
public final class LinkModel implements IModel {
    public final String label;
    public final String url;

    public LinkModel(String label, String url) {
        this.label = label;
        this.url = url;
    }

    /**
     * The order must match writeToParcel, label first and then url. A mismatch would silently swap
     * the two values.
     */
    public LinkModel(Parcel in) {
        label = in.readString();
        url = in.readString();
    }

    public static final Parcelable.Creator<LinkModel> CREATOR = new Parcelable.Creator<LinkModel>() {
        @Override
        public LinkModel createFromParcel(Parcel in) {
            return new LinkModel(in);
        }

        @Override
        public LinkModel[] newArray(int size) {
            return new LinkModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, since Parcel's writeString and readString carry null through.
        dest.writeString(label);
        dest.writeString(url);
    }
}
