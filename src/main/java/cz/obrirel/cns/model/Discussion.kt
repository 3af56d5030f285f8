package cz.obrirel.cns.model

import org.json.JSONObject

/**
 * The comment summary of one document (an entry of the discussion service's "commentsCount").
 */
class Discussion(obj: JSONObject?) {

    /** Number of comments; Int.MIN_VALUE when the service gave none. */
    var count: Int = obj?.takeIf { it.has("count") }?.optInt("count", Int.MIN_VALUE) ?: Int.MIN_VALUE

    /**
     * A missing status reads as "" and so becomes CLOSED. Names are matched ignoring case.
     */
    var status: DISCUSSION_STATUS = DISCUSSION_STATUS.get(obj?.optString("status"))

    @Suppress("ClassName")
    enum class DISCUSSION_STATUS(val status: String) {
        OPEN("open"),
        PAUSED("paused"),
        CLOSED("closed");

        companion object {
            /** The status of the given name; anything else is closed. */
            fun get(status: String?): DISCUSSION_STATUS =
                values().firstOrNull { it.status.equals(status, ignoreCase = true) } ?: CLOSED
        }
    }
}
