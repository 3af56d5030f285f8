package unnamed

import androidx.lifecycle.Observer

/**
 * An Observer that hands each value to a function.
 */
class ObserverWrapper<T>(private val function: (T) -> Any?) : Observer<T> {
    override fun onChanged(value: T) {
        // The function's result is ignored; only its effect counts.
        function(value)
    }
}
