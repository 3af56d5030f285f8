package cz.obrirel.stats

/**
 * Factory pro vytvoření eventů k odeslání do loggingu.
 *
 */
object SznEvent {

    /**
     * Vytvoří error event.
     */
    fun createError(label: String, stackTrace: String?): ActionError = ActionError(label, stackTrace)

    /**
     * Vytvoří event
     */
    fun createEvent(action: String): ActionEvent = ActionEvent(action)

    /**
     * Vytvoří impress event
     */
    fun createImpress(view: String): ActionImpress = ActionImpress(view)

}
