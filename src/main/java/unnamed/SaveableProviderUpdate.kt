/*
 * Refreshes a holder with the latest saver, value and inputs on each run, and unregisters and
 * clears its current entry when the registry or key has changed since the last run.
 */
package unnamed

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.a

class SaveableProviderUpdate(
    val holder: a,
    val saver: Saver<Any, Any>,
    val registry: SaveableStateRegistry,
    val key: String,
    val value: Any?,
    val inputs: Array<Any?>
) : Function0<Unit> {
    override fun invoke() {
        var outdated: Boolean
        // The registry is compared by identity but the key with equals, so a new but equal key
        // string does not count as a change.
        if (this.holder.g !== this.registry) {
            this.holder.g = this.registry
            outdated = true
        } else {
            outdated = false
        }
        if (this.holder.h != this.key) {
            this.holder.h = this.key
            outdated = true
        }
        val entryOutdated = outdated
        this.holder.e = this.saver
        this.holder.i = this.value
        this.holder.j = this.inputs
        // A changed registry or key makes the existing entry stale, so it is registered again.
        val entry = this.holder.k
        if (entry != null && entryOutdated) {
            entry.unregister()
            this.holder.k = null
            this.holder.a()
        }
    }
}
