/*
 * Binds a quiz question item into a title view by formatting a marker and the question's text
 * through one string resource. Subclasses may supply their own title view or marker, and the
 * default marker is the question's index counted from one.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.TextView

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder

abstract class QuizMoleculeQuestionViewHolder(
        itemView: View
) : BaseContentViewHolder<QuizContentQuestion>(itemView){

    open val quizQuestionTitle: TextView = itemView.findViewById(R.id.quiz_question_title)

    override fun bind(item: QuizContentQuestion) {
        quizQuestionTitle.text =
                itemView.resources.getString(
                        R.string.quiz_question_marker_and_text,
                        getMarker(item.question.index),
                        item.question.question.question
                )
    }

    open fun getMarker(index: Int): String {
        // The stored index is zero-based, so index 0 gives the marker "1".
        val realIndex = index + 1
        return (realIndex).toString()
    }
}
