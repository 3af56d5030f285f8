/*
 * Holds the screen size in Dp and classifies it: big above 600.dp wide, landscape when wider than
 * tall, small below 700.dp tall.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
public class OnBoardingSizeConfig(
  public final val screenWidth: Dp,
  public final val screenHeight: Dp
) {
  public fun isBig(): Boolean = this.screenWidth.compareTo(600.dp) > 0

  /**
   * Strict comparisons: exactly 600.dp is not big, and a square screen is not landscape.
   */
  public fun isLandscape(): Boolean = this.screenWidth.compareTo(this.screenHeight) > 0

  public fun isSmall(): Boolean = this.screenHeight.compareTo(700.dp) < 0
}
