/*
 * Draws a scaffold's outer Surface. The modifier passed to invoke reports consumed window inset
 * changes to a remembered callback. The Surface is painted in the stored container and content
 * colors. Everything else goes to a body lambda that lays out the bars, content, snackbar and
 * floating button. The same insets object is handed to both the callback and the body.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.onConsumedWindowInsetsChanged
import androidx.compose.material.MutableWindowInsets
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * contentWindowInsets goes only to the inset callback, and the two colors only to the Surface.
 * Every other field is passed to the body unchanged.
 */
class ScaffoldContentLambda(
    val insets: MutableWindowInsets,
    val contentWindowInsets: WindowInsets,
    val containerColor: Long,
    val contentColor: Long,
    val tonalElevation: Boolean,
    val elevation: Int,
    val topBar: @Composable () -> Unit,
    val content: @Composable (PaddingValues) -> Unit,
    val snackbar: @Composable () -> Unit,
    val bottomBar: @Composable () -> Unit,
    val fab: @Composable (SnackbarHostState) -> Unit,
    val scaffoldState: ScaffoldState,
) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        // Rebuilt only when one of the two insets changes
        val onInsetsConsumed = remember(insets, contentWindowInsets) {
            InsetsChangedLambda(insets, contentWindowInsets, 13)
        }
        // The colors are stored as Long and converted bit for bit to ULong, the packed form Color
        // expects. The body is wrapped as a tracked composable lambda under a fixed key, so
        // Compose can restart it as its own group.
        Surface(
            modifier = modifier.onConsumedWindowInsetsChanged(onInsetsConsumed),
            color = Color(containerColor.toULong()),
            contentColor = Color(contentColor.toULong()),
            content = composableLambda(
                currentComposer,
                1772955108,
                true,
                ScaffoldBodyLambda(
                    tonalElevation,
                    elevation,
                    topBar,
                    content,
                    snackbar,
                    insets,
                    bottomBar,
                    fab,
                    scaffoldState,
                ),
            ) as @Composable () -> Unit,
        )
    }
}
