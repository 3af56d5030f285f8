package cz.obrirel.exo2.iface

import cz.obrirel.exo2.SznExo2

/**
 * Base for player listeners: sets the log tag and whether output also goes to Logcat.
 */
interface Listener {
    /**
     * @return log tag for printing/saving into the file
     *
     * @see [isPrintIntoLogcat]
     */
    val logTag: String
        get() = SznExo2.Consts.DEFAULT_LISTENER_TAG

    /**
     * @return true if need to print into Logcat.
     *
     * @see [logTag]
     */
    val isPrintIntoLogcat: Boolean
        get() = false
}
