/*
 * Provides the shared base for quiz items such as the header, footer, question and answer. Each
 * item delegates listeners, evaluation and score counts to one QuizManager, so all items built on
 * the same manager reflect the same quiz state.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizSubmitListener
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

abstract class QuizContent(val manager: QuizManager) : IMoleculeWrappedContent {
    /**
     * Copied once at construction, unlike the age restriction, which is read from the manager on
     * every access.
     */
    val docUid = manager.docUid
    override val contentAgeRestriction: Int?
        get() = manager.contentAgeRestriction

    /**
     * Items belong to the same quiz when their managers are equal.
     */
    fun isPartOfQuiz(quizContent: QuizContent) = quizContent.manager == manager

    fun addEvaluationListener(listener: IQuizEvaluationListener) {
        manager.addEvaluationListener(listener)
    }

    fun addSubmitListener(listener: IQuizSubmitListener) {
        manager.addSubmitListener(listener)
    }

    fun removeEvaluationListener(listener: IQuizEvaluationListener) {
        manager.removeEvaluationListener(listener)
    }

    fun removeSubmitListener(listener: IQuizSubmitListener) {
        manager.removeSubmitListener(listener)
    }

    fun evaluate() {
        manager.evaluate()
    }

    fun getAllQuestionsCount() = manager.questions.size
    /**
     * For example, three questions of which two report isCorrect give 2 here and 3 from
     * getAllQuestionsCount.
     */
    fun getCorrectQuestionCount() = manager.questions.count { it.isCorrect() }
    fun isEvaluated() = manager.isEvaluated
}
