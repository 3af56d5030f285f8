/*
 * Builds a playback through SznExo2 for a video with one pre-roll. The zone and VAST answers are
 * registered on AdsExo2StandIn before the ad module is initialised. The main looper is drained in
 * a loop until the listener reports loaded ads. The test then checks the widget, the media
 * transition, the ad's URI and duration, and the impression request. Two more tests render player
 * widgets: the advert button drawn into a bitmap in native graphics mode, and the seek text's
 * margin in a right-to-left parent.
 */
package cz.obrirel.exo2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import cz.obrirel.ads.AdsExo2StandIn
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdvertPosition
import cz.obrirel.exo2.widget.Exo2AdButton
import cz.obrirel.exo2.widget.Exo2PlayerView
import cz.obrirel.exo2.widget.Exo2SeekTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A playback set up on the player view with a video whose pre-roll comes from the ad server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsExo2PlaybackTest {

    @Test
    fun videoWithPreRollIsSetUpAndItsAdvertLoaded() {
        // The VAST holds one linear creative of 00:00:05 with one mp4 file, and an impression URL
        // under /hit/imp-preroll.
        AdsExo2StandIn.put("/test/vast/preroll", AdsExo2StandIn.vast("pre", """<InLine><Impression>${AdsExo2StandIn.BASE}/hit/imp-preroll</Impression>
            <Creatives><Creative><Linear><Duration>00:00:05</Duration><MediaFiles>
            <MediaFile type="video/mp4" height="360">https://stream.example/media/ad.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine>"""))
        // The zone answer points to the VAST registered above; the advert position below asks for
        // the same zone id.
        AdsExo2StandIn.put("/test/zones/62428", """{"type":"vast_url","dsp":"advert","data":"${AdsExo2StandIn.BASE}/vast/preroll"}""")

        AdsExo2StandIn.initAdvertModule()
        val app = RuntimeEnvironment.getApplication()
        val playback = SznExo2.createPlayback(object : Initializer {
            override val context = app
            override fun hasPlayerHandleCast() = false
            // the notification needs androidx.versionedparcelable, not on the class path yet
            override fun hasPlayerHandleNotification() = false
        })
        var loaded: Collection<AdHolder>? = null
        var transition: Media? = null
        val listener = object : PlayerListener {
            override fun onAdsLoaded(ads: Collection<AdHolder>, playbackStatesSnapshot: PlaybackStatesSnapshot) { loaded = ads }
            override fun onMediaTransition(media: Media, reason: Int) { transition = media }
        }
        // The listener is registered before setMedia, so the transition and ad-load events are not
        // missed.
        playback.listenersHolder.registerListener(listener)
        val view = Exo2PlayerView(app)
        playback.withView(view)

        // An advert position at offset 0 ms makes this advert a pre-roll.
        val media = DefaultSznExo2Media.Builder("https://stream.example/media/video.mp4?size=4096")
            .addAdvertPosition(DefaultSznExo2AdvertPosition.Builder("zpravy", 62428L, "https://www.news.example", 0L).build())
            .build()
        playback.setMedia(media, 0L)
        playback.prepare()
        // Loading happens off the main thread, so the main looper is drained up to 100 times with
        // 100 ms pauses, about 10 seconds in all, until onAdsLoaded sets loaded.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (loaded != null) break
            Thread.sleep(100)
        }

        assertSame(view, playback.playerWidget)
        assertNotNull(view.player)
        assertEquals(media.mediaLink, transition?.mediaLink)
        assertEquals("https://stream.example/media/ad.mp4", loaded!!.single().uri.toString())
        // 5 000 ms comes from the VAST duration 00:00:05.
        assertEquals(5_000L, loaded!!.single().durationMs)
        // awaitHit returns true once the impression URL has been requested.
        assertEquals(true, AdsExo2StandIn.awaitHit("/hit/imp-preroll"))
        java.lang.ref.Reference.reachabilityFence(listener) // held weakly by the playback
    }

    /** An advert's button draws its shape behind its text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun adButtonDrawsItsShape() {
        val overlay = FrameLayout(RuntimeEnvironment.getApplication())
        overlay.addView(Exo2AdButton(overlay.context), 100, 40)
        overlay.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        overlay.layout(0, 0, 100, 40)
        // NATIVE graphics mode makes the draw write real pixels. Any pixel other than 0 (fully
        // transparent) shows that the button drew something.
        val bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888).also { overlay.draw(Canvas(it)) }
        assertTrue(IntArray(100 * 40).also { bitmap.getPixels(it, 0, 100, 0, 0, 100, 40) }.any { it != 0 })
    }

    /** A start-aligned seek text in a right-to-left player spills past the start edge, as in left-to-right. */
    @Test
    fun seekTextAlignedToStartSpillsPastTheStartEdgeInRightToLeft() {
        // A 100×40 text view is placed inside a 400×200 parent laid out right to left.
        val parent = FrameLayout(RuntimeEnvironment.getApplication()).apply { layoutDirection = View.LAYOUT_DIRECTION_RTL }
        val text = Exo2SeekTextView(parent.context).apply { gravity = Gravity.START }
        parent.addView(text, FrameLayout.LayoutParams(100, 40))
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 400, 200)
        // The spill is a negative marginStart, which counts from the right edge in RTL, so -200
        // moves the text past the start edge.
        assertEquals(-200, (text.layoutParams as FrameLayout.LayoutParams).marginStart)
    }
}
