package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.FloatingActionButtonKt
import androidx.compose.material3.tokens.FabPrimaryTokens
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Determines how the icon and text are placed within the extended FAB.
 *
 * @param expanded if true, show the [icon] and [content] slots. Otherwise, show only the [icon]
 * slot, with the [content] slot hidden.
 */
@Composable
private fun ExtendedFabContentLambda(
    expanded: Boolean,
    icon: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Collapsed, the row uses the container minimum width with no side padding and centres the
    // icon. Expanded, it uses the FloatingActionButtonKt width and padding and packs children at
    // the start edge.
    Row(
        modifier =
            Modifier.sizeIn(
                    minWidth = if (expanded) FloatingActionButtonKt.d else FabPrimaryTokens.ContainerWidth
                )
                .padding(
                    start = if (expanded) FloatingActionButtonKt.a else 0.dp,
                    end = if (expanded) FloatingActionButtonKt.c else 0.dp,
                ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (expanded) Arrangement.Start else Arrangement.Center,
    ) {
        icon()
        // The icon stays composed in both states, and only the content animates in and out.
        AnimatedVisibility(
            visible = expanded,
            enter = FloatingActionButtonKt.f,
            exit = FloatingActionButtonKt.e,
        ) { content() }
    }
}
