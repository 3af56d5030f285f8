/*
 * Shows the tooltip through its state at user-input priority, suspending until show returns.
 */
package unnamed

import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.MutatePriority

@OptIn(ExperimentalFoundationApi::class)
class TooltipShowLambda(val tooltipState: BasicTooltipState) {
    suspend fun invoke() = tooltipState.show(MutatePriority.UserInput)
}
