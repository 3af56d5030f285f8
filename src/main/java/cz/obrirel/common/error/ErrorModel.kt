package cz.obrirel.common.error

import androidx.annotation.IntDef
import androidx.annotation.StringRes
import cz.obrirel.common.R

/**
 * Class carrying necessary data to build error view.
 */
data class ErrorModel(
    //ErrorModel is always valid only for one tab
    val tab: Int,
    @ErrorSeverity var severity: Int = ERROR_SCREEN,
    @StringRes var warningTextId: Int = R.string.error_warning_default,
    @ErrorType var type: Int = GENERAL,
    var retryAction: () -> Unit = {}
) {
    /**
     * How many other ErrorModels were merged into this ErrorModel (see [mergeErrors] function).
     */
    var mergeCounter: Int = 0

    companion object {
        /**
         * Severity values are ordered so that mergeErrors can pick the larger one with maxOf.
         */
        @IntDef(flag = false, value = [ERROR_SILENT, ERROR_DIALOG, ERROR_SCREEN])
        @Retention(AnnotationRetention.SOURCE)
        annotation class ErrorSeverity

        @IntDef(flag = false, value = [NETWORK, GENERAL])
        @Retention(AnnotationRetention.SOURCE)
        annotation class ErrorType

        const val ERROR_SILENT = 0
        const val ERROR_DIALOG = 1
        const val ERROR_SCREEN = 2

        const val NETWORK = 0
        const val GENERAL = 1

        /**
         * Merges two errors together so they could be both resolved from one error screen just as if retry button would be
         * pressed twice.
         */
        fun mergeErrors(a: ErrorModel, b: ErrorModel): ErrorModel {
            // Errors from different tabs are never merged, because each ErrorModel is valid for
            // one tab only.
            if (a.tab != b.tab) throw IllegalArgumentException("Merge errors must originate from the same tab")
            // Higher severity wins, so a screen error merged with a dialog error stays a screen (2
            // over 1).
            val newSeverity = maxOf(a.severity, b.severity)
            // Lower type wins, so a NETWORK error (0) merged with a GENERAL one (1) is treated as
            // NETWORK.
            val type = minOf(a.type, b.type)
            val callback = when {
                // Identical retry actions are kept once so retry does not run the same action
                // twice.
                a.retryAction == b.retryAction -> a.retryAction
                else -> {
                    { a.retryAction(); b.retryAction() }
                }
            }
            // The first non-default warning text is kept, preferring a's text over b's.
            val warningText = if (a.warningTextId != R.string.error_warning_default) a.warningTextId else b.warningTextId
            // The counter adds both earlier counts plus this merge, e.g. 0 and 2 give 3.
            return ErrorModel(a.tab, newSeverity, warningText, type, callback)
                .apply { mergeCounter = a.mergeCounter + b.mergeCounter + 1 }
        }
    }
}
