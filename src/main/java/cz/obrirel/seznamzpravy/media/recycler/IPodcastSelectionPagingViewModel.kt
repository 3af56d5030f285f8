/*
 * Contract for view models behind selectable podcast lists: the adapter reads the wrapped rows
 * from data and writes the chosen episodes back into selection.
 */
package cz.obrirel.seznamzpravy.media.recycler

import androidx.lifecycle.MutableLiveData
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.viewmodel.WrapContent

interface IPodcastSelectionPagingViewModel {
    var data: MutableLiveData<MutableList<WrapContent<*>>>
    val selectionAdapter:PodcastSelectionAdapter<*>
    /** selection listener is null based **/
    var selection: MutableLiveData<MutableList<PodcastEpisodeModel>?>
    var selectionMode: Boolean
}
