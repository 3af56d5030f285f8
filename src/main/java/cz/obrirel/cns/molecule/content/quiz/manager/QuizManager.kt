/*
 * Wraps a QuizMolecule as mutable quiz state: each question becomes a QuizManagerQuestion holding
 * a back reference to this manager, and each question's answers read its evaluationType. Answer
 * changes flow from QuizManagerQuestion.notifyAnswer into notifyNewAnswer, which reports progress
 * to submit listeners. Once every question is answered, evaluate() locks the quiz, evaluates all
 * questions and reports the score band to evaluation listeners and then progress to submit
 * listeners. Listeners are held only weakly, so callers must keep their own strong reference.
 */
package cz.obrirel.cns.molecule.content.quiz.manager

import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.molecule.QuizMolecule

import java.lang.ref.WeakReference

class QuizManager(quiz: QuizMolecule) : IAgeRestricted {


    val docUid = quiz.docUid
    val evaluationType = quiz.evaluationType
    /**
     * Built while this object is still being constructed, and answers read evaluationType here, so
     * evaluationType must stay declared above this property.
     */
    val questions: List<QuizManagerQuestion> = ArrayList<QuizManagerQuestion>(
            quiz.questions.map { QuizManagerQuestion(this, it) }
    )
    private val ageRestriction: Int? = quiz.contentAgeRestriction
    /**
     * Read on every notifyEvaluationListeners call, so replacing it changes which evaluation later
     * notifications pick.
     */
    var evaluations = quiz.evaluations
    var isEvaluated = false
        private set

    /**
     * Entries whose listener was collected stay in the list and are skipped by mapNotNull when
     * notifying.
     */
    private val evaluationListeners = ArrayList<WeakReference<IQuizEvaluationListener>>()
    private val submitListeners = ArrayList<WeakReference<IQuizSubmitListener>>()

    fun addEvaluationListener(listener: IQuizEvaluationListener) {
        if (evaluationListeners.none { it.get() == listener }) {
            evaluationListeners.add(WeakReference(listener))
        }
        // A listener added after evaluation still gets the result at once, and submit listeners
        // are re-notified too.
        if (isEvaluated) {
            notifyEvaluationListeners(listener)
        }
    }

    fun removeEvaluationListener(listener: IQuizEvaluationListener) {
        evaluationListeners.removeAll { it.get() == listener }
    }

    fun addSubmitListener(listener: IQuizSubmitListener) {
        if (submitListeners.none { it.get() == listener }) {
            submitListeners.add(WeakReference(listener))
        }
        // New submit listeners receive the current answered and unanswered counts immediately.
        notifyNewAnswer(listener)
    }

    fun removeSubmitListener(listener: IQuizSubmitListener) {
        submitListeners.removeAll { it.get() == listener }
    }

    /**
     * Does nothing until every question is answered, and runs at most once; the flag is set first
     * so QuizManagerQuestion.notifyAnswer stops changing selections.
     */
    fun evaluate() {
        if (questions.all { it.isAnswered() }) {
            if (!isEvaluated) {
                isEvaluated = true
                questions.forEach { it.evaluate() }

                notifyEvaluationListeners()
            }
        }
    }

    /**
     * With a listener, only that one gets the evaluation; with null, every live registered
     * listener does.
     */
    fun notifyEvaluationListeners(listener: IQuizEvaluationListener? = null) {
        val totalCount = questions.size
        val correctCount = questions.sumBy { if (it.isCorrect()) 1 else 0 }
        // For example, 3 of 4 correct gives 0.75 * 100 = 75; with no questions 0/0 is NaN, and
        // NaN.toInt() is 0.
        val correctPercent = (correctCount.toFloat() / totalCount.toFloat() * 100).toInt()

        // picks the evaluation with the highest threshold that the score reaches
        val appropriateEvaluation = evaluations
                .fold(null as QuizEvaluation?) { appropriate, current ->
                    if (correctPercent >= current.percentageFrom
                            && (appropriate?.percentageFrom ?: 0) <= current.percentageFrom
                    ) {
                        // With thresholds 0, 50 and 80 and a score of 75, this ends on 50; on
                        // equal thresholds the later entry wins because of <=.
                        current
                    } else {
                        appropriate
                    }
                }

        // If no threshold is reached, or evaluations is empty, nobody is notified and submit
        // listeners are not refreshed either.
        if (appropriateEvaluation != null) {
            if (listener != null) {
                listener.onEvaluation(
                        appropriateEvaluation,
                        correctCount,
                        totalCount - correctCount,
                        totalCount
                )
            } else
                evaluationListeners.mapNotNull { it.get() }.forEach {
                    it.onEvaluation(
                            appropriateEvaluation,
                            correctCount,
                            totalCount - correctCount,
                            totalCount
                    )
                }
            notifyNewAnswer()
        }
    }

    /**
     * Answered and unanswered counts always add up to the question count; isEvaluated tells
     * listeners whether the quiz is locked.
     */
    fun notifyNewAnswer(listener: IQuizSubmitListener? = null) {
        val allCount = questions.size
        val answeredCount = questions.sumBy { if (it.isAnswered()) 1 else 0 }
        val unansweredCount = allCount - answeredCount
        if (listener != null) {
            listener.onNewAnswer(isEvaluated, answeredCount, unansweredCount, allCount)
        } else {
            submitListeners.mapNotNull { it.get() }.forEach {
                it.onNewAnswer(isEvaluated, answeredCount, unansweredCount, allCount)
            }
        }
    }

    override val contentAgeRestriction: Int? get() = ageRestriction
}
