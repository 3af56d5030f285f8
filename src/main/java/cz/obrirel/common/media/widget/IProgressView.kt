package cz.obrirel.common.media.widget

/**
 * A view showing playback progress in percent (0-100), e.g. the ring around a play button.
 */
interface IProgressView {
    /**
     * progressPercent is 0-100; animate chooses between an animated change and a jump.
     */
    fun refreshProgressView(progressPercent: Int, visible: Boolean, animate: Boolean)
}
