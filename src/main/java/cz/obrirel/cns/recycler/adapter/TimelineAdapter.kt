/*
 * Feeds a RecyclerView from the data list of a weakly held TimelineViewmodel, creating holders
 * through an injected factory and binding each row's content, with extra handling for documents.
 * Partial updates arrive as PayloadModel payloads. Type 0 refreshes a row's text-to-speech
 * highlight, type 1 reapplies selection and visited styling, and other types go to an overridable
 * hook. Attach, detach and bind callbacks are also passed to the advert video handling and to the
 * holders' font-scaling and attach hooks. resetTTSState clears each document's spoken index and
 * sends type 0 payloads, which come back through the payload bind path.
 */
package cz.obrirel.cns.recycler.adapter

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.VisitedDatabase
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.cns.recycler.holder.TtsEnabledDocumentViewHolder
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.adapter.BaseAdapter
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.viewmodel.WrapContent
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.TaskRunnable

open class TimelineAdapter(
    vm: TimelineViewmodel,
    val viewHolderFactory: IViewHolderFactory,
    override val advertVisibilityScrollListener: AdvertVisibilityScrollListener?,
    val highlightSelectedPos: Boolean = false,
    val markVisitedPos: Boolean = false
) : BaseAdapter(), ITtsEnabledAdapter,
    IShimmerAdapter, IAdvertVideoAdapter {

    /**
     * Held weakly so the adapter does not keep the view model alive. Once it is collected,
     * getItemCount reports 0 and binds do nothing.
     */
    val vm: WeakReference<TimelineViewmodel> = WeakReference(vm)

    override var advertVideoAdapterProperties: IAdvertVideoAdapter.AdvertVideoAdapterConfig? = null

    override var ttsScrollListener: ITtsEnabledAdapter.ITTSScrollListener? = null
    override var mediaBrowser: android.support.v4.media.MediaBrowserCompat? = null

    /**
     * Taken once at construction from the view model passed in and not read again later.
     */
    override var lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(vm.getLifecycleOwner())

    /**
     * Source for ttsDataset. The empty default gives an empty list there, while null gives null.
     */
    override var overrideTtsDataset: List<Any>? = listOf()

    /**
     * Passed by highlightAfterTTS in place of the part index; the real index is used only when
     * this is null.
     */
    override var ttsIndexOverride: Int? = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val viewHolder = viewHolderFactory.createViewHolderByType<RecyclerView.ViewHolder>(parent, viewType)
        if(viewHolder is IFontScalableViewHolder){
            // If the view model is already gone, the holder gets a reference to null.
            viewHolder.owner = WeakReference(vm.get()?.getLifecycleOwner())
        }
        @Suppress("UNCHECKED_CAST")
        return viewHolder as BaseViewHolder<Any>
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any>) {
        super.onViewAttachedToWindow(holder)
        onAdvertViewAttachedToWindow(holder)
        // A holder that implements both interfaces gets both hooks, font scaling first.
        if(holder is IFontScalableView) {
            holder.attached()
        }
        if(holder is IAttachableViewHolder) {
            holder.onViewAttachedToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any>) {
        super.onViewDetachedFromWindow(holder)
        onAdvertViewDetachedFromWindow(holder)
        if(holder is IFontScalableView) {
            holder.detached()
        }
        if(holder is IAttachableViewHolder) {
            holder.onViewDetachedFromWindow()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        onAdvertBindViewHolder(holder, position)
        // Rows with null content bind nothing but still go through selectPosition with a null
        // document, so only the selection part applies.
        vm.get()?.data?.get(position)?.let {
            if (it.content is Document) {
                if (holder is BaseDocumentViewHolder) {
                    holder.bind(it.content as Document, vm.get() as ITimelineViewmodel?)
                } else {
                    holder.bind(it.content as Document)
                }
            } else if(it.content != null){
                holder.bind(it.content!!)
            }
            selectPosition(holder, it.content as? Document)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int, payloads: List<Any>) {
        // Empty payloads mean a full rebind, which is what RecyclerView sends for a plain
        // notifyItemChanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // Payloads that are not PayloadModel are dropped.
        val payloadsModels = payloads.filterIsInstance(PayloadModel::class.java)

        // The document is looked up again for each payload, and non-document rows give null.
        payloadsModels.forEach { payload ->
            val document = vm.get()?.data?.get(position)?.content as? Document
            when (payload.type) {
                // TTS highlight update
                0 -> {
                    // true resets the spoken index to 0 and false to Int.MIN_VALUE, which
                    // resetTTSState treats as not spoken. Any other value leaves the index
                    // unchanged.
                    when (payload.payload as? Boolean) {
                        true -> document?.lastIndexByTTS = 0
                        false -> document?.lastIndexByTTS = Int.MIN_VALUE
                        else -> {}
                    }
                    // Holders without a highlight update, and rows without a document, get a full
                    // rebind instead.
                    if (holder is TtsEnabledDocumentViewHolder && document != null) {
                        holder.updateHighlight(document)
                    } else {
                        onBindViewHolder(holder, position)
                    }
                }
                // selection change
                1 -> selectPosition(holder, document)
                else -> onBindViewHolder(holder, position, payload)
            }
        }
    }

    /**
     * Hook for payload types other than 0 and 1. By default it rebinds the whole row.
     */
    open fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int, payload: PayloadModel) {
        onBindViewHolder(holder, position)
    }

    override fun advertAdapterDataset(): List<Any> {
        return vm.get()?.data ?: emptyList()
    }

    override fun resetTTSState() {
        vm.get()?.run {
            documents?.forEachIndexed { i, pair ->
                if (pair.content.lastIndexByTTS != Int.MIN_VALUE) {
                    pair.content.lastIndexByTTS = Int.MIN_VALUE
                    // Sends a type 0 payload with false, so TTS-enabled holders update only their
                    // highlight instead of being fully rebound.
                    notifyItemChanged(getDocumentPosition(pair.content.uid), PayloadModel(0, false))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return vm.get()?.data?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull passes null to the factory for a position outside the data.
        return viewHolderFactory.getItemViewtype(vm.get()?.data?.getOrNull(position), position)
    }

    override fun getAdapterForShimmer(): RecyclerView.Adapter<*> {
        return this
    }

    override fun getDataSetForShimmer(): List<*>? {
        return vm.get()?.dataLiveData?.value
    }

    override fun shimmerContainer(): Int = R.layout.shimmer_layout_holder

    override fun shimmerLayout(): Int = 0

    override val ttsDataset: List<IReadableByTTS>? get() {
        // Keeps only items readable by TTS that have at least one part.
        return overrideTtsDataset?.filterIsInstance<IReadableByTTS>()?.filter { it.getTTSParts().isNotEmpty() }
    }

    override fun highlightAfterTTS(finishedText: String, initiatorId: String?, partIndex: Int, allText: List<Pair<String, String>>) {
        // Only part index 0 is forwarded, and then with ttsIndexOverride in its place. Any other
        // part triggers no highlight.
        if(partIndex == 0)
            super.highlightAfterTTS(finishedText, initiatorId, this.ttsIndexOverride ?: partIndex, allText)
    }

    open fun markHolderUnvisited(holder: BaseViewHolder<Any>) {
        // Recycled holders may still carry the dimmed alpha of a visited row, so unvisited rows
        // restore full opacity.
        holder.itemView.alpha = 1f
    }

    open fun markHolderVisited(holder: BaseViewHolder<Any>) {
        holder.itemView.alpha = ResourcesCompat.getFloat(holder.itemView.resources, R.dimen.visited_item_alpha)
    }

    /**
     * Adapter position of the row to highlight; -1 means none.
     */
    var selectedPosition: Int = -1

    open fun selectPosition(holder: BaseViewHolder<Any>, content: Document?) {
        if (markVisitedPos) {
            if (content != null) {
                // The visited flag is read in a coroutine on the main thread launched from the view
                // model (Room runs the read on its transaction thread, one after another), and the
                // holder's alpha is set inside it, so the row's last bind sets it last.
                vm.get()?.launch(Dispatchers.Main) {
                    if (VisitedDatabase.getInstance(holder.itemView.context).visitedDao().wasVisited(content.uid, SznUserProvider.getInstance(holder.itemView.context).userId)) {
                        markHolderVisited(holder)
                    } else {
                        markHolderUnvisited(holder)
                    }
                }
            }
        }
        if (highlightSelectedPos) {
            // Branches are checked in order. With selectedPosition at -1, a holder whose
            // absoluteAdapterPosition is also -1 (no position) still ends up unselected.
            when (selectedPosition) {
                -1 -> holder.itemView.isSelected = false
                holder.absoluteAdapterPosition -> {
                    holder.itemView.isSelected = true
                    holder.itemView.postDelayed(TaskRunnable(holder, this, 11), HIGHLIGHT_DURATION)
                }
                else -> holder.itemView.isSelected = false
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the task posted for a selected row runs.
         */
        const val HIGHLIGHT_DURATION = 2500L
    }
}
