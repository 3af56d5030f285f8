/*
 * Holds three composable lambdas: two without a receiver and one run inside a
 * BoxWithConstraintsScope. Each is wrapped once under its own fixed key with tracking off and then
 * shared across compositions.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.OnBoardingNoAccountsBoxContent
import unnamed.OnBoardingNoAccountsFooter
import unnamed.OnBoardingPreviewLambdas

// Shared composable lambda instances, created once and reused on every composition.
public object ComposableSingletonsOnBoardingContentNoAccounts {
  internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(-508860355, false, OnBoardingPreviewLambdas.noAccountsContent) as @Composable () -> Unit
  /**
   * The receiver gives this content the box's measured maxWidth and maxHeight.
   */
  internal val `lambda-2`: @Composable BoxWithConstraintsScope.() -> Unit = composableLambdaInstance(-1792402957, false, OnBoardingNoAccountsBoxContent.instance) as @Composable BoxWithConstraintsScope.() -> Unit
  /**
   * Its key differs from the other two, so each keeps its own composition group.
   */
  internal val `lambda-3`: @Composable () -> Unit = composableLambdaInstance(496082697, false, OnBoardingNoAccountsFooter.instance) as @Composable () -> Unit
}
