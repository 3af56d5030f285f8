/*
 * Represents a failed spl result: isSuccess is false, there is no redirect, and every media field,
 * link included, is null, so only msg carries information.
 */
package cz.obrirel.spl.model

data class SplErrorModel(val msg: String?) : ISplModel {
    override val hlsFmp4Qualities: Set<ISplModel.IQuality>? = null
    override val hlsQualities: Set<ISplModel.IQuality>? = null
    override val link: String? = null
    override val mp4s: Set<ISplModel.IMp4>? = null
    override val sprite: ISplModel.ISprite? = null
    override val isRedirect: Boolean = false
    override val isSuccess: Boolean = false
    override val subtitles: Set<ISplModel.ISubtitles>? = null
}
