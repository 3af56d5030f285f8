/*
 * Drives AdLoader under Robolectric against zone and VAST responses registered with
 * AdsExo2StandIn, and also checks smaller rules of Success, JsonSerializer and the payload
 * builder's copy constructor. The advert module is initialised once for the class. request builds
 * one payload with a zone for each id, and load blocks on a latch until the loader calls success
 * or error, then returns what it collected.
 */
package cz.obrirel.ads

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.model.AdType
import cz.obrirel.ads.model.PlainText
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.response.Success
import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.IAdvertsLoader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Adverts requested through AdLoader from the ad server (stand-in) and parsed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsExo2AdLoaderTest {

    companion object {
        @BeforeClass @JvmStatic
        fun initModule() = AdsExo2StandIn.initAdvertModule()
    }

    /**
     * Every zone asks for 320 by 320 with the same collocation; only the zone id differs, and the
     * test reads responses back in the order the ids are passed.
     */
    private fun request(vararg zoneIds: Long): AdRequest = AdRequest.Builder().setPayload(
        SznJsonObjectPayload.Builder().addPVId("pv").addSite("https://www.newsportal.example")
            .addZones(zoneIds.map {
                ZoneJsonObjectPayload.Builder().addZoneId(it).addWidth(320).addHeight(320)
                    .addOptions(OptionsJsonObjectPayload.Builder().addCollocation("/aplikace")).build()
            })
    ).build()

    private fun load(request: AdRequest): List<Response<Ad>> {
        val done = CountDownLatch(1)
        // Stays empty when error() fires, so a failed load reaches the test's own assertions
        // instead of the latch timeout.
        var result: List<Response<Ad>> = emptyList()
        AdLoader.loadAsSingleRequest(request, object : IAdvertsLoader<Ad> {
            override fun success(responses: List<Response<Ad>>) { result = responses; done.countDown() }
            override fun error() { done.countDown() }
        })
        // Fails the test if neither callback fires within 20 seconds; the write to result made
        // before countDown is visible once await returns.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun advertsOfTheZonesAreLoadedParsedAndTracked() {
        AdsExo2StandIn.put("/test/zones/213856", """{"id":"a1","type":"code","dsp":"sklik","width":111,"height":111,
            "data":"<b>ad</b>","tracking":{"served":["${AdsExo2StandIn.BASE}/hit/served-a1"]}}""")
        AdsExo2StandIn.put("/test/vast/loader-inline", AdsExo2StandIn.vast("v1", """<InLine><Impression>${AdsExo2StandIn.BASE}/hit/imp-v1</Impression>
            <Creatives><Creative><Linear><Duration>00:00:20</Duration><MediaFiles>
            <MediaFile type="video/mp4" width="640" height="360">https://media.example/v1.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine>"""))
        AdsExo2StandIn.put("/test/zones/213861", """{"id":"a2","type":"vast_url","dsp":"advert","data":"${AdsExo2StandIn.BASE}/vast/loader-inline"}""")

        // Index 0 of the responses is the code advert of 213856, and index 1 is the vast_url
        // advert of 213861.
        val responses = load(request(213856, 213861))

        val code = responses[0].data.single()
        assertEquals(AdType.CODE, code.type)
        assertEquals(AdDsp.SKLIK, code.dsp)
        assertEquals("<b>ad</b>", code.data)
        // Firing served tracking requests the URL listed under tracking.served, and awaitHit waits
        // for that request to arrive.
        code.trackServed(null)
        assertTrue(AdsExo2StandIn.awaitHit("/hit/served-a1"))

        // the VAST of a vast_url advert is fetched before the response is handed on
        val vast = responses[1].data.single().vast
        assertNotNull(vast)
        // The inline VAST yields a single ad chain, and hitting its impression requests the URL in
        // its Impression element.
        vast!!.adChains.single().hitImpression()
        assertTrue(AdsExo2StandIn.awaitHit("/hit/imp-v1"))
    }

    @Test
    fun aZoneWithoutAdvertsGivesNoAd() {
        // No advert is registered for zone 999001 here, so its single response must report not ok.
        val responses = load(request(999001))
        assertFalse(responses.single().isOk)
    }

    @Test
    fun aSuccessOfAReadOnlyListWithANullItemIsOkWithoutIt() {
        // The null item is dropped, so one item remains and the success still counts as ok.
        val success = Success.create(listOf(PlainText("ad"), null), null)
        assertTrue(success.isOk)
        assertEquals(1, success.data.size)
    }

    @Test
    fun aListEncodesAsAJsonArray() {
        val list = JsonArray(listOf(JsonPrimitive("a"), JsonPrimitive(1)))
        assertEquals(list, JsonSerializer.encodeJsonArray(list))
    }

    @Test
    fun aPayloadCopyKeepsItsIdsWhenOneIsSet() {
        // rusId is given as the number 7, but is read back below as the content of a JSON
        // primitive, the text 7, under ids.login.
        val first = SznJsonObjectPayload.Builder().addSid("s1").addRusId(7).build()
        // Copying first into a new builder and adding only a consent must keep the sid and login
        // already set on first.
        val ids = SznJsonObjectPayload.Builder(first).addConsent("c1").build().payload["ids"]!!.jsonObject
        assertEquals("s1", ids["sid"]?.jsonPrimitive?.content)
        assertEquals("7", ids["login"]?.jsonObject?.get("rusId")?.jsonPrimitive?.content)
        assertEquals("c1", ids["consent"]!!.jsonObject["consentString"]!!.jsonPrimitive.content)
    }
}
