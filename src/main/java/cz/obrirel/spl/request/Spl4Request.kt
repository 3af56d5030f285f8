package cz.obrirel.spl.request

/**
 * Specialized [ISplRequest] specifically for SPL2.4.
 *
 * @param splLink full spl link from server
 */
data class Spl4Request(override val splLink: String) : ISplRequest {
    /**
     * Fixed per class, so isSplUrlComplete checks the link against this version only.
     */
    override val splVersion: SplVersion = SplVersion.SPL_2_4
}
