package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import unnamed.SizedBoxContentLambda

@Composable
public fun OnBoardingSizedBox(modifier: Modifier = Modifier, content: @Composable BoxScope.(OnBoardingSizeConfig) -> Unit): Unit {
  // The sized content runs in a remembered, restartable composable lambda.
  BoxWithConstraints(modifier = modifier, content = composableLambda(currentComposer, -106980913, true, SizedBoxContentLambda(content, 2)) as @Composable BoxWithConstraintsScope.() -> Unit)
}
