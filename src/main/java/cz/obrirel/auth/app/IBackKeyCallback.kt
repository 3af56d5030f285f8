package cz.obrirel.auth.app

/**
 * Gets the back key first while registered with an [IBackKeyHandler]; returns true when it handled it.
 */
interface IBackKeyCallback {

    /**
     * Returning false passes the key on to earlier callbacks, then to the activity, which cancels.
     */
    fun onBackKeyClicked(): Boolean
}
