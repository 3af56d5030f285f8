package cz.obrirel.seznamzpravy.detail.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.request.ZpravyDiscussionCountRequest
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailRequest
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailUpdatedRequest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.DocumentDetailLoader
import unnamed.OfflineFallbackCallback
import unnamed.RetryCallback

class DetailViewModel(app : Application) : BaseViewmodel(app) {

    var detailLD = MutableLiveData<ZpravyDocumentDetail>()
    var requestApiOverride : String? = null
    var tabPosition = 0
    var lastRequest : ZpravyDocumentDetailRequest? = null

    fun fetch(doc: Document, listener: IErrorHandler?, expectedDateOfLastUpdate : String? = null) {
        fetch(doc.uid.toString(), listener, expectedDateOfLastUpdate = expectedDateOfLastUpdate)
    }

    fun fetch(docId: String, listener: IErrorHandler?, forceOfflineIfPossible: Boolean = false, forceOnlineIfPossible: Boolean = false, expectedDateOfLastUpdate : String? = null) {
        // A detail already present in detailLD marks this as a refresh, so the error handler gets
        // mode 1 instead of 2.
        var createdFromDB = detailLD.value != null
        val request = ZpravyDocumentDetailRequest(getApplication(), docId, requestApiOverride)
        // Kept so the latest request can be reached later; each call replaces the previous one.
        lastRequest = request
        // Error observation is registered before loading starts, so failures from this request
        // reach the offline fallback and retry callbacks.
        listener?.observeForError(request, if (createdFromDB) 1 else 2, R.string.error_warning_default, OfflineFallbackCallback(forceOfflineIfPossible, this, docId, listener), RetryCallback(this, docId, listener), tabPosition)

        launch { DocumentDetailLoader(this@DetailViewModel, forceOnlineIfPossible, forceOfflineIfPossible, docId, expectedDateOfLastUpdate, request).load() }
    }

    /**
     * Caches only when both the parsed detail and its raw JSON exist, keyed by the detail's uid
     * rather than the requested id.
     */
    fun cacheDetail(detail: ZpravyDocumentDetail?, json: JSONObject?) {
        if (detail != null && json != null) {
            OfflineManager.getInstance(getApplication()).cacheDocumentDetail(detail.uid.toString(), json)
        }
    }

    /**
     * Only the first value the request's flow emits is used; null when it emits nothing.
     */
    suspend fun fetchDiscussion(docId: String) = ZpravyDiscussionCountRequest(getApplication(), docId).call().toList().firstOrNull()

    /**
     * Returns -1 when docUid is null or the request emits no value.
     */
    suspend fun fetchUpdateInfo(docUid : String?): Long = docUid?.let { ZpravyDocumentDetailUpdatedRequest(getApplication(), it).call().toList().firstOrNull() ?: -1L } ?: -1L

}
