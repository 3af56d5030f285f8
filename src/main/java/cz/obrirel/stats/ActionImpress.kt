/*
 * Impression event for one view, with optional premises, URL and query.
 */
package cz.obrirel.stats

/**
 * Impress
 */
class ActionImpress(
        val view: String
) : SznBaseEvent() {

    var premises: LongArray? = null
    var url: String? = null
    var query: String? = null

}
