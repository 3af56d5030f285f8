/*
 * Wraps Material 3 Button with onboarding defaults: 16.dp rounded corners, a 46.dp height and the
 * accent colours of OnBoardingTheme. A private preview renders it through the preview theme.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.app.onboarding.theme.OnBoardingPreviewTheme
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

/**
 * The colour defaults read the theme at the call site, so they follow whichever OnBoardingTheme
 * encloses the button.
 */
@Composable
public fun OnBoardingButton(
  modifier: Modifier = Modifier,
  shape: Shape = RoundedCornerShape(16.dp),
  containerColor: Color = OnBoardingTheme.colorScheme.accent,
  contentColor: Color = OnBoardingTheme.colorScheme.onAccent,
  onClick: Function0<Unit>,
  content: @Composable RowScope.() -> Unit
): Unit {
  // The height comes after the caller's modifier, so a height set by the caller constrains first
  // and takes precedence over 46.dp.
  Button(onClick = onClick, modifier = modifier.height(46.dp), shape = shape, colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor), content = content)
}

@Composable
private fun OnBoardingButtonPreview() {
  // Renders a sample inside the preview theme so the theme's colours resolve.
  OnBoardingPreviewTheme(content = ComposableSingletonsOnBoardingButtons.`lambda-2`)
}
