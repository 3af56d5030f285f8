/*
 * Holds two composable lambdas, each wrapped once by composableLambdaInstance under its own fixed
 * key with tracking off, so every use shares one instance instead of allocating a new lambda per
 * composition.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.OnBoardingButtonContentLambda
import unnamed.OnBoardingPreviewLambdas

// Shared composable lambda instances, created once and reused on every composition.
public object ComposableSingletonsOnBoardingButtons {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = composableLambdaInstance(-1037394755, false, OnBoardingButtonContentLambda.instance) as @Composable RowScope.() -> Unit
  /**
   * Used as the preview theme's content by OnBoardingButtonPreview.
   */
  internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(2111039478, false, OnBoardingPreviewLambdas.buttonPreview) as @Composable () -> Unit
}
