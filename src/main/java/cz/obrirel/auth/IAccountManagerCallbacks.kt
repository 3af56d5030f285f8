package cz.obrirel.auth

/**
 * Listener for AccountManager events
 *
 */
interface IAccountManagerCallbacks {

    /**
     * Called when account is unauthorized
     *
     * @param user unauthorized user
     */
    fun onAccountUnauthorized(user: SznUser) {
        // default empty implementation
    }

    /**
     * Called when account is authorized
     *
     * @param user authorized user
     */
    fun onAccountAuthorized(user: SznUser) {
        // default empty implementation
    }

    /**
     * Called when account is removed
     *
     * @param user user that has been removed
     */
    fun onAccountRemoved(user: SznUser) {
        // default empty implementation
    }

    /**
     * Called when account is saved remotely
     *
     * @param user user that has been saved
     */
    fun onRemoteAccountSaved(user: SznUser) {
        // default empty implementation
    }

}
