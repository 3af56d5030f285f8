/*
 * Builds the HTML page shown for an ad and decides whether an ad view counts as visible. fullHTML
 * wraps boxHtml, which adds an optional CSS scale, the ad markup from contentHtml and a provider
 * mark from getProviderMarkHtmlTemplate. The mark's icon and rotation come from
 * getProviderMarkImageURL and getMarkRotation. The visibility checks pass from the nullable
 * overload and the Context overload down to the one that compares the view's on-screen rectangle
 * with the screen size.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.model.AdType
import java.util.Locale

internal object AdHelper {

    /**
     * Takes the screen size from the default display of the context's window manager and passes it
     * on.
     */
    fun isVisibleonScreen(adView: View, ctx: Context) : Boolean {
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val screenWidth = size.x
        val screenHeight = size.y

        return isVisibleonScreen(adView, screenWidth, screenHeight)
    }

    /**
     * Counts a view as visible only when more than half of its area lies on screen. For example, a
     * 100x100 view at y 950 on a 1000 px tall screen overlaps by 100x50, a ratio of exactly 0.5,
     * so it is not visible.
     */
    fun isVisibleonScreen(adView: View, screenWidth: Int, screenHeight: Int) : Boolean {
        val screenRect = Rect(0, 0, screenWidth, screenHeight)
        val xy = intArrayOf(0, 0)

        val intersection: Rect = Rect()

        adView.getLocationOnScreen(xy)
        val adRect = Rect(xy[0], xy[1], xy[0] + adView.width, xy[1] + adView.height)

        if (intersection.setIntersect(screenRect, adRect)) {
            val areaScreen = (intersection.height() * intersection.width()).toFloat()
            val areaAd = (adRect.width() * adRect.height()).toFloat()

            // A zero-size view gives 0/0, which is NaN and fails this comparison, so it is never
            // visible.
            if (areaScreen / areaAd > 0.5) {
                return true
            }
        }

        return false
    }

    /**
     * With a null ad the box is still emitted, but it is empty and has no mark.
     */
    fun boxHtml(ad: Ad?, reqWidth: Int): String {
        val html = StringBuilder()

        var scale = ""
        if (ad != null) {
            // Only a fixed-size ad wider than the requested width is scaled. The box keeps the
            // ad's own size and CSS shrinks it from the top-left corner, so 300 wide into 200
            // gives scale 0.667.
            if (!ad.responsive && reqWidth < (ad.width ?: 0)) {
                val adWidth = ad.width ?: 0
                val scaleX = reqWidth.toFloat() / adWidth
                scale = "width:%dpx; height:%dpx; transform-origin: left top 0px; transform:scale(%.3f);".format(
                    Locale.US,
                    ad.width,
                    ad.height,
                    scaleX
                )
            }
        }

        html.append("<div id=\"skit-advert-box\">")
        html.append("<div id=\"skit-advert-box-content\" style=\"%s\">".format(scale))

        if (ad != null) {
            contentHtml(ad, reqWidth)?.let { html.append(it) }
        }

        html.append("</div>")

        if (ad != null) {
            ad.dsp?.let { getProviderMarkHtmlTemplate(it)?.let { html.append(it) } }
        }

        html.append("</div>")

        return html.toString()
    }

    /**
     * An IFRAME_URL ad is wrapped in an iframe pointing at ad.data, IFRAME and CODE ads return
     * ad.data unchanged, and any other type gives null, which leaves the box empty.
     */
    fun contentHtml(ad: Ad, reqWidth: Int): String? {
        return when (ad.type) {
            AdType.IFRAME_URL -> {
                var adHeight = "100%"
                var adWidth = "100%"

                // A responsive ad fills its container at 100% in both directions, and otherwise
                // pixel sizes are built from the ad's dimensions.
                if (!ad.responsive) {
                    if (ad.dsp == AdDsp.SKLIK && ad.width == 111 && ad.height == 111) {
                        adWidth = "100%"
                        adHeight = "100%"
                    } else {
                        adWidth = "%dpx".format(Locale.US, ad.height)
                        adHeight = "%dpx".format(Locale.US, ad.width)
                    }
                }

                val style = "border-style: no; border-width: 0px; height:%s; width:%s".format(adWidth, adHeight)
                "<iframe src=\"%s\" style=\"%s\" ></iframe>".format(ad.data, style)
            }

            AdType.IFRAME, AdType.CODE -> ad.data

            else -> null
        }
    }

    /**
     * The viewport meta tag, which fixes the page to the device width and disables zooming, is
     * added only when there is an ad.
     */
    fun fullHTML(ad: Ad?, reqWidthPx: Int): String {
        val html = StringBuilder()

        html.append("<html>")

        if (ad != null) {
            html.append("<head><meta charset=\"utf-8\"  name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head>")
        }

        html.append("<body style=\"margin:0; padding:0;\">")

        val box: String = boxHtml(ad, reqWidthPx)
        if(box.isNotEmpty()) html.append(box)

        html.append("</body></html>")

        return html.toString()
    }

    /**
     * Rotation in degrees for the mark image, chosen per provider, with 45 for any other provider
     * or for null.
     */
    internal fun getMarkRotation(dsp: AdDsp?) : Int {
        return when (dsp) {
            AdDsp.APPNEXUS -> 135
            AdDsp.PUBMATIC, AdDsp.PUBMATIC2 -> -135
            AdDsp.SKLIK, AdDsp.OGAR, AdDsp.ONEGAR -> -45
            else -> 45
        }
    }

    /**
     * Only APPNEXUS, PUBMATIC and ADVERT get a mark, and every other provider yields an empty
     * string.
     */
    fun getProviderMarkHtmlTemplate(dsp: AdDsp) : String {
        val html = StringBuilder()
        val imgUrl= getProviderMarkImageURL(dsp)
        val rotMark = getMarkRotation(dsp)
        // Doubled percent signs come out of format as single literal percent signs in the CSS.
        val style = "position: absolute; left: 50%%; top: 50%%; width: 13px; height: 13px; transform-origin: center center; transform: translate(-50%%, -50%%) rotate(%ddeg);".format(rotMark)

        when (dsp) {
            AdDsp.APPNEXUS, AdDsp.PUBMATIC, AdDsp.ADVERT -> {
                // 20x20, detail z ikonky 13x13
                html.append("<div id=\"packa\" style=\"position:absolute; bottom:0; right:0; height:20px;\" class=\"packa\">")

                // Hovering the link hides its first child, the icon box, and shows its last child,
                // the wider image; leaving restores both.
                html.append(String.format("<a href=\"%s/\" onmouseover=\"this.firstChild.style.display='none'; this.lastChild.style.display='inline';\" onmouseout=\"this.firstChild.style.display='inline'; this.lastChild.style.display='none';\">", "https://help.adserver.example/personalizovana-reklama"))

                html.append("<div style=\"width: 20px;height: 20px;background: rgba(0, 0, 0, 0.3);border-radius: 4px 4px 0px;position: relative;display: block;\">")
                html.append(String.format("<img src=\"%s\" style=\"%s\">", imgUrl, style))
                html.append("</div>")
                html.append(String.format("<img src=\"%s\" style=\"display:none; height:20px\"></a>", "https://static.adserver.example/static/img/advert.png"))
                html.append("</div>")
            }

            else -> {}
        }

        return html.toString()
    }

    fun getProviderMarkImageURL(dsp: AdDsp): String {
        // pro všechny poskytovatele se zobrazuje stejná ikona
        val path = when (dsp) {
            else -> "https://static.adserver.example/static/img/paw.svg"
        }
        return path
    }

    /**
     * A null view is never visible, and any other view uses its own context to get the screen
     * size.
     */
    fun isVisibleOnScreen(view: View?): Boolean {
        return if(view != null)
            AdHelper.isVisibleonScreen(view, view.context)
        else false
    }
}
