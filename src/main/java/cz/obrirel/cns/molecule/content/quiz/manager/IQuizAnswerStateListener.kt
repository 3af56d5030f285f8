/*
 * Receives the display state of one QuizManagerAnswer: selected, unselected or default, or correct
 * or wrong combined with selection, where those four also say whether to show a description.
 */
package cz.obrirel.cns.molecule.content.quiz.manager

interface IQuizAnswerStateListener {

    fun onSelected(answer: QuizManagerAnswer)
    fun onUnselected(answer: QuizManagerAnswer)
    fun onDefault(answer: QuizManagerAnswer)
    fun onCorrectSelected(answer: QuizManagerAnswer, showDescription: Boolean)
    fun onCorrectUnselected(answer: QuizManagerAnswer, showDescription: Boolean)
    fun onWrongSelected(answer: QuizManagerAnswer, showDescription: Boolean)
    fun onWrongUnselected(answer: QuizManagerAnswer, showDescription: Boolean)
}
