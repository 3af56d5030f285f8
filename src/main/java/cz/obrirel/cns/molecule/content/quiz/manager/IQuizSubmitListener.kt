package cz.obrirel.cns.molecule.content.quiz.manager

/**
 * Implementations must accept repeated calls with unchanged counts, since adding a listener also
 * calls it.
 */
interface IQuizSubmitListener {

    /**
     * Called when an answer is chosen (and when the listener is added, and after evaluation) with the
     * counts of answered, unanswered and all questions.
     */
    fun onNewAnswer(isEvaluated: Boolean, answered: Int, remaining: Int, total: Int)
}
