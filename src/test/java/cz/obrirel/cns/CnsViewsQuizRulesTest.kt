/*
 * Builds a two-question QuizMolecule from JSON and answers it through its answer contents,
 * checking answer states and the evaluation reported to a listener. Flattened in order, the
 * answers are "1" (correct), "2", "Tady" and "Tam" (correct). The thresholds are 0, 50 and 100
 * percent.
 */
package cz.obrirel.cns

import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.molecule.QuizMolecule
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerAnswer.AnswerState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The article detail's quiz: one answer per question, evaluated once all are answered, by the highest reached threshold. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CnsViewsQuizRulesTest {

    @Test
    fun quizIsEvaluatedOnceEveryQuestionIsAnswered() {
        val quiz = QuizMolecule(JSONObject("""{"component":"molecule.quiz.Quiz","properties":{"quiz":{
            "questions":[{"question":"Kolik?","answers":[{"answer":"1","isCorrect":true},{"answer":"2"}]},
                         {"question":"Kde?","answers":[{"answer":"Tady"},{"answer":"Tam","isCorrect":true}]}],
            "evaluations":[{"title":"Nic","percentageFrom":0},{"title":"Polovina","percentageFrom":50},{"title":"Vse","percentageFrom":100}]}}}"""))
        // Indexes 0 and 1 belong to the first question, 2 and 3 to the second.
        val answers = quiz.wrappedContent.filterIsInstance<QuizContentAnswer>().map { it.answer }
        var result: String? = null
        // The first answer content's manager, which the test evaluates after notifying answers
        // from both questions.
        val manager = quiz.wrappedContent.filterIsInstance<QuizContentAnswer>().first().manager
        val listener = object : IQuizEvaluationListener {   // held here: the manager keeps it weakly
            override fun onEvaluation(evaluation: QuizEvaluation, correct: Int, wrong: Int, total: Int) {
                result = "${evaluation.title} $correct/$total"
            }
        }
        manager.addEvaluationListener(listener)

        // Both answers belong to the first question: answer 0 is notified last and ends SELECTED,
        // while answer 1 goes back to UNSELECTED.
        answers[1].notifyAnswer()
        answers[0].notifyAnswer()
        manager.evaluate()
        assertNull(result)                                   // the second question is not answered yet
        assertEquals(listOf(AnswerState.SELECTED, AnswerState.UNSELECTED), answers.take(2).map { it.state })

        // The wrong answer to the second question is chosen, giving 1 correct of 2, or 50 %.
        answers[2].notifyAnswer()
        manager.evaluate()
        // 50 reaches the 50 threshold but not the 100 one, so "Polovina" is the highest threshold
        // reached.
        assertEquals("Polovina 1/2", result)
        // Once evaluated, every answer shows whether it was correct and whether it was chosen.
        assertEquals(listOf(AnswerState.CORRECT_SELECTED, AnswerState.WRONG_UNSELECTED, AnswerState.WRONG_SELECTED, AnswerState.CORRECT_UNSELECTED),
            answers.map { it.state })
    }
}
