package cz.obrirel.exo2.iface

import android.os.Parcelable
import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.spl.request.SplVersion

/**
 * Class representing media that can be used by a [SznExo2Player].
 */
@Suppress("unused")
interface Media : Parcelable {

    // <editor-fold defaultstate="collapsed" desc="Public methods">
    /**
     * Video to be played. Only one type of media per Player will be used.
     *
     * Media for translate to player
     */
    val tag: String?

    /**
     * The media url.
     */
    val mediaLink: String

    /**
     * DRM
     */
    val drmConfiguration: DrmConfig?

    /**
     * Image on poster.
     *
     * Will be used [Analytics.videoName] + [Analytics.videoId] as title.
     *
     * @return the media artwork uri and title (optional; otherwise, taken from [Analytics.videoName]).
     *
     * **WARNING**
     * Responsible for the android notifications only!
     */
    val mediaArtSource: MediaArtSource?

    /**
     * **ESSENTIAL FOR THE [SznExo2Player.NOTIFICATION_MEDIA] ONLY!**
     *
     * Configure [MediaMetadata]
     *
     * @return media metadata for the [SznExo2Player.NOTIFICATION_MEDIA]
     */
    val notificationMedia: NotificationMedia?

    /**
     * Analytics
     *
     * @return [Analytics] for sending event to the GUM
     */
    val analytics: Analytics?

    /**
     * The field can contain m3u8, mp4 or mp3 preview uri and related parameters that determines when to start the video preview.
     *
     * @return [DefaultSznExo2MediaPreview]
     */
    val preview: DefaultSznExo2MediaPreview?

    /**
     * Vast holder.
     *
     * Important attributes:
     * - @param uri The url to the vast (xml).
     * - @param layout The optional xml layout for the ad.
     *
     * @return The vast holder.
     */
    val vastHolder: DefaultSznExo2VastHolder?

    /**
     * The [SplVersion] for the [SplPlayer.getSplController][cz.obrirel.spl.api.SplPlayer.getSplController]
     *
     * @return The [SplVersion] for the check of zone ids.
     */
    val prefferedSplVersion: SplVersion

    /**
     * The media type.
     *
     * @return [C.CONTENT_TYPE_DASH], [C.CONTENT_TYPE_HLS], [C.CONTENT_TYPE_OTHER] or [C.CONTENT_TYPE_SS].
     */
    val mediaType: Int

    /**
     * The user parameters (extended request parameters).
     *
     * @return The user parameters for [cz.obrirel.spl.api.SplPlayer]
     */
    val userParameters: SznUserParameters?

    /**
     * The advert positions for [cz.obrirel.spl.api.SplPlayer]
     *
     * @return a collection [AdvertPosition] or `null`
     */
    val advertPositions: Collection<AdvertPosition>?

    /**
     * The collection of custom data.
     *
     * Attention!
     * These data are provided to all listeners, including internal listeners, analytics and others!
     *
     * @return The custom data for [DefaultSznExo2Player]
     */
    val customData: Map<String, Parcelable>

    /**
     * The flag for the SDN usage.
     *
     * <pre>
     * - 1 << 0: SDN functionality is disabled.
     * - 1 << 1: SDN rules are obtained via SPL and may take some time to [cz.obrirel.exo2.sdn.SznUrlSelector] calculate the SDN url to use.
     * - 1 << 2: Adjust the SDN quality from the currently set quality (default is 1080p).
     * - 1 << 3: Disables switching to a lower quality with SDN, keeping the quality only by the user.
     * </pre>
     *
     * @return the flag for the SDN usage.
     *
     * @see cz.obrirel.exo2.iface.SznExo2UrlSelector
     */
    val sdnFlags: Int

    // </editor-fold>
}
