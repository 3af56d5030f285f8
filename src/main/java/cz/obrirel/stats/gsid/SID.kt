package cz.obrirel.stats.gsid

/**
 * Data regarding the singular ID cookie.
 *
 * @param sidCookie full cookie value set by the sid api server
 * @param localUpdateTime time when a valid response from sid api server was obtained
 */
data class SID(val sidCookie: String, val localUpdateTime: Long, val originPackageId: String) {

    val isEmpty = sidCookie.isEmpty()

    val isNotEmpty = !isEmpty

    /**
     * Only the part before the first ";" is kept, so "sid=id=a|t=1.5; Path=/" gives "id=a|t=1.5".
     */
    val sidValue: String = sidCookie.split(";").firstOrNull()?.removePrefix("sid=") ?: ""

    /**
     * Map of values which can be found in [sidValue].
     */
    private val values: Map<String, String> =
        sidValue.takeIf { it.isNotBlank() }?.split("|")
            ?.mapNotNull {
                // Pieces without exactly one "=" are skipped, so a value that itself holds "=" is
                // lost.
                val split = it.split("=")
                if (split.size == 2) {
                    split[0] to split[1]
                } else {
                    null
                }
            }?.toMap() ?: emptyMap()

    /** SID creation timestamp. */
    val createTimeMs: Long
        get() = values["t"]?.let {
            // Seconds with a fraction become milliseconds, so "1.5" gives 1500, and an unparsable
            // value gives 0.
            try {
                (it.toDouble() * 1000L).toLong()
            } catch (e: Exception) {
                null
            }
        } ?: 0L

    /** Basic information about SID expiration. */
    val expirationTimeMs: Long
        get() = values["te"]?.let {
            try {
                (it.toDouble() * 1000L).toLong()
            } catch (e: Exception) {
                null
            }
        } ?: 0L

    /** SID identifier. */
    val id: String
        get() = values["id"] ?: ""

}
