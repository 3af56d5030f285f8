/*
 * Paging base that asks for the next page by listing item ids already shown, sending
 * "&excludedItems=" followed by excludeItems joined with commas.
 */
package cz.obrirel.cns.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

internal abstract class ExcludeItemPagingRequest<T>(context: Context) : BaseAuthRequest<T>(context),
    IPagingRequest {

    companion object{
        const val LAST_ITEM_ID_PARAM = "&excludedItems="
    }

    abstract var excludeItems: List<String>

    override fun getPagingParam(): String = LAST_ITEM_ID_PARAM

    /**
     * For example, ids a and b give "a,b", and an empty list gives an empty value.
     */
    override fun getPagingValue(): String =
        excludeItems.joinToString(",")

}
