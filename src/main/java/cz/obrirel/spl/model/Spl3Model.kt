/*
 * Holds a version-3 player description: HLS, fragmented-MP4 HLS, MP4, subtitle and sprite data.
 * Links given relative to splUrl are resolved against it. The outer model picks a single playback
 * link, and the nested quality and MP4 types sort by bandwidth.
 */
package cz.obrirel.spl.model

import org.json.JSONObject
import java.net.URL

data class Spl3Model(
    val splUrl: URL,
    val splHlsLink: String?,
    override val hlsQualities: Set<ISplModel.IQuality>?,
    val splHlsFmp4Link: String?,
    override val hlsFmp4Qualities: Set<ISplModel.IQuality>?,
    override val mp4s: Set<ISplModel.IMp4>?,
    override val sprite: ISplModel.ISprite?,
    val duration: Long,
    override val subtitles: Set<ISplModel.ISubtitles>?,
) : ISplModel {
    override val isSuccess: Boolean = true
    /**
     * Plain HLS wins over fMP4 HLS when both exist, and the result is null when neither does; a
     * relative path replaces the last segment of splUrl.
     */
    override val link: String? = when {
        splHlsLink != null -> URL(splUrl, splHlsLink).toString()
        splHlsFmp4Link != null -> URL(splUrl, splHlsFmp4Link).toString()
        else -> null
    }
    override val isRedirect = false

    companion object {
        const val VERSION = 3
    }

    data class QualityModel(
        override val label: String,
        override val bandwidth: Int,
    ) : ISplModel.IQuality {
        /**
         * Ordering uses bandwidth alone, so two qualities with different labels can compare as 0
         * while not being equal.
         */
        override fun compareTo(other: ISplModel.IQuality) = bandwidth.compareTo(other.bandwidth)
    }

    data class Mp4Model(
        val splUrl: URL?,
        val mp4Url: String?,
        override val quality: ISplModel.IQuality,
    ) : ISplModel.IMp4 {
        override fun compareTo(other: ISplModel.IMp4) = quality.bandwidth.compareTo(other.quality.bandwidth)
        /**
         * Recomputed on every read; a relative mp4Url resolves only when splUrl is non-null.
         */
        override val link: String
            get() = URL(splUrl, mp4Url).toString()
    }

    data class SubtitlesModel(
        val splUrl: URL,
        val relativeLink: String,
        override val language: String?,
        override val name: String?,
        override val mimeType: String?,
    ) : ISplModel.ISubtitles {
        /**
         * Resolved once at construction, unlike Mp4Model.link, so a malformed link fails when the
         * model is built.
         */
        override val link: String = URL(splUrl, relativeLink).toString()
    }

    data class SpriteModel(
        override val columns: Int,
        override val rows: Int,
        override val frameDuration: Int,
        override val frameWidth: Int,
        override val frameHeight: Int,
        override var urls: List<URL>,
        override val spriteV2Config: JSONObject? = null,
    ) : ISplModel.ISprite
}
