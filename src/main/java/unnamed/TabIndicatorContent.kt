/*
 * Supplies a tab row's indicator slot by binding one tab index, so the row only has to pass in its
 * tab positions.
 */
package unnamed

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Draws the secondary indicator under the tab at [index].
 */
class TabIndicatorContent(private val index: Int) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // tabPositions[index] throws IndexOutOfBoundsException unless the index is below the list
        // size.
        TabRowDefaults.SecondaryIndicator(
            modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[index]) }
        )
    }
}
