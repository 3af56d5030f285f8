/*
 * Holds the composable body of the onboarding button preview, built from the shared label lambda.
 */
package unnamed

import androidx.compose.runtime.Composable
import cz.obrirel.auth.app.onboarding.component.ComposableSingletonsOnBoardingButtons
import cz.obrirel.auth.app.onboarding.component.OnBoardingButton

/** Bodies of the onboarding previews (ComposableSingletonsOnBoardingButtons lambda-2). */
internal object OnBoardingPreviewLambdas {
    /**
     * The click handler does nothing, so the preview only renders the button.
     */
    val buttonPreview: @Composable () -> Unit = {
        OnBoardingButton(onClick = {}, content = ComposableSingletonsOnBoardingButtons.`lambda-1`)
    }
}
