package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import unnamed.SizedBoxContentLambda

@Composable
public fun OnBoardingSizedBox(modifier: Modifier = Modifier, content: @Composable BoxScope.(OnBoardingSizeConfig) -> Unit): Unit {
  // The sized content runs in a restartable composable lambda.
  // Passed as it is: a cast of the composable lambda to a function type fails Kotlin's arity check.
  BoxWithConstraints(modifier = modifier, content = SizedBoxContentLambda(content, 2))
}
