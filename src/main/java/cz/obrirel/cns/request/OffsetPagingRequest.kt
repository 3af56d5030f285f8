/*
 * Paging base that addresses pages by a numeric offset, sending "&offset=" followed by the offset,
 * so 20 gives "20".
 */
package cz.obrirel.cns.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

abstract class OffsetPagingRequest<T>(context: Context) : BaseAuthRequest<T>(context),
    IPagingRequest {

    companion object{
        const val OFFSET_PARAM = "&offset="
    }

    abstract var offset: Int

    override fun getPagingParam(): String = OFFSET_PARAM

    override fun getPagingValue(): String = offset.toString()

}
