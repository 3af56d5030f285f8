package cz.obrirel.cns.util

import android.content.Context
import android.util.Log

import cz.obrirel.common.error.ConnectivityManager

import java.lang.ref.WeakReference

/**
 * Handles calling of remote config update. Requires connectivity and handles case, if this is called
 * from multiple places before finished. In such case only one remote config update is started and
 * the last given listener is notified by onInitialized() or onException().
 */
abstract class RemoteConfigUpdateHandler: ConnectivityManager.IConnectivityManager, IRemoteConfigListener {

    companion object {
        private val logTag = RemoteConfigUpdateHandler::class.java.simpleName
    }

    /**
     * Listener of the caller that last requested the update
     */
    private var listener: IRemoteConfigListener? = null

    /**
     * Connectivity manager that checks, for updating RemoteConfig, we have available network connection
     */
    private var connectivityManager: ConnectivityManager? = null

    override var contextRef: WeakReference<Context> = WeakReference(null)

    /**
     * True if remote config is being updated
     */
    @Volatile
    var updating: Boolean = false


    /**
     * Set proper [listener] parameter and call [callRemoteConfigUpdate]
     * to update remoteConfig. This handle case if requesting to update remote config is called
     * multiple times and do it only once. The last given listener is notified about update finished by
     * [onInitialized] or [onException] callback.
     */
    fun update(context: Context, remoteConfigListener: IRemoteConfigListener? = null) {
        this.contextRef = WeakReference(context)
        this.listener = remoteConfigListener

        // The callback is registered once per update cycle. onInitialized unregisters it and
        // clears the field, so the next update registers again.
        if (connectivityManager == null) {
            connectivityManager = ConnectivityManager(this)
            connectivityManager?.registerCallback()
        }

        // Only one update runs at a time. Later callers only replace the listener and context, so
        // only the last listener is notified.
        synchronized(this) {
            if (!updating) {
                updating = true
                callRemoteConfigUpdate(this)
            }
        }
    }

    abstract fun callRemoteConfigUpdate(remoteConfigListener: IRemoteConfigListener)

    /**
     * When the network comes back, a stalled update is retried with the last listener. The retry
     * is skipped if the context was collected.
     */
    override fun connectionEstablished() {
        contextRef.get()?.let {
            update(it, listener)
        }
    }

    override fun connectionLost() {}

    /**
     * On failure the connectivity callback stays registered, so connectionEstablished can start
     * the update again.
     */
    override fun onException(e: Exception) {
        Log.e(logTag, "onException: e=$e")
        updating = false
        listener?.onException(e)
    }

    override fun onInitialized(remotelyUpdated: Boolean) {
        Log.d(logTag, "onInitialized: remotelyUpdated=$remotelyUpdated")
        connectivityManager?.unregisterCallback()
        connectivityManager = null
        updating = false
        listener?.onInitialized(remotelyUpdated)
        // The context is dropped after success, so a later connectionEstablished does nothing
        // until update is called again.
        contextRef = WeakReference(null)
    }
}
