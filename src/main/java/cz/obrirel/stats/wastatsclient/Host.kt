package cz.obrirel.stats.wastatsclient

/** Host target of WAStatsClient */
sealed class Host {

    /**
     * Full endpoint URL that hits are sent to, not just a host name.
     */
    abstract val host: String

    /** Custom (dev) backend */
    class Custom(override val host: String) : Host()

    /** Production backend */
    class Prod : Host() {
        /**
         * Fixed production endpoint; use Custom for any other URL.
         */
        override val host: String = "https://h.stats.example/app/hit"
    }

    /** Test backend */
    class Test : Host() {
        override val host: String = "https://h.stats-test.example/app/hit"
    }
}
