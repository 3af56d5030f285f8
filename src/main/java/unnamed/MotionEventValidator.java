/*
 * Returns true only when both raw screen coordinates of the given pointer are finite. X is checked
 * first, so an infinite or NaN X returns false without reading Y.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.annotation.DoNotInline;

import org.jetbrains.annotations.NotNull;

public final class MotionEventValidator {
    public static final MotionEventValidator INSTANCE = new MotionEventValidator();

    @DoNotInline
    public final boolean isPointerFinite(@NotNull MotionEvent event, int pointerIndex) {
        float rawX = event.getRawX(pointerIndex);
        if (!Float.isInfinite(rawX) && !Float.isNaN(rawX)) {
            float rawY = event.getRawY(pointerIndex);
            if (!Float.isInfinite(rawY) && !Float.isNaN(rawY)) {
                return true;
            }
        }
        return false;
    }
}
