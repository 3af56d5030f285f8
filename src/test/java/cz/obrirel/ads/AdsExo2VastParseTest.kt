/*
 * Exercises Vast.parseFromXml, a suspending parser run here with runBlocking, on VAST documents
 * built in place or registered with AdsExo2StandIn and fetched when a wrapper points at them. The
 * result is a VastTagModel whose adChains list holds each Ad, with a followed wrapper placed
 * before the inline ad it leads to and set as that ad's parent. Tracking calls on the parsed ads
 * and linears send requests that awaitHit waits for, and a wrapper's trackers fire together with
 * its inline ad's.
 */
package cz.obrirel.ads

import cz.obrirel.ads.vast.Vast
import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules of VAST reading and tracking: wrapper chains, inline creatives, progress and error hits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsExo2VastParseTest {
    private val base = AdsExo2StandIn.BASE

    @Test
    fun wrapperIsFollowedAndItsTrackersHitWithTheInline() {
        AdsExo2StandIn.put("/test/vast/parse-inline", AdsExo2StandIn.vast("in", """<InLine><AdSystem version="1">srv</AdSystem>
            <Impression>$base/hit/imp-inline</Impression><Creatives><Creative><Linear skipoffset="00:00:05">
            <Duration>00:00:30</Duration>
            <TrackingEvents><Tracking event="midpoint">$base/hit/mid?p=[ADPLAYHEAD]</Tracking></TrackingEvents>
            <VideoClicks><ClickThrough>https://shop.example/</ClickThrough></VideoClicks>
            <MediaFiles><MediaFile type="video/mp4" height="360">https://media.example/a.mp4</MediaFile>
            <MediaFile type="application/x-mpegURL">https://media.example/a.m3u8</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine>"""))
        // The wrapper has its own impression and viewable trackers; the test expects them to fire
        // from the inline ad's calls, without any call on the wrapper itself.
        val wrapperXml = AdsExo2StandIn.vast("wr", """<Wrapper><VASTAdTagURI>$base/vast/parse-inline</VASTAdTagURI>
            <Impression>$base/hit/imp-wrapper</Impression>
            <ViewableImpression><Viewable>$base/hit/viewable-wrapper</Viewable></ViewableImpression></Wrapper>""")

        val model: VastTagModel = runBlocking { Vast.parseFromXml(wrapperXml) }!!

        // Destructuring needs at least two chains: the wrapper first, then the inline ad fetched
        // from its VASTAdTagURI.
        val (wrapper, inline) = model.adChains.map { it as Ad }
        assertEquals("$base/vast/parse-inline", wrapper.wrapperUrl)
        assertSame(wrapper, inline.parent)
        val linear = inline.inlajn!!.creatives.single().linears.single()
        // Duration 00:00:30 and skipoffset 00:00:05 are read as whole seconds, 30 and 5.
        assertEquals(30, linear.duration)
        assertEquals(5, linear.skipOffset)
        // Of the two media files, hls is the application/x-mpegURL one, not the mp4.
        assertEquals("https://media.example/a.m3u8", linear.hls!!.uri)
        assertEquals("https://shop.example/", linear.videoClicks!!.clickThrough!!.uri)

        // the model travels serialized (native VAST adverts, DefaultSznExo2VastHolder)
        assertEquals(2, VastTagModel.decodeFromString(model.encodeToString()).adChains.size)

        // A single impression call on the inline ad is expected to hit both the inline and the
        // wrapper impression URLs, and hitViewable the wrapper's viewable URL.
        inline.hitImpression()
        inline.hitViewable()
        // 16 000 ms into a 30 s linear is past its midpoint, so the midpoint tracker fires with
        // [ADPLAYHEAD] replaced by 00:00:16.000.
        linear.reportAdvertProgress(16_000, "https://media.example/a.mp4")
        assertTrue(AdsExo2StandIn.awaitHit("/hit/imp-inline"))
        assertTrue(AdsExo2StandIn.awaitHit("/hit/imp-wrapper"))
        assertTrue(AdsExo2StandIn.awaitHit("/hit/viewable-wrapper"))
        assertTrue(AdsExo2StandIn.awaitHit("/hit/mid?p=00:00:16.000"))
    }

    @Test
    fun unreachableWrapperHitsItsErrorAndUnsupportedVersionGivesNothing() {
        // Nothing is registered at the wrapper's target path, so following it fails and the model
        // keeps only the wrapper.
        val xml = AdsExo2StandIn.vast("gone", """<Wrapper><VASTAdTagURI>$base/vast/missing</VASTAdTagURI>
            <Error>$base/hit/err?c=[ERRORCODE]</Error></Wrapper>""")
        val model = runBlocking { Vast.parseFromXml(xml) }!!
        (model.adChains.single() as Ad).hitError(301, 0, null)
        // hitError(301, ...) puts 301 in place of [ERRORCODE] in the wrapper's error URL.
        assertTrue(AdsExo2StandIn.awaitHit("/hit/err?c=301"))

        // A VAST of version 1.0 makes parseFromXml return null instead of an empty model.
        assertNull(runBlocking { Vast.parseFromXml("""<VAST version="1.0"></VAST>""") })
    }

    @Test
    fun wrapperAnsweringBrokenXmlLeavesTheOtherAds() {
        // The wrapper's target answers with HTML that is not well-formed XML, since the br tag is
        // never closed.
        AdsExo2StandIn.put("/test/vast/parse-html", "<html><body>Busy<br></body></html>")
        val xml = """<?xml version="1.0"?><VAST version="4.1">
            <Ad id="wr"><Wrapper><VASTAdTagURI>$base/vast/parse-html</VASTAdTagURI></Wrapper></Ad>
            <Ad id="in"><InLine><AdTitle>kept</AdTitle></InLine></Ad></VAST>"""

        val model = runBlocking { Vast.parseFromXml(xml) }!!

        // Both ads stay in document order even though the wrapper's target could not be parsed.
        assertEquals(listOf("wr", "in"), model.adChains.map { (it as Ad).id })
    }
}
