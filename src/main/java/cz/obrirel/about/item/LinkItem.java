/*
 * Holds a LinkModel for one link row, supplies a fresh LinkWidget for the adapter's view-type
 * lookup, and parcels itself as just that model.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.LinkModel;
import cz.obrirel.about.widget.LinkWidget;

public class LinkItem implements IItem<LinkWidget, LinkModel> {

    public final LinkModel model;

    public LinkItem(LinkModel model) {
        this.model = model;
    }

    @Override
    public LinkModel getModel() {
        return model;
    }

    @Override
    public LinkWidget getWidget() {
        return new LinkWidget();
    }

    //region Parcelable
    public static final Parcelable.Creator<LinkItem> CREATOR = new Parcelable.Creator<LinkItem>() {
        @Override
        public LinkItem createFromParcel(Parcel source) {
            return new LinkItem(source);
        }

        @Override
        public LinkItem[] newArray(int size) {
            return new LinkItem[size];
        }
    };

    /**
     * Counterpart of writeToParcel: reads back the single nested LinkModel, using LinkModel's
     * class loader to instantiate it.
     */
    public LinkItem(Parcel in) {
        model = in.readParcelable(LinkModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed through so the nested model is written in the same context as this
     * item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
    }
    //endregion
}
