/*
 * Extends the shared detail adapter with this app's article layout. It builds the list as header,
 * optional top ad, body molecules with a native ad inserted after a set number of paragraphs,
 * online header and footer, a Sklik ad and related documents. Binding routes wrapped,
 * online-wrapped and online-controller items through video binding plus their own bind calls, then
 * applies the age-restriction blur. Payload 2 updates bookmark state, and payload 4 refreshes
 * discussion data in the header and footer. The online view model is held weakly and reset
 * whenever new detail data is set.
 */
package cz.obrirel.seznamzpravy.detail.adapter

import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.IOnlineController
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlineWrapContent
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ad.ZpravyAdManager
import cz.obrirel.seznamzpravy.detail.NativeAdDetailModel
import cz.obrirel.seznamzpravy.detail.holder.IBookmarkableViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentHeaderViewHolder

import java.lang.ref.WeakReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ZpravyDetailAdapter(
    owner: LifecycleOwner,
    viewHolderFactory: IViewHolderFactory,
    advertVisibilityScrollListener: AdvertVisibilityScrollListener
) : DetailAdapter(
    owner,
    viewHolderFactory,
    advertVisibilityScrollListener
) {

    /**
     * Set through the add methods and read when getDocumentDetailContent builds the list.
     */
    var adModel: AdModel? = null
    var adSklikModel: AdModel? = null
    var adNativeModel: NativeAdDetailModel? = null
    /**
     * Weak, so the adapter doesn't keep the view model alive; online holders are bound with null
     * once it is gone.
     */
    private var onlineVmRef: WeakReference<OnlineContentViewModel?> = WeakReference(null)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        val content = data[position] as IBaseContent
        // A WrapContent gets a holder bind only when it wraps a shimmer placeholder; other wrapped
        // content gets video binding alone.
        when (content) {
            is WrapContent<*> -> {
                super.onBindVideo(holder, position)
                when (content.content) {
                    is ShimmerLayoutModel -> {
                        (content.content as? ShimmerLayoutModel)?.let {
                            holder.bind(it)
                        }
                    }
                }
            }
            is OnlineWrapContent<*> -> {
                super.onBindVideo(holder, position)
                (holder as BaseContentViewHolder<IBaseContent>).bindWrapper(content as OnlineWrapContent<IBaseContent>)
            }
            is IOnlineController -> {
                super.onBindVideo(holder, position)
                (holder as OnlineViewHolder).bind(content, onlineVmRef.get())
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }

        // Runs after every branch above, so age-restricted items get the blur whichever way they
        // were bound, provided their holder supports it.
        when (content) {
            is IAgeRestricted -> {
                if (holder is IAgeRestrictedBlurViewHolder) {
                    holder.bindAgeRestricted(content)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Bookmarkable holders receive the adapter's lifecycle owner right after creation, before
        // any bind.
        if (holder is IBookmarkableViewHolder) {
            holder.lifecycleOwner = lifecycleOwner
        }
        return holder
    }

    override fun setData(moleculeContainer: DocumentDetail) {
        // Clears the online view model's state before the new document replaces the list.
        onlineVmRef.get()?.resetState()
        super.setData(moleculeContainer)
    }

    override fun setData(moleculeContainer: DocumentDetail, vh: IViewHolderFactory) {
        onlineVmRef.get()?.resetState()
        super.setData(moleculeContainer, vh)
    }

    fun addAd(ad: AdModel?) {
        adModel = ad
    }

    fun addNativeAd(ad: NativeAdDetailModel?) {
        adNativeModel = ad
    }

    fun addSklikAd(ad: AdModel?) {
        adSklikModel = ad
    }


    override fun getDocumentDetailContent(
        documentDetail: DocumentDetail,
        list: MutableList<IBaseContent>
    ): List<IBaseContent> {
        list.add(DocumentDetailHeader(documentDetail))
        adModel?.let {
            // The top ad goes right after the header, and only when its ad is non-null.
            if (it.ad != null) list.add(it)
        }
        val moleculesWithWrappedContents = documentDetail.moleculesWithWrappedContents
        var paragraphCount = 0
        var nativeAdAdded = false
        moleculesWithWrappedContents.forEachIndexed { index, element ->
            if (element is ParagraphMolecule) {
                // Only paragraphs advance the count; other molecules are added but not counted.
                paragraphCount++
            }

            list.add(element)

            // Example with a threshold of 3: the native ad follows the fourth paragraph. The flag
            // is set even when the ad is skipped, so the ad appears at most once and never later
            // in the article.
            if (!nativeAdAdded && paragraphCount > ZpravyAdManager.DETAIL_NATIVE_AD__PARAGRAPH_COUNT) {
                //only when another molecule follows
                if (index + 2 <= documentDetail.molecules.size && adNativeModel?.ad != null) {
                    // For element index i this requires at least i + 2 molecules; for example,
                    // index 5 needs 7.
                    list.add(adNativeModel!!)
                }
                nativeAdAdded = true
            }
            //after the last item: online header (if online) and footer
            if (index == moleculesWithWrappedContents.size - 1) {
                // The online header and footer follow the last element; an empty element list adds
                // neither here.
                if (documentDetail.isOnline()) {
                    list.add(OnlineHeader())
                    list.add(DocumentDetailFooter(documentDetail))
                } else {
                    list.add(DocumentDetailFooter(documentDetail))
                }
            }
        }
        // An online document with no molecules still gets the online header and footer.
        if (documentDetail.molecules.size == 0 && documentDetail.isOnline()) {
            list.add(OnlineHeader())
            list.add(DocumentDetailFooter(documentDetail))
        }
        // Example: a one-molecule article that isn't online gets no Sklik ad; one with two
        // molecules, or an online one, gets it when the ad is loaded.
        if ((documentDetail.molecules.size >= 2 || documentDetail.isOnline()) && adSklikModel?.ad != null) {
            adSklikModel?.let {
                if (it.ad != null) list.add(it)
            }
        }
        documentDetail.relatedDocuments?.let {
            // Related documents are appended last, and only when their list is non-empty.
            if (it.docs.size > 0) {
                list.add(it)
            }
        }

        return list
    }

    override fun handlePayloads(
        holder: BaseViewHolder<Any>,
        position: Int,
        payload: PayloadModel
    ) {
        // Type 4 comes from refreshDiscussionData; unhandled types fall through to the base
        // adapter.
        when (payload.type) {
            2 -> {
                (holder as? IBookmarkableViewHolder)?.let {
                    it.bookmarkableLinks?.forEach { link ->
                        GlobalScope.launch {
                            // Each link's state is updated in its own coroutine, so handling the
                            // payload doesn't wait for it.
                            it.updateBookmarkState(link)
                        }
                    }
                }
            }
            4 -> {
                // The header rebinds only its discussion data; the footer or any other item is
                // fully rebound.
                if (holder.itemViewType == R.layout.item_document_detail_header) {
                    (holder as ZpravyDocumentHeaderViewHolder).bindDiscussionData(
                        (data[position] as DocumentDetailHeader).documentDetail
                    )
                } else {
                    onBindViewHolder(holder, position)
                }
            }
            else -> {
                super.handlePayloads(holder, position, payload)
            }
        }
    }

    override fun shimmerLayout(): Int {
        return R.layout.shimmer_detail
    }

    fun refreshDiscussionData() {
        val headerPos = data.indexOfFirst { it is DocumentDetailHeader }
        val footerPos = data.indexOfFirst { it is DocumentDetailFooter }
        // Each notification reaches handlePayloads as type 4, which rebinds the header's
        // discussion data and the whole footer.
        notifyItemChanged(headerPos, PayloadModel(4))
        notifyItemChanged(footerPos, PayloadModel(4))
    }

    fun setOnlineVM(vm: OnlineContentViewModel) {
        // Only a weak reference is kept; replacing it doesn't reset the previous view model.
        this.onlineVmRef = WeakReference(vm)
    }
}
