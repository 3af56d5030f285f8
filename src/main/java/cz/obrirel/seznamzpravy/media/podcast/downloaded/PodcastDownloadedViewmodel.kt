/*
 * Turns the download manager's observable list of downloads into a recycler dataset: a select-all
 * header row, then one row per downloaded media item. Each new list is diffed against the previous
 * one so the adapter can animate the changes. `startObserver` must be called after construction,
 * and only subscribes while the weakly held lifecycle owner is still alive. `data` is both what
 * the adapter displays and the old list for the next diff. Toggling `selectionMode` redraws the
 * episode rows.
 */
package cz.obrirel.seznamzpravy.media.podcast.downloaded

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.model.ItemSelectAll
import cz.obrirel.seznamzpravy.media.recycler.IPodcastSelectionPagingViewModel
import cz.obrirel.seznamzpravy.media.recycler.PodcastSelectionAdapter
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

class PodcastDownloadedViewmodel(app: Application, owner: LifecycleOwner?) : BaseViewmodel(app),IPodcastSelectionPagingViewModel{
    
    /**
     * Current rows shown by the adapter; stays empty until the first downloads emission arrives.
     */
    override var data : MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData(arrayListOf())
    override var selection: MutableLiveData<MutableList<PodcastEpisodeModel>?> = MutableLiveData(arrayListOf())


    /**
     * Starts as an empty placeholder so `startObserver` can call `removeObservers` safely before
     * any real subscription exists.
     */
    private var downloadsLD : LiveData<List<MediaDownloadWrap>> = MutableLiveData()

    // Position 0 holds the select-all header, so the refresh starts at 1
    override var selectionMode : Boolean by Delegates.observable(false) { _,old,new ->
        if(new != old){
            podcastDownloadedAdapter.notifyItemRangeChanged(1,podcastDownloadedAdapter.itemCount)
        }
    }

    /**
     * Created on first access and bound to this viewmodel, so the selection mode and data it reads
     * come from here.
     */
    val podcastDownloadedAdapter by lazy { PodcastDownloadedAdapter(this) }


    init{
        // Held weakly so the viewmodel never keeps the owner alive; if the owner is null or
        // collected, `startObserver` does nothing.
        lifecycleOwner = WeakReference(owner)
    }

    private fun transformDataset(models: List<IDownloadableMediaModel>): MutableList<WrapContent<*>> {
        val list = arrayListOf<WrapContent<*>>()
        // An empty input yields an empty list with no header, so the select-all button appears
        // only when something is downloaded. Example: 3 models give 4 rows, with the header at
        // index 0 and the models carrying positions 0, 1 and 2.
        if(models.size > 0) {
            list.add(0, WrapContent(ItemSelectAll(this),R.layout.item_select_all_button,0))
            list.addAll(models.mapIndexed { position, model -> WrapContent(model,R.layout.item_podcast_downloaded,position) })
        }
        return list
    }
    override val selectionAdapter: PodcastSelectionAdapter<*> get() = podcastDownloadedAdapter

    fun startObserver() {
        lifecycleOwner.get()?.apply {
            // Drops the previous subscription first, so repeated calls do not stack observers.
            downloadsLD.removeObservers(this)
            downloadsLD = MediaDownloadsManager.getInstance(getApplication<Application>()).downloadsObservable
            downloadsLD.observe(this, Observer {
                val newData = transformDataset(it.map { it.media })
                // The diff must read `data.value` before it is overwritten on the next line, or it
                // would compare the new list with itself.
                val result = DiffUtil.calculateDiff(DownloadsDiffCallback(this@PodcastDownloadedViewmodel.data.value,newData))
                data.value = newData
                // Dispatches after `data` is updated, so the adapter binds against the new list.
                result.dispatchUpdatesTo(podcastDownloadedAdapter)
            })
        }
    }

    inner class DownloadsDiffCallback(private val oldList : List<WrapContent<*>>?,
                                      private val newList : List<WrapContent<*>>?) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows match by `mediaId`. The header's content is not an `IDownloadableMediaModel`,
            // so both sides cast to null and two headers count as the same item.
            return (oldList?.get(oldItemPosition)?.content as? IDownloadableMediaModel)?.mediaId == (newList?.get(newItemPosition)?.content as? IDownloadableMediaModel)?.mediaId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Matched rows are never reported as changed, so only inserts, removals and moves
            // reach the adapter.
            return true
        }

        /**
         * A null list counts as empty.
         */
        override fun getOldListSize() = oldList?.size ?: 0

        override fun getNewListSize() = newList?.size ?: 0


    }
    
}
