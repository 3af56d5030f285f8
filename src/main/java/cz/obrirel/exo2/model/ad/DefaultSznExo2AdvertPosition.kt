/*
 * Describes one ad position by section, zone, site, size and start time, as a parcelable record
 * whose position type is derived from the start time unless given explicitly. The nested Builder
 * fixes section, zone and site when it is created, defaults the other fields, and can be seeded
 * from an existing AdvertPosition to make an edited copy.
 */
package cz.obrirel.exo2.model.ad

import android.annotation.SuppressLint
import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.model.AdvertPositionType
import kotlinx.parcelize.Parcelize

@SuppressLint("UnsafeOptInUsageError")
@Parcelize
data class DefaultSznExo2AdvertPosition(
    override val collocation: String?,
    override val section: String,
    override val externalId: String?,
    override val width: Int,
    override val height: Int,
    override val zoneId: Long,
    override val startAtMs: Long,
    override val site: String,
    override val advertPositionType: AdvertPositionType = AdvertPositionType.fromStartAtMs(startAtMs)
) : AdvertPosition {

    class Builder(
        val section: String,
        val zoneId: Long,
        val site: String,
        var startAtMs: Long,
        private var collocation: String? = "/aplikace",
        private var width: Int = 1280,
        private var height: Int = 720,
        private var externalId: String? = null
    ) {
        /**
         * advertPositionType is not passed, so it is always recomputed from startAtMs, even if the
         * copied source carried a different type.
         */
        fun build(): AdvertPosition {
            return DefaultSznExo2AdvertPosition(
                collocation = collocation,
                section = section,
                externalId = externalId,
                width = width,
                height = height,
                zoneId = zoneId,
                startAtMs = startAtMs,
                site = site
            )
        }

        constructor(advertPosition: AdvertPosition) : this(
            advertPosition.section,
            advertPosition.zoneId,
            advertPosition.site,
            advertPosition.startAtMs,
            advertPosition.collocation,
            advertPosition.width,
            advertPosition.height,
            advertPosition.externalId
        )

        fun setCollocation(collocation: String?): Builder {
            this.collocation = collocation
            return this
        }

        fun setExternalId(externalId: String?): Builder {
            this.externalId = externalId
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setStartAtMs(startAtMs: Long): Builder {
            this.startAtMs = startAtMs
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }
    }

}
