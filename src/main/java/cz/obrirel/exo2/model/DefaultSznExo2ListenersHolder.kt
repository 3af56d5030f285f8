package cz.obrirel.exo2.model

import cz.obrirel.exo2.iface.ListenersHolder
import cz.obrirel.exo2.iface.PlayerListener
import java.util.WeakHashMap

/**
 * Holds weak references to the player listeners.
 */
internal class DefaultSznExo2ListenersHolder : ListenersHolder {

  /**
   * Listener will be removed automatically when not referenced.
   */
  private val listenerMap = WeakHashMap<PlayerListener?, Any?>()

  /**
   * Copies the current keys into a list, so the returned iterator is not affected by later
   * registration or removal.
   */
  override val listeners: Iterator<PlayerListener>
    get() = listenerMap.keys.filterNotNull().iterator()

  override fun registerListener(listener: PlayerListener?) {
    // Only the key matters; a listener that is no longer strongly referenced elsewhere disappears
    // without being unregistered.
    listenerMap[listener] = null
  }

  override fun unregisterListener(listener: PlayerListener?) {
    listenerMap.remove(listener)
  }
}
