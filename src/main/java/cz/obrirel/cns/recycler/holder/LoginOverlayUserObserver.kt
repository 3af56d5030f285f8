/*
 * Reacts to each user profile change by asking the holder whether the login overlay is needed,
 * then swaps the overlay and the player. The constructor registers a global layout listener on the
 * player container, so the overlay's sizing runs on every layout pass independently of onChanged.
 * The duration label, fake progress and login button are refreshed only while the overlay is
 * shown.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import cz.obrirel.cns.model.ILoginRestrictedModel
import cz.obrirel.cns.model.Media
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import unnamed.ClickHandler
import unnamed.RestrictedOverlayLayoutListener

/**
 * Shows the login overlay over a video that needs a signed-in user while nobody is signed in, and the
 * player otherwise; the overlay's button starts the login. The overlay's height follows the player's.
 */
class LoginOverlayUserObserver(
        private val model: ILoginRestrictedModel?,
        private val holder: ILoginRestrictedVideoHolder,
        private val playerContainer: ViewGroup?,
        private val activeMedia: Media?,
        private val userProvider: SznUserProvider,
        private val context: Context
) : Observer<SznUserProfile> {

    init {
        playerContainer?.viewTreeObserver?.addOnGlobalLayoutListener(RestrictedOverlayLayoutListener(holder, playerContainer))
    }

    override fun onChanged(value: SznUserProfile) {
        val restricted = holder.loginRestrictOverlayNeccessity(model)
        holder.restrictedOverlay?.visibility = if (restricted) View.VISIBLE else View.GONE
        // INVISIBLE, not GONE, keeps the player container's size in the layout, which the
        // overlay's height follows.
        playerContainer?.visibility = if (restricted) View.INVISIBLE else View.VISIBLE
        // When not restricted, the duration views and the button keep their last state, as they
        // sit in the hidden overlay.
        if (restricted) {
            // A missing video or a duration of zero or less counts as unknown, which hides both
            // the duration label and the fake progress.
            val duration = activeMedia?.video?.duration?.takeIf { it > 0 }
            holder.restrictedVideoDuration?.apply {
                visibility = if (duration != null) View.VISIBLE else View.GONE
                duration?.let { text = CommonUtil.formatMediaLengthToString(it) }
            }
            holder.restrictedVideoFakeProgress?.visibility = if (duration != null) View.VISIBLE else View.GONE
            // The click listener is set again on every restricted change, replacing the previous
            // one.
            holder.restrictedVideoLoginButton?.setOnClickListener(ClickHandler(holder, userProvider, 1, context))
        }
    }
}
