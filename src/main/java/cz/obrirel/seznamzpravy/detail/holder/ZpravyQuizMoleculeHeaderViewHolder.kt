package cz.obrirel.seznamzpravy.detail.holder

import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeHeaderViewHolder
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
}
