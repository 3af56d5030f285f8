/*
 * Defines a hook for the four auto custom playback actions and maps a playback speed to a drawable
 * resource; the MediaPlaybackSpeed overload defers to the Float one, so both share one lookup.
 */
package cz.obrirel.common.media.browsing

import androidx.annotation.DrawableRes
import androidx.annotation.StringDef
import cz.obrirel.common.R
import cz.obrirel.common.media.util.MediaPlaybackSpeed

interface IAutoPlaybackManager {

    /**
     * Default does nothing, so implementers override it only if they handle these actions; action
     * may be null.
     */
    fun handleAutoCustomPlaybackAction(action: String?) {}

    companion object {

        const val AUTO_PLAYBACK_SPEED_ACTION =
            "cz.obrirel.common.media.action.AUTO_PLAYBACK_SPEED_ACTION"
        const val AUTO_PLAYBACK_SKIP_AD_ACTION =
            "cz.obrirel.common.media.action.AUTO_PLAYBACK_SKIP_AD_ACTION"
        const val AUTO_REWIND_ACTION = "cz.obrirel.common.media.action.AUTO_REWIND_ACTION"
        const val AUTO_FAST_FORWARD_ACTION =
            "cz.obrirel.common.media.action.AUTO_FAST_FORWARD_ACTION"

        /**
         * Source-retained, so it only guides lint checks on annotated String parameters and leaves
         * no trace at runtime.
         */
        @StringDef(
            AUTO_PLAYBACK_SPEED_ACTION,
            AUTO_PLAYBACK_SKIP_AD_ACTION,
            AUTO_REWIND_ACTION,
            AUTO_FAST_FORWARD_ACTION
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class AutoCustomPlaybackActions

        @DrawableRes
        internal fun getAutoPlaybackSpeedIconRes(speed: MediaPlaybackSpeed): Int {
            return getAutoPlaybackSpeedIconRes(speed.value)
        }

        @DrawableRes
        internal fun getAutoPlaybackSpeedIconRes(speed: Float): Int =
            when (speed) {
                MediaPlaybackSpeed.VERY_SLOW.value -> R.drawable.ic_auto_playback_speed_very_slow
                MediaPlaybackSpeed.SLOW.value -> R.drawable.ic_auto_playback_speed_slow
                MediaPlaybackSpeed.DEFAULT.value -> R.drawable.ic_auto_playback_speed_default
                MediaPlaybackSpeed.MILDLY_FASTER.value -> R.drawable.ic_auto_playback_speed_mildly_faster
                MediaPlaybackSpeed.FAST.value -> R.drawable.ic_auto_playback_speed_fast
                MediaPlaybackSpeed.VERY_FAST.value -> R.drawable.ic_auto_playback_speed_very_fast
                MediaPlaybackSpeed.DOUBLE_SPEED.value -> R.drawable.ic_auto_playback_speed_double_speed
                else -> 0
            }
    }
}
