/*
 * Wraps a single quiz question and reports whether its question media is an image or video.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerQuestion

class QuizContentQuestion(manager: QuizManager, val question: QuizManagerQuestion) : QuizContent(manager) {
    /**
     * A missing question image yields false.
     */
    fun isImage() = question.question.questionImage?.isImage() == true
    val isVideo get() = question.question.questionImage?.isVideo() == true
}
