/*
 * Animates the tab row's scroll state to the given pixel offset using the tab row scroll spec.
 */
package unnamed

import androidx.compose.material3.scrollableTabRowScrollSpec

private suspend fun TabRowScrollData.scrollToTab(scrollTarget: Int) {
    scrollState.animateScrollTo(scrollTarget, animationSpec = scrollableTabRowScrollSpec)
}
