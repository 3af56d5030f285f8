/*
 * Stores the arguments of either a date picker content call or a single month call in one set of
 * loosely typed fields, so one composable method can replay the matching call later. Each public
 * constructor fixes the variant tag and maps its own parameters onto the shared slots. content()
 * switches on that tag and casts the slots back to the types that constructor put there. The
 * primary constructor is private, so tag and slot layout can only be paired through these two
 * constructors.
 */
package unnamed

import androidx.compose.material3.CalendarModel
import androidx.compose.material3.CalendarMonth
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerContent
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.Month
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SelectedRangeInfo
import androidx.compose.runtime.Composable

// Shared body for two composables: variant 0 renders the date picker content, any other variant a month.
class DatePickerLambda private constructor(
    private val variant: Int,
    private val monthOrMonthChange: Any?,
    private val onDateSelectionChange: (Long) -> Unit,
    private val displayedMillis: Long,
    private val dateMillis: Long?,
    private val endDateOrCalendarModel: Any?,
    private val rangeInfoOrYearRange: Any?,
    private val dateFormatter: DatePickerFormatter,
    private val selectableDates: SelectableDates,
    private val colors: DatePickerColors,
    private val changed: Int
) {
    /**
     * Month form, tag 1: the month goes in the first slot and today's millis in the displayed
     * slot. The start date goes in the date slot, and the end date and range info go in the two
     * Any? slots.
     */
    constructor(
        month: CalendarMonth,
        onDateSelectionChange: (Long) -> Unit,
        todayMillis: Long,
        startDateMillis: Long?,
        endDateMillis: Long?,
        rangeSelectionInfo: SelectedRangeInfo?,
        dateFormatter: DatePickerFormatter,
        selectableDates: SelectableDates,
        colors: DatePickerColors,
        changed: Int
    ) : this(
        1, month, onDateSelectionChange, todayMillis, startDateMillis, endDateMillis,
        rangeSelectionInfo, dateFormatter, selectableDates, colors, changed
    )

    /**
     * Content form, tag 0: the displayed-month callback goes in the first slot, and the calendar
     * model and year range go in the two Any? slots.
     */
    constructor(
        selectedDateMillis: Long?,
        displayedMonthMillis: Long,
        onDateSelectionChange: (Long) -> Unit,
        onDisplayedMonthChange: (Long) -> Unit,
        calendarModel: CalendarModel,
        yearRange: IntRange,
        dateFormatter: DatePickerFormatter,
        selectableDates: SelectableDates,
        colors: DatePickerColors,
        changed: Int
    ) : this(
        0, onDisplayedMonthChange, onDateSelectionChange, displayedMonthMillis, selectedDateMillis, calendarModel,
        yearRange, dateFormatter, selectableDates, colors, changed
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun content() {
        // Any tag other than 0 takes the month branch, so its casts depend on the slot layout set
        // by the month constructor.
        when (variant) {
            0 -> DatePickerContent(
                dateMillis,
                displayedMillis,
                onDateSelectionChange,
                monthOrMonthChange as (Long) -> Unit,
                endDateOrCalendarModel as CalendarModel,
                rangeInfoOrYearRange as IntRange,
                dateFormatter,
                selectableDates,
                colors
            )

            else -> Month(
                monthOrMonthChange as CalendarMonth,
                onDateSelectionChange,
                displayedMillis,
                dateMillis,
                endDateOrCalendarModel as Long?,
                rangeInfoOrYearRange as SelectedRangeInfo?,
                dateFormatter,
                selectableDates,
                colors
            )
        }

    }
}
