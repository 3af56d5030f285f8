/*
 * Holds four composable lambdas: two with a RowScope receiver, one with a BoxWithConstraintsScope
 * receiver and one with none. Each is wrapped once under a distinct fixed key with tracking off,
 * so every use gets the same instance.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.OnBoardingWithAccountsBoxContent
import unnamed.OnBoardingWithAccountsRowContent
import unnamed.OnBoardingWithAccountsRowLambda
import unnamed.OnboardingBoxLambda

// Shared composable lambda instances, created once and reused on every composition.
public object ComposableSingletonsOnBoardingContentWithAccounts {
  /**
   * Row-scoped content can use weight and vertical alignment inside the row that hosts it.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = composableLambdaInstance(-96834355, false, OnBoardingWithAccountsRowLambda.instance) as @Composable RowScope.() -> Unit
  internal val `lambda-2`: @Composable RowScope.() -> Unit = composableLambdaInstance(648652854, false, OnBoardingWithAccountsRowContent.instance) as @Composable RowScope.() -> Unit
  /**
   * Runs with the box's measured constraints, so its layout can depend on the available space.
   */
  internal val `lambda-3`: @Composable BoxWithConstraintsScope.() -> Unit = composableLambdaInstance(-752372183, false, OnBoardingWithAccountsBoxContent.instance) as @Composable BoxWithConstraintsScope.() -> Unit
  internal val `lambda-4`: @Composable () -> Unit = composableLambdaInstance(595247167, false, OnboardingBoxLambda.instance) as @Composable () -> Unit
}
