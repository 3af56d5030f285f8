/*
 * Flattens a DocumentDetail into a RecyclerView list of a header, its molecules and a footer, and
 * binds each item through holders from the injected factory. getContent records the detail and
 * delegates to the open getDocumentDetailContent, so subclasses can change the list shape. New
 * holders receive this adapter as gallery listener and the owner's lifecycle, read through a weak
 * reference. Shimmer placeholders share the same data list as WrapContent items. TTS highlight and
 * stop events are routed to header and infobox holders, with stop progress reported to stats using
 * the first header in the list.
 */
package cz.obrirel.cns.recycler.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.R
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.recycler.holder.BlurContentViewHolder
import cz.obrirel.cns.recycler.holder.DocumentDetailHeaderViewHolder
import cz.obrirel.cns.recycler.holder.InfoboxMoleculeViewHolder
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.viewmodel.WrapContent
import java.lang.ref.WeakReference

@UnstableApi
open class DetailAdapter(
    owner: LifecycleOwner,
    viewHolderFactory: IViewHolderFactory,
    advertVisibilityScrollListener: AdvertVisibilityScrollListener? = null,
) : BaseMoleculeAdapter<BaseViewHolder<Any>, DocumentDetail>(viewHolderFactory, advertVisibilityScrollListener),
    IVirtualGalleryOpen, IShimmerAdapter {

    /**
     * Overwritten on every getContent call and null until the first detail is loaded.
     */
    var currentDetail: DocumentDetail? = null

    override var lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(owner)

    override fun getMediaForVirtualGallery(): List<Media> {
        // Concatenates the media of every IGalleryMediaContainer item in list order; other items
        // add nothing, and with no containers the result is empty.
        return data.filterIsInstance<IGalleryMediaContainer>().map { it.getGalleryMedias() }.flatten()
    }

    @MainThread
    override fun showShimmer(@LayoutRes layoutRes: Int) {
        super.showShimmer(layoutRes)
    }

    @MainThread
    override fun hideShimmer() {
        super.hideShimmer()
    }

    override fun getAdapterForShimmer(): RecyclerView.Adapter<*> {
        return this
    }

    override fun getDataSetForShimmer(): MutableList<*> {
        return data
    }

    @MainThread
    override fun showShimmer(@LayoutRes layoutRes: Int, numberOfItems: Int) {
        super.showShimmer(layoutRes, numberOfItems)
    }

    @MainThread
    override fun hideShimmer(list: List<*>) {
        super.hideShimmer(list)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // Advert and video hooks run before the item itself is bound.
        super.onAdvertBindViewHolder(holder, position)
        super.onBindVideo(holder, position)

        // Shimmer placeholders arrive wrapped in WrapContent; only a wrapped ShimmerLayoutModel is
        // bound, and any other wrapped content leaves the holder unbound.
        when (val item = data[position]) {
            is WrapContent<*> -> {
                (item.content as? ShimmerLayoutModel)
                    ?.let {
                        holder.bind(
                            it
                        )
                    }
            }
            else -> holder.bind(item)
        }
    }

    override fun shimmerLayout(): Int {
        return 0
    }

    override fun shimmerContainer(): Int {
        return R.layout.shimmer_layout_holder
    }



    override fun getContent(moleculeContainer: DocumentDetail): List<IBaseContent> {
        currentDetail = moleculeContainer
        val content = mutableListOf<IBaseContent>()
        return getDocumentDetailContent(moleculeContainer, content)
    }

    /**
     * Appends to the passed list and returns that same list, so a detail with 3 molecules yields 5
     * items: header, the 3 molecules, footer.
     */
    open fun getDocumentDetailContent(documentDetail: DocumentDetail, list: MutableList<IBaseContent>): List<IBaseContent> {
        with(list) {
            add(DocumentDetailHeader(documentDetail))
            addAll(documentDetail.moleculesWithWrappedContents)
            add(DocumentDetailFooter(documentDetail))
        }
        return list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        return super.onCreateViewHolder(parent, viewType)
            .apply {
                (this as? IVirtualGalleryOpen.IGalleryListener)?.virtualGalleryListener = this@DetailAdapter

                // The owner is held weakly; once it has been collected, get() returns null and the
                // holder receives a null lifecycle.
                lifecycle = lifecycleOwner.get()?.lifecycle
            }
    }

    override fun handlePayloads(holder: BaseViewHolder<Any>, position: Int, payload: PayloadModel) {
        val item = data.getWrapped(position)
        // Payload type 0 on a header holder showing a header item only refreshes its TTS
        // highlight; every other combination falls back to the base handling.
        if (payload.type == 0) {
            if (holder is DocumentDetailHeaderViewHolder && item is DocumentDetailHeader) {
                (holder as ITtsViewHolder<IReadableByTTS>).updateHighlight(item as IReadableByTTS)
            } else {
                super.handlePayloads(holder, position, payload)
            }
        } else {
            super.handlePayloads(holder, position, payload)
        }
    }

    fun onBlurredBitmapViewHolder(position: Int, blurredBitmap: Bitmap) {
        // Replaces the item at this position with a data holder carrying the blurred bitmap.
        changeItem(position, BlurContentViewHolder.BlurContentDataHolder(blurredBitmap))
    }

    override fun onNonRecyclableViewReused(holder: BaseViewHolder<*>?, position: Int) {
        // Reused non-recyclable views are re-synced with their item's TTS highlight. Infobox items
        // may be wrapped in IWrappedContent, so the InfoboxMolecule is unwrapped before the
        // update.
        when (holder) {
            is DocumentDetailHeaderViewHolder -> (holder as ITtsViewHolder<DocumentDetailHeader>).updateHighlight(data[position] as DocumentDetailHeader)
            is InfoboxMoleculeViewHolder -> if (data[position] is IWrappedContent<*>) {
                holder.updateHighlight((((data[position] as IWrappedContent<*>).content) as InfoboxMolecule))
            } else {
                holder.updateHighlight(data[position] as InfoboxMolecule)
            }
            else -> super.onNonRecyclableViewReused(holder, position)
        }
    }

    override fun onTTSFinished(
        ttsInstance: CnsTextToSpeech,
        initiatorUid: String?
    ) {
        // Reads the document from the first header in the list; with no header, uid and title are
        // reported as empty strings.
        val doc = data.filterIsInstance<DocumentDetailHeader>().firstOrNull()?.documentDetail
        // Playback that ran to the end is always reported as 100 percent.
        CnsStatUtilImpl.hitTtsDetailStopped(doc?.uid?.toString() ?: "", doc?.title ?: "", 100)
        super.onTTSFinished(ttsInstance, initiatorUid)
    }

    override fun onTTSStopped(ttsInstance: CnsTextToSpeech) {
        val doc = data.filterIsInstance<DocumentDetailHeader>().firstOrNull()?.documentDetail
        // ttsPercentage is a fraction, so stopping at 0.42 reports 42. A value of exactly 0 or 1
        // sends no stat, but the base handler still runs.
        if (ttsInstance.ttsPercentage > 0f && ttsInstance.ttsPercentage < 1f) {
            CnsStatUtilImpl.hitTtsDetailStopped(doc?.uid?.toString() ?: "", doc?.title ?: "", (ttsInstance.ttsPercentage * 100).toInt())
        }
        super.onTTSStopped(ttsInstance)
    }
}
