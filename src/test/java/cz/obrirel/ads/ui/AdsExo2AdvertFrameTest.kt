/*
 * Tests AdvertFrame and a retargeting view holder under Robolectric. A code advert is loaded into
 * an AdvertWebView inside the frame's container, and its click message reaches the listener.
 * Native data that is cut short adds no view, a responsive advert without a width keeps its height
 * in pixels, and a second advert replaces the first. DrtgHolder binds a Drtg to a framework
 * two-line layout, so the holder can be checked without the app's own layouts.
 */
package cz.obrirel.ads.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cz.obrirel.ads.AdsExo2StandIn
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.Drtg
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.holder.DRTGAdvertViewHolder
import cz.obrirel.ads.ui.widget.AdvertFrame
import cz.obrirel.ads.ui.widget.AdvertWebView
import cz.obrirel.ads.ui.widget.IAdClickListener
import cz.obrirel.ads.ui.widget.NativeAdvertLayoutFactory
import cz.obrirel.ads.ui.widget.ViewUtils
import cz.obrirel.seznamzpravy.ad.ZpravyNativeAdFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An advert shown: an HTML advert of the ad server laid into its frame, and a click in it handed on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsExo2AdvertFrameTest {

    @Test
    fun codeAdvertIsShownInAWebViewAndItsClickHandedOn() {
        // The class has no shared setup, so each frame test initialises the advert module itself.
        AdsExo2StandIn.initAdvertModule()
        val ad = Ad(Json.parseToJsonElement("""{"type":"code","dsp":"advert","width":300,"height":250,
            "data":"<a href=\"https://shop.example/\">buy</a>"}""").jsonObject)
        val clicks = mutableListOf<String?>()
        val frame = AdvertFrame(RuntimeEnvironment.getApplication())

        frame.load(ad, 320, object : IAdClickListener { override fun onClick(url: String?, banner: Boolean) { clicks += url } })

        val container = frame.findViewById<ViewGroup>(R.id.container)
        // The cast fails the test unless the container's first child is the advert's web view.
        val webView = container.getChildAt(0) as AdvertWebView
        assertSame(ad, webView.ad)
        // the advert's markup inside the page template (assets/code_template.html)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<a href=\"https://shop.example/\">buy</a>"))
        // The page's click message carries link and sznBanner, and the link reaches onClick
        // unchanged.
        webView.onClick("""{"link":"https://shop.example/","sznBanner":false}""")
        assertEquals(listOf("https://shop.example/"), clicks)
        // Handling the click leaves the web view as the container's only child.
        assertTrue(container.childCount == 1)
    }

    @Test
    fun nativeAdvertWithCutDataShowsNothing() {
        AdsExo2StandIn.initAdvertModule()
        // data ends inside the ads array, so it cannot be parsed, and the frame must add no child.
        val ad = Ad(Json.parseToJsonElement("""{"type":"json","dsp":"sklik","data":"ads({\"ads\":["}""").jsonObject)
        val frame = AdvertFrame(RuntimeEnvironment.getApplication())
        // A native factory is set, so the frame stays empty because of the cut data and not
        // because no factory is set.
        frame.setNativeAdLayoutFactory(ZpravyNativeAdFactory())

        frame.showAd(ad, 320)

        assertEquals(0, frame.childCount)
    }

    @Test
    fun responsiveAdvertWithoutWidthKeepsItsHeight() {
        AdsExo2StandIn.initAdvertModule()
        val ad = Ad(Json.parseToJsonElement("""{"type":"code","dsp":"advert","height":250,"responsive":true,"data":"<b>ad</b>"}""").jsonObject)
        val frame = AdvertFrame(RuntimeEnvironment.getApplication())

        frame.showAd(ad, 320)

        val webView = frame.findViewById<ViewGroup>(R.id.container).getChildAt(0)
        // The 250 dp height, converted with the test device's density, reaches the web view even
        // though the JSON has no width.
        assertEquals(ViewUtils.convertDpToPx(frame.context, 250), webView.layoutParams.height)
    }

    @Test
    fun aSecondAdvertReplacesTheFirst() {
        AdsExo2StandIn.initAdvertModule()
        val frame = AdvertFrame(RuntimeEnvironment.getApplication())

        for (data in listOf("first", "second")) {
            // Both adverts have the same size and differ only in markup; if showAd added instead
            // of replacing, the frame would end with two children.
            frame.showAd(Ad(Json.parseToJsonElement("""{"type":"code","dsp":"advert","width":300,"height":250,"data":"$data"}""").jsonObject), 320)
        }

        assertEquals(1, frame.childCount)
    }

    /** A retargeting holder on a framework layout of two texts, its title and subtitle. */
    private class DrtgHolder(parent: ViewGroup) : DRTGAdvertViewHolder(parent) {
        /**
         * simple_list_item_2 holds two TextViews, text1 and text2, which init takes as title and
         * subtitle.
         */
        override fun getLayout() = android.R.layout.simple_list_item_2
        override fun init(view: View) {
            titleView = view.findViewById(android.R.id.text1)
            subtitleView = view.findViewById(android.R.id.text2)
        }
    }

    @Test
    fun retargetingAdvertShowsManufacturerAndProductLine() {
        val holder = DrtgHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        // Only manufacturer and productLine are set, the two values the title and subtitle are
        // expected to show.
        val ads = NativeAd<Drtg>(Json.parseToJsonElement("""[{"adType":"drtg","manufacturer":"Acme","productLine":"Rocket 3"}]""").jsonArray, null, null)

        holder.bind(320, ads, object : IAdClickListener { override fun onClick(url: String?, banner: Boolean) {} })

        assertEquals("Acme", holder.titleView!!.text.toString())
        assertEquals("Rocket 3", holder.subtitleView!!.text.toString())
    }

    @Test
    fun aSecondNativeAdvertReplacesTheFirst() {
        AdsExo2StandIn.initAdvertModule()
        val frame = AdvertFrame(RuntimeEnvironment.getApplication())
        // The factory answers every native type with a DrtgHolder, so both adverts bind through
        // the same holder class; the unchecked cast is to the caller's R.
        frame.setNativeAdLayoutFactory(object : NativeAdvertLayoutFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> getNativeAdLayout(adType: NativeType, parent: ViewGroup): R? =
                DrtgHolder(parent) as R
        })

        for (maker in listOf("Acme", "Globex")) {
            // Unlike the cut data above, this is a complete object with one drtg entry; only the
            // manufacturer changes between the two passes.
            frame.showAd(Ad(Json.parseToJsonElement("""{"type":"json","dsp":"sklik","data":"{\"ads\":[{\"adType\":\"drtg\",\"manufacturer\":\"$maker\"}]}"}""").jsonObject), 320)
        }

        assertEquals(1, frame.childCount)
    }
}
