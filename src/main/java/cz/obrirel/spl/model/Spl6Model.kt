package cz.obrirel.spl.model

import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.model.ISplModel.IDrm
import cz.obrirel.spl.model.ISplModel.IMp4
import cz.obrirel.spl.model.ISplModel.IQuality
import cz.obrirel.spl.model.ISplModel.ISprite
import cz.obrirel.spl.model.ISplModel.ISubtitles
import org.json.JSONObject
import java.net.URL

/**
 * Version-6 SPL result: it carries a playlist template and SPL location instead of concrete stream
 * lists, and exposes them through ISplModel.
 */
data class Spl6Model(
    override val drm: DRM?,
    val splLocation: String,
    val plsUrlTempl: String,
    val drmModes: List<String>,
    private val seekSprite: ISprite?,
    val seekSpriteV2JSON: JSONObject?
) : ISplModel {

    // Playlist template resolved against the schemed SPL location
    override val link get() = URL(
        URL(SplUtils.schemed(splLocation)),
        plsUrlTempl
    ).toString()
    /**
     * Returns the constructor's sprite unchanged; seekSpriteV2JSON is stored separately and not
     * read here.
     */
    override val sprite get() = seekSprite
    /**
     * Every stream and subtitle set is fixed at null, so callers get playback only through link.
     */
    override val hlsQualities: Set<IQuality>? = null
    override val hlsFmp4Qualities: Set<IQuality>? = null
    override val mp4s: Set<IMp4>? = null
    override val subtitles: Set<ISubtitles>? = null
    /**
     * Fixed flags: this model always reports success and never a redirect.
     */
    override val isSuccess = true
    override val isRedirect = false

    data class DRM(
        override val widevine: String?,
    ) : IDrm

    companion object {
        const val VERSION = 6
    }

    /**
     * urls is a var, so it can be reassigned after construction, unlike every other field.
     */
    data class SeekSpriteV2(
        override val columns: Int,
        override val rows: Int,
        override val frameDuration: Int,
        override val frameWidth: Int,
        override val frameHeight: Int,
        override var urls: List<URL>,
        override val spriteV2Config: JSONObject?,
        val templatedPreviewUrl: String,
    ) : ISprite

}
