/*
 * Contract for adding and removing IBackKeyCallback listeners for back-key handling.
 */
package cz.obrirel.auth.app

interface IBackKeyHandler {

    fun addCallback(callback: IBackKeyCallback)

    fun removeCallback(callback: IBackKeyCallback)
}
