package cz.obrirel.cns.layout.organism

import android.os.Parcel
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.factory.StaticContentFactory
import org.json.JSONException
import org.json.JSONObject

/**
 * An organism of editors' static content. Its content is a JSON object carried in
 * properties.staticContent.cssMediaQuery, whose "id" names the kind (podcasts, sections, promo).
 */
abstract class StaticContent : Organism {

    var contentId: StaticContentType? = null
    var contentTitle: String? = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory) {
        // contentTitle is not set from the JSON here; it keeps null unless set later or read from
        // a parcel.
        contentId = properties?.cssMediaQuery?.let { contentType(it) }
    }

    constructor(parcel: Parcel) : super(parcel) {
        // super(parcel) has already read the JSON. These two values follow in the order
        // writeToParcel writes them.
        contentId = StaticContentType[parcel.readString()]
        contentTitle = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(contentId?.id)
        parcel.writeString(contentTitle)
    }

    enum class StaticContentType(val id: String) {
        PODCAST("podcast"),
        SECTIONS("sections"),
        PROMO_SINGLE("promoSingle"),
        PROMO_DOUBLE("promoDouble");

        companion object {
            operator fun get(id: String?): StaticContentType? = values().firstOrNull { it.id == id }
        }
    }

    companion object {
        /**
         * The static content of the organism JSON, built by the app's static content factory; null for
         * an unknown kind or content that is not JSON.
         */
        fun create(json: JSONObject, factory: IOrganismFactory): StaticContent? {
            // cssMediaQuery holds JSON text, not a media query. If it is missing, optString gives
            // "", which fails to parse and yields null.
            val content = json.optJSONObject("properties")?.optJSONObject("staticContent")?.optString("cssMediaQuery")
            val type = content?.let { contentType(it) } ?: return null
            return StaticContentFactory.staticContentFactory.build(type, json, factory)
        }

        private fun contentType(content: String): StaticContentType? = try {
            // A missing "id" gives "", which matches no type, so the result is null.
            StaticContentType[JSONObject(content).optString("id")]
        } catch (e: JSONException) {
            null
        }
    }
}
