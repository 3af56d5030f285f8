package cz.obrirel.stats.wastatsclient

class WAConfig(
    /** Application name identification */
    val appName: String,

    /** Host target for remote store */
    val host: Host = Host.Prod(),

    /** Timeout for connection, in milliseconds */
    val connectionTimeout: Int = 3000,

    /** Timeout for read, in milliseconds */
    val readTimeout: Int = 3000,

    /** Number of attempts to send actions */
    val attempts: Int = 1,

    /** Whether to reuse an existing http connection */
    val keepAlive: Boolean = false,

    /** Any custom String appended to the user agent  */
    val userAgent: String = "",

    /** Log connectivity status (whether connection is available) */
    val logConnectivity: Boolean = false,

    /** Client is Fake client that never sends data */
    val fake: Boolean = false,

    /** Debug mode */
    val debug: Boolean = false
) {
    companion object {
        /**
         * Number of queued actions that triggers a send.
         */
        const val SEND_ACTIONS_LIMIT = 100
        /** Amount of time in milliseconds which will trigger send even when [SEND_ACTIONS_LIMIT] is not reached */
        const val SEND_EXPIRATION: Long = 300000L

        /**
         * 15,000 ms for one whole send.
         */
        const val SEND_TIMEOUT_MS = 15000L
        /**
         * Upper bound on how many actions are cached.
         */
        const val CACHE_MAX_SIZE = 10000L
    }
}
