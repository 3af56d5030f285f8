/*
 * Centres the given composable content inside a box whose size comes from the outlined icon button
 * container token.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.tokens.OutlinedIconButtonTokens
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun OutlinedIconButtonContent(
    content: @Composable () -> Unit
) {
    // Modifier.size with a single Dp sets both width and height to that token value.
    Box(
        modifier = Modifier.size(OutlinedIconButtonTokens.ContainerSize),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
