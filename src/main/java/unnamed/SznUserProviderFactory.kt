/*
 * Builds a new SznUserProvider for every context passed to invoke.
 */
package unnamed

import android.content.Context
import cz.obrirel.common.user.SznUserProvider

object SznUserProviderFactory : (Context) -> SznUserProvider {
    override fun invoke(context: Context) = SznUserProvider(context)
}
