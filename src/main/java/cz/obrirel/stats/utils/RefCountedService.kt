/*
 * Counts start and stop calls so onStart runs only when the count rises to one and onStop only
 * when it falls to zero or below; nested starts just log.
 */
package cz.obrirel.stats.utils

import unnamed.logDebug

/**
 * @exclude
 */
open class RefCountedService {
    private var sessionCount = 0

    fun start() {
        if (++sessionCount > 1) {
            logDebug("Starting, but session is already started: ", sessionCount, this.javaClass.simpleName)
        } else {
            // start
            onStart()
        }
    }

    fun stop() {
        if (--sessionCount > 0) return
        // stop
        onStop()
    }

    open fun onStart() {
        //override me
    }

    open fun onStop() {
        //override me
    }
}
