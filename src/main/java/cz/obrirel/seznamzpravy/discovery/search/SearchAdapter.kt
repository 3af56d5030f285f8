/*
 * Adapts the search view model's docs list to a RecyclerView, reaching the view model through a
 * weak reference so the adapter does not keep it alive; once it is gone, the item count is zero.
 * View types and holders come from ZpravySearchTimelineViewHolderFactory, and each bind dispatches
 * on the item's content: documents, Meta headers with the current query, or anything else. After
 * binding, selectPosition can mark documents visited and highlight the row at selectedPosition.
 * Partial rebinds use PayloadModel payloads to refresh only the bookmark state or the selection.
 */
package cz.obrirel.seznamzpravy.discovery.search

import android.view.ViewGroup
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Meta
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.adapter.BaseAdapter
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.MarkVisitedCoroutine
import unnamed.TaskRunnable
import unnamed.UpdateBookmarkStateAction
import java.lang.ref.WeakReference

class SearchAdapter constructor(vm: SearchViewmodel,
                                val highlightSelectedPos: Boolean = false,
                                val markVisitedPos: Boolean = false) : BaseAdapter(),
    IShimmerAdapter {

    val viewHolderFactory = ZpravySearchTimelineViewHolderFactory()
    val viewmodelRef = WeakReference(vm)
    /**
     * -1 means nothing is selected, and every row then binds as unselected.
     */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val viewHolder = viewHolderFactory.createViewHolderByType<BaseViewHolder<Any>>(parent, viewType)
        (viewHolder as? IFontScalableViewHolder)?.owner = WeakReference(viewmodelRef.get()?.lifecycleOwner?.get())
        return viewHolder as BaseViewHolder<Any>
    }

    /**
     * called when viewHolder gets attached to the screen
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any>) {
        super.onViewAttachedToWindow(holder)
        (holder as? IFontScalableView)?.attached()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? IFontScalableView)?.detached()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // When the view model, the list or the content is null, nothing is bound and selection is
        // left untouched.
        viewmodelRef.get()?.docs?.value?.get(position)?.content?.let {
            val isDoc = it is Document
            if (isDoc) {
                // Document holders also receive the view model as ITimelineViewmodel; any other
                // holder given a document gets the plain bind.
                if(holder is BaseDocumentViewHolder) {
                    (holder as BaseDocumentViewHolder).bind(it,
                        (viewmodelRef.get() as ITimelineViewmodel?))
                } else {
                    (holder as BaseViewHolder<Any>).bind(it)
                }
            } else {
                // A Meta item binds only in a SearchMetaInfoViewHolder; other holders are left
                // unbound.
                if (it is Meta) {
                    (holder as? SearchMetaInfoViewHolder)?.bind(
                        it,
                        viewmodelRef.get()?.query)
                } else {
                    holder.bind(it)
                }
            }
            // Non-document items pass null, so they are never marked visited but can still be
            // highlighted.
            selectPosition(holder, if (isDoc) (it as Document) else null)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val modelList: List<PayloadModel> = payloads.mapNotNull {
                if (it is PayloadModel) {
                    it
                } else {
                    null
                }
            }

            // Only the first PayloadModel counts, and other payloads are dropped. Type 2 runs
            // UpdateBookmarkStateAction, type 1 reruns selection, and any other type does nothing.
            modelList.firstOrNull()?.let {model ->
                val bookmarkModel = viewmodelRef.get()?.docs?.value?.get(position)?.content as? Document

                when(model.type) {
                    2 -> {
                        // The action is launched on GlobalScope only when the payload differs from
                        // the current document.
                        if(model.payload != bookmarkModel) {
                            GlobalScope.launch {
                                UpdateBookmarkStateAction(holder, bookmarkModel).run()
                            }
                        }
                    }
                    1 -> {
                        selectPosition(holder, bookmarkModel)
                    }
                }

            }
        }
    }

    fun selectPosition(holder: BaseViewHolder<*>, document: Document?) {
        // Visit marking needs both the markVisitedPos flag and a non-null document.
        if (markVisitedPos && document != null) {
            GlobalScope.launch(block = MarkVisitedCoroutine(holder, document))
        }

        if (highlightSelectedPos) {
            if(selectedPosition == -1) {// default value
                holder.itemView.isSelected = false
            } else {
                // With selectedPosition set to 3, only the row whose adapterPosition is 3 is
                // selected, and recycled rows elsewhere are unselected.
                holder.itemView.isSelected = selectedPosition == holder.adapterPosition
                if (holder.itemView.isSelected) {
                    // A selected row posts TaskRunnable on its item view to run after 2500 ms.
                    holder.itemView.postDelayed(TaskRunnable(holder, this@SearchAdapter, 27), 2500)
                }
            }
        }
    }

    override fun getAdapterForShimmer() = this


    /**
     * The shimmer logic works on the same docs list the adapter displays.
     */
    override fun getDataSetForShimmer(): List<*>? {
        return viewmodelRef.get()?.docs?.value
    }

    override fun shimmerContainer(): Int {
        return R.layout.shimmer_layout_holder
    }

    override fun shimmerLayout(): Int {
        return R.layout.shimmer_item_document
    }

    override fun getItemCount(): Int {
        return viewmodelRef.get()?.docs?.value?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull passes null to the factory for an out-of-range position instead of throwing.
        return this.viewHolderFactory.getItemViewtype(viewmodelRef.get()?.docs?.value?.getOrNull(position), position)
    }
}
