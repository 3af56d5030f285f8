/*
 * Answer holder that adds an image to the regular quiz answer row, using its own layout and view
 * ids.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer

open class QuizMoleculeAnswerImageViewHolder(itemView: View) : QuizMoleculeAnswerViewHolder(itemView),
    IQuizMoleculeImageViewHolder {

    override fun getLayout(): Int = R.layout.item_molecule_quiz_answer_image
    override val image: ImageView = itemView.findViewById(R.id.quiz_answer_image)
    override val imageSource: TextView = itemView.findViewById(R.id.quiz_answer_image_source)

    override fun bind(item: QuizContentAnswer) {
        // The base answer binding runs first; the image is then bound from the nested answer's
        // answerImage, and a null image hides both views.
        super.bind(item)
        bindImage(item.answer.answer.answerImage, item.docUid)
    }
}
