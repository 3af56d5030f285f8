/*
 * A suspending function that returns true at once and never suspends.
 */
package unnamed

private suspend fun TrueSuspendLambda() = true
