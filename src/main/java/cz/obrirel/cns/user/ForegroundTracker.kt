package cz.obrirel.cns.user

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Singleton observing the [ProcessLifecycleOwner], i.e. the lifecycle of the whole app process.
 * Does not track changes of activities running inside this app.
 */
object ForegroundTracker : DefaultLifecycleObserver {

    /**
     * `true` once the app process has been stopped.
     */
    var stopped = false
        private set

    /**
     * Registers on first access of the object, so events before that are not seen.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // Nothing here sets it back to false, so once true it stays true.
        stopped = true
    }
}
