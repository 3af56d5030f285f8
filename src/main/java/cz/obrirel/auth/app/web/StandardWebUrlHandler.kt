/*
 * Opens a web address in a Custom Tab styled with the app's colours and slide animations, and
 * falls back to a plain VIEW intent. It first asks the package manager which apps can view the
 * address. It keeps only those that also resolve the Custom Tabs connection service, and a
 * non-empty result selects the Custom Tab path. Both launches go through the context given to the
 * constructor.
 */
package cz.obrirel.auth.app.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
import androidx.core.content.ContextCompat
import cz.obrirel.auth.R

class StandardWebUrlHandler(private val context: Context) : IWebUrlHandler {

    override fun openWebUrl(
        activity: Activity,
        url: String
    ) {
        val uri = Uri.parse(url)
        val customTabsIntent = CustomTabsIntent.Builder().apply {
            setToolbarColor(
                ContextCompat.getColor(
                    context,
                    R.color.sznauth_color_background
                )
            )
            setSecondaryToolbarColor(
                ContextCompat.getColor(
                    context,
                    R.color.sznauth_color_primary_dark
                )
            )
            // Start animations slide the tab in from the right, and the exit pair uses the
            // platform's slide animations in the opposite direction.
            setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
            setExitAnimations(
                context,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right
            )
        }.build()
        val packages = customTabsPackages(context, url)
        // An empty list means no app that can view the address offers Custom Tabs, so the plain
        // VIEW intent is used instead.
        if (packages.isNotEmpty()) {
            customTabsIntent.launchUrl(context, uri)
        } else {
            try {
                // Fallback
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setData(uri)
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If no app at all can view the address, the failure is only logged and the call
                // returns normally.
                Log.e("StandardWebUrlHandler", "Can't found activity for intent. $e")
            }
        }
    }

    companion object {
        /**
         * Returns the activities able to view the url whose packages also provide a custom tabs service.
         */
        private fun customTabsPackages(
            ctx: Context,
            url: String
        ): ArrayList<ResolveInfo> {
            val pm = ctx.packageManager
            // Get default VIEW intent handler.
            val activityIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(url)
            )
            // Get all apps that can handle VIEW intents.
            val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
            val packagesSupportingCustomTabs = ArrayList<ResolveInfo>()
            // Each candidate's package gets its own explicit service intent, and a non-null
            // resolve means that package exports the Custom Tabs service.
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
                serviceIntent.setPackage(info.activityInfo.packageName)
                // Check if this package also resolves the Custom Tabs service.
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info)
                }
            }
            return packagesSupportingCustomTabs
        }
    }
}
