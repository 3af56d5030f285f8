/*
 * Callback for ad clicks, given a nullable URL and a banner flag.
 */
package cz.obrirel.ads.ui.widget

interface IAdClickListener {
    fun onClick(url: String?, banner: Boolean)
}
