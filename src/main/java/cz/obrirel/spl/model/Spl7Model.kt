/*
 * Holds a version-7 spl result as an ISplModel that always reports success and never a redirect,
 * with the quality and mp4 sets left null. Its link is rebuilt on each read from the spl location
 * and the playlist template. The nested types carry the DRM entry, the seek-sprite grid and the
 * subtitle tracks.
 */
package cz.obrirel.spl.model

import cz.obrirel.spl.SplUtils
import java.net.URL
import org.json.JSONObject

data class Spl7Model(
    override val drm: DRM?,
    /** either the spl url or spl base url (spl)  */
    val splLocation: String,
    /** template for the playlist url
     * resolved against [splLocation] for complete url (if this is relative)  */
    val plsUrlTempl: String,
    /** List of available DRM modes */
    val drmModes: List<String>,
    private val seekSprite: ISplModel.ISprite?,
    private val seekSpriteV2JSON: JSONObject?,
    override val subtitles: Set<ISplModel.ISubtitles>?
) : ISplModel {
    companion object {
        const val VERSION = 7
    }

    data class SeekSpriteV2(
        override val columns: Int,
        override val rows: Int,
        override val frameDuration: Int,
        override val frameWidth: Int,
        override val frameHeight: Int,
        override var urls: List<URL>,
        /** Raw feed with [spriteV2Config] */
        override val spriteV2Config: JSONObject?,
        val templatedPreviewUrl: String
    ) : ISplModel.ISprite

    data class DRM(override val widevine: String?) : ISplModel.IDrm

    data class SubtitlesModel(
        val splUrl: URL,
        private val relativeLink: String?,
        val type: String?,
        override val language: String?,
        override val name: String?,
        override val mimeType: String?,
    ) : ISplModel.ISubtitles{
        /**
         * Resolved once, at construction, against splUrl: a relative link is joined to it and an
         * absolute one replaces it.
         */
        override val link: String = URL(splUrl, relativeLink).toString()
    }

    override val hlsFmp4Qualities: Set<ISplModel.IQuality>? = null
    override val hlsQualities: Set<ISplModel.IQuality>? = null
    override val link: String
        get() = URL(URL(SplUtils.schemed(splLocation)), plsUrlTempl).toString()
    override val mp4s: Set<ISplModel.IMp4>? = null
    /**
     * The sprite comes only from seekSprite.
     */
    override val sprite: ISplModel.ISprite? = seekSprite
    override val isRedirect: Boolean = false
    override val isSuccess: Boolean = true
}
