package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeAnswerViewHolder

/**
 * Blends a quiz answer's card background and marker text from their start to their end colours as
 * the animation runs from 0 to 1.
 */
class AnswerColorUpdateListener(
        private val holder: QuizMoleculeAnswerViewHolder,
        private val startBackgroundColor: Int,
        private val endBackgroundColor: Int,
        private val startTextColor: Int,
        private val endTextColor: Int
) : ValueAnimator.AnimatorUpdateListener {

    private val evaluator = ArgbEvaluator()

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast assumes a float animator running from 0 to 1. An int animator would throw
        // ClassCastException here.
        val fraction = animation.animatedValue as Float
        // ArgbEvaluator blends every channel, alpha included, so translucent start or end colours
        // fade too.
        holder.answerCard.setCardBackgroundColor(evaluator.evaluate(fraction, startBackgroundColor, endBackgroundColor) as Int)
        holder.answerMarker.setTextColor(evaluator.evaluate(fraction, startTextColor, endTextColor) as Int)
    }
}
