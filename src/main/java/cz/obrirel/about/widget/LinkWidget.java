/*
 * Stateless widget reporting the LINK type; its Parcel constructor reads nothing and writeToParcel
 * writes nothing, so no field data crosses a parcel.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

import unnamed.WidgetParcelCreator;

public class LinkWidget implements IWidget {

    public LinkWidget(Parcel in) {
    }

    public static final Creator<LinkWidget> CREATOR = new WidgetParcelCreator(0);

    public LinkWidget() {
    }

    @Override
    public int getType() {
        return IWidgetType.LINK;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
