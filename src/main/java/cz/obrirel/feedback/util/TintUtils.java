package cz.obrirel.feedback.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

/**
 * Tinting helpers for the widgets and icons of the feedback form.
 */
public final class TintUtils {

    /**
     * Tints the widget's background (the underline of an EditText).
     */
    public static void tintWidget(View view, @ColorInt int color) {
        // valueOf gives one colour for every state, so focus and press do not change it.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * A mutated copy of the drawable tinted with the colour resource, so other users of the
     * drawable keep their colour.
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // wrap lets DrawableCompat.setTint work on older platforms as well.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
