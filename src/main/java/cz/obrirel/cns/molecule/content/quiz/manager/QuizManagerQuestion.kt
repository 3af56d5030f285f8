/*
 * Tracks one quiz question's answers, enforcing a single selection until the manager is evaluated.
 * It counts as answered or correct only when every answer says so, and it reports each selection
 * change to the manager.
 */
package cz.obrirel.cns.molecule.content.quiz.manager

import cz.obrirel.cns.model.QuizQuestion

class QuizManagerQuestion(private val quizManager: QuizManager, val question: QuizQuestion) {

    val answers: List<QuizManagerAnswer> = ArrayList<QuizManagerAnswer>(
            question.answers.map { QuizManagerAnswer(quizManager.evaluationType, this, it) }
    )

    /**
     * Recomputed on each access by a linear search of the manager's list.
     */
    val index: Int get() = quizManager.questions.indexOf(this)

    fun evaluate() {
        answers.forEach { it.evaluate() }
    }

    fun isCorrect() = answers.all { it.isCorrect() }

    fun isAnswered() = answers.all { it.isAnswered() }

    fun notifyAnswer(selectedAnswer: QuizManagerAnswer) {
        if (!quizManager.isEvaluated) {
            // Selecting one answer clears all the others.
            answers.forEach { it.isSelected = it == selectedAnswer }
            quizManager.notifyNewAnswer()
        }
    }
}
