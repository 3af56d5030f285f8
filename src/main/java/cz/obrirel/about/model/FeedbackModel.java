/*
 * Immutable pair of strings that moves through a Parcel. CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the fields back in the same order writeToParcel writes them.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text of the feedback row and the app id the feedback screen is opened for.
 */
public final class FeedbackModel implements IModel {
    public final String description;
    public final String appId;

    public FeedbackModel(String description, String appId) {
        this.description = description;
        this.appId = appId;
    }

    /**
     * Reads description before appId. If only one side's order changes, each field receives the
     * other's string without any error.
     */
    public FeedbackModel(Parcel in) {
        description = in.readString();
        appId = in.readString();
    }

    public static final Parcelable.Creator<FeedbackModel> CREATOR = new Parcelable.Creator<FeedbackModel>() {
        @Override
        public FeedbackModel createFromParcel(Parcel in) {
            return new FeedbackModel(in);
        }

        @Override
        public FeedbackModel[] newArray(int size) {
            return new FeedbackModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(appId);
    }
}
