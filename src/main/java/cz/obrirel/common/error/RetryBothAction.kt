/*
 * Retry action for two error models: invoking it runs the first model's retry, then the second's.
 */
package cz.obrirel.common.error

class RetryBothAction(private val firstModel: ErrorModel, private val secondModel: ErrorModel) : () -> Unit {
    override fun invoke() {
        firstModel.retryAction.invoke()
        secondModel.retryAction.invoke()
    }
}
