/*
 * Pairs a list of users with the version number of that set.
 */
package cz.obrirel.auth.remoteaccounts

import cz.obrirel.auth.SznUser

internal data class LocalAccountSet(
    val accountSetVersion: Long,
    val accounts: List<SznUser>
)
