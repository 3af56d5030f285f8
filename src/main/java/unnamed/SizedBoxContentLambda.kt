package unnamed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizeConfig

/**
 * Content of OnBoardingSizedBox's BoxWithConstraints: hands [content] the size it was given as an
 * [OnBoardingSizeConfig]. [changed] is the compiled lambda's change-flags slot (unused).
 */
internal fun SizedBoxContentLambda(
    content: @Composable BoxScope.(OnBoardingSizeConfig) -> Unit,
    changed: Int,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    content(OnBoardingSizeConfig(maxWidth, maxHeight))
}
