/*
 * Loads and caches article details for the detail screen. `getDocDetail` fetches a document and
 * its likes in a coroutine and hands the result or error to callbacks on the main thread. `fetch`
 * registers a new detail request with the error listener, then starts `DocumentDetailLoader` with
 * the same request object. `cacheDetail` stores a detail's JSON through `OfflineManager`, and the
 * two suspend queries return a discussion count and last-update value. `requestApiOverride` is
 * passed into every detail request built here, and `lastRequest` always holds the most recent
 * request that `fetch` created.
 */
package cz.obrirel.seznamzpravy.detail.viewmodel

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.like.LikeQueryRequest
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.DetailFragment
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.request.ZpravyDiscussionCountRequest
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailRequest
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailUpdatedRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.DocumentDetailLoader
import unnamed.OfflineFallbackCallback
import unnamed.RetryCallback
import unnamed.onLoadAds

class DetailViewModel(app : Application) : BaseViewmodel(app) {

    /**
     * Null until a detail is posted; `fetch` reads a non-null value to choose the mode code it
     * passes to the listener.
     */
    var detailLD = MutableLiveData<ZpravyDocumentDetail>()
    /**
     * Null is passed through to the requests as is.
     */
    var requestApiOverride : String? = null
    /**
     * Only forwarded to `observeForError` in `fetch`.
     */
    var tabPosition = 0
    var lastRequest : ZpravyDocumentDetailRequest? = null
    /** The detail the last refresh brought. */
    var mDetail : ZpravyDocumentDetail? = null

    /** The scope the network calls of this view model run in. */
    val mNetworkScope : CoroutineScope
        get() = this

    /** Loads the adverts of the fragment's page, then its document ([onLoadAds]). */
    suspend fun getDetail(activity: FragmentActivity, fragment: DetailFragment) = onLoadAds(activity, fragment)

    /**
     * Loads the document again from the server with its likes, looked up by its web address
     * [docAddress]; the callbacks run on the main thread.
     */
    fun getDocDetail(ctx: Context, docUid: String, docAddress: String, successCallback: (ZpravyDocumentDetail) -> Unit,
                     errorCallback: (Throwable, String?) -> Unit, sectionName: String?) {
        launch {
            try {
                // The flow is collected fully; `first()` throws when it emits nothing, which lands
                // in the catch below.
                val detail = ZpravyDocumentDetailRequest(ctx, docUid, requestApiOverride).call().toList().first()
                // With no like result, `vote` is set to null rather than failing the load.
                detail.vote = LikeQueryRequest(ctx, mutableListOf(docAddress)).call().toList().firstOrNull()
                // The switch to the main dispatcher lets callbacks touch views whatever dispatcher
                // the scope uses.
                withContext(Dispatchers.Main) { successCallback(detail) }
            } catch (e: Exception) {
                // Any exception from either request reaches the error callback, with `sectionName`
                // passed back unchanged.
                withContext(Dispatchers.Main) { errorCallback(e, sectionName) }
            }
        }
    }

    fun fetch(doc: Document, listener: IErrorHandler?, expectedDateOfLastUpdate : String? = null) {
        // Both force flags keep their default of false on this path.
        fetch(doc.uid.toString(), listener, expectedDateOfLastUpdate = expectedDateOfLastUpdate)
    }

    fun fetch(docId: String, listener: IErrorHandler?, forceOfflineIfPossible: Boolean = false, forceOnlineIfPossible: Boolean = false, expectedDateOfLastUpdate : String? = null) {
        // A detail already in the LiveData gives 1 below; an empty one gives 2.
        var createdFromDB = detailLD.value != null
        val request = ZpravyDocumentDetailRequest(getApplication(), docId, requestApiOverride)
        // This is set before loading starts, so it points at this request even while it runs.
        lastRequest = request
        // Registration happens before the launch below, so the listener is attached to the same
        // request the loader will run; a null listener skips it.
        listener?.observeForError(request, if (createdFromDB) 1 else 2, R.string.error_warning_default, OfflineFallbackCallback(forceOfflineIfPossible, this, docId, listener), RetryCallback(this, docId, listener), tabPosition)

        launch { DocumentDetailLoader(this@DetailViewModel, forceOnlineIfPossible, forceOfflineIfPossible, docId, expectedDateOfLastUpdate, request).load() }
    }

    fun cacheDetail(detail: ZpravyDocumentDetail?, json: JSONObject?) {
        // Both values must be non-null; otherwise nothing is cached. The key is the detail's uid
        // as text.
        if (detail != null && json != null) {
            OfflineManager.getInstance(getApplication()).cacheDocumentDetail(detail.uid.toString(), json)
        }
    }

    /**
     * Null when the request yields no count.
     */
    suspend fun fetchDiscussion(docId: String) = ZpravyDiscussionCountRequest(getApplication(), docId).call().toList().firstOrNull()

    /**
     * A null uid returns -1 without making a request; a request that yields nothing also returns
     * -1.
     */
    suspend fun fetchUpdateInfo(docUid : String?): Long = docUid?.let { ZpravyDocumentDetailUpdatedRequest(getApplication(), it).call().toList().firstOrNull() ?: -1L } ?: -1L

}
