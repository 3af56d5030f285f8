package cz.obrirel.cns.video

/**
 * Values the video analytics of article videos report: an article video plays without a
 * picture-in-picture window.
 */
internal object AnalyticsDefaults {
    /**
     * Read when a report is built; for article videos it always answers false.
     */
    val PIP: () -> Boolean = { false }
}
