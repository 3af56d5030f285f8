/*
 * Wraps a prebuilt onboarding content lambda in BoxWithConstraints with no extra modifier, so that
 * content can read the incoming constraints.
 */
package unnamed

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cz.obrirel.auth.app.onboarding.component.`ComposableSingletons$OnBoardingContentWithAccountsKt`

// Onboarding content holder lambda.
object OnboardingBoxLambda {
    val content: @Composable () -> Unit = {
        BoxWithConstraints(
            modifier = Modifier,
            content = `ComposableSingletons$OnBoardingContentWithAccountsKt`.`lambda-3`
        )
    }
}
