/*
 * Builds an authorization config from the XML resource that the authentication service's manifest
 * metadata points to. obtainInfo finds the service through PackageManager, walks the XML with a
 * pull parser and copies the account-authenticator attributes over local defaults. Any failure in
 * that part is only logged, so callers still receive an object, possibly with empty strings and
 * Prod.
 */
package cz.obrirel.auth

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import kotlin.jvm.JvmField
import org.xmlpull.v1.XmlPullParser

internal data class SznAuthorizationInfo(
    @JvmField val accountType: String,
    val appAuthorizationRequired: Boolean,
    val clientId: String,
    @JvmField val sznOauthRedirect: String,
    val showInSettings: Boolean, // Je ucet detekovan v Nastaveni Android->Ucty?
    val environment: SznEnvironment
) {

  /**
   * Leaves out the redirect, showInSettings and environment fields.
   */
  override fun toString(): String {
    return "SznAuthorizationInfo{accountType='$accountType',  appAuthorizationRequired=$appAuthorizationRequired, sznClientId='$clientId'}"
  }

  companion object {
    internal fun obtainInfo(context: Context): SznAuthorizationInfo {
      var acctType = ""
      var authViewRequired = false
      var clientId = ""
      var showInSettings = false
      // Used when no tag is found; a tag without sznEnvironment makes it an empty string, which
      // matches no enum name and so also ends as Prod.
      var environment = SznEnvironment.Prod.name.lowercase()

      try {
        val component = ComponentName(context, SznAuthenticationService::class.java)
        val servInfo = context.packageManager.getServiceInfo(component, PackageManager.GET_META_DATA)
        // Throws if the metadata key is missing or holds no XML resource; the catch below then
        // keeps every default.
        val xml = servInfo.metaData.getInt("android.accounts.AccountAuthenticator").let { res ->
          context.resources.getXml(res)
        }

        var eventType = xml.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
          if (eventType == XmlPullParser.START_TAG) {
            // If several such tags occur, the last one's values win.
            if (xml.name == "account-authenticator") {
              val acctTypeId =
                xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", -1)
              // A resource reference gives a positive id and is resolved to its text; a literal
              // attribute is taken as written.
              acctType = if (acctTypeId > 0) {
                context.getString(acctTypeId)
              } else {
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType")
              }
              authViewRequired =
                xml.getAttributeBooleanValue("http://obrirel.cz/android", "authorizationRequired", false)
              showInSettings =
                xml.getAttributeBooleanValue("http://obrirel.cz/android", "showInSettings", false)
              clientId = xml.getAttributeValue("http://obrirel.cz/android", "sznClientId") ?: ""
              environment = xml.getAttributeValue("http://obrirel.cz/android", "sznEnvironment") ?: ""
            }
          }
          eventType = xml.next()
        }
      } catch (e: Exception) {
        Log.e("SznAuthorizationInfo", e.toString())
      }

      return SznAuthorizationInfo(
        accountType = acctType,
        appAuthorizationRequired = authViewRequired,
        clientId = clientId,
        sznOauthRedirect = sznOauthRedirect(context),
        showInSettings = showInSettings,
        environment = SznEnvironment.values().find {
          // Case-insensitive match: "PROD" or "prod" both select Prod, and unknown values fall
          // back to Prod.
          it.name.lowercase() == environment.lowercase()
        } ?: SznEnvironment.Prod
      )
    }

    private fun sznOauthRedirect(context: Context): String {
      return context.getString(R.string.sznauth_redirect_protocol) + "://szn.auth.login/result"
    }
  }
}
