/*
 * Shows a consent web page inside a non-cancelable AlertDialog, logs each dialog view in a local
 * database keyed by the dialog's hashCode, and stores accepted consents both locally and in every
 * content provider that getConsentProvider returns. check() launches maybeShowCmpDialog on the IO
 * scope; subclasses call maybeShowDialog, which throttles repeat views and builds the dialog on
 * Main in showCmpDialog. The CmpWebView gets this object as its callback, and showDialog,
 * onConsentSuccess, closeDialog and errorDialog carry the dialog on from there. The dialog, the
 * weak activity and callback references, the cancelled flag and job are shared by all of these.
 * cancel(), also run from onStop, tears everything down, and check(act, cb) must be called to bind
 * a new activity and callback.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.provider.ConsentObserver
import cz.obrirel.cmp.provider.ConsentProvider
import cz.obrirel.cmp.provider.IConsentObserver
import cz.obrirel.cmp.request.exception.CmpNetworkException
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.ConsentDialogViewDeleter

/**
 * cantShowDlg blocks every display, manual ones included, and nextShowDlgTimeMs is the window in
 * which an automatic repeat view is suppressed. If the activity is an AppCompatActivity, the init
 * block registers this object so that onStop cancels it.
 */
abstract class CmpProvider constructor(
  act: Activity,
  cb: ICmpConsentCallback?,
  val cantShowDlg: Boolean = false,
  val nextShowDlgTimeMs: Long
) : BaseCmpProvider(), CoroutineScope, IConsentObserver, ICmpDialogConsentCallback,
    DefaultLifecycleObserver {
  /**
   * Holds only the coroutine started by check(); isActive() and cancel() read it.
   */
  var job: Job? = null
  /**
   * Set only by showCmpDialog and nulled by clearDialog; its hashCode links rows in the
   * dialog-views table.
   */
  private var dialog: AlertDialog? = null
  /**
   * Weak references keep the provider from holding the activity or callback alive; once either is
   * collected, the code that needs it is skipped.
   */
  var ctxRef: WeakReference<Context> = WeakReference(act as Context)
  var callback: WeakReference<ICmpConsentCallback> = WeakReference(cb)
  private var cancelled = AtomicBoolean(false)

  init {
    (ctxRef.get() as? AppCompatActivity)?.lifecycle?.addObserver(this)
  }

  /**
   * A refusal (false) counts as a cancel, so the view row goes to ConsentDialogViewDeleter; an
   * agreement marks it closed. The hide event reaches the callback only if it also implements
   * ICmpCallback.
   */
  override fun closeDialog(consetAgreed: Boolean) {
    Log.d(TAG, "close dialog $dialog")
    clearDialog(!consetAgreed)
    val cmpCallback = callback.get() as? ICmpCallback
    cmpCallback?.onCmpDialogHide(consetAgreed)
  }

  fun cancelDialog() {
    clearDialog(true)
  }

  fun clearDialog(cancel: Boolean) {
    // ownerActivity is set only when ctxRef held an Activity, so without an owner the dialog is
    // never dismissed here, only dropped.
    val owner = dialog?.ownerActivity
    if (owner != null && !isActivityDead(owner)) {
      dialog?.dismiss()
    }
    val ctx = ctxRef.get()
    if (ctx != null && dialog != null) {
      // The dialog's hashCode is the key that ties a row added in showDialog to the later
      // delete (unanswered: not counted as a view), setClosed or setSuccess; it is read before
      // dialog is nulled below.
      val dialogHash = dialog.hashCode()
      if (cancel) {
        launch { ConsentDialogViewDeleter(ctx, dialogHash).run(this) }
      } else {
        launch {
          ConsentDatabase.getInstance(ctx).consentDlgViewsDao().setClosed(dialogHash)
        }
      }
    }
    dialog = null
  }

  /**
   * Called with the page URL. A cancelled instance tears the dialog down instead of showing it,
   * and the dialog is shown only while its owner activity is alive.
   */
  override fun showDialog(url: String?) {
    if (cancelled.get()) {
      cancelDialog()
      return
    }
    Log.d(TAG, "show dialog $dialog")
    val owner = dialog?.ownerActivity
    if (owner != null && !isActivityDead(owner)) {
      dialog?.show()
      val cmpCallback = callback.get() as? ICmpCallback
      cmpCallback?.onCmpDialogShow()
      val ctx = ctxRef.get()
      if (ctx != null && dialog != null) {
        // A null url makes Uri.parse throw NullPointerException; the catch below then skips
        // recording the view.
        try {
          val uri = Uri.parse(url)
          val names = uri.queryParameterNames
          val isManualOpen = names.contains("manualOpen")
          // Only non-manual opens are stored, so isManualOpen is always false in addView. For
          // example, "...?sid=1&manualOpen" lists manualOpen as a parameter name and adds no row,
          // so manual opens never count toward checkMultipleViews.
          if(!isManualOpen) {
            val dialogHash = dialog.hashCode()
            // Rows are keyed by this provider's id, which checkMultipleViews later queries.
            val consentId = id
            launch {
              ConsentDatabase.getInstance(ctx).consentDlgViewsDao()
                  .addView(consentId, dialogHash, isManualOpen, System.currentTimeMillis())
            }
          }
        } catch (e: NullPointerException) {
        }
      }
    }
  }

  override fun errorDialog(errorCode: Int, errorMessage: String?) {
    val cmpCallback = callback.get() as? ICmpCallback
    cmpCallback?.onCmpDialogError(errorCode, errorMessage)
  }

  /**
   * Every read builds a fresh Job, so launched coroutines share no parent; cancel() stops only
   * job, and database writes already launched keep running.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.IO + Job()

  /**
   * cancel() runs first to dismiss any old dialog, detach from the old lifecycle and drop the old
   * callback. The flag is then reset on the new AtomicBoolean that cancel() created. This is the
   * only place that registers the content observer.
   */
  fun check(act: Activity, cb: ICmpConsentCallback) {
    cancel()
    cancelled.set(false)
    ctxRef = WeakReference(act)
    callback = WeakReference(cb)
    (ctxRef.get() as? AppCompatActivity)?.lifecycle?.addObserver(this)
    registerObserver(act)
    check()
  }

  open fun check() {
    cancelled.set(false)
    // If the activity has already been collected, the coroutine ends without doing anything.
    job = launch {
      val ctx = ctxRef.get() ?: return@launch
      maybeShowCmpDialog(ctx)
    }
  }

  abstract val id: String

  @Throws(CmpNetworkException::class)
  open suspend fun getConsent(context: Context): List<Consent> = listOf()

  open fun update(tcString: String?) {}

  open suspend fun maybeShowCmpDialog(context: Context) {}

  suspend fun maybeShowCmpDialog(context: Context, consent: Consent) {
    maybeShowDialog(context, consent.id, consent.type, consent.tcString)
  }

  /**
   * The view check runs on the caller's dispatcher (IO when started from check()), and the dialog
   * is built on Main. For example, with nextShowDlgTimeMs = 86_400_000 and a view one hour ago,
   * isShown is true, so only a manualOpen call builds the dialog.
   */
  suspend fun maybeShowDialog(
    context: Context,
    id: String,
    type: Consent.ConsentType,
    tcString: String? = null,
    manualOpen: Boolean = false
  ) {
    val isShown = checkMultipleViews(context, id)
    withContext(Dispatchers.Main) {
      if(!cantShowDlg && (!isShown || manualOpen)) {
        showCmpDialog(context, id, type, tcString, manualOpen)
      }
    }
  }

  /**
   * The dialog is only created here; showDialog shows it later. For example, if getUrlParams
   * returns ["a=1"], tcString is "X" and manualOpen is true, the URL is CMP_BE_URL +
   * "?a=1&tcString=X&manualOpen".
   */
  private suspend fun showCmpDialog(
    context: Context,
    id: String,
    type: Consent.ConsentType,
    tcString: String?,
    manualOpen: Boolean
  ) {
    Log.d(TAG, "showdialog $id, $tcString")
    if (cancelled.get()) {
      cancel()
      return
    }
    val params = ArrayList<String>()
    params.addAll(getUrlParams())
    if (tcString != null) {
      params.add("tcString=$tcString")
    }
    if (manualOpen) {
      params.add("manualOpen")
    }
    val url = StringBuilder()
    url.append(Cmp.CMP_BE_URL)
    if (params.isNotEmpty()) {
      url.append("?" + params.joinToString("&"))
    }
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_cmp_layout, null)
    val builder = AlertDialog.Builder(context, R.style.CmpDialog)
    builder.setView(view)
    val webView = view?.findViewById<CmpWebView>(R.id.cmpWebview)
    webView?.callback = WeakReference(this)
    // Cookies, third-party ones included, are enabled for the web view and flushed to storage
    // before the page loads.
    CookieManager.getInstance().apply {
      setAcceptCookie(true)
      setAcceptThirdPartyCookies(webView, true)
      flush()
    }
    if (webView != null) {
      webView.oauthToken = getOauthToken()
    }
    webView?.loadUrl(url.toString())
    dialog = builder.create()
    (ctxRef.get() as? Activity)?.let { activity ->
      dialog?.setOwnerActivity(activity)
    }
    // With cancel and outside touch disabled, only closeDialog, cancelDialog or cancel() remove
    // the dialog.
    dialog?.setCanceledOnTouchOutside(false)
    dialog?.setCancelable(false)
  }

  // True when the dialog for this id was already opened within nextShowDlgTimeMs.
  private suspend fun checkMultipleViews(
    context: Context,
    id: String
  ): Boolean {
    val dao = ConsentDatabase.getInstance(context).consentDlgViewsDao()
    // Rows older than the window are purged first. For example, with now = 10_000 and a window of
    // 3_000, a row opened at 8_000 stays and matches, because 8_000 + 3_000 > 10_000.
    dao.clearOldView(System.currentTimeMillis() - nextShowDlgTimeMs)
    val list = ConsentDatabase.getInstance(context).consentDlgViewsDao().get(id, 0)
      ?.filter {
        it.openTmp + nextShowDlgTimeMs > System.currentTimeMillis()
      }
    return !list.isNullOrEmpty()
  }

  private fun logSuccessDialog(context: Context, dialogHash: Int, id: String) {
    launch {
      ConsentDatabase.getInstance(context).consentDlgViewsDao().setSuccess(dialogHash, id)
    }
  }

  /**
   * Local storage is written before the shared providers, and the success callback runs on Main
   * only after both writes have returned.
   */
  private fun handleConsent(consent: Consent) {
    Log.d(TAG, "onConsent ${consent.tcString}")
    val ctx = ctxRef.get() ?: return
    launch {
      addLocalConsent(ctx, consent)
      addRemoteConsent(ctx, consent)
      withContext(Dispatchers.Main) { callback.get()?.onConsentSuccess(consent) }
    }
  }

  fun cancel() {
    // Replaces the flag object instead of setting it; until check() runs again, every later
    // showDialog and showCmpDialog call bails out for this instance.
    cancelled = AtomicBoolean(true)
    clearDialog(true)
    Log.d("_TAG", "cancel()")
    // Only the job from check() is cancelled; other launched work continues.
    if (job?.isActive == true) {
      job?.cancel()
      Log.d(TAG, "job is active")
    }
    (ctxRef.get() as? AppCompatActivity)?.lifecycle?.removeObserver(this)
    job = null
    // Later callbacks go nowhere until check(act, cb) supplies a new one.
    callback = WeakReference(null)
  }

  abstract fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider

  /**
   * True while the check coroutine runs or a dialog is on screen.
   */
  fun isActive(): Boolean = job?.isActive == true || dialog?.isShowing == true

  fun isActivityDead(act: Activity?): Boolean {
    return act == null || act.isFinishing || act.isDestroyed
  }

  /**
   * Changes made by this instance are ignored. Otherwise the first consent for the id, local first
   * and shared as fallback, is read and its tcString is passed to update, which can be null.
   */
  override fun onChange(selfChange: Boolean, consentId: String) {
    Log.d(TAG, "OnChange consent: $consentId")
    val ctx = ctxRef.get() ?: return
    if (!selfChange) {
      launch {
        update(getConsents(ctx, consentId).firstOrNull()?.tcString)
      }
    }
  }

  override fun shouldOverrideUrlLoading(url: String?): Boolean {
    val cmpCallback = callback.get() as? ICmpDialogOverrideUrlLoadingCallback
    return cmpCallback?.shouldOverrideUrlLoading(url) ?: false
  }

  /**
   * The id comes from rusId, which wins over sid, and data must hold a JSON object "value". For
   * example, "...?sid=42&manualOpen" with {"value":{...}} gives Consent(value, "42", SID, true).
   * Any missing part yields null, yet closeDialog(true) still marks the view closed.
   */
  override fun onConsentSuccess(url: String?, data: String?) {
    Log.d(TAG, "Consent from webview url: $url  postmessage : $data")
    val consent = if (data == null) {
      null
    } else {
      try {
        val uri = Uri.parse(url)
        val params = uri.queryParameterNames
        var id: String? = null
        var type: Consent.ConsentType? = null
        if (params.contains("rusId")) {
          id = uri.getQueryParameter("rusId")
          type = Consent.ConsentType.RUSID
        } else if (params.contains("sid")) {
          id = uri.getQueryParameter("sid")
          type = Consent.ConsentType.SID
        }
        val isManual = params.contains("manualOpen")
        val consentData = JSONObject(data)
        val value = consentData.optJSONObject("value")
        if (id == null || type == null || value == null) {
          null
        } else {
          Consent(value, id, type, isManual)
        }
      } catch (e: JSONException) {
        null
      } catch (e: NullPointerException) {
        null
      }
    }
    consent?.let { successConsent ->
      Log.d(CmpConst._TAG, "Consent: $successConsent")
      handleConsent(successConsent)
      // Taken now: the launched block runs after closeDialog below has nulled dialog.
      val dialogHash = dialog.hashCode()
      launch {
        val ctx = ctxRef.get() ?: return@launch
        logSuccessDialog(ctx, dialogHash, successConsent.id)
      }
    }
    closeDialog(true)
  }

  /**
   * An insert that returns -1 is treated as an existing row, and the entity is updated instead. A
   * null entity writes nothing.
   */
  fun addLocalConsent(context: Context, consent: Consent) {
    consent.toConsentEntity()?.let {
      ConsentDatabase.getInstance(context).consentDao().apply {
        if (insert(it) == -1L) {
          update(it)
        }
      }
    }
  }

  /**
   * Returns the DAO update result, or -1 when the consent has no entity form.
   */
  fun updateLocalConsent(context: Context, consent: Consent): Int {
    return consent.toConsentEntity()?.let { consentEntity ->
      ConsentDatabase.getInstance(context).consentDao().update(consentEntity)
    } ?: -1
  }

  /**
   * The local row is deleted before the shared copies, off the main thread.
   */
  fun removeConsent(context: Context, consent: Consent) {
    launch {
      removeLocalConsent(context, consent)
      removeRemoteConsent(context, consent)
    }
  }

  fun removeLocalConsent(context: Context, consent: Consent) {
    ConsentDatabase.getInstance(context).consentDao().delete(consent.id)
  }

  fun registerObserver(context: Context) {
    val componentName = ComponentName(context, ConsentProvider::class.java.name)
    var providerInfo: ProviderInfo? = null
    try {
      providerInfo = context.packageManager.getProviderInfo(componentName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
      Log.d(TAG, "registerObserver error: e")
    }
    if (providerInfo != null) {
      val notifyUri = Uri.Builder()
          .scheme("content")
          .authority(providerInfo.authority)
          .path("consent")
          .build()
      context.contentResolver.registerContentObserver(
          notifyUri, true, ConsentObserver(providerInfo.authority, this, Handler(Looper.getMainLooper()))
      )
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    cancel()
  }

  open suspend fun getUrlParams(): MutableList<String> = mutableListOf()
  open suspend fun getOauthToken(): String? = null

  fun addRemoteConsent(context: Context, consent: Consent) {
    val values = consent.toConsentValue()
    getConsentProvider(context).forEach {
      try {
        val uri = Uri.Builder().apply {
          scheme("content")
          path("consents")
          authority(it.authority)
        }.build()
        val resultUri = context.contentResolver.insert(uri, values)
        if (resultUri?.lastPathSegment == "-1") {
          updateRemoteConsent(context, consent)
        }
      } catch (e: Exception) {
        return@forEach
      }
    }
  }

  /**
   * Updates use the path "consent", while inserts use "consents".
   */
  fun updateRemoteConsent(context: Context, consent: Consent) {
    val values = consent.toConsentValue()
    getConsentProvider(context).forEach {
      try {
        val uri = Uri.Builder().apply {
          scheme("content")
          path("consent")
          authority(it.authority)
        }.build()
        context.contentResolver.update(uri, values, null, null)
      } catch (e: Exception) {
        return@forEach
      }
    }
  }

  fun removeRemoteConsent(context: Context, consent: Consent) {
    getConsentProvider(context).forEach {
      try {
        val uri = Uri.Builder().apply {
          scheme("content")
          path("consent")
          appendPath(consent.id)
          authority(it.authority)
        }.build()
        context.contentResolver.delete(uri, null, null)
      } catch (e: Exception) {
        return@forEach
      }
    }
  }

  /**
   * Shared providers are queried only when no local consent exists, and their results are
   * concatenated.
   */
  fun getConsents(context: Context, id: String): List<Consent> {
    val localConsents = getLocalConsents(context, id)

    return if (localConsents.isNotEmpty()) {
      localConsents
    } else {
      getConsentProvider(context).flatMap {
        getSharedConsent(context, it, id)
      }
    }
  }

  /**
   * Same fallback as getConsents: shared consents are fetched in full and filtered by type on the
   * client.
   */
  fun getConsentsForType(context: Context, type: Consent.ConsentType): List<Consent> {
    val localConsents = getLocalConsentsForType(context, type)

    return if (localConsents.isNotEmpty()) {
      localConsents
    } else {
      getConsentProvider(context).flatMap {
        getAllSharedConsent(context, it).filter {
          it.type == type
        }
      }
    }
  }

  /**
   * The local table gives at most one entity per id, which is wrapped in a list, or an empty list
   * when none is found.
   */
  fun getLocalConsents(context: Context, id: String): List<Consent> {
    return ConsentDatabase.getInstance(context).consentDao().getConsent(id)?.let { consentEntity ->
      getConsents(listOf(consentEntity))
    } ?: listOf()
  }

  companion object {
    const val TAG = "CmpProvider"
  }

}
