package cz.obrirel.exo2.iface

import android.os.Parcelable
import cz.obrirel.exo2.model.AdvertPositionType
import java.util.concurrent.TimeUnit

interface AdvertPosition : Parcelable {

    /** Ad point on the video timeline */
    val startAtMs: Long

    /**
     * Example: 1500 ms becomes 1500000 µs.
     */
    val startAtUs: Long
        get() = TimeUnit.MILLISECONDS.toMicros(startAtMs)

    /**
     * Truncates, so 1999 ms gives 1 s.
     */
    val startAtSec: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(startAtMs)

    /** Zone ID */
    val zoneId: Long

    /** Site */
    val site: String

    /** Section */
    val section: String

    /** Collocation */
    val collocation: String?

    /** External ID */
    val externalId: String?

    /**
     * The width of ad.
     *
     * @see SplPositionParameters.width
     */
    val width: Int

    /**
     * The height of ad.
     *
     * @see SplPositionParameters.height
     */
    val height: Int

    /**
     * Type of this ad position on the timeline.
     */
    val advertPositionType: AdvertPositionType
}
