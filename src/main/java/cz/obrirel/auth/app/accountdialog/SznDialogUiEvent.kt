package cz.obrirel.auth.app.accountdialog

/**
 * UI events of the account dialogs reported to [ISznAccountDialogStats].
 */
sealed interface SznDialogUiEvent {
    /** Another (inactive) account of the list was chosen. */
    object InactiveAccountClicked : SznDialogUiEvent
    /** An account shared by a sibling app was chosen. */
    object SsoAccountClicked : SznDialogUiEvent
    /** "Add account" was chosen. */
    object SsoAddAccountClicked : SznDialogUiEvent
}

/**
 * UI events of the account selection dialog ([SznAccountSelectDialogFragment]).
 */
sealed interface SelectDialogUiEvent : SznDialogUiEvent {
    /** "Add account" was chosen. */
    object AddAccount : SelectDialogUiEvent
    /** The account at [index] of the list (from 0) was chosen. */
    data class SelectedAccount(val index: Int) : SelectDialogUiEvent
}

/** An account whose authorization is gone was chosen (it goes to password entry). */
object SelectedDeletedAccount : SelectDialogUiEvent
