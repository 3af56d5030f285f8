/*
 * Shares one system network callback among all listeners whose contexts have the same hash code,
 * and tells each of them when availability flips. registerCallback, run from onCreate, adds the
 * listener to registeredContexts; for the first listener of a context, it also registers the
 * system callback and records this manager in registeredCallbacks. Callback events are posted to
 * the main looper as NetworkCheckTask runnables, and checkNetworkConnection notifies only when
 * availability differs from the last known value. unregisterCallback, run from onDestroy, removes
 * the listener and drops the system callback once no listener remains.
 */
package cz.obrirel.common.error

import android.annotation.SuppressLint
import android.content.Context
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cz.obrirel.common.util.CommonUtil

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import unnamed.NetworkCheckTask

class ConnectivityManager(ctx: IConnectivityManager): DefaultLifecycleObserver {
    companion object {
        // listeners grouped by the hash code of their context
        val registeredContexts = ConcurrentHashMap<Int, MutableList<IConnectivityManager>>()
        // the manager holding the system callback, grouped by the hash code of its context
        val registeredCallbacks = ConcurrentHashMap<Int, ConnectivityManager>()
    }

    private val managerRef = WeakReference(ctx)
    /**
     * Starts true and is set from the current state only by the manager that registers the system
     * callback; notifications go out only when a check differs from it.
     */
    private var networkAvailable = true

    /**
     * Initialized only in the manager that registers the system callback; unregisterCallback
     * reaches it through the owner stored in registeredCallbacks.
     */
    private lateinit var networkCallback: NetworkCallback

    @SuppressLint("MissingPermission")
    fun checkNetworkConnection() {
        // Falls back to another listener for the same context; returns quietly if none is left or
        // its context has been collected.
        val manager = managerRef.get() ?: registeredCallbacks.entries.firstOrNull { it.value === this }
                ?.let { registeredContexts[it.key]?.firstOrNull() } ?: return
        val contextRef = manager.contextRef ?: return
        val context = contextRef.get() ?: return
        val netAvailable = CommonUtil.isNetworkAvailable(context)
        val hasChanged = networkAvailable != netAvailable
        networkAvailable = netAvailable

        if(hasChanged) {
            // Every listener grouped under this context's hash code is told, not just the one this
            // manager was built for.
            val contexts = registeredContexts.getOrDefault(
                    context.hashCode(), mutableListOf())
            contexts.forEach {
                if(netAvailable) {
                    it.connectionEstablished()
                } else {
                    it.connectionLost()
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        registerCallback()

    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterCallback()
    }

    inner class NetworkCallback : android.net.ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Handler(Looper.getMainLooper()).post(NetworkCheckTask(this@ConnectivityManager, 0))
        }

        override fun onLost(network: Network) {
            Handler(Looper.getMainLooper()).post(NetworkCheckTask(this@ConnectivityManager, 1))
        }
    }

    fun registerCallback() {
        val manager = managerRef.get() ?: return
        val context = manager.contextRef.get() ?: return
        // Only the first listener for a context hash registers with the system; later ones just
        // join the list.
        if(!registeredContexts.keys.contains(context.hashCode())) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            networkCallback = NetworkCallback()
            cm.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
            registeredCallbacks[context.hashCode()] = this
            networkAvailable = CommonUtil.isNetworkAvailable(context)
        }
        val initContexts = registeredContexts.getOrDefault(context.hashCode(), mutableListOf())
        initContexts.add(manager)
        registeredContexts[context.hashCode()] = initContexts
    }

    fun unregisterCallback() {
        val manager = managerRef.get() ?: return
        val context = manager.contextRef.get() ?: return
        // The system callback is unregistered only when the last manager for this context leaves.
        val remaining = registeredContexts[context.hashCode()].orEmpty().filter { it != manager }
        val owner = if (remaining.isEmpty()) registeredCallbacks.remove(context.hashCode()) else null
        if(owner != null) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
                cm.unregisterNetworkCallback(owner.networkCallback)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        val contexts = registeredContexts.getOrDefault(context.hashCode(), mutableListOf())
        contexts.remove(manager)
        // Empty lists are dropped so a later registerCallback for the same hash registers a new
        // system callback.
        if (contexts.isEmpty()) registeredContexts.remove(context.hashCode())
        else registeredContexts[context.hashCode()] = contexts
    }

    interface IConnectivityManager {
        fun connectionEstablished()
        fun connectionLost()
        val contextRef: WeakReference<Context>
    }
}
