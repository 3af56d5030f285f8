/*
 * Animator update listener that blends the onboarding container's indicator, border, status bar
 * and navigation bar colors between their normal and dark variants by the animation's fraction.
 * reversed chooses the direction: true moves each color from normal toward dark, false from dark
 * toward normal. Each blend uses a fresh ArgbEvaluator, and the results go to indicatorDecoration
 * and the window.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.Window
import cz.obrirel.seznamzpravy.onboarding.OnboardingContainerLayout

/**
 * reversed is nullable but is dereferenced with !!, so a null value throws on the first update.
 */
class OnboardingColorListener(
    val reversed: Boolean?,
    val container: OnboardingContainerLayout,
    val window: Window
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Example: with reversed false, fraction 0 gives every dark color and fraction 1 every
        // normal one.
        val fraction = animator.animatedFraction
        // If evaluate's result is not an Int, the end color of that blend is used.
        val activeColor = if (reversed!!) {
            ArgbEvaluator().evaluate(
                fraction,
                container.accentColor,
                container.darkIndicatorColor
            ) as? Int ?: container.darkIndicatorColor
        } else {
            ArgbEvaluator().evaluate(
                fraction,
                container.darkIndicatorColor,
                container.accentColor
            ) as? Int ?: container.accentColor
        }
        container.indicatorDecoration.setActiveColor(activeColor)

        // inactiveBorderColor is reused: it starts as the normal border color and is then
        // overwritten with the blend.
        var inactiveBorderColor = this.container.indicatorBorderColor
        val blendedBorderColor = if (this.reversed!!) {
            ArgbEvaluator().evaluate(
                fraction,
                inactiveBorderColor,
                this.container.darkIndicatorBorderColor
            ) as? Int ?: this.container.darkIndicatorBorderColor
        } else {
            ArgbEvaluator().evaluate(
                fraction,
                this.container.darkIndicatorBorderColor,
                inactiveBorderColor
            ) as? Int ?: inactiveBorderColor
        }
        inactiveBorderColor = blendedBorderColor
        this.container.indicatorDecoration
            .setInactiveBorderColor(inactiveBorderColor)

        // backgroundColor blends the container's background with darkBackgroundColor for the
        // status bar.
        var backgroundColor = this.container.backgroundColor
        if (this.reversed!!) {
            backgroundColor =
                ArgbEvaluator().evaluate(
                    fraction,
                    backgroundColor,
                    this.container.darkBackgroundColor
                ) as? Int ?: this.container.darkBackgroundColor
        } else {
            backgroundColor =
                ArgbEvaluator().evaluate(
                    fraction,
                    this.container.darkBackgroundColor,
                    backgroundColor
                ) as? Int ?: backgroundColor
        }
        this.window.setStatusBarColor(backgroundColor)

        // The same variable is reused for the navigation bar, now starting from
        // navigationBarColor.
        backgroundColor = this.container.navigationBarColor
        if (this.reversed!!) {
            backgroundColor =
                ArgbEvaluator().evaluate(
                    fraction,
                    backgroundColor,
                    this.container.darkNavigationBarColor
                ) as? Int ?: this.container.darkNavigationBarColor
        } else {
            backgroundColor =
                ArgbEvaluator().evaluate(
                    fraction,
                    this.container.darkNavigationBarColor,
                    backgroundColor
                ) as? Int ?: backgroundColor
        }
        this.window.setNavigationBarColor(backgroundColor)
    }
}
