/*
 * Receives the chosen QuizEvaluation with correct, wrong and total question counts.
 */
package cz.obrirel.cns.molecule.content.quiz.manager

import cz.obrirel.cns.model.QuizEvaluation

interface IQuizEvaluationListener {

    fun onEvaluation(evaluation: QuizEvaluation, correct: Int, wrong: Int, total: Int)

}
