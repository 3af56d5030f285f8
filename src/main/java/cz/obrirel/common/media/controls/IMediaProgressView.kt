/*
 * Pushes the playback position as a percentage to every progress view, skipping updates during
 * ads, then calls the refreshFixedDuration hook.
 */
package cz.obrirel.common.media.controls

import android.content.Context
import android.widget.TextView

import cz.obrirel.common.media.widget.IProgressView

interface IMediaProgressView {
    val progressViews: List<IProgressView?>
    val mediaDuration: Long
    val mediaProgressPosition: Long

    val fixedDuration: TextView?
    fun isActiveModelPlayingAd(): Boolean = false

    fun refreshProgressViews(context: Context) {
        val isPlayingAd = isActiveModelPlayingAd()

        if (!isPlayingAd) {
            val progressMills = mediaProgressPosition
            val durationMills = mediaDuration
            // Example: 30000 of 120000 gives 25; a zero duration with positive progress gives
            // Infinity, which is clamped to 100, and 0/0 gives NaN, which becomes 0.
            val percent = (progressMills.toFloat() / durationMills.toFloat() * 100).toInt()
                .coerceIn(0, 100)

            progressViews.forEach { progressView ->
                if (progressMills > 0) {
                    progressView?.refreshProgressView(percent, true, true)
                } else {
                    progressView?.refreshProgressView(0, false, false)
                }
            }

            refreshFixedDuration(context)
        }
    }

    fun refreshFixedDuration(context: Context) {}
}
