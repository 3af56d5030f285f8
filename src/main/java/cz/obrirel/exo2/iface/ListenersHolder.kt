package cz.obrirel.exo2.iface

interface ListenersHolder {

    /**
     * Accepts null, so callers need not check before registering.
     */
    fun registerListener(listener: PlayerListener?)

    /**
     * Accepts null, matching registerListener.
     */
    fun unregisterListener(listener: PlayerListener?)

    /**
     * All listeners (that includes proxied implementations of the main API, including analytics, etc.).
     */
    @get:JvmSynthetic
    val listeners: Iterator<PlayerListener>
}
