/*
 * Holds a suspend block and runs it on demand, returning its result.
 */
package unnamed

class SuspendBlockRunner(
    private val block: suspend () -> Any?,
) {
    suspend fun run(): Any? {
        return block()
    }
}
