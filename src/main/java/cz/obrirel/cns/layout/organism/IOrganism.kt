/*
 * Read-only values every organism exposes, plus a settable organismFactory reference.
 */
package cz.obrirel.cns.layout.organism

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory

interface IOrganism {
    val type: String
    val id: String?
    val sourceZoneId: String?
    val limit: Int
    val title: String
    var organismFactory: IOrganismFactory
}
