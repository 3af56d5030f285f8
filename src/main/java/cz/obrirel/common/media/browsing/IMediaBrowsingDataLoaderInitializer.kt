package cz.obrirel.common.media.browsing

import android.content.Context
import cz.obrirel.common.media.manager.MediaPlaybackManager

interface IMediaBrowsingDataLoaderInitializer {

    fun getContext(): Context

    fun getMediaDataProvider(): MediaBrowsingDataProvider

    /**
     * May return null, so callers must cope with no playback manager.
     */
    fun getMediaManager(): MediaPlaybackManager?

}
