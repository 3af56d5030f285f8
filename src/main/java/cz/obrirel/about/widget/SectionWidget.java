/*
 * Stateless widget reporting the SECTION type; writeToParcel adds no bytes and the Parcel
 * constructor consumes none, so parceled and fresh instances hold the same state.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

import unnamed.WidgetParcelCreator;

public class SectionWidget implements IWidget {

    public SectionWidget(Parcel in) {
    }

    public static final Creator<SectionWidget> CREATOR = new WidgetParcelCreator(2);

    public SectionWidget() {
    }

    @Override
    public int getType() {
        return IWidgetType.SECTION;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
