package cz.obrirel.cns.util

/**
 * Receives remote config callbacks; both default to doing nothing, so implementers override only
 * what they need.
 */
interface IRemoteConfigListener {

    fun onInitialized(remotelyUpdated: Boolean) {}

    fun onException(e: Exception) {}
}
