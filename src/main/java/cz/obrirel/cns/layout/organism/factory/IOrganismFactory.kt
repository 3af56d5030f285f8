/*
 * Contract for turning one organism JSON object into an organism.
 */
package cz.obrirel.cns.layout.organism.factory

import cz.obrirel.cns.layout.organism.IOrganism
import org.json.JSONObject

interface IOrganismFactory {

    fun build(json: JSONObject): IOrganism?
}
