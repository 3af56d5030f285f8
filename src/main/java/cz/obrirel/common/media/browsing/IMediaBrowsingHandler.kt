/*
 * Gives media browsing a context, lifecycle owner and nullable playback manager, plus hooks to
 * reload roots by parent ID and refresh custom actions.
 */
package cz.obrirel.common.media.browsing

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.media.manager.IMediaPlaybackManager

interface IMediaBrowsingHandler {

    val context: Context

    val mediaManager: IMediaPlaybackManager?

    val lifecycleOwner: LifecycleOwner

    fun reloadMediaBrowserRoots(vararg parentIds: String)

    fun refreshCustomPlaybackActions()
}
