/*
 * Draws a 24 dp close icon tinted with the onboarding theme's primary2 colour.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

@Composable
internal fun CloseIconComposable() {
    // A null content description marks the icon as decorative, so accessibility services do not
    // announce it on its own.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = OnBoardingTheme.colorScheme.primary2
    )
}
