/*
 * Holds the cursor paging state shared by the podcast list requests. Each subclass's parseData
 * updates it from a response, and the variables getter turns it into the next request.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.request.IGraphQLPagingRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import org.json.JSONObject

abstract class BasePodcastPagingRequest<T : Any>(context: Context) :
    BasePodcastRequest<T>(context), IGraphQLPagingRequest {

    override var hasNext: Boolean = true
    override var cursor: String? = null
    override var edgeCount: Int? = null

    override fun getPagingParam(): String = ""
    override fun getPagingValue(): String = ""

    /**
     * The first page sends skip 0 and no cursor key, because org.json drops null values. Any later
     * cursor gives skip 1.
     */
    override val variables: JSONObject
        get() = JSONObject()
            .put("cursor", cursor)
            .put("skip", if (cursor == null) 0 else 1)

    override fun onData(data: JSONObject): Flow<T> {
        return parseData(data).asFlow()
    }

    abstract fun parseData(data: JSONObject): List<T>

}
