/*
 * Returns true at once; though marked suspend, it never suspends.
 */
package unnamed

private suspend fun ReturnTrueSuspend() = true
