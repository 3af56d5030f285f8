package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

import androidx.annotation.RequiresApi;

/**
 * API 29 colour filters, kept apart so older devices never load BlendModeColorFilter.
 */
@RequiresApi(29)
public final class BlendModeFilters {

    /**
     * Called before create on API 29+; the platform class needs no set-up, so there is nothing to
     * do here.
     */
    public static void prepare() {
    }

    /**
     * Callers must check for API 29 first. Each call builds a new filter object.
     */
    public static BlendModeColorFilter create(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }
}
