/*
 * Receives each SznDialogUiEvent that the account dialogs report, for statistics.
 */
package cz.obrirel.auth.app.accountdialog

interface ISznAccountDialogStats {

    fun onUiEvent(event: SznDialogUiEvent)

}
