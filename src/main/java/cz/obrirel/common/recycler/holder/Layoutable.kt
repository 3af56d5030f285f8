package cz.obrirel.common.recycler.holder

import androidx.annotation.LayoutRes

/**
 * A view holder that names the layout it is inflated from.
 */
interface Layoutable {
    /**
     * Must return a layout resource id, as LayoutRes states.
     */
    @LayoutRes
    fun getLayout(): Int
}
