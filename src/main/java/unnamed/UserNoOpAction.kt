/*
 * Shared user callback that ignores the user it is given.
 */
package unnamed

import cz.obrirel.auth.SznUser

object UserNoOpAction : Function1<SznUser, Unit> {
    override fun invoke(user: SznUser) {
        // Intentionally does nothing
    }
}
