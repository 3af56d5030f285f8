package unnamed;

import android.util.SparseArray;

/**
 * Data binding ids of the advert UI module with their property names (its layouts bind no
 * variables, so only id 0, "_all", every property).
 */
public abstract class BrIdLookup {
    /**
     * Sized for its single entry. Any other id reads as null.
     */
    public static final SparseArray<String> keys = new SparseArray<>(1);

    static {
        keys.put(0, "_all");
    }
}
