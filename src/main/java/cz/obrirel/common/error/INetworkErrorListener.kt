package cz.obrirel.common.error

/**
 * Receives failures where no response came back (no connection, timeout).
 */
interface INetworkErrorListener {
    /**
     * No detail is passed; the listener knows only that the failure was a network one.
     */
    fun networkError()
}
