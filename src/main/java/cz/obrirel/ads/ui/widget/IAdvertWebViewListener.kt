/*
 * Callback invoked with a single string payload when an advert is clicked.
 */
package cz.obrirel.ads.ui.widget

interface IAdvertWebViewListener {
    fun onClick(jsonStringify: String)
}
