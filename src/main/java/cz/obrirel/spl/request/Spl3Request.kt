package cz.obrirel.spl.request

/**
 * Specialized [ISplRequest] specifically for SPL2.3.
 *
 * @param splLink full spl link from server
 */
data class Spl3Request(override val splLink: String) : ISplRequest {
    /**
     * Fixed per class, so the same splLink yields a different splUrl for each request type.
     */
    override val splVersion: SplVersion = SplVersion.SPL_2_3
}
