/*
 * Contract for building the static content matching a given type from an organism's JSON, using an
 * organism factory.
 */
package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.StaticContent
import org.json.JSONException
import org.json.JSONObject

interface IStaticContentFactory {
    @Throws(JSONException::class)
    fun build(type: StaticContent.StaticContentType, organismJson: JSONObject, organismFactory: IOrganismFactory): StaticContent?
}
