package cz.obrirel.ads.ui.holder

import androidx.annotation.LayoutRes

/**
 * An advert holder by the layout it inflates; the layout id also serves as its view type.
 */
interface IBaseAdvertViewHolder {
    /**
     * Must be a layout resource. Holders with the same layout share a view type.
     */
    @LayoutRes
    fun getLayout(): Int
}
