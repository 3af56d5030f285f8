package cz.obrirel.seznamzpravy.detail.holder

import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeHeaderViewHolder
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.R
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
     * Shares the quiz result of the current document (the app case of the lambda group
     * unnamed/MultiLambda kind 9, which stays out of the build): the counts and the share URL in
     * R.string.quiz_share, through the detail's share chooser.
     */
    private fun share(item: QuizContentHeader) {
        val activity = itemView.activity as? DetailActivity ?: return
        val doc = activity.getActiveDetailFragment()?.detailVM?.detailLD?.value ?: return
        val message = itemView.resources.getString(R.string.quiz_share,
            item.getCorrectQuestionCount().toString(), item.getAllQuestionsCount().toString(), ZpravyUtil.getShareUrl(doc))
        activity.shareCurrentDoc(doc.title, message, doc.title)
    }
}
