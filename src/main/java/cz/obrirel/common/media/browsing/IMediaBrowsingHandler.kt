package cz.obrirel.common.media.browsing

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.media.manager.IMediaPlaybackManager

interface IMediaBrowsingHandler {

    fun getContext(): Context

    fun getMediaManager(): IMediaPlaybackManager?

    fun getLifecycleOwner(): LifecycleOwner

    /**
     * Takes any number of parent ids, including none.
     */
    fun reloadMediaBrowserRoots(vararg parentIds: String)

    fun refreshCustomPlaybackActions()
}
