// Stand-in for the vendor's constants and identity SDK that ZpravyPollMoleculeViewHolder calls (ConstantsManger,
// OutletHandlerFactory: not served, and the holder names them without imports, so they stand in its package).
// No such service is here: the "me" poll constant is on and the SDK answers, as for a device whose user it has not
// identified, an anonymous identity of no group ("-1"), for which the holder shows the poll.
package cz.obrirel.seznamzpravy.detail.holder

import android.content.Context

class ConstantsManger private constructor() {

    /** The constant that switches the polls on. */
    fun getMePoll(): String? = ME_POLL

    companion object {
        private const val ME_POLL = "me_poll"
        private val instance = ConstantsManger()

        fun getInstance(context: Context): ConstantsManger = instance
    }
}

class OutletHandlerFactory(private val context: Context) {

    fun getIdentityHandler(): IdentityHandler = IdentityHandler()

    class IdentityHandler {
        /** The identity of the device's user as the SDK knows it: an anonymous one of no group ("-1") here. */
        fun getCurrentIdentity(): Identity? = Identity("-1", true)
    }

    class Identity(val groupId: String?, private val anonymous: Boolean) {
        fun isAnonymousUser(): Boolean = anonymous
    }
}
