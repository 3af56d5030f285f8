/*
 * Chooses the StaticContent subclass for a static content type and constructs it from the organism
 * JSON and the given organism factory. The companion holds a replaceable factory reference typed
 * by the interface.
 */
package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.PodcastStaticContent
import cz.obrirel.cns.layout.organism.PromoDoubleStaticContent
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.layout.organism.SectionsStaticContent
import cz.obrirel.cns.layout.organism.StaticContent
import org.json.JSONException
import org.json.JSONObject

open class StaticContentFactory : IStaticContentFactory {
    @Throws(JSONException::class)
    override fun build(type: StaticContent.StaticContentType, organismJson: JSONObject, organismFactory: IOrganismFactory): StaticContent? {
        // Types other than the four listed return null instead of throwing.
        return when (type) {
            StaticContent.StaticContentType.PODCAST -> PodcastStaticContent(organismJson, organismFactory)
            StaticContent.StaticContentType.SECTIONS -> SectionsStaticContent(organismJson, organismFactory)
            StaticContent.StaticContentType.PROMO_SINGLE -> PromoSingleStaticContent(organismJson, organismFactory)
            StaticContent.StaticContentType.PROMO_DOUBLE -> PromoDoubleStaticContent(organismJson, organismFactory)
            else -> null
        }
    }

    companion object {

        /**
         * Declared as a mutable interface-typed variable, so code in the same module can swap in
         * another IStaticContentFactory implementation.
         */
        internal var staticContentFactory: IStaticContentFactory = StaticContentFactory()
    }

}
