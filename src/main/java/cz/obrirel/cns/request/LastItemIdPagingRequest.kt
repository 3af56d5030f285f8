/*
 * Paging base that asks for the page after a given item, sending "&lastItemId=" followed by
 * lastItemId.
 */
package cz.obrirel.cns.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

abstract class LastItemIdPagingRequest<T>(context: Context) : BaseAuthRequest<T>(context),
    IPagingRequest {

    companion object{
        const val LAST_ITEM_ID_PARAM = "&lastItemId="
    }

    abstract var lastItemId: Int

    override fun getPagingParam(): String = LAST_ITEM_ID_PARAM

    /**
     * Int.MIN_VALUE stands for no last item and gives an empty value, while 42 gives "42".
     */
    override fun getPagingValue(): String =
        if(lastItemId != Int.MIN_VALUE) lastItemId.toString() else ""

}
