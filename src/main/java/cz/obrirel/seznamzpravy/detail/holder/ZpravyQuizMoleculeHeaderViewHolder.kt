package cz.obrirel.seznamzpravy.detail.holder

import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeHeaderViewHolder
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.databinding.ItemMoleculeQuizHeaderBinding
import cz.obrirel.seznamzpravy.util.ZpravyUtil

class ZpravyQuizMoleculeHeaderViewHolder(private val binding: ItemMoleculeQuizHeaderBinding) :
    QuizMoleculeHeaderViewHolder(binding.root) {

    /**
     * The share listener is set again on every bind, so it always shares the current item.
     */
    override fun bind(item: QuizContentHeader) {
        super.bind(item)

        // DelayedClickListener wraps the share action rather than passing it straight to
        // setOnClickListener.
        binding.quizEvaluationShare.setOnClickListener(ZpravyUtil.DelayedClickListener {
            share(item)
        })
    }

    /**
     * Shares the article with the result this header shows (evaluation title and answer count)
     * through the detail's share chooser; [item] is the quiz of the header.
     */
    private fun share(item: QuizContentHeader) {
        val activity = itemView.activity as? DetailActivity ?: return
        val doc = activity.getActiveDetailFragment()?.detailVM?.detailLD?.value ?: return
        activity.shareCurrentDoc(shareText = "${quizEvaluationTitle.text} (${quizEvaluationAnswersCount.text}) ${ZpravyUtil.getShareUrl(doc)}")
    }
}
