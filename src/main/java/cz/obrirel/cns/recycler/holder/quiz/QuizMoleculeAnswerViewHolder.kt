/*
 * Shows one quiz answer as a card and restyles it whenever the answer's state changes. `bind`
 * stores the `QuizContentAnswer`, fills in the marker letter, description and title, and sets the
 * click listener. While the view is attached, the holder is registered as that answer's state
 * listener, so every state callback (default, selected, unselected, and correct or wrong in either
 * selection) arrives here. Each callback passes its own set of color resources to
 * `setViewHolderComponents`, which animates the card and marker colors from what is currently
 * shown and sets the rest directly. Being abstract, the class is used through subclasses such as
 * the video row, which supplies `getLayout`.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizAnswerStateListener
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerAnswer
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import unnamed.AnswerColorUpdateListener
import unnamed.BackNavigationListener

abstract class QuizMoleculeAnswerViewHolder(itemView: View) :
    BaseContentViewHolder<QuizContentAnswer>(itemView), IQuizAnswerStateListener, IAttachableViewHolder {

    /**
     * Views are looked up once, at construction. Each id must exist in every layout a subclass
     * inflates, because a null from `findViewById` assigned to these non-null properties makes
     * construction fail.
     */
    open val answerMarker: TextView = itemView.findViewById(R.id.quiz_answer_marker)
    open val answerTitle: TextView = itemView.findViewById(R.id.quiz_answer_title)
    open val answerCard: CardView = itemView.findViewById(R.id.answer_card)
    open val answerContent: LinearLayout = itemView.findViewById(R.id.answer_content)
    open val answerDescriptionLayout: LinearLayout = itemView.findViewById(R.id.answer_description_layout)
    open val answerDescriptionDivider: View = itemView.findViewById(R.id.answer_description_divider)
    open val answerDescriptionText: TextView = itemView.findViewById(R.id.answer_description_text)

    /**
     * Holds the item from the latest `bind`, and is null until the first one. The attach and
     * detach callbacks use it to register and unregister this holder.
     */
    var answer: QuizContentAnswer? = null

    override fun bind(item: QuizContentAnswer) {
        answer = item
        // The marker letter comes from the answer's position; for example, index 2 gives C.
        answerMarker.text = getMarker(item.answer.index)
        answerDescriptionText.text = item.answer.answer.description

        bindTitle(item.answer)

        // The listener is rebuilt on every bind, so a recycled row acts on its current item rather
        // than the one it showed before.
        itemView.setOnClickListener(BackNavigationListener(item, 12))

    }

    /**
     * Clears the title when the answer text is null, so a recycled row does not keep its previous
     * title in that case.
     */
    open fun bindTitle(answer: QuizManagerAnswer) {
        answerTitle.text = null
        answer.answer.answer?.let { answerText ->
            // Special case for correct answer that is not selected
            if (answer.state == QuizManagerAnswer.AnswerState.CORRECT_UNSELECTED) {
                // This assumes the formatted string ends with `answerText`. The two spans cover
                // everything before it: a 20-character `correctText` with a 5-character answer
                // makes the first 15 characters bold and highlighted, while the answer keeps the
                // normal title color.
                val correctText =
                    itemView.context.getString(R.string.quiz_correct_answer, answerText)

                answerTitle.text = SpannableStringBuilder(correctText).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        correctText.length - answerText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.quiz_answer_correct_unselected_highlight
                            )
                        ),
                        0,
                        correctText.length - answerText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                answerTitle.text = answerText
            }
        }
    }

    open fun getMarker(index: Int): String {
        // The modulo wraps past Z, so index 26 shows A again and index 27 shows B.
        return ('A' + index % ALPHABET_SIZE).toString()
    }

    /**
     * Outcome states pass a divider color and forward the caller's `showDescription`. The marker
     * is selected only for the answer the user picked.
     */
    override fun onCorrectSelected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_correct_selected,
            R.color.quiz_answer_border_tint_correct_selected,
            R.color.quiz_answer_text_correct_selected,
            R.color.quiz_answer_marker_correct_selected,
            R.color.quiz_answer_marker_tint_correct_selected,
            R.color.quiz_answer_description_divider_correct_selected,
            true,
            showDescription
        )
    }

    override fun onCorrectUnselected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_correct_unselected,
            R.color.quiz_answer_border_tint_correct_unselected,
            R.color.quiz_answer_text_correct_unselected,
            R.color.quiz_answer_marker_correct_unselected,
            R.color.quiz_answer_marker_tint_correct_unselected,
            R.color.quiz_answer_description_divider_correct_unselected,
            false,
            showDescription
        )

        // Title has to be refreshed due to highlighting
        bindTitle(answer)
    }

    /**
     * States without an outcome pass no divider color and always hide the description.
     */
    override fun onDefault(answer: QuizManagerAnswer) {
        setViewHolderComponents(
            R.color.quiz_answer_background_default,
            R.color.quiz_answer_border_tint_default,
            R.color.quiz_answer_text_default,
            R.color.quiz_answer_marker_default,
            R.color.quiz_answer_marker_tint_default,
            null,
            false,
            false
        )
    }

    override fun onSelected(answer: QuizManagerAnswer) {
        setViewHolderComponents(
            R.color.quiz_answer_background_selected,
            R.color.quiz_answer_border_tint_selected,
            R.color.quiz_answer_text_selected,
            R.color.quiz_answer_marker_selected,
            R.color.quiz_answer_marker_tint_selected,
            null,
            true,
            false
        )
    }

    override fun onUnselected(answer: QuizManagerAnswer) {
        setViewHolderComponents(
            R.color.quiz_answer_background_unselected,
            R.color.quiz_answer_border_tint_unselected,
            R.color.quiz_answer_text_unselected,
            R.color.quiz_answer_marker_unselected,
            R.color.quiz_answer_marker_tint_unselected,
            null,
            false,
            false
        )
    }

    /**
     * Registration uses the answer stored by the latest `bind`, so bind has to happen before
     * attach for the row to receive state callbacks. Detaching removes this same instance, so the
     * holder stops reacting once it leaves the window.
     */
    override fun onViewAttachedToWindow() {
        answer?.addAnswerListener(this)
    }

    override fun onViewDetachedFromWindow() {
        answer?.removeAnswerListener(this)
    }

    override fun onWrongSelected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_wrong_selected,
            R.color.quiz_answer_border_tint_wrong_selected,
            R.color.quiz_answer_text_wrong_selected,
            R.color.quiz_answer_marker_wrong_selected,
            R.color.quiz_answer_marker_tint_wrong_selected,
            R.color.quiz_answer_description_divider_wrong_selected,
            true,
            showDescription
        )
    }

    override fun onWrongUnselected(answer: QuizManagerAnswer, showDescription: Boolean) {
        setViewHolderComponents(
            R.color.quiz_answer_background_wrong_unselected,
            R.color.quiz_answer_border_tint_wrong_unselected,
            R.color.quiz_answer_text_wrong_unselected,
            R.color.quiz_answer_marker_wrong_unselected,
            R.color.quiz_answer_marker_tint_wrong_unselected,
            R.color.quiz_answer_description_divider_wrong_unselected,
            false,
            showDescription
        )
    }

    /**
     * Applies one visual state. The card background and marker text color fade over an animation,
     * while the border tint, title and description color, marker selection and tint, description
     * visibility and divider color change at once. Every color argument is a resource id, not a
     * resolved color.
     */
    open fun setViewHolderComponents(
        @ColorRes answerCardBackground: Int,
        @ColorRes borderTint: Int,
        @ColorRes titleTextColor: Int,
        @ColorRes markerTextColor: Int,
        @ColorRes markerTint: Int,
        @ColorRes dividerBackgroundColor: Int?,
        isMarkerSelected: Boolean,
        showDescription: Boolean
    ) {
        // Animate card background and marker text color
        val context = itemView.context
        // The animator only produces progress from 0 to 1. `AnswerColorUpdateListener` receives
        // this holder together with both start and end color pairs.
        val colorAnimation = ValueAnimator.ofFloat(0f, 1f)
        // Start colors are read from the views as they are right now, so each transition begins
        // from whatever is currently displayed.
        val startBackgroundColor = answerCard.cardBackgroundColor.defaultColor
        val endBackgroundColor = ContextCompat.getColor(context, answerCardBackground)
        val startTextColor = answerMarker.currentTextColor
        val endTextColor = ContextCompat.getColor(context, markerTextColor)
        colorAnimation.addUpdateListener(
            AnswerColorUpdateListener(
                this,
                startBackgroundColor,
                endBackgroundColor,
                startTextColor,
                endTextColor
            )
        )
        // Uses the platform's short animation time, falling back to 200 ms only when resources is
        // null.
        colorAnimation.duration = itemView.context.resources?.getInteger(android.R.integer.config_shortAnimTime)
            ?.toLong() ?: 200L
        colorAnimation.start()

        // Set components into right states and tints
        answerContent.backgroundTintList = ContextCompat.getColorStateList(context, borderTint)
        // Title and description share one color, so an expanded description matches the card's
        // state.
        val titleColor = ContextCompat.getColor(context, titleTextColor)
        answerTitle.setTextColor(titleColor)
        answerDescriptionText.setTextColor(titleColor)
        answerMarker.isSelected = isMarkerSelected
        answerMarker.backgroundTintList = ContextCompat.getColorStateList(context, markerTint)
        // A blank description stays hidden even when the state asks for it; for example,
        // `showDescription` true with text made only of spaces gives `GONE`.
        answerDescriptionLayout.visibility =
            if (showDescription && !answerDescriptionText.text.isBlank()) View.VISIBLE else View.GONE
        // A null value leaves the divider's previous color in place. Callers pass null only
        // together with `showDescription` false, so the divider is hidden in those states.
        if (dividerBackgroundColor != null) {
            answerDescriptionDivider.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    dividerBackgroundColor
                )
            )
        }
    }

    companion object {
        const val ALPHABET_START_INDEX = 65
        const val ALPHABET_SIZE = 26
    }
}
