package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

/** The label of the onboarding button preview (ComposableSingletonsOnBoardingButtons lambda-1). */
internal object OnBoardingButtonContentLambda {
    /**
     * Held in an object, so the lambda is created once and the same instance is reused on
     * recomposition.
     */
    val instance: @Composable RowScope.() -> Unit = {
        Text(text = "Button", style = OnBoardingTheme.typography.button)
    }
}
