package cz.obrirel.common.media.controls

/**
 * Implemented by hosts that hold a mini player.
 */
interface IMediaMiniPlayerControl {
    fun getMiniPlayerControl(): MediaMiniPlayer?

    // callback called by mediaMiniPlayer when minimalize/un-minimalize button clicked
    fun onMediaMiniPlayerToggle()

    /**
     * The return value reports whether the margin was applied.
     */
    fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean
}
