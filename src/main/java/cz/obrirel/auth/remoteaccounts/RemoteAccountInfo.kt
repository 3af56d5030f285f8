package cz.obrirel.auth.remoteaccounts

import cz.obrirel.auth.SznUser

/**
 * Remote account information received from content providers.
 */
internal data class RemoteAccountInfo(
    val user: SznUser,
    val providerAuthority: String,
    val providerName: String,
    val packageName: String,
    val masterRefreshToken: String,
    val defaultTime: Long,
    val userInfo: String
)
