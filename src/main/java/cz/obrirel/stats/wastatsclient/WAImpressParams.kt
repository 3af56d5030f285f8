/*
 * Holds one impression's view, URL and random id; the companion remembers the latest one from
 * getNew, with getNew, clear and reading current synchronized on one lock.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.utils.UUIDGenerator

internal class WAImpressParams(val view: String, val url: String?) {

    val id = UUIDGenerator.generateUUID()

    companion object {

        @get:Synchronized
        var current: WAImpressParams? = null
            private set

        @Synchronized
        fun clear() {
            current = null
        }

        @Synchronized
        fun getNew(view: String, url: String?): WAImpressParams {
            return WAImpressParams(view, url).also {
                current = it
            }
        }
    }
}
