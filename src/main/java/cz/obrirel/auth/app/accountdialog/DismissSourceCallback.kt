/*
 * Stateless callback that ignores every dismiss source; callers share the single companion
 * instance instead of constructing new ones.
 */
package cz.obrirel.auth.app.accountdialog

internal class DismissSourceCallback : (SznAccountUnauthorizedDialog.DismissSource) -> Unit {
    override fun invoke(dismissSource: SznAccountUnauthorizedDialog.DismissSource) {
        // No-op
    }

    companion object {
        internal val instance: DismissSourceCallback = DismissSourceCallback()
    }
}
