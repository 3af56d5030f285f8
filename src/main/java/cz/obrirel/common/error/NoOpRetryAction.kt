/*
 * Singleton retry action that does nothing when invoked, usable wherever a retry lambda is
 * required.
 */
package cz.obrirel.common.error

object NoOpRetryAction : () -> Unit {

    override fun invoke() {

    }
}
