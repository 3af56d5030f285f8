/*
 * Singleton error callback that ignores the ErrorModel, for callers that need no error reaction.
 */
package cz.obrirel.common.error

object NoOpErrorCallback : (ErrorModel) -> Unit {

    override fun invoke(model: ErrorModel) {

    }
}
