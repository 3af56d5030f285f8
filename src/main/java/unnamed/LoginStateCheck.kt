package unnamed

import cz.obrirel.cmp.CmpWrapInterceptor

/** CmpRusProvider's login state: true while the host app counts the user as authorised. */
internal class LoginStateCheck(private val wrap: CmpWrapInterceptor) : suspend () -> Boolean {
    /**
     * Asked afresh on every call. Nothing is cached here.
     */
    override suspend fun invoke(): Boolean = wrap.isUserAuthorized()
}
