/*
 * Converts an implementing object to a JSONObject by reflection. Each property that carries a
 * BasePodcastArgument annotation is read through its getter and put under the annotation's key.
 * Filter and order classes therefore only declare annotated constructor properties. The companion
 * holds the key names and values they share.
 */
package cz.obrirel.common.media.podcast.request.query

import kotlin.reflect.full.memberProperties
import org.json.JSONException
import org.json.JSONObject

interface BasePodcastInput {
    // Puts every non-null property marked with BasePodcastArgument under its key.
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject =
        JSONObject().apply {
            val input = this@BasePodcastInput
            input::class.memberProperties.forEach { property ->
                val basePodcastArgumentAnntn = property
                    .annotations.filterIsInstance<BasePodcastArgument>()
                    .firstOrNull()
                val key: String? = basePodcastArgumentAnntn?.key
                val value: Any? = property.getter.call(input)
                // A missing annotation or a null value leaves the key out rather than writing JSON
                // null, so ChannelFilterByInput(author = "x") yields only {"author":"x"}.
                if (key != null && value != null) {
                    put(key, value)
                }
            }
        }

    /**
     * Keys such as FIELD, DIRECTION and the filter names, plus the values ASC, DESC and the
     * sortable fields.
     */
    companion object {
        const val FIELD = "field"
        const val DIRECTION = "direction"

        const val CONTAINS = "contains"
        const val POPULATED = "populated"
        const val ID_WEB_CATEGORY = "id_web_category"
        const val ID_CHANNEL = "id_channel"
        const val ID_EPISODE = "id_episode"

        const val ASC = "asc"
        const val DESC = "desc"

        const val TITLE = "title"
        const val AUTHOR = "author"

        const val PUBLICATION_DATE = "publication_date"
        const val RANK = "rank"

        const val NAME ="name"
    }
}
