/*
 * Suspends on the helper's withTimeout, called with 0 and null.
 */
package unnamed

internal class TimeoutContinuation(private val timeoutHelper: TimeoutSupport) {
    suspend fun execute() = this.timeoutHelper.withTimeout(0L, null)
}
