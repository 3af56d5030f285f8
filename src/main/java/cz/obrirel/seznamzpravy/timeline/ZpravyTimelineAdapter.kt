/*
 * Binds timeline rows from the view model's list of wrapped content, picking the bind call by
 * content type and holder type. After binding, it sets a divider drawable as the row view's tag
 * based on the next item, then applies selection. Partial rebinds are routed by payload type:
 * bookmark updates run in the activity's lifecycle scope, and divider payloads only set the tag.
 * Any other payload falls back to a full bind. Media-controlling holders listen to their playback
 * manager only while attached, and the adapter builds the media queue from every media model in
 * the view model's live data.
 */
package cz.obrirel.seznamzpravy.timeline

import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.home.holder.BaseOrientationViewHolder
import cz.obrirel.seznamzpravy.home.holder.HomepagePodcastEpisodeViewHolder
import cz.obrirel.seznamzpravy.home.holder.ZpravyDocumentViewHolder
import cz.obrirel.seznamzpravy.media.offline.ZpravyOfflineMediaControllingViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.OnlineDocumentViewHolder
import kotlinx.coroutines.launch
import unnamed.UpdateBookmarkStateAction

class ZpravyTimelineAdapter(vm: TimelineViewmodel,
                            viewHolderFactory: IViewHolderFactory,
                            advertVisibilityScrollListener: AdvertVisibilityScrollListener?,
                            highlightSelectedPos: Boolean = false,
                            markVisitedPos: Boolean = false,
                            @LayoutRes
                            shimmerLayout: Int): TimelineAdapter(vm, viewHolderFactory, advertVisibilityScrollListener, highlightSelectedPos, markVisitedPos),
                                                 IMediaContextQueueProvider {

    /**
     * Kept only so shimmerLayout() can return the layout id passed to the constructor.
     */
    private @LayoutRes val shimmerLayoutId: Int = shimmerLayout
    companion object {
        const val INIT_TIMELINE_SHIMMER_COUNT: Int = 8
        const val TIMELINE_SHIMMER_COUNT: Int = 4
    }

    /**
     * Advert binding from the base class runs first, for every row; if the view model is gone or
     * has no data, nothing else is bound. data[position] must be a WrapContent or the cast throws.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        super.onAdvertBindViewHolder(holder, position)
        vm.get()?.data?.let { data ->
            val item = data[position] as WrapContent
            // Null content binds nothing but still goes through the divider and selection steps
            // below.
            when (item.content) {
                is Document     -> if (holder is BaseDocumentViewHolder) holder.bind(item.content as Document, vm.get() as ITimelineViewmodel?) else holder.bind(item.content as Document) //in case of document, content should always be document
                null            -> { }
                else            -> { //in case of anything, but document
                    // Orientation holders get the content as a list of documents with an unchecked
                    // cast, offline media holders get this adapter as their queue provider, and
                    // any other holder gets the raw content.
                    when (holder) {
                        is BaseOrientationViewHolder            -> holder.bind(item.content as List<Document>, vm.get() as ITimelineViewmodel?)
                        is ZpravyOfflineMediaControllingViewHolder -> holder.bind(item.content as IModelWrapper<*>, this)
                        else                                    -> holder.bind(item.content!!)
                    }
                }
            }

            // Show divider if document not promo or podcast episode is next
            if (((holder is ZpravyDocumentViewHolder &&!holder.promo) || holder is OnlineDocumentViewHolder)) {
                // Document rows get timeline_divider when the next item is a Document or AdModel,
                // and a cleared tag otherwise. On the last position there is no next item, so the
                // tag keeps whatever value it already had.
                data.getOrNull(position + 1)?.let { wc ->
                    if (wc.content is Document || wc.content is AdModel) {
                        holder.itemView?.tag = R.drawable.timeline_divider
                    } else {
                        holder.itemView?.tag = null
                    }
                }
            } else if (holder is HomepagePodcastEpisodeViewHolder) {
                // A podcast episode row gets podcast_divider only when the next item is also a
                // PodcastEpisodeModel.
                data.getOrNull(position + 1)?.let { wc ->
                    if (wc.content is PodcastEpisodeModel) {
                        holder.itemView?.tag = R.drawable.podcast_divider
                    } else {
                        holder.itemView?.tag = null
                    }
                }
            }

            // Non-document content gives null here, so selectPosition is always called, with or
            // without a document.
            val document = (item.content as? Document) ?: null
            selectPosition(holder, document)
        }
    }

    /**
     * Adding the listener here and removing it in onViewDetachedFromWindow means only attached
     * media holders receive playback callbacks.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any>) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is MediaControllingViewHolder -> holder.mediaPlaybackManager?.addListener(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any>) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is MediaControllingViewHolder -> holder.mediaPlaybackManager?.removeListener(holder)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<Any>,
        position: Int,
        payload: PayloadModel,
    ) {
        // Safe casts let a non-WrapContent or non-Document row give a null document instead of
        // throwing.
        val content = vm.get()?.data?.get(position) as? WrapContent
        val document = content?.content as? Document
        val context = holder.itemView.getActivity()
        val zpravyUserActivity = context as? ZpravyUserActivity

        // Type 2 refreshes the bookmark state, type 3 marks a divider, and every other type reruns
        // the full bind.
        when (payload.type) {
            // The launch happens only when the hosting activity is a ZpravyUserActivity; otherwise
            // the payload is dropped.
            2 -> zpravyUserActivity?.lifecycleScope?.launch {
                UpdateBookmarkStateAction(holder, document).run()
            }
            // The Boolean's value is not read: any Boolean payload on a ZpravyDocumentViewHolder
            // sets timeline_divider.
            3 -> if (payload.payload is Boolean) (holder as? ZpravyDocumentViewHolder)?.itemView?.tag = R.drawable.timeline_divider
            else -> onBindViewHolder(holder, position)
        }
    }

    override fun getMediaPlaybackContext(): IMediaPlaybackContext = MediaPlaybackContext.ARTICLE_TIMELINE

    /**
     * The item argument is ignored. The queue is every content entry that is an IBaseMediaModel,
     * in list order: for example, [Document, PodcastEpisodeModel, AdModel] yields just the episode
     * if only it implements the interface. The result is null when the view model or its live data
     * value is missing.
     */
    override fun getMediaQueue(item: IBaseMediaModel?): List<IBaseMediaModel>? {
        return vm.get()?.dataLiveData?.value?.mapNotNull { content ->
            content.content as? IBaseMediaModel
        }
    }

    override fun shimmerLayout() = shimmerLayoutId
}
