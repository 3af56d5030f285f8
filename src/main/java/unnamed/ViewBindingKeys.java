/*
 * Maps binding ids 0 through 7 to their property names, filled once in a static initializer.
 */
package unnamed;

import android.util.SparseArray;

public abstract class ViewBindingKeys {
    /**
     * Capacity 8 fits the eight ids below; get returns null for any other id.
     */
    public static final SparseArray<String> keyNames = new SparseArray<>(8);

    static {
        keyNames.put(0, "_all");
        keyNames.put(1, "avatarImageUrl");
        keyNames.put(2, "hasWarning");
        keyNames.put(3, "isAuthorized");
        keyNames.put(4, "isPremium");
        keyNames.put(5, "viewModel");
        keyNames.put(6, "withDivider");
        keyNames.put(7, "withOpenProfileIcon");
    }
}
