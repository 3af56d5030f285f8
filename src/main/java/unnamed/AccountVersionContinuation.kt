/*
 * Runs the account version lookup with both arguments passed as null.
 */
package unnamed

import cz.obrirel.auth.getAccountVersionResult

class AccountVersionContinuation {

    suspend fun runAccountVersionCheck() = getAccountVersionResult(null, null)
}
