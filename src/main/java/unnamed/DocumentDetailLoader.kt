package unnamed

import android.app.Application
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.like.LikeQueryRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.detail.viewmodel.DetailViewModel
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailRequest
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DocumentDetailLoader(
    private val model: DetailViewModel,
    private val preferCache: Boolean,
    private val cellularAllowed: Boolean,
    private val documentId: String,
    private val lastUpdate: String?,
    private val detailRequest: ZpravyDocumentDetailRequest
) {

    suspend fun load() {
        val context = model.getApplication<Application>()
        // Network state is read once here; the later vote check reads it again, so it may differ.
        val networkAvailable = CommonUtil.isNetworkAvailable(context)
        val wifi = CommonUtil.isWifi(context)

        // Ak nie je mozne natiahnut nové datá zo siete, tak natiahneme dokument z databázi.
        val retrieveFromLocal = !(preferCache && networkAvailable ||
                wifi && !cellularAllowed)

        // The local copy is tried only when cache is not preferred over an available network and
        // wifi does not block the cellular rule.
        if (retrieveFromLocal) {
            val database = ArticlesDatabase.getInstance(context)
            val entity = database.documentDao().getDocument(documentId)
            // Stays null when no stored entity exists, which sends the flow to the network request
            // below.
            var detail: ZpravyDocumentDetail? = null
            if (entity != null) {
                val json = entity.json
                val cachedDetail = ZpravyDocumentDetail(if (json != null) JSONObject(json) else null)
                val userId = SznUserProvider.getInstance(context).userLD.value?.userId?.toString()
                cachedDetail.bookmarked = database.userBookmarkDao().isBookmarked(entity.uid, userId)
                cachedDetail.fromCache = true
                detail = cachedDetail
            }

            // Ak nie je mozne natiahnut novsie data zo siete, tak použijeme tie data ktore mame.
            if (CnsUtil.getTimestamp(detail?.dateOfLastUpdate) < CnsUtil.getTimestamp(lastUpdate) && networkAvailable
            ) {
                detail = null
            }

            if (detail != null) {
                val response = detail

                // Data ziskane z databazi ardena do zobrazenia
                withContext(Dispatchers.Main) {
                    // The cached detail is shown first so the screen does not wait for the vote
                    // and discussion calls.
                    DetailStoreTask(detailViewModel = model, response).run()

                }
                // Ak je mozne vykonat sietove volanie tak načítame aktualne "like" a komentare viazané na dokument
                if (CommonUtil.isNetworkAvailable(context)) {
                    val voteRequest = LikeQueryRequest(context, mutableListOf(ZpravyUtil.getShareUrl(response)))
                    response.vote = voteRequest.call().toList().firstOrNull()
                    if (response.discussionStatus) {
                        response.discussion = model.fetchDiscussion(documentId)
                    }
                }
                withContext(Dispatchers.Main) {
                    DetailStoreTask(model, response).run()

                }
                // Returning here skips the network request, so a shown cached document is never
                // fetched again.
                return
            }
        }

        // Natiahnutie aktualnych novych dat z API, nacitanie lajkov a komentarov k danemu dokumentu
        val interval = detailRequest.call().toList().getOrNull(0)

        if (interval != null) {
            // The document is cached before it is shown, so its row is written before the shown
            // images store their media under it.
            model.cacheDetail(interval, model.lastRequest?.responseJSON)
            withContext(Dispatchers.Main) {
                DetailStoreTask(model, interval).run()
            }
        }

        if (interval == null) {
            // With no detail, the cache is still written from the last request's raw response.
            model.cacheDetail(null, model.lastRequest?.responseJSON)
        } else {
            val voteRequest = LikeQueryRequest(context, mutableListOf(ZpravyUtil.getShareUrl(interval)))
            interval.vote = voteRequest.call().toList().firstOrNull()

            if (interval.discussionStatus) {
                interval.discussion = model.fetchDiscussion(documentId)
            }

            withContext(Dispatchers.Main) {
                DetailStoreTask(model, interval).run()
            }
        }
    }
}
