package unnamed;

import java.util.HashMap;

/**
 * Data binding layout tags ("layout/<name>_0") with their layout ids; the advert UI module's
 * layouts are view bindings, so it has none.
 */
public abstract class LayoutIdLookup {
    /**
     * Capacity 0 and never filled here, so any lookup returns null.
     */
    public static final HashMap<String, Integer> keys = new HashMap<>(0);
}
