/*
 * Adds a second paging parameter to authenticated paging requests, appended after the base class's
 * own paging part.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

abstract class BasicPagingRequest<T>(context: Context): BaseAuthRequest<T>(context), IPagingRequest {
    abstract val pagingParam2: String
    abstract val pagingValue2: String

    override fun addPagingUrlParam(urlBuilder: StringBuilder): StringBuilder {
        super.addPagingUrlParam(urlBuilder)

        // The pair is skipped when the value is empty; name and value are appended raw, so the
        // name must carry its own separator.
        if (pagingValue2.isNotEmpty()) {
            urlBuilder.append(pagingParam2)
            urlBuilder.append(pagingValue2)
        }

        return urlBuilder
    }
}
