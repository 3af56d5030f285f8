/*
 * Carries the listed items' total duration and a weak reference to the view model.
 */
package cz.obrirel.seznamzpravy.media.podcast.downloaded

import java.lang.ref.WeakReference

class PlaylistAddItem(vm: PodcastDownloadedViewmodel, var itemsDuration: Long) {

    val vmRef: WeakReference<PodcastDownloadedViewmodel> = WeakReference(vm)
}
