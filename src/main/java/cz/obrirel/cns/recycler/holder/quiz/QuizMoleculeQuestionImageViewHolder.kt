/*
 * Question row that also shows a question image: the parent class binds the question first, then
 * the interface's bindImage loads that question's image with the document uid into the image and
 * source views declared here.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion

open class QuizMoleculeQuestionImageViewHolder(itemView: View) : QuizMoleculeQuestionViewHolder(itemView), IQuizMoleculeImageViewHolder {

    override fun getLayout(): Int = R.layout.item_molecule_quiz_question_image
    override val image: ImageView = itemView.findViewById(R.id.quiz_question_image)
    override val imageSource: TextView = itemView.findViewById(R.id.quiz_question_image_source)

    override fun bind(item: QuizContentQuestion) {
        super.bind(item)
        // The document uid is passed along with the image.
        bindImage(item.question.question.questionImage, item.docUid)
    }
}
