package cz.obrirel.cns.molecule.content.quiz.manager

import cz.obrirel.cns.model.QuizQuestionAnswer
import java.lang.ref.WeakReference

/**
 * One answer of a quiz question: whether the reader chose it and, once the quiz is evaluated, whether
 * that choice was right. Listeners (the answer rows) are told each state change.
 */
class QuizManagerAnswer(
        val evaluationType: String?,
        private val question: QuizManagerQuestion,
        val answer: QuizQuestionAnswer
) {

    /**
     * DEFAULT, SELECTED and UNSELECTED come before evaluation; the other four only after it.
     */
    enum class AnswerState {
        DEFAULT,
        SELECTED,
        UNSELECTED,
        CORRECT_SELECTED,
        CORRECT_UNSELECTED,
        WRONG_SELECTED,
        WRONG_UNSELECTED
    }

    /**
     * Weak references, so the answer does not keep rows alive; collected ones are skipped when
     * notifying.
     */
    private val listeners = ArrayList<WeakReference<IQuizAnswerStateListener>>()

    /**
     * After evaluation the choice is still recorded, but the state and the listeners stay on the
     * result.
     */
    var isSelected: Boolean = false
        set(value) {
            field = value
            if (!isEvaluated) {
                state = if (value) AnswerState.SELECTED else AnswerState.UNSELECTED
                notifyListeners()
            }
        }

    private var isEvaluated = false

    var state: AnswerState = AnswerState.DEFAULT
        private set

    /** Position of the answer within its question. */
    val index: Int
        get() = question.answers.indexOf(this)

    /** The reader chose this answer. */
    fun notifyAnswer() {
        // The question decides what happens to its other answers.
        question.notifyAnswer(this)
    }

    /** The question has a chosen answer. */
    fun isAnswered(): Boolean = question.answers.any { it.isSelected }

    /** Chosen if and only if it is a correct answer. */
    fun isCorrect(): Boolean = isSelected == answer.isCorrect

    /**
     * Once evaluated, later selection changes no longer change the state.
     */
    fun evaluate() {
        isEvaluated = true
        state = when {
            answer.isCorrect && isSelected -> AnswerState.CORRECT_SELECTED
            answer.isCorrect -> AnswerState.CORRECT_UNSELECTED
            isSelected -> AnswerState.WRONG_SELECTED
            else -> AnswerState.WRONG_UNSELECTED
        }
        notifyListeners()
    }

    /** Registers the listener once and tells it the current state. */
    fun addAnswerListener(listener: IQuizAnswerStateListener) {
        // Compared by the referenced listener, so adding the same row twice keeps one entry.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
        // Told the current state even when it was registered already, so a rebound row shows the
        // result at once.
        notifyListener(listener)
    }

    fun removeAnswerListener(listener: IQuizAnswerStateListener) {
        listeners.removeAll { it.get() == listener }
    }

    private fun notifyListeners() {
        listeners.mapNotNull { it.get() }.forEach { notifyListener(it) }
    }

    private fun notifyListener(listener: IQuizAnswerStateListener) {
        // The answer's explanation is shown with the result when it has one.
        val showDescription = !answer.description.isNullOrEmpty()
        when (state) {
            AnswerState.DEFAULT -> listener.onDefault(this)
            AnswerState.SELECTED -> listener.onSelected(this)
            AnswerState.UNSELECTED -> listener.onUnselected(this)
            AnswerState.CORRECT_SELECTED -> listener.onCorrectSelected(this, showDescription)
            AnswerState.CORRECT_UNSELECTED -> listener.onCorrectUnselected(this, showDescription)
            AnswerState.WRONG_SELECTED -> listener.onWrongSelected(this, showDescription)
            AnswerState.WRONG_UNSELECTED -> listener.onWrongUnselected(this, showDescription)
        }
    }
}
