/*
 * Pairs a FeedbackModel with the FeedbackWidget that picks its view type, and flattens to a Parcel
 * by writing only the model, so a list of items can be saved and restored.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.FeedbackModel;
import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.FeedbackWidget;

public class FeedbackItem implements IItem<FeedbackWidget, FeedbackModel> {

    private final FeedbackModel model;

    public FeedbackItem(FeedbackModel model) {
        this.model = model;
    }

    @Override
    public FeedbackModel getModel() {
        return model;
    }

    @Override
    public FeedbackWidget getWidget() {
        return new FeedbackWidget();
    }

    //region Parcelable
    public static final Parcelable.Creator<FeedbackItem> CREATOR = new Parcelable.Creator<FeedbackItem>() {
        @Override
        public FeedbackItem createFromParcel(Parcel source) {
            return new FeedbackItem(source);
        }

        @Override
        public FeedbackItem[] newArray(int size) {
            return new FeedbackItem[size];
        }
    };

    /**
     * Reads back the one nested model that writeToParcel writes; adding a field means changing
     * both sides in the same order.
     */
    public FeedbackItem(Parcel in) {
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
