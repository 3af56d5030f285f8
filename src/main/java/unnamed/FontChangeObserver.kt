package unnamed

import androidx.lifecycle.Observer
import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.seznamzpravy.detail.viewmodel.WrapPagingViewModel

/**
 * Hands the documents a paging view model loaded to the detail pager: the ones the pager does not
 * hold yet are appended as new pages.
 */
class FontChangeObserver(
    private val wrapper: WrapPagingViewModel,
    private val viewModel: IWrappableViewmodel
) : Observer<Any?> {
    /**
     * Only documents past the adapter's current count are new: 12 loaded with 10 held appends two,
     * inserted at positions 10 and 11.
     */
    override fun onChanged(value: Any?) {
        val adapter = wrapper.adapter
        val documents = viewModel.documents?.map { it.content } ?: return
        val added = documents.drop(adapter.mDocs.size)
        if (added.isEmpty()) return
        val start = adapter.mDocs.size
        adapter.addDocuments(added)
        adapter.notifyItemRangeInserted(start, added.size)
    }
}
