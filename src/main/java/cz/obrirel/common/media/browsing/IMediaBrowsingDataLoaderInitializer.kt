/*
 * Supplies what a media browsing data loader is set up with; mediaManager may be null.
 */
package cz.obrirel.common.media.browsing

import android.content.Context
import cz.obrirel.common.media.manager.MediaPlaybackManager

interface IMediaBrowsingDataLoaderInitializer {

    val context: Context

    val mediaDataProvider: MediaBrowsingDataProvider

    val mediaManager: MediaPlaybackManager?

}
