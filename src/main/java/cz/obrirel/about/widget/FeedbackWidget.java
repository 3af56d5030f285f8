/*
 * Stateless widget whose only behavior is reporting the FEEDBACK type; writeToParcel writes
 * nothing and the Parcel constructor reads nothing, so the two stay in step.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

import unnamed.IndexedParcelCreator;

public class FeedbackWidget implements IWidget {

    public FeedbackWidget(Parcel in) {
    }

    public static final Creator<FeedbackWidget> CREATOR = new IndexedParcelCreator(29);

    public FeedbackWidget() {

    }

    @Override
    public int getType() {
        return IWidgetType.FEEDBACK;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
