/*
 * Jumps a lazy list to a month's item, twelve items per year from range.first; one year in, month
 * 3 gives 12 + 3 - 1 = 14.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CalendarMonth
import kotlin.ranges.IntRange

internal suspend fun CalendarScrollToMonth(
    state: LazyListState,
    year: Int,
    range: IntRange,
    month: CalendarMonth
) = state.scrollToItem((year - range.first) * 12 + month.month - 1)
