/*
 * Widget with no state that reports the TITLE_SUBTITLE type; writeToParcel writes nothing and the
 * Parcel constructor reads nothing, keeping the two sides matched.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

import unnamed.WidgetParcelCreator;

public class TitleSubtitleWidget implements IWidget {

    public static final Creator<TitleSubtitleWidget> CREATOR = new WidgetParcelCreator(4);

    public TitleSubtitleWidget(Parcel in) {
    }

    public TitleSubtitleWidget() {
    }

    @Override
    public int getType() {
        return IWidgetType.TITLE_SUBTITLE;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
