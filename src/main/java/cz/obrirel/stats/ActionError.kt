package cz.obrirel.stats

/**
 * Error
 */
data class ActionError(
        val label: String,
        val stackTrace: String?
) : SznBaseEvent()
