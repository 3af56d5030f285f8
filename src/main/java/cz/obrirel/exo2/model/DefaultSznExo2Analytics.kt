/*
 * Collects the metadata reported for one video or podcast playback into a parcelable Analytics
 * data class, assembled through the nested fluent Builder. Each Builder setter stores one value
 * and returns the same builder so calls can be chained, and build() passes the current values into
 * a new instance. The six lateinit fields must be set before build(), otherwise reading them there
 * throws UninitializedPropertyAccessException. Picture-in-picture state is kept as a function
 * rather than a value, so each read of isPip asks the supplier again.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import cz.obrirel.exo2.iface.Analytics
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@SuppressLint("UnsafeOptInUsageError")
@Parcelize
data class DefaultSznExo2Analytics(
        override val sectionName: String,
        override val service: String,
        override val showId: Int,
        override val videoId: String,
        override val apid: String?,
        override val vpid: String?,
        override val videoName: String,
        override val videoType: String,
        override val authorName: String?,
        private val pip: () -> Boolean,
        override val cause: String?,
        override val context: String?,
        override val dopAbVariantHp: String?,
        override val dopAbVariantSt: Int?,
        override val dopSeqNoHp: String?,
        override val dopSeqNoSt: Int?,
        override val dopSrc: String?,
        override val referrer: String?,
        override val contextId: String?,
        private val podcastMode: Boolean,
        override val customAttributes: Map<String, @RawValue Any>,
) : Analytics {

    /**
     * Evaluated on every read, so the result follows the current picture-in-picture state rather
     * than the state when build() ran.
     */
    override val isPip
        get() = pip()

    override val isPodcastMode
        get() = podcastMode

    class Builder {

        private lateinit var sectionName: String
        private lateinit var service: String
        /**
         * Int.MIN_VALUE marks a show id that was never set; build() passes it through unchanged
         * rather than rejecting it.
         */
        private var showId: Int = Int.MIN_VALUE
        private lateinit var videoId: String
        private var apid: String? = null
        private var vpid: String? = null
        private lateinit var videoName: String
        private lateinit var videoType: String
        private var authorName: String? = null
        /**
         * Required, so a builder without setPip fails in build().
         */
        private lateinit var pip: () -> Boolean
        private var cause: String? = null
        private var context: String? = null
        private var dopAbVariantHp: String? = null
        private var dopAbVariantSt: Int? = null
        private var dopSeqNoHp: String? = null
        private var dopSeqNoSt: Int? = null
        private var dopSrc: String? = null
        private var referrer: String? = null
        private var contextId: String? = null
        private var podcastMode: Boolean = false
        /**
         * mutableMapOf keeps insertion order; a repeated key keeps its first position but takes
         * the newest value.
         */
        private val customAttributes = mutableMapOf<String, Any>()

        fun addCustomAttribute(key: String, value: Any) = apply {
            customAttributes[key] = value
        }

        /**
         * Pairs are applied left to right, so addCustomAttribute("a" to 1, "a" to 2) leaves a = 2
         * in the map.
         */
        fun addCustomAttribute(vararg keyValues: Pair<String, Any>) = apply {
            keyValues.forEach {
                customAttributes[it.first] = it.second
            }
        }

        /**
         * Throws UninitializedPropertyAccessException if sectionName, service, videoId, videoName,
         * videoType or pip was never set; the optional fields fall back to null, showId to
         * Int.MIN_VALUE and podcastMode to false.
         */
        fun build(): Analytics = DefaultSznExo2Analytics(
                sectionName,
                service,
                showId,
                videoId,
                apid,
                vpid,
                videoName,
                videoType,
                authorName,
                pip,
                cause,
                context,
                dopAbVariantHp,
                dopAbVariantSt,
                dopSeqNoHp,
                dopSeqNoSt,
                dopSrc,
                referrer,
                contextId,
                podcastMode,
                customAttributes,
        )

        /**
         * Keys not present in the map are skipped, so removing the same key twice has no further
         * effect.
         */
        fun remCustomAttribute(vararg keys: String) = apply {
            keys.forEach {
                customAttributes.remove(it)
            }
        }

        /**
         * Takes a non-null value, so apid, like vpid and authorName, can be set but not reset to
         * null through the builder, whereas setters such as setCause accept null to clear a value.
         */
        fun setApid(apid: String) = apply {
            this.apid = apid
        }

        fun setAuthorName(authorName: String) = apply {
            this.authorName = authorName
        }

        fun setCause(cause: String?) = apply {
            this.cause = cause
        }

        fun setContext(context: String?) = apply {
            this.context = context
        }

        fun setContextId(contextId: String?) = apply {
            this.contextId = contextId
        }

        fun setDopAbVariantHp(dopAbVariantHp: String?) = apply {
            this.dopAbVariantHp = dopAbVariantHp
        }

        fun setDopAbVariantSt(dopAbVariantSt: Int?) = apply {
            this.dopAbVariantSt = dopAbVariantSt
        }

        fun setDopSeqNoHp(dopSeqNoHp: String?) = apply {
            this.dopSeqNoHp = dopSeqNoHp
        }

        fun setDopSeqNoSt(dopSeqNoSt: Int?) = apply {
            this.dopSeqNoSt = dopSeqNoSt
        }

        fun setDopSrc(dopSrc: String?) = apply {
            this.dopSrc = dopSrc
        }

        /**
         * The function is stored, not called; it runs only when isPip is read on the built object.
         */
        fun setPip(pip: () -> Boolean) = apply {
            this.pip = pip
        }

        fun setPodcastMode(podcastMode: Boolean) = apply {
            this.podcastMode = podcastMode
        }

        fun setReferrer(referrer: String?) = apply {
            this.referrer = referrer
        }

        fun setSectionName(sectionName: String) = apply {
            this.sectionName = sectionName
        }

        fun setService(service: String) = apply {
            this.service = service
        }

        fun setShowId(showId: Int) = apply {
            this.showId = showId
        }

        fun setVideoId(videoId: String) = apply {
            this.videoId = videoId
        }

        fun setVideoName(videoName: String) = apply {
            this.videoName = videoName
        }

        fun setVideoType(videoType: String) = apply {
            this.videoType = videoType
        }

        fun setVpid(vpid: String) = apply {
            this.vpid = vpid
        }
    }
}
