/*
 * Widget with no fields that reports the LOGO type; parceling is symmetric and empty, since
 * neither writeToParcel nor the Parcel constructor touches the parcel.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;

import unnamed.WidgetParcelCreator;

public class LogoWidget implements IWidget {

    public LogoWidget(Parcel in) {
    }

    public static final Creator<LogoWidget> CREATOR = new WidgetParcelCreator(1);

    public LogoWidget() {
    }

    @Override
    public int getType() {
        return IWidgetType.LOGO;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
