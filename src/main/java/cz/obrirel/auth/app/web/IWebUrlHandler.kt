/*
 * Abstracts opening a web address on behalf of an Activity.
 */
package cz.obrirel.auth.app.web

import android.app.Activity

interface IWebUrlHandler {

    fun openWebUrl(activity: Activity, url: String)
}
