/*
 * Final, fieldless widget reporting the TEXT type; neither the Parcel constructor nor
 * writeToParcel touches the parcel, so an instance rebuilt from one carries nothing beyond its
 * type.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

import unnamed.WidgetParcelCreator;

public final class TextWidget implements IWidget {
    private static final String TAG = "TextWidget";

    public static final Creator<TextWidget> CREATOR = new WidgetParcelCreator(3);

    public TextWidget(Parcel in) {
    }

    public TextWidget() {
    }

    @Override
    public int getType() {
        return IWidgetType.TEXT;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
