/*
 * Loads ads through AdLoader, either from AdRequests built by the caller or from a fixed preview
 * VAST request that rotates through creative IDs. getAd wraps the callback-based loadRequest in a
 * coroutine, and getCallback builds the listener that resumes it. adCounter is mutable state
 * shared by every call to getNextCreativeId.
 */
package cz.obrirel.cns.ads

import android.content.Context

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.PreviewJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.IAdvertsLoader

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.supervisorScope

open class AdsManager(val context: Context) {

    /**
     * Rotation index for getNextCreativeId. It is incremented before use and never reset.
     */
    open var adCounter: Int = 0

    open val adCreativeId: List<Int> = listOf(3471345, 3717599, 3714583, 3714859)

    data class AdsManagerConfig(
        val referer:String,
        val count: Int = 1,
        val adSection: String? = null,
        val externalId: String? = null,
        val cololocation: String = "/aplikace"
    )

    /**
     * Each call consumes one creative ID, so consecutive calls preview different creatives.
     */
    open fun generateVastRequest(): AdRequest {
        // Adding options payload for zone. It specifies what collocation to use with adRequest
        val zoneOptions = OptionsJsonObjectPayload.Builder()
            .addCollocation("/aplikace")
            .build()

        // Adding preview payload for adRequest. It specifies what DSP should deliver an ad
        // and CreativeId of demanded creative
        val payload = PreviewJsonObjectPayload.Builder()
            .addDSP(PreviewJsonObjectPayload.DSP.ADVERT)
            .addCrid(getNextCreativeId())
            .build()

        // Creating adZone which contains adZoneId, size, options and preview
        val adZone = ZoneJsonObjectPayload.Builder()
            .addZoneId(62428L)
            .addWidth(480)
            .addHeight(300)
            .addOptions(zoneOptions)
            .addPreview(payload)
            .build()

        // Creating szn payload builder for adRequest
        val sznPayload = SznJsonObjectPayload.Builder()
            .addPVId("HomeStory")
            .addSite("https://www.portal.example")
            .addZones(adZone)

        // Creating and returning ad request
        return AdRequest.Builder()
            .setPayload(sznPayload)
            .build()
    }

    /**
     * Suspends until AdLoader answers. A loader error and a batch with no ok data both resolve to
     * an empty flow.
     */
    suspend fun getAd(req: List<AdRequest>): Flow<Ad> {
        var ads: Flow<Ad> = emptyFlow()

        // ads is assigned inside the child and read only after that child completes.
        supervisorScope {
            async {
                ads = suspendRequest(context, req)
            }
        }.await()

        return ads
    }

    // Bridges the callback based loader to a suspending call
    private suspend fun suspendRequest(context: Context, request: List<AdRequest>): Flow<Ad> =
        suspendCoroutine { continuation ->
            loadRequest(request, getCallback(continuation))
        }

    /**
     * Callback variant that loads the single generated VAST request without suspending.
     */
    open fun loadVastRequest(callback: IAdvertsLoader<Ad>) {
        val adRequest = generateVastRequest()

        AdLoader.loadRequest(listOf(adRequest), callback)
    }

    /**
     * Open, so subclasses can route requests elsewhere. suspendRequest also goes through this
     * method.
     */
    open fun loadRequest(request: List<AdRequest>, callback: IAdvertsLoader<Ad>) {
        AdLoader.loadRequest(request, callback)
    }

    /**
     * A continuation may be resumed only once, so each listener path resumes it exactly once: in
     * error, and at the end of success.
     */
    fun getCallback(continuation: Continuation<Flow<Ad>>): cz.obrirel.ads.worker.IAdvertsLoader<Ad> {
        return object: IAdvertsLoader<Ad> {
            override fun error() {
                continuation.resume(emptyFlow())
            }

            override fun success(responses: List<Response<Ad>>) {
                val ads = mutableListOf<Ad>()

                responses.forEach {
                    // Responses that are not ok are skipped, so a partly failed batch still
                    // returns the ads that did arrive.
                    if (it.isOk) {
                        ads.addAll(it.data)
                    }
                }

                if (ads.isEmpty()) {
                    continuation.resume(emptyFlow())
                } else {
                    continuation.resume(ads.asFlow())
                }

            }


        }
    }

    /**
     * With four IDs, the first call moves adCounter from 0 to 1 and returns index 1, 3717599. The
     * fourth call reaches 4, which is index 0, 3471345, so the first ID comes last in each cycle.
     */
    open fun getNextCreativeId(): Int {
        val creativeIds = adCreativeId

        adCounter++

        return creativeIds[adCounter % adCreativeId.size]
    }
}
