/*
 * Shows ad markup in a WebView. loadAd picks a path by ad type, fills an HTML template read from
 * the app assets by placeholder replacement, loads it with no base URL, and then sizes
 * layoutParams to the ad. Page script reports clicks and touch flags as JSON through the
 * sznadClickthru interface into onClick. onClick either forwards a link to a weakly held listener
 * or asks the parent views to stop intercepting touches. onTouchEvent and onOverScrolled release
 * that request when a gesture ends or vertical scrolling is clamped.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.model.AdType

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

import unnamed.AdvertWebChromeClient
import unnamed.AdvertWebViewClient

class AdvertWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WebView(context, attrs, defStyle), IAdvertWebViewListener {

    companion object {
        const val MIME_TYPE = "text/html"
        const val UTF_8 = "utf-8"
    }

    /**
     * Set by loadAd; loadIFrame(Ad?, Int) sizes the view from this field rather than from its
     * argument, so it sees the ad loadAd stored.
     */
    var ad: Ad? = null
    val advertWebViewClient = AdvertWebViewClient()
    /**
     * Held weakly so this view does not keep the listener alive; once the listener is collected,
     * clicks are dropped.
     */
    var clickListenerRef: WeakReference<IAdClickListener>? = null

    val gestureDetector: GestureDetector

    init {
        this.advertWebViewClient.let {
            setWebViewClient(it)
            setWebChromeClient(AdvertWebChromeClient());

        }
        // JavaScript must be on both for the template pages and for the interface added next,
        // which page script reaches under the name sznadClickthru.
        getSettings().javaScriptEnabled = true
        addJavascriptInterface(AdvertJavaScriptInterface(this), "sznadClickthru")

        // Consulted in onTouchEvent only when WebView's own handling returns false; onScroll
        // returning false leaves scrolls unconsumed.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }
        })
    }

    /**
     * The integer sizes become strings so they can fill the template; the string overload parses
     * them back into layoutParams.
     */
    fun loadIFrame(src: String, width: Int, height: Int, dsp: AdDsp): Boolean {
        return loadIFrame(src, width.toString(), height.toString(), dsp)
    }

    fun loadIFrame(src: String, width: String, height: String, dsp: AdDsp): Boolean {
        return loadIFrame(src, width, height, "1", dsp)
    }

    /**
     * Each ${...} placeholder is replaced literally at every occurrence. The width and height
     * strings must be decimal integers because Integer.valueOf parses them into layoutParams. An
     * IOException from reading the asset returns false before anything is loaded.
     */
    fun loadIFrame(src: String, width: String, height: String, scale: String, dsp: AdDsp): Boolean {
        try {
            val markHtmlTemplate = AdHelper.getProviderMarkHtmlTemplate(dsp)

            val rawTemplate = loadAsset("sklik_response_iframe_url_template.html")

            loadDataWithBaseURL(null,
                    rawTemplate
                            .replace("\${src}", src)
                            .replace("\${width}", width)
                            .replace("\${height}", height)
                            .replace("\${scale}", scale)
                            .replace("\${mark}", markHtmlTemplate),
                    MIME_TYPE, UTF_8, null)
            layoutParams?.apply {
                this.width = Integer.valueOf(width)
                this.height = Integer.valueOf(height)
            }
            return true
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * Only an AdDsp.SKLIK ad whose width and height both equal 111 uses the iframe template, with
     * its data as src and both sizes set to 100%. Any other ad, null included, goes through
     * AdHelper.fullHTML. The result is false only when the asset read fails or the ad data is
     * null.
     */
    fun loadIFrame(ad: Ad?, reqWidth: Int): Boolean {
        var b = false
        if (ad != null
                && ad.dsp == AdDsp.SKLIK
                && ad.width == 111
                && ad.height == 111) {
            try {
                val rawTemplate = loadAsset("sklik_response_iframe_url_template.html")
                val url = (ad.data
                        ?: throw IOException("Ad data is null"))
                loadDataWithBaseURL(null,
                        rawTemplate
                                .replace("\${src}", url)
                                .replace("\${width}", "100%")
                                .replace("\${height}", "100%"),
                        MIME_TYPE, UTF_8, null)
                b = true
            } catch (e: IOException) {
            }
        } else {
            loadDataWithBaseURL(null, AdHelper.fullHTML(ad, reqWidth), MIME_TYPE, UTF_8, null)
            b = true
        }

        // Runs even after a failed load; nothing is resized when the stored ad or either of its
        // sizes is null.
        layoutParams?.run {
            val width = this@AdvertWebView.ad?.width
            val height = this@AdvertWebView.ad?.height
            if (width != null && height != null) {
                this.width = width
                this.height = height
            }
        }
        return b
    }

    /**
     * readLine strips line terminators and none are re-added, so the result is the asset's lines
     * run together. IOExceptions from open or read propagate, and every caller turns them into a
     * false return.
     */
    fun loadAsset(path: String): String {
        val sb = StringBuilder()
        var ins: InputStream? = null
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null
        try {
            ins = getResources().assets.open(path)
            isr = InputStreamReader(ins)
            br = BufferedReader(isr)
            var read: String? = null
            // The let stores each line in read and keeps looping until readLine returns null at
            // end of stream.
            while (br.readLine().let { read = it; read != null }) {
                sb.append(read)
            }
            return sb.toString()
        } finally {
            ins?.close()
            isr?.close()
            br?.close()
        }
    }

    /**
     * The ad is stored first so that the helper paths and layout sizing can read it. Types other
     * than the three listed return false without loading anything.
     */
    fun loadAd(ad: Ad, reqWidth: Int): Boolean {
        this.ad = ad
        when (ad.type) {
            AdType.IFRAME_URL -> {
                // url na dsp
                return loadIFrame(this.ad, reqWidth)
            }
            AdType.IFRAME, AdType.CODE -> {
                // inline html
                val boxHtml = AdHelper.boxHtml(this.ad, reqWidth)
                val width = this.ad?.width
                val height = this.ad?.height
                val dsp = this.ad?.dsp
                try {
                    // Each missing value is thrown as an IOException so that the single catch
                    // below maps it to false before anything loads.
                    if (boxHtml == null)
                        throw IOException("Ad data is null")
                    if (width == null)
                        throw IOException("Ad width is null")
                    if (height == null)
                        throw IOException("Ad height is null")

                    val rawTemplate = loadAsset("code_template.html")
                    loadDataWithBaseURL(null,
                            rawTemplate
                                    .replace("\${body}", boxHtml),
                            MIME_TYPE, UTF_8, null)
                    layoutParams?.run {
                        this.width = width
                        this.height = height
                    }
                } catch (e: IOException) {
                    return false
                }

                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Expects a JSON object string from page script. A non-empty link is forwarded together with
     * sznBanner, which is false when absent; {"link":""} therefore does nothing. Without a link, a
     * true onAdvertTouchEvent asks the parents not to intercept touches. Malformed JSON is
     * ignored.
     */
    override fun onClick(jsonStringify: String) {
        try {
            val jsonObject = JSONObject(jsonStringify)
            if (jsonObject.has("link")) {
                val link = jsonObject.optString("link")
                val isSznBanner = jsonObject.optBoolean("sznBanner")
                if (link.isNotEmpty()) {
                    clickListenerRef?.get()?.onClick(link, isSznBanner)
                }
            } else if (jsonObject.has("onAdvertTouchEvent")) {
                if (jsonObject.optBoolean("onAdvertTouchEvent")) {
                    requestDisallowInterceptTouchEvent(true)
                }
            }
        } catch (e: JSONException) {
        }
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        if (clampedY) {
            // call requestDisallowInterceptTouchEvent(false)
            // to avoid set to true when some event is conversed in webView
            requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * The gesture detector sees the event only when WebView did not consume it. Lifting the finger
     * clears any disallow set from onClick, so the parent can intercept the next gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = super.onTouchEvent(event) || gestureDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false)
        }
        return result
    }

    /**
     * Replaces any earlier listener in both places; the WebViewClient keeps its own weak reference
     * to the same listener.
     */
    fun setOnAdClickListener(clickListener: IAdClickListener) {
        clickListenerRef = WeakReference(clickListener)
        advertWebViewClient.clickListenerRef = WeakReference(clickListener)
    }

}
