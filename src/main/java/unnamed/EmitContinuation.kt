/*
 * Private suspend helper that emits a single null into an EmittingFlow.
 */
package unnamed

private suspend fun EmittingFlow<*>.emitContinuation() = emit(null)
