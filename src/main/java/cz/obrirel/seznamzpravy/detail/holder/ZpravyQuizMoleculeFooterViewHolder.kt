/*
 * Quiz footer holder that, after the base evaluation, scrolls the detail list back to the quiz
 * header matching this footer. The document and the list come from the active detail fragment of
 * the DetailActivity. The header's index is found in the binding adapter's data. When the content
 * is neither infobox nor online, the list jumps to that index. Otherwise it scrolls by a measured
 * pixel distance.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.graphics.Rect
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeFooterViewHolder
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.seznamzpravy.databinding.ItemMoleculeQuizFooterBinding
import cz.obrirel.seznamzpravy.detail.DetailActivity

class ZpravyQuizMoleculeFooterViewHolder(binding: ItemMoleculeQuizFooterBinding) :
    QuizMoleculeFooterViewHolder(binding.root) {

    override fun getDocument(): DocumentDetail?
        = (itemView.activity as? DetailActivity)?.getActiveDetailFragment()?.doc as? DocumentDetail

    override fun evaluate() {
        super.evaluate()

        // Each lookup below returns quietly when something is missing, so evaluate then ends after
        // the base evaluation.
        val footer = footer ?: return
        val activity = itemView.activity as? DetailActivity ?: return
        val detailFragment = activity.getActiveDetailFragment() ?: return
        val recyclerView = detailFragment.recyclerView
        val adapter = bindingAdapter as? BaseMoleculeAdapter<*, *> ?: return
        val data = adapter.data

        val index = data.indexOfFirst { (it as? QuizContentHeader)?.isPartOfQuiz(footer) == true }
        if (index == -1) {
            return
        }

        // The parent RecyclerView is used to find views and to post. The fragment's recyclerView
        // does the scrolling.
        val recycler = itemView.parent as? RecyclerView ?: return

        if (!isInfoboxContent && !isOnlineContent) {
            // Posted, so the jump runs after evaluate returns rather than during it.
            recycler.post {
                recyclerView.scrollToPosition(index)
            }

            return
        }

        // Looks up the header view by its adapter position, and returns null when it is not
        // attached.
        val indexView = recycler.findViewHolderForAdapterPosition(index)?.itemView ?: return

        // first child of the recycler that is at least partly on screen
        val lastVisibleView = recycler.children.firstOrNull { it.getGlobalVisibleRect(Rect()) } ?: return

        // For example, if the header top is 300 and the first visible child's bottom is 120, dh is
        // 180 and the list scrolls down by 180 px. A negative dh scrolls up.
        val dh = indexView.top - lastVisibleView.bottom
        recyclerView.scrollBy(0, dh)
    }
}
