/*
 * Wraps a single quiz answer and registers answer-state listeners on that answer, not on the
 * manager.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.IQuizAnswerStateListener
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerAnswer

class QuizContentAnswer(manager: QuizManager, val answer: QuizManagerAnswer) : QuizContent(manager) {
    fun addAnswerListener(listener: IQuizAnswerStateListener) {
        answer.addAnswerListener(listener)
    }

    fun removeAnswerListener(listener: IQuizAnswerStateListener) {
        answer.removeAnswerListener(listener)
    }

    /**
     * A missing answer image yields false.
     */
    fun isImage() = answer.answer.answerImage?.isImage() == true
    val isVideo get() = answer.answer.answerImage?.isVideo() == true

}
