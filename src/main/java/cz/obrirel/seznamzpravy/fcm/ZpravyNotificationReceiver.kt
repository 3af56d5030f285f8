/*
 * Handles broadcasts from the delete intent that ZpravyMessagingService attaches to each
 * notification. It rebuilds the doc URL, title and uid from the copied extras, using the same key
 * fallbacks as the service. For the close action it records a close stat, and any other action
 * throws.
 */
package cz.obrirel.seznamzpravy.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import cz.obrirel.cns.util.CnsUtil.getRealValue
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyClickHandler

/**
 * Receives & handles intents from notifications & notification elements:
 * <li>user swipes to delete (or else) a notification from shade</li>
 */
class ZpravyNotificationReceiver : BroadcastReceiver() {

    companion object {
        const val NOTIFICATION_CLOSE = "notification_close"

        /**
         * Returns the value under key, or else the value under fallbackKey, each passed through
         * getRealValue. It returns null when neither yields a value.
         */
        fun getExtraValue(intent: Intent, key: String, fallbackKey: String): String? {
            return getRealValue(intent.extras?.getString(key)) ?: getRealValue(intent.extras?.getString(fallbackKey))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val docUrl = getExtraValue(intent, ZpravyMessagingService.FCM_DOC_URL, ZpravyMessagingService.PUSHSERVER_URL)
        val title = getExtraValue(intent, ZpravyMessagingService.FCM_MESSAGE_TITLE, ZpravyMessagingService.PUSHSERVER_TITLE)
        // When there is no uid extra, the uid is parsed from the doc URL, the same way the service
        // and the intent handler do it.
        val docUid =
            getRealValue(intent.extras?.getString(ZpravyMessagingService.FCM_DOC_UID))
                ?: if (docUrl != null) {
                    ZpravyClickHandler.getDocUidFromUri(Uri.parse(CommonUtil.schemed(docUrl)))
                } else {
                    null
                }

        when (intent.action) {
            NOTIFICATION_CLOSE ->  {
                ZpravyStatUtil.hitNotificationClose(docUrl, title, docUid)
            }
            else -> {
                // Any action other than NOTIFICATION_CLOSE is rejected with an exception that
                // includes the action and URL.
                throw IllegalArgumentException("Unknown notification receiver action: action=${intent.action}; url=$docUrl")
            }
        }
    }
}
