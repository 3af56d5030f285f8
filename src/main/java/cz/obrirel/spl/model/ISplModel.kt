/*
 * Describes a playable media source through a set of interfaces. The outer interface holds
 * optional stream, subtitle and DRM data plus status flags. Nested interfaces describe each track,
 * file, quality level and preview sprite. Only drm defaults, to null.
 */
package cz.obrirel.spl.model

import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL

public interface ISplModel {

    val drm: IDrm?
        get() = null

    val subtitles: Set<ISubtitles>?

    val mp4s: Set<IMp4>?

    val hlsQualities: Set<IQuality>?

    val hlsFmp4Qualities: Set<IQuality>?

    val link: String?

    val isSuccess: Boolean

    val isRedirect: Boolean

    val sprite: ISprite?

    interface IDrm {
        val widevine: String?
    }

    interface ISubtitles {
        val mimeType: String?
        val link: String?
        val language: String?
        val name: String?
    }

    interface IMp4 : Comparable<IMp4> {
        /**
         * Reading link may throw MalformedURLException, which is declared for Java callers.
         */
        @get:Throws(MalformedURLException::class)
        val link: String
        val quality: IQuality
    }

    interface IQuality : Comparable<IQuality> {
        val label: String
        val bandwidth: Int
    }

    interface ISprite {
        val frameWidth: Int
        val frameHeight: Int
        val frameDuration: Int
        val columns: Int
        val rows: Int
        val spriteV2Config: JSONObject?
        var urls: List<URL>
    }
}
