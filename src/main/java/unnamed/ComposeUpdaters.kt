package unnamed

import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

/**
 * JSON readers shared by the content models: each reads the key's string and passes it through the
 * given CnsUtil. The message names the read in a failed not-null check.
 */
object ComposeUpdaters {

    /** The key's string, "" for a missing key or a literal "null". */
    fun optString(obj: JSONObject, key: String, message: String, util: CnsUtil): String =
        util.notNullValue(obj.optString(key))

    /** The key's text with its HTML character references replaced. */
    fun optStringWithUtil(obj: JSONObject, key: String, message: String, util: CnsUtil): String =
        util.unescapeHtml(util.notNullValue(obj.optString(key)))

    /** The key's URL with its HTML character references replaced (e.g. "&amp;" in a query). */
    fun optUrl(obj: JSONObject, key: String, message: String, util: CnsUtil): String =
        util.unescapeHtml(obj.optString(key))
}
