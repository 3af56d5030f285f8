/*
 * Models an spl answer that only redirects: link holds the target, possibly null, and every media
 * field is null.
 */
package cz.obrirel.spl.model

data class SplLocationModel(override val link: String?) : ISplModel {
    val redirect = true
    val success = true

    override val hlsFmp4Qualities: Set<ISplModel.IQuality>? = null
    override val hlsQualities: Set<ISplModel.IQuality>? = null
    override val mp4s: Set<ISplModel.IMp4>? = null
    override val sprite: ISplModel.ISprite? = null
    override val subtitles: Set<ISplModel.ISubtitles>? = null
    /**
     * These must stay below redirect and success, which are initialized first.
     */
    override val isRedirect: Boolean = redirect
    override val isSuccess: Boolean = success
}
