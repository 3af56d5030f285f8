/*
 * Carries a title and subtitle either as CharSequences or as integer ids, and parcels all four
 * fields. Each constructor sets one pair, leaving the other at its default of null texts or -1
 * ids. The view holder prefers the texts and uses an id only when it is above zero.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TitleSubtitleModel implements IModel {

    public int titleId = -1;
    public int subtitleId = -1;

    public CharSequence title = null;
    public CharSequence subtitle = null;

    public TitleSubtitleModel(CharSequence title, CharSequence subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public TitleSubtitleModel(int titleId, int subtitleId) {
        this.titleId = titleId;
        this.subtitleId = subtitleId;
    }

    //region Parcelable Implementation

    public TitleSubtitleModel(Parcel in) {
        // Read order mirrors writeToParcel: the two ints first, then the two texts.
        this.titleId = in.readInt();
        this.subtitleId = in.readInt();

        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        subtitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    public static final Parcelable.Creator<TitleSubtitleModel> CREATOR = new Parcelable.Creator<TitleSubtitleModel>() {
        @Override
        public TitleSubtitleModel createFromParcel(Parcel in) {
            return new TitleSubtitleModel(in);
        }

        @Override
        public TitleSubtitleModel[] newArray(int size) {
            return new TitleSubtitleModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleId);
        dest.writeInt(subtitleId);
        // TextUtils keeps any spans on the text and writes null in a form that reads back as null.
        TextUtils.writeToParcel(title, dest, flags);
        TextUtils.writeToParcel(subtitle, dest, flags);
    }
    //endregion
}
