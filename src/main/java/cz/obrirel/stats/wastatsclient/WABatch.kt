/*
 * Gathers action JSON strings by request id under one header JSON until a byte limit, then builds
 * a single request body from them plus an optional SID. putAction does no limit check, so callers
 * test canPutAction first.
 */
package cz.obrirel.stats.wastatsclient

import android.util.Log
import cz.obrirel.stats.gsid.SID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class WABatch(val header: String) {

    private val actionsMap: MutableMap<Long, String> =
        mutableMapOf()
    private var gsid: SID? = null
    private var actionsSizeInBytes = 0

    /**
     * Sizes are UTF-8 bytes: with a 1,000-byte header and 498,000 stored, a 1,000-byte action
     * totals exactly 500,000 and is refused.
     */
    fun canPutAction(actions: String) = header.toByteArray().size +
        actionsSizeInBytes +
        actions.toByteArray().size < BATCH_SIZE_LIMIT

    fun getActionCount(): Int = actionsMap.size
    fun getRequestIds() = actionsMap.keys.toList()

    fun putAction(requestId: Long, actions: String) {
        actionsMap[requestId] = actions
        actionsSizeInBytes += actions.toByteArray().size
    }

    fun setGsid(gsid: SID) {
        this.gsid = gsid
    }

    fun toJson(): String? {
        return try {
            val obj = JSONObject(header).apply { put("gsid_cookie", gsid?.sidValue) }
            val array = JSONArray()
            actionsMap.values.forEach {
                array.put(JSONObject(it))
            }
            obj.put("actions", array)
            obj.toString()
        } catch (e: JSONException) {
            Log.e("WABatch", e.toString())
            null
        }
    }

    companion object {
        private const val BATCH_SIZE_LIMIT = 500_000
    }
}
