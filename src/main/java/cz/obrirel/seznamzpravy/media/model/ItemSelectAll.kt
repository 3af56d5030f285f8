/*
 * Holds its view model only weakly, so this item does not keep it alive.
 */
package cz.obrirel.seznamzpravy.media.model

import cz.obrirel.seznamzpravy.media.recycler.IPodcastSelectionPagingViewModel

import java.lang.ref.WeakReference

class ItemSelectAll(vm: IPodcastSelectionPagingViewModel) {

    val vmRef = WeakReference(vm)
}
