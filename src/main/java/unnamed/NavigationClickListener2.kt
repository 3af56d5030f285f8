package unnamed

import android.view.View

import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil

/**
 * Click action handler for navigation items within the main activity.
 *
 * This class implements the [View.OnClickListener] interface. Depending on the
 * variant it was created with, it starts the appropriate activity
 * (such as [MediaActivity] or [SettingsActivity]).
 *
 * @property activity The [MainActivity] instance used as the context for starting activities.
 * @property variant Selects the action: 0 opens the media playlist, any other value opens settings.
 *
 * @see MainActivity
 * @see MediaActivity
 * @see SettingsActivity
 */
class NavigationClickListener2(private val activity: MainActivity, private val variant: Int) : View.OnClickListener {
    /**
     * Handles the click according to [variant].
     *
     * It supports navigation to media playlist and settings screens, using
     * [MediaActivity.StartingPoint.PLAYLIST] when navigating to media content.
     *
     * @param view The [View] that was clicked.
     */
    override fun onClick(view: View) {
        when (variant) {
            0 -> MediaActivity.startActivity(activity, MediaActivity.StartingPoint.PLAYLIST)
            else -> {
                SettingsActivity.startActivity(activity)
                ZpravyStatUtil.hitSettingsClick()
            }
        }
    }
}
