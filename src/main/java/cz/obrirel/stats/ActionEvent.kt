package cz.obrirel.stats

/**
 * Event
 */
data class ActionEvent(
        val action: String
) : SznBaseEvent()
