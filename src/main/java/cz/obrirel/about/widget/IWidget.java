/*
 * Defines the contract for parcelable widgets. Each widget reports one of six integer type codes,
 * and the IntDef lets lint check at compile time that getType returns only those codes.
 */
package cz.obrirel.about.widget;

import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IWidget extends Parcelable {
    @IntDef(
            flag = true,
            value = {
                    IWidgetType.TEXT,
                    IWidgetType.LOGO,
                    IWidgetType.FEEDBACK,
                    IWidgetType.LINK,
                    IWidgetType.TITLE_SUBTITLE,
                    IWidgetType.SECTION
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface IWidgetType {
        int TEXT = /*       0b01111111111111111111111111111111*/ Integer.MAX_VALUE;
        int SECTION = /*    0b01111111111111111111111111111110*/ Integer.MAX_VALUE - 1;
        // This binary literal equals Integer.MAX_VALUE - 2, which fills the gap between SECTION
        // and LINK so the six codes count down by one.
        int TITLE_SUBTITLE = 0b01111111111111111111111111111101;
        int LINK = /*       0b01111111111111111111111111111100*/ Integer.MAX_VALUE - 3;
        int LOGO = /*       0b01111111111111111111111111111011*/ Integer.MAX_VALUE - 4;
        int FEEDBACK = /*   0b01111111111111111111111111111010*/ Integer.MAX_VALUE - 5;
    }

    @IWidgetType
    public int getType();
}
