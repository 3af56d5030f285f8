package cz.obrirel.cmp

import android.app.Activity
import android.content.Context
import android.os.Build

import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.request.ConsentItemsRequest
import cz.obrirel.cmp.request.ConsentRequest
import cz.obrirel.cmp.request.NetworkIOException
import cz.obrirel.cmp.request.exception.CmpNetworkException

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

import unnamed.CmpRusShowSuspend
import unnamed.LoginStateCheck

/**
 *  Consent provider keyed by the RUS id of a [CmpWrapInterceptor].
 */
internal class CmpRusProvider(act: Activity, val wrap: CmpWrapInterceptor,
                              cb: ICmpConsentCallback?,
                              cantShowDlg: Boolean = false,
                              nextShowDlgTimeMs: Long = Cmp.NEXT_SHOW_DLG_TIME_MS)
                         : CmpProvider(act, cb, cantShowDlg, nextShowDlgTimeMs) {
    private val rusId = wrap.rusId
    private val interceptor = wrap.interceptor
    private val serviceName = wrap.serviceName
    private val loginStateCheck = LoginStateCheck(wrap)
    private val userAgent = wrap.userAgent

    companion object {}

    override fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider {
        // The derived provider reuses this provider's interceptor, service name, RUS id and token
        // source, but reports itself as authorized and builds its own user agent.
        val wrapBehaviour = object : CmpWrapInterceptor(interceptor) {
            // Auth reference will be taken from the host app
            override suspend fun getOAuthToken(): String?
                    = wrap.getOAuthToken()
            // Connect to the original host app service
            override val serviceName
                    get() = this@CmpRusProvider.serviceName
            // RUSID passed by the original host app
            override val rusId
                    get() = this@CmpRusProvider.rusId
            // The derived provider always counts as authorized
            override suspend fun isUserAuthorized(): Boolean
                    = true

            // The user agent joins the OS release, the package name and a fixed version string
            // with semicolons.
            override val userAgent
                    get() = "Android(${Build.VERSION.RELEASE});${act.applicationContext.packageName}" +
                        ";2.1.3"
        }
        return CmpRusProvider(act, wrapBehaviour, cb, cantShowDlg, nextShowDlgTimeMs)
    }

    // Picks the newest of the local consents and either the remote one or those shared by other
    // apps; without any, the newest SID consent is taken over unless the remote request failed.
    @Throws(CmpNetworkException::class)
    override suspend fun getConsent(context: Context): List<Consent> {
        val result = ArrayList<Consent>()
        var exception: NetworkIOException? = null
        val consentRequest = ConsentRequest(context, rusId, interceptor, serviceName, userAgent)
        val nodesRequest = ConsentItemsRequest(context, rusId, interceptor, serviceName, userAgent)

        // Fetch the remote consent together with its items
        val remote = try {
            // Only the first emitted consent is used; an empty flow leaves the remote consent
            // null.
            val consent = consentRequest.call().toList().firstOrNull()

            // A failed item fetch still keeps the consent, but the stored exception later keeps it
            // out of the result.
            try {
                consent?.consentItemList = nodesRequest.call().toList().firstOrNull()
                consent?.rawItems = consent?.consentItemList?.raw
            } catch (e: NetworkIOException) {
                exception = e
            }
            consent
        } catch (e: NetworkIOException) {
            exception = e
            null
        }

        // Local consents first, then the remote one if it was fetched, otherwise those of other apps
        val localEqualRemote =  getLocalConsents(context, rusId)
        result.addAll(localEqualRemote)
        // A remote consent counts only when both requests succeeded; otherwise consents shared by
        // other apps stand in for it.
        if (remote != null && (exception == null)) {
            result.add(remote)
        } else {
            for (provider in getConsentProvider(context)) {
                result.addAll(getSharedConsent(context, provider, rusId))
            }
        }

        var newestConsent: Consent? = result.maxByOrNull { it.getTimestampFromDate(it.lastUpdated) }
        // The SID fallback runs only when no request failed, so a network error is never masked by
        // a taken-over consent.
        if (newestConsent == null && exception == null) {
            val anySid = getConsentsForType(context, Consent.ConsentType.SID).maxByOrNull {
                it.getTimestampFromDate(it.lastUpdated)
            }
            newestConsent = anySid?.newConsent(rusId, Consent.ConsentType.RUSID)
        }
        // With a failed request and no other consent, the error reaches the caller instead of an
        // empty list.
        if (newestConsent == null && exception != null) {
            throw CmpNetworkException(exception.message)
        }
        // No known consent gives an empty list
        if (newestConsent == null) return ArrayList()

        // The consent is still valid but the remote TC string differs from the chosen one
        if (newestConsent.expiration > Cmp.systemTimeSec &&
            remote?.tcString != null && (!remote.tcString.equals(newestConsent.tcString))) {
            maybeShowCmpDialog(context, newestConsent)
        }

        // The chosen consent is written back both remotely and locally, so both sides converge on
        // the newest one.
        addRemoteConsent(context, newestConsent)
        addLocalConsent(context, newestConsent)

        return ArrayList<Consent>().apply{add(newestConsent)}
    }

    override val id: String
            get() = rusId

    override suspend fun getOauthToken(): String?
            = wrap.getOAuthToken()

    override suspend fun getUrlParams(): MutableList<String> {
        val result = ArrayList<String>()
        result.add("${Consent.ConsentType.RUSID.type}=$rusId")
        result.add("service=$serviceName")

        // The login state is sent as a colour: GREEN when the check passes, ORANGE otherwise.
        if (loginStateCheck()) {
            result.add("loginStateColor=" + Cmp.UserState.GREEN.state)
        } else {
            result.add("loginStateColor=" + Cmp.UserState.ORANGE.state)
        }
        return result
    }

    override suspend fun maybeShowCmpDialog(context: Context) {
        // rusId is asserted non-null here and fails with an exception if the wrapper returned
        // none.
        maybeShowDialog(context, rusId!!, Consent.ConsentType.RUSID)
    }

    override fun update(tcString: String?) {
        // Without a live context the update is dropped silently.
        val ctx = ctxRef.get() ?: return   // check for context sanity
        launch(block = CmpRusShowSuspend(this@CmpRusProvider, ctx, tcString, null))
    }
}
