/*
 * Renders the quiz footer: a submit button before evaluation and an explanatory text after it.
 * `bind` stores the `QuizContentFooter` and sets the initial visibility from its evaluated flag.
 * While attached, the holder listens to that footer for new answers, which relabel and enable or
 * disable the button, and for evaluation, which swaps the button for the text.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.molecule.content.quiz.QuizContentFooter
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizSubmitListener
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.util.CommonUtil
import unnamed.BackNavigationListener

open class QuizMoleculeFooterViewHolder(itemView: View): BaseContentViewHolder<QuizContentFooter>(itemView),
    IQuizSubmitListener, IQuizEvaluationListener, IAttachableViewHolder {

    var footer: QuizContentFooter? = null
    open val footerSubmit: AppCompatButton = itemView.findViewById(R.id.quiz_footer_submit)
    open val footerText: TextView = itemView.findViewById(R.id.quiz_footer_text)

    override fun getLayout(): Int = R.layout.item_molecule_quiz_footer

    override fun bind(item: QuizContentFooter) {
        footer = item

        footerSubmit.setOnClickListener(BackNavigationListener(this, 13))

        // The discussion text appears only when a document is returned and its `discussionStatus`
        // is true. A null document, or a false or null status, gives the share text, which is what
        // the base `getDocument` always leads to.
        footerText.setText(
            getDocument()?.takeIf { it.discussionStatus == true }?.let {
                R.string.quiz_footer_discussion
            } ?: R.string.quiz_footer_share)

        refreshUI(item.isEvaluated())
    }

    open fun evaluate() {
        footer?.evaluate()
    }

    /**
     * A hook for subclasses; this base version returns null, which selects the share text in
     * `bind`.
     */
    open fun getDocument(): DocumentDetail? {
        return null
    }

    override fun onEvaluation(evaluation: QuizEvaluation, correct: Int, wrong: Int, total: Int) {
        refreshUI(true)
    }

    override fun onNewAnswer(isEvaluated: Boolean, answered: Int, remaining: Int, total: Int) {
        // The button is enabled only when no answers remain. Otherwise the count picks a plural
        // string: 1 gives the one form, 2 to 4 the few form, and anything else, such as 5 or more,
        // the other form. For example, remaining 3 formats the few string with 3.
        if (remaining == DEFAULT_VALUE) {
            footerSubmit.text = itemView.resources.getString(R.string.quiz_evaluate_button_zero)
        } else {
            val text = when (remaining) {
                1 -> R.string.quiz_evaluate_button_one
                in 2..4 -> R.string.quiz_evaluate_button_few
                else -> R.string.quiz_evaluate_button_other
            }

            footerSubmit.text =
                itemView.resources.getString(text, remaining)
        }

        val textColor = if (remaining == DEFAULT_VALUE) {
            R.color.quiz_evaluation_button_enabled_text
        } else {
            R.color.quiz_evaluation_button_disabled_text
        }

        footerSubmit.setTextColor(ContextCompat.getColor(itemView.context, textColor))
        footerSubmit.isEnabled = remaining == DEFAULT_VALUE
    }

    /**
     * Listeners are added to the footer stored by `bind`, so bind must come first. Detaching
     * removes them from that same footer.
     */
    override fun onViewAttachedToWindow() {
        footer?.addSubmitListener(this)
        footer?.addEvaluationListener(this)
    }

    override fun onViewDetachedFromWindow() {
        footer?.removeSubmitListener(this)
        footer?.removeEvaluationListener(this)
    }

    /**
     * Exactly one of the button and the text is visible at a time, and the helper is given
     * separate margin dimensions for each view.
     */
    open fun refreshUI(isEvaluated: Boolean) {
        CommonUtil.setVisibilityWithoutReservedSpace(
            footerSubmit,
            !isEvaluated,
            R.dimen.quiz_footer_submit_margin_start,
            R.dimen.quiz_footer_submit_margin_top,
            R.dimen.quiz_footer_submit_margin_end,
            R.dimen.quiz_footer_submit_margin_bottom
        )

        CommonUtil.setVisibilityWithoutReservedSpace(
            footerText,
            isEvaluated,
            R.dimen.quiz_footer_text_margin_start,
            R.dimen.quiz_footer_text_margin_top,
            R.dimen.quiz_footer_text_margin_end,
            R.dimen.quiz_footer_text_margin_bottom
        )
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }

}
