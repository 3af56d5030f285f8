package cz.obrirel.cmp

import android.app.Activity
import android.app.Application
import kotlinx.coroutines.launch

/**
 * Entry point of the consent library. with() watches the app's activities (ActivityLifecycleHandler
 * asks checkCmp when the app comes back to the foreground); init() starts the consent check for a
 * logged-in user (rusId) or an anonymous visitor (sid): the stored or shared consent is handed to
 * the callback, and the consent dialog (the page at CMP_BE_URL) opens when there is none or it has
 * expired. Only one check runs at a time: init for the id of a running check does nothing unless
 * forced.
 */
object Cmp {

    const val CMP_BE_URL = "https://cmp.example/dialog"

    /** The dialog opens again on its own for the same id only after this time. */
    const val NEXT_SHOW_DLG_TIME_MS = 24 * 60 * 60 * 1000L

    /**
     * Seconds since the epoch, with the milliseconds truncated.
     */
    val systemTimeSec: Long
        get() = System.currentTimeMillis() / 1000

    /** Login state sent to the consent page. */
    enum class UserState(val state: String) {
        GREEN("green"),
        ORANGE("orange"),
    }

    private var provider: CmpProvider? = null

    fun with(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleHandler(application))
    }

    fun init(act: Activity, wrap: CmpWrapInterceptor, cb: ICmpConsentCallback, force: Boolean = false, cantShowDlg: Boolean = false) {
        // force starts a new check even while one for the same rusId is running; replace cancels
        // that check first.
        if (force || !isRunning(wrap.rusId)) start(CmpRusProvider(act, wrap, cb, cantShowDlg))
    }

    fun init(act: Activity, sid: String, cb: ICmpConsentCallback, force: Boolean = false, cantShowDlg: Boolean = false) {
        if (force || !isRunning(sid)) start(CmpSidProvider(act, sid, cb, cantShowDlg))
    }

    /** Checks the consent again for the last id, now for this activity. */
    fun checkCmp(act: Activity, cb: ICmpConsentCallback) {
        // This does nothing until init has started a check at least once.
        provider?.let { start(it.createFrom(act, cb)) }
    }

    /** Opens the consent dialog of the user with the given consent string. */
    fun updateRUSCmp(act: Activity, wrap: CmpWrapInterceptor, tcString: String?, cb: ICmpConsentCallback) {
        // Update calls skip the isRunning check and always replace the current provider.
        replace(CmpRusProvider(act, wrap, cb)).update(tcString)
    }

    /** Opens the consent dialog of the visitor with the given consent string. */
    fun updateSIDCmp(act: Activity, sid: String, tcString: String?, cb: ICmpConsentCallback) {
        replace(CmpSidProvider(act, sid, cb)).update(tcString)
    }

    /**
     * A finished check for the same id does not block a new one.
     */
    private fun isRunning(id: String): Boolean = provider?.let { it.id == id && it.isActive() } == true

    private fun replace(newProvider: CmpProvider): CmpProvider {
        // The old provider is cancelled before the new one becomes current, so two checks never
        // stay registered at once.
        provider?.cancel()
        provider = newProvider
        // When ctxRef yields no context, no observer is registered.
        newProvider.ctxRef.get()?.let { newProvider.registerObserver(it) }
        return newProvider
    }

    private fun start(newProvider: CmpProvider) {
        // The job is stored on the provider after replace, so the provider is already current when
        // fetchConsent starts.
        replace(newProvider).apply { job = launch { fetchConsent() } }
    }
}
