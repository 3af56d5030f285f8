package cz.obrirel.spl.model

import cz.obrirel.spl.model.ISplModel.IMp4
import cz.obrirel.spl.model.ISplModel.IQuality
import cz.obrirel.spl.model.ISplModel.ISprite
import cz.obrirel.spl.model.ISplModel.ISubtitles
import java.net.URL
import org.json.JSONObject

/**
 * Spl4Model
 *
 * Version 4 of spl.json.
 *
 * @property splUrl URL of current direct link to spl4.json
 * @property splHlsLink HLS playlist link (relative to splUrl)
 * @property hlsQualities set of HLS playlist qualities
 * @property splHlsFmp4Link HLS playlist (fmp4) link (relative to splUrl)
 * @property hlsFmp4Qualities set of HLS playlist (fmp4) qualities
 * @property mp4s set of MP4s including quality metadata
 * @property sprite thumbnails
 * @property duration expected duration
 * @property subtitles set of subtitles
 */
data class Spl4Model(
    val splUrl: URL,
    val splHlsLink: String?,
    override val hlsQualities: Set<IQuality>?,
    val splHlsFmp4Link: String?,
    override val hlsFmp4Qualities: Set<IQuality>?,
    override val mp4s: Set<IMp4>?,
    override val sprite: ISprite?,
    val duration: Long,
    override val subtitles: Set<ISubtitles>?
) : ISplModel {

    private val success = true
    /**
     * Resolved once at construction, so a malformed link makes the constructor throw
     * MalformedURLException rather than getLink.
     */
    private val resolvedLink =
        when {
            // HLS link is preferred; the fmp4 link is used only when the HLS link is null, and the
            // result is null when both are missing.
            splHlsLink != null -> URL(splUrl, splHlsLink).toString()
            splHlsFmp4Link != null -> URL(splUrl, splHlsFmp4Link).toString()
            else -> null
        }

    /**
     * Always true for this model, since it is only built from parsed version 4 data.
     */
    override val isSuccess: Boolean get() = success
    override val isRedirect: Boolean get() = false
    override val link: String? get() = resolvedLink

    /**
     * Mp4Model
     *
     * @property splUrl URL of spl4.json
     * @property mp4Url relative mp4 URL
     * @property quality quality
     */
    data class Mp4Model(val splUrl: URL?, val mp4Url: String?, override val quality: IQuality) : IMp4 {
        /**
         * Ordering uses bandwidth only, so two MP4s with equal bandwidth but different labels or
         * links compare as 0 though they are not equal.
         */
        override fun compareTo(other: IMp4): Int {
            return quality.bandwidth.compareTo(other.quality.bandwidth)
        }

        override val link: String get() {
            // Resolved on every call; with a null splUrl, mp4Url must be absolute or URL throws
            // MalformedURLException.
            return URL(splUrl, mp4Url).toString()
        }
    }

    /**
     * QualityModel
     */
    data class QualityModel(override val label: String, override val bandwidth: Int) : IQuality {
        /**
         * Same rule: ordering ignores the label.
         */
        override fun compareTo(other: IQuality): Int {
            return bandwidth.compareTo(other.bandwidth)
        }
    }

    /**
     * SpriteModel
     *
     * @property urls array of thumbnail sprite URL addresses
     */
    data class SpriteModel(
        override val columns: Int,
        override val rows: Int,
        override val frameDuration: Int,
        override val frameWidth: Int,
        override val frameHeight: Int,
        override var urls: List<URL>,
        override val spriteV2Config: JSONObject? = null,
    ) : ISprite

    /**
     * SubtitlesModel
     *
     * @property splUrl URL of spl4.json
     * @property relativeLink subtitles track relative address
     * @property language language symbol
     * @property name name of the subtitles
     * @property mimeType subtitles mime type
     */
    data class SubtitlesModel(
        val splUrl: URL,
        val relativeLink: String,
        override val language: String?,
        override val name: String?,
        override val mimeType: String?
    ) : ISubtitles {
        /**
         * Resolved eagerly, so an unresolvable relative link fails when the model is built, not
         * when getLink is called.
         */
        private val fullLink = URL(splUrl, relativeLink).toString()

        override val link: String get() {
            return fullLink
        }
    }

    companion object {
        const val VERSION: Int = 4
    }
}
