package cz.obrirel.common.media.browsing

import android.os.Bundle
import androidx.annotation.DrawableRes

/**
 * A custom playback action offered to media session clients (Android Auto, notification): its action id, label,
 * icon and optional extras.
 */
class MediaCustomAction(
    val action: String,
    val name: CharSequence,
    @DrawableRes val icon: Int,
    var mExtras: Bundle? = null
)
