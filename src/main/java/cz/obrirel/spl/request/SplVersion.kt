package cz.obrirel.spl.request

/**
 * Versions of the SPL document; [toString] gives the suffix that completes an SPL link
 * (see [ISplRequest.splUrl]).
 */
enum class SplVersion(private val suffix: String) {
    SPL_2_3("spl2,3"),
    @Deprecated("SPL2.4 is superseded by SPL2.6 and SPL2.7")
    SPL_2_4("spl2,4"),
    SPL_2_6("spl2,6"),
    SPL_2_7("spl2,7");

    /**
     * Create reads the version digit back from this suffix, e.g. "spl2,7" gives 7.
     */
    override fun toString(): String = suffix

    companion object {
        @JvmField
        val LATEST_SPL_VERSION = SPL_2_7
    }
}
