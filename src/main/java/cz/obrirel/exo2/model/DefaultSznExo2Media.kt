package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.os.Parcelable
import android.util.Log

import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.iface.Analytics
import cz.obrirel.exo2.iface.DrmConfig
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.MediaArtSource
import cz.obrirel.exo2.iface.NotificationMedia
import cz.obrirel.exo2.iface.SznUserParameters
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdvertPosition
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.spl.request.SplVersion

import kotlinx.parcelize.Parcelize

/**
 * Default implementation of the [Media] interface, this implementation supports
 * saving to a parcelable object, it is used by default when creating [Media] objects
 * for the player.
 *
 * [mediaType] the type of the currently playing content
 * [mediaLink] the link to the video or audio file to play, this can either be a URL or a local file system path
 * [analytics] the [Analytics] object that provides data about the content currently playing, this is needed for SDN analytics
 * [sdnFlags] the numerical flag that defines the type of event happening for the player to report to SDN
 * [notificationMedia] the [NotificationMedia] used to display audio overlay
 * [mediaArtSource] the [MediaArtSource] used to provide data for the notification media
 * [advertPositions] a list advert positions for ad blocks to perform
 * [vastHolder] the holder for VAST content to be displayed
 * [userParameters] the object holding information about the user watching the currently playing stream used for personalised ads
 * [drmConfig] the DRM configuration that needs to be implemented for this content
 * [prefferedSplVersion] the preffered version of SPL
 * [tag] a tag to differentiate this video, this will be also set to notifications
 * [customData] the custom context data that can also be sent to the ad server
 * [preview] the preview configuration to be used as default when playing this media
 *
 * @see Media
 * @see DefaultSznExo2MediaPreview
 * @see SznUserParameters
 * @see MediaArtSource
 * @see NotificationMedia
 * @see Parcelable
 */
@SuppressLint("UnsafeOptInUsageError")
@Parcelize
data class DefaultSznExo2Media(
    override val mediaType: Int,
    override val mediaLink: String,
    override val analytics: Analytics?,
    override val sdnFlags: Int,
    override val notificationMedia: NotificationMedia?,
    override val mediaArtSource: MediaArtSource?,
    override val advertPositions: List<AdvertPosition>?,
    override val vastHolder: DefaultSznExo2VastHolder?,
    override val userParameters: SznUserParameters?,
    private val drmConfig: DrmConfig?,
    override val prefferedSplVersion: SplVersion,
    override val customData: Map<String, Parcelable>,
    override val tag: String? = null,
    override val preview: DefaultSznExo2MediaPreview? = null,
) : Media {

    override val drmConfiguration: DrmConfig?
        get() = drmConfig

    /**
     * A builder class for building [Media] objects,
     * this is recommended to be used when creating media objects.
     * The builder constructs the  [DefaultSznExo2Media] for use by default
     * with the player.
     *
     * @param link the link to be played
     * @see Builder.build
     */
    class Builder(val link: String) {

        /**
         * Used to configure the source of the media
         */
        private var analytics: Analytics? = null
        /**
         * 0 marks the type as unset, which lets tryResolveMediaType derive it from the link.
         */
        private var mediaType: Int = 0
        /**
         * The default flag value; setSdnFlags replaces it, while addSdnFlag and remSdnFlag modify
         * its bits.
         */
        private var sdnFlags: Int = 18
        private var notificationMedia: NotificationMedia? = null
        private var mediaArtSource: MediaArtSource? = null
        private var vastHolder: DefaultSznExo2VastHolder? = null
        private var userParameters: SznUserParameters? = null
        /**
         * A mutable list is kept so positions can be added and removed. build() passes new
         * filtered lists to the media, not this instance.
         */
        private val advertPositions = mutableListOf<AdvertPosition>()
        private var drmConfig: DrmConfig? = null
        private var customData: Map<String, Parcelable> = emptyMap()

        /**
         * SPL_2_4 is deprecated, so the warning is suppressed for this default.
         */
        @Suppress("DEPRECATION")
        private var prefferedSplVersion: SplVersion = SplVersion.SPL_2_4
        private var tag: String? = null
        private var previewDurationMs: Long? = null

        /**
         * Creates a new media builder from existing one
         *
         * @param media the existing media file to use as a base for the builder
         */
        constructor(media: Media) : this(media.mediaLink) {
            setAnalytics(media.analytics)
            setMediaType(media.mediaType)
            setSdnFlags(media.sdnFlags)
            setNotificationMedia(media.notificationMedia)
            setMediaArtSource(media.mediaArtSource)
            setUserParameters(media.userParameters)
            // The DRM config is applied before the SPL version, so the copied version below
            // replaces the one forced by setDrmConfig.
            setDrmConfig(media.drmConfiguration)
            setVastHolder(media.vastHolder)
            // Positions are appended to the builder's list, not replaced. A null collection on the
            // source media adds nothing.
            media.advertPositions?.let { positions -> addAdvertPositions(positions) }
            setCustomData(media.customData)
            // Only the preview duration is copied. The preview is rebuilt in build(), and because
            // positions were already filtered and shifted on the source, build() may shift them
            // again against the same duration.
            setPreviewDurationMs(media.preview?.durationMs)
            setPrefferedSplVersion(media.prefferedSplVersion)
            setTag(media.tag)
        }

        /**
         * Sets the analytics object to be used to report to SDN
         *
         * @param analytics an instance of [Analytics] for SDN use
         */
        fun setAnalytics(analytics: Analytics?): Builder {
            this.analytics = analytics
            return this
        }

        /**
         * Sets the content type for this media.
         *
         * @param mediaType the media content type
         */
        fun setMediaType(mediaType: Int): Builder {
            this.mediaType = mediaType
            return this
        }

        /**
         * Replaces the current bit flags for reporting to SDN
         * with the new flags provided
         *
         * @param sdnFlags the bit flags to replace the old ones
         */
        fun setSdnFlags(sdnFlags: Int): Builder {
            this.sdnFlags = sdnFlags
            return this
        }

        /**
         * Combines a new bit flag with the old ones
         *
         * @param sdnFlag the new SDN flag to add to the existing ones
         * @see setSdnFlags
         */
        fun addSdnFlag(sdnFlag: Int): Builder {
            // Bitwise OR, so adding a flag that is already set has no effect.
            this.sdnFlags = this.sdnFlags or sdnFlag
            return this
        }

        /**
         * Removes a bit flag from existing ones
         *
         * @param sdnFlag the SDN flag to be removed if present
         * @see setSdnFlags
         */
        fun remSdnFlag(sdnFlag: Int): Builder {
            // Clears only the bits of sdnFlag. For example, 18 with flag 2 removed becomes 16.
            this.sdnFlags = this.sdnFlags and sdnFlag.inv()
            return this
        }

        /**
         * Sets the notification media object to be used
         * for audio overlay if this media is played in background.
         *
         * @param notificationMedia the [NotificationMedia] object to set
         */
        fun setNotificationMedia(notificationMedia: NotificationMedia?): Builder {
            this.notificationMedia = notificationMedia
            return this
        }

        /**
         * Sets the media art source object to be used
         * for providing data to the notification media,
         * this only makes sense if this media is intended to be played in background.
         *
         * @param mediaArtSource the [MediaArtSource] object providing notification media data
         */
        fun setMediaArtSource(mediaArtSource: MediaArtSource?): Builder {
            this.mediaArtSource = mediaArtSource
            return this
        }

        /**
         * Sets the vast holder object holding the VAST content to be loaded
         *
         * @param vastHolder the vast holder object
         */
        fun setVastHolder(vastHolder: DefaultSznExo2VastHolder?): Builder {
            this.vastHolder = vastHolder
            return this
        }

        /**
         * Sets an instance of [SznUserParameters] to be part of this media
         *
         * @param userParams the user parameters object
         * @see SznUserParameters
         */
        fun setUserParameters(userParams: SznUserParameters?): Builder {
            this.userParameters = userParams
            return this
        }

        /**
         * Adds a new advert position to the list of advert positions
         *
         * @param advertPosition the advert position to add
         */
        fun addAdvertPosition(advertPosition: AdvertPosition): Builder {
            this.advertPositions.add(advertPosition)
            return this
        }

        /**
         * Adds multiple advert positions to the list of advert positions
         *
         * @param advertPositions a collection of advert positions to add
         */
        fun addAdvertPositions(advertPositions: Collection<AdvertPosition>): Builder {
            this.advertPositions.addAll(advertPositions)
            return this
        }

        /**
         * Removes an advert position from the list of existing ones if present
         *
         * @param advertPosition the advert positions object to be removed
         */
        fun remAdvertPosition(advertPosition: AdvertPosition): Builder {
            // Removes only the first equal element, so a duplicate added twice leaves one copy.
            this.advertPositions.remove(advertPosition)
            return this
        }

        /**
         * Removes multiple advert positions from the list of existing ones if present
         *
         * @param advertPositions a collection of advert positions to be removed
         */
        fun remAdvertPositions(advertPositions: Collection<AdvertPosition>): Builder {
            // Removes every element equal to any entry of the given collection, duplicates
            // included.
            this.advertPositions.removeAll(advertPositions)
            return this
        }

        /**
         * Sets the DRM configuration to use for the player
         * while reading this type of media,
         * if this configuration is null, then no DRM should be attempted
         *
         * @param drmConfig the [DrmConfig] object to use
         * @see DrmConfig
         */
        fun setDrmConfig(drmConfig: DrmConfig?): Builder {
            this.drmConfig = drmConfig
            // Setting a non-null DRM config overrides the SPL version with the latest one. A later
            // setPrefferedSplVersion call still wins, so call order matters. Passing null keeps
            // the current version.
            if (drmConfig != null) {
                setPrefferedSplVersion(SplVersion.LATEST_SPL_VERSION)
            }
            return this
        }

        /**
         * Sets the preffered SPL version to use with the player while reading this type of media,
         *
         * @param prefferedSplVersion the [SplVersion] to use
         */
        fun setPrefferedSplVersion(prefferedSplVersion: SplVersion): Builder {
            this.prefferedSplVersion = prefferedSplVersion
            return this
        }

        /**
         * Sets the custom data context bundle that can be also sent to the ad server
         *
         * @param customData a map containing string key to [Parcelable] values
         */
        fun setCustomData(customData: Map<String, Parcelable>): Builder {
            // The map is stored by reference, not copied, so later changes to a mutable map passed
            // in show through.
            this.customData = customData
            return this
        }

        /**
         * Sets the preview duration in milliseconds to use for first initialisation of the player
         * if null is passed the preview will not be used by default.
         *
         * @param previewDurationMs the preview duration in milliseconds set or the preview will not be enabled
         * @see DefaultSznExo2MediaPreview
         */
        fun setPreviewDurationMs(previewDurationMs: Long?): Builder {
            this.previewDurationMs = previewDurationMs
            return this
        }

        /**
         * Sets the tag to be used for video pass through UI
         *
         * @param tag a tag that is meant to pass through any notification UI for this media
         */
        fun setTag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        /**
         * Constructs a new [DefaultSznExo2Media] object from the previously set parameters of the builder
         *
         * @param adsAndPreviewOverlap the amount of time to shift ad blocks if they overlap with preview,
         * by default we shift by the player's tick time
         */
        fun build(adsAndPreviewOverlap: Long = DefaultSznExo2PlayerListener.TICK): Media {
            // The type is resolved before construction, so an unset type (0) is derived from the
            // link at build time, not when the builder is created.
            tryResolveMediaType()
            return DefaultSznExo2Media(
                mediaType,
                link,
                analytics,
                sdnFlags,
                notificationMedia,
                mediaArtSource,
                // filteres ads that fall into preview and handles the case when ad block starts at the same time/ad duration of preview
                postponePreviewOverlap(
                    filterAdsInPreview(advertPositions.filterNotNull()),
                    adsAndPreviewOverlap
                ),
                vastHolder,
                userParameters,
                drmConfig,
                prefferedSplVersion,
                customData,
                tag,
                previewDurationMs?.takeIf { it > 0 }?.let { DefaultSznExo2MediaPreview(it) },
            )
        }

        /**
         * Filters the supplied advert positions
         * if they overlap with the preview
         *
         * @param advertPositions the ads positions to filter
         * @return a list of ads that pass the filtering
         */
        private fun filterAdsInPreview(advertPositions: List<AdvertPosition>): List<AdvertPosition> {
            return buildList {

                for (advertPosition in advertPositions) {
                    var valid = true

                    // An ad starting before the preview duration is dropped, one at the boundary
                    // is kept. Long.MIN_VALUE is exempt, so such a position always survives this
                    // filter even though it is numerically below any duration.
                    previewDurationMs?.let { durationMs ->
                        if (advertPosition.startAtMs < durationMs &&
                            advertPosition.startAtMs != Long.MIN_VALUE
                        ) {
                            valid = false
                        }
                    }

                    // Rejected positions are logged with their start time and the preview
                    // duration, and never added.
                    if (!valid) {
                        Log.w(
                            TAG,
                            "build: filtering invalid advert during preview, not supported! " +
                                    "advertPosition.getStartAtMs() = ${advertPosition.startAtMs}; " +
                                    "previewDurationMs = $previewDurationMs;"
                        )
                    }

                    if (valid) {
                        add(advertPosition)
                    }
                }
            }
        }

        /**
         * Fixes ad positions so that they start later in case they overlap with
         * preview configuration, this can happen if there is an ad block
         * that has playhead time <= preview duration plus the postpone time
         *
         * @param advertPositions the advert positions to adjust if they overlap with preview
         * @param timeToPostponeMs overlapping positions are moved to the preview duration plus this much ms
         * @return a list of adjusted ad positions if they needed adjustment; otherwise the list is the same
         * @see DefaultSznExo2AdvertPosition
         */
        private fun postponePreviewOverlap(
            advertPositions: List<AdvertPosition>,
            timeToPostponeMs: Long
        ): List<AdvertPosition> {
            // Without a preview the positions pass through unchanged. With one, any ad starting at
            // or before previewDurationMs + timeToPostponeMs is rebuilt to start exactly there.
            // For example, with a 10000 ms preview and a 200 ms shift, an ad at 10100 ms moves to
            // 10200 ms, and an ad at 15000 ms is kept as is.
            return (previewDurationMs?.let { durationMs ->
                advertPositions.map { adPos ->
                    if (adPos.startAtMs <= durationMs + timeToPostponeMs) {
                        // we cannot currently support preview overlapping with ad placement
                        // shift ads that were playing during preview so that they don't overlap
                        // with preview
                        return@map DefaultSznExo2AdvertPosition
                            .Builder(adPos)
                            .setStartAtMs(durationMs + timeToPostponeMs)
                            .build()
                    }

                    return@map adPos
                }
            } ?: advertPositions)
        }

        /**
         * Tries to identify the media type set in the media builder based on the file extension
         *
         * MP4 family extensions and M3U8 are recognised; a link without any extension
         * gets its own type, other extensions leave the type unset.
         */
        @Suppress("DEPRECATION")
        private fun tryResolveMediaType() {
            // 0 means no media type was set explicitly
            if (mediaType == 0) {
                // substringAfterLast returns the whole link when there is no dot, which is how the
                // "no extension" case below is detected. The match is case sensitive. A dot
                // anywhere in a URL, for example in the host name, also counts as an extension.
                val fileExtension = link.substringAfterLast(".")
                if (fileExtension != link) {
                    when (fileExtension) {
                        "m4a", "m4b", "m4p", "m4r", "m4v", "mp4" -> mediaType = 3
                        "m3u8" -> mediaType = 2
                    }
                } else {
                    // A link with no dot at all gets type 1. Unrecognised extensions leave the
                    // type at 0.
                    mediaType = 1
                }
            }
        }
    }

    override fun toString(): String {
        return StringBuilder()
            .run {
                append("Type $mediaType")
                append("\nLink $mediaLink")
                append("\nPrefferedSplVersion $prefferedSplVersion")
                append("\nSdnFlags $sdnFlags")
                // Only ad start times are printed, and "null" when there are no positions.
                append("\nAdverts ${advertPositions?.map { it.startAtMs }}")
                append("\nDrmConfig $drmConfig")
                append("\nCustomData $customData")
                append("\nPreview $preview")
                append('\n')
                toString()
            }
    }

    companion object {
        private const val TAG = "DefaultSznExo2Media"
    }
}
