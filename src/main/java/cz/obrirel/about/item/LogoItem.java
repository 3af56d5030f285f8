/*
 * Wraps the LogoModel for the logo row, hands out a new LogoWidget per call, and saves or restores
 * itself through a Parcel as just that model.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.LogoModel;
import cz.obrirel.about.widget.LogoWidget;

public class LogoItem implements IItem<LogoWidget, LogoModel> {

    private final LogoModel model;

    public LogoItem(LogoModel model) {
        this.model = model;
    }

    @Override
    public LogoModel getModel() {
        return model;
    }

    /**
     * Not cached; each call allocates a new LogoWidget.
     */
    @Override
    public LogoWidget getWidget() {
        return new LogoWidget();
    }

    //region Parcelable
    public static final Parcelable.Creator<LogoItem> CREATOR = new Parcelable.Creator<LogoItem>() {
        @Override
        public LogoItem createFromParcel(Parcel source) {
            return new LogoItem(source);
        }

        @Override
        public LogoItem[] newArray(int size) {
            return new LogoItem[size];
        }
    };

    /**
     * Reads exactly what writeToParcel writes, one nested LogoModel; the order and count must stay
     * in step with it.
     */
    public LogoItem(Parcel in) {
        model = in.readParcelable(LogoModel.class.getClassLoader());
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
