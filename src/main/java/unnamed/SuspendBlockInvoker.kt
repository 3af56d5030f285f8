/*
 * Holds a suspending block and runs it each time run() is called.
 */
package unnamed

class SuspendBlockInvoker(private val block: suspend () -> Unit) {
    suspend fun run() = block()
}
