/*
 * Builds about-screen widgets from a Parcel for one widget type, chosen by an index fixed at
 * construction. createFromParcel and newArray switch on the same index, so arrays always match the
 * objects built.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.widget.LinkWidget;
import cz.obrirel.about.widget.LogoWidget;
import cz.obrirel.about.widget.SectionWidget;
import cz.obrirel.about.widget.TextWidget;
import cz.obrirel.about.widget.TitleSubtitleWidget;

/**
 * Shared Parcelable.Creator of the about widgets; index 0 LinkWidget, 1 LogoWidget, 2 SectionWidget,
 * 3 TextWidget, 4 TitleSubtitleWidget.
 */
public final class WidgetParcelCreator implements Parcelable.Creator {
    /**
     * Picks the widget type; see the class comment for the mapping.
     */
    public final int index;

    public WidgetParcelCreator(int index) {
        this.index = index;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (index) {
            case 0: return new LinkWidget(in);
            case 1: return new LogoWidget(in);
            case 2: return new SectionWidget(in);
            case 3: return new TextWidget(in);
            // Every index other than 0 to 3, negative or too large, falls through to
            // TitleSubtitleWidget rather than failing.
            default: return new TitleSubtitleWidget(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must choose the same type as createFromParcel, or Android would get arrays that cannot
        // hold the unparceled widgets.
        switch (index) {
            case 0: return new LinkWidget[size];
            case 1: return new LogoWidget[size];
            case 2: return new SectionWidget[size];
            case 3: return new TextWidget[size];
            default: return new TitleSubtitleWidget[size];
        }
    }
}
