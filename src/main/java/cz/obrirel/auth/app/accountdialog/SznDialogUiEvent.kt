package cz.obrirel.auth.app.accountdialog

/**
 * UI events of the account dialogs reported to [ISznAccountDialogStats].
 */
enum class SznDialogUiEvent {
    /** Another (inactive) account of the list was chosen. */
    InactiveAccountClicked,
    /** An account shared by a sibling app was chosen. */
    SsoAccountClicked,
    /** "Add account" was chosen. */
    SsoAddAccountClicked
}
