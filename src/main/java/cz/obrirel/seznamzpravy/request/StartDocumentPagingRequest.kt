/*
 * Pages by the last loaded item's id and dates, plugging both into the two-parameter scheme of
 * BasicPagingRequest.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

abstract class StartDocumentPagingRequest<T>(context: Context) : BasicPagingRequest<T>(context) {
    companion object {
        const val LAST_ITEM_ID_PARAM = "&loadingNextItems=1&pageItemIds="
        const val LAST_ITEM_DATE_PARAM = "&pageItemDates="
    }

    abstract var lastItemId: Int
    abstract var lastItemDates: String?

    override fun getPagingParam(): String
        = LAST_ITEM_ID_PARAM

    /**
     * Int.MIN_VALUE marks "no id", so 42 gives "42" and MIN_VALUE gives "".
     */
    override fun getPagingValue(): String
        = if (lastItemId != Int.MIN_VALUE){
            "$lastItemId"
        } else {
            ""
        }

    override val pagingParam2: String
        get() = LAST_ITEM_DATE_PARAM

    /**
     * Null dates become "", so the date parameter is omitted.
     */
    override val pagingValue2: String
        get() = lastItemDates ?: ""
}
