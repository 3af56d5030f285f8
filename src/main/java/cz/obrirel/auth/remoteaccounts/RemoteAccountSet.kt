package cz.obrirel.auth.remoteaccounts

/**
 * Set of accounts received from content provider.
 */
internal data class RemoteAccountSet(
    val packageName: String,
    val authorityName: String,
    val providerName: String,
    val accountSetVersion: Long,
    val accounts: List<RemoteAccountInfo>
)
