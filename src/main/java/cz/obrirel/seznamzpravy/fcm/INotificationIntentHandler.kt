/*
 * Reads the extras of a notification Intent, picks which screen the notification should open, and
 * passes the chosen values to one of three callbacks that implementers supply. Every field is read
 * under its FCM key first and its push-server key second, the same keys that
 * ZpravyMessagingService copies into the intent. The document uid can also be derived from the
 * document URL. The target is chosen from these values, a click stat is recorded for any known
 * target, and then at most one callback runs.
 */
package cz.obrirel.seznamzpravy.fcm

import android.content.Intent
import android.net.Uri
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyClickHandler
import unnamed.NotificationTarget

/**
 * Handler, which receives notification [Intent]s
 * and routes them to the matching notification callback.
 */
interface INotificationIntentHandler {

    /**
     * Converts given [intent] to data and routes corresponding events.
     */
    fun handleNotificationIntent(intent: Intent) {
        val extras = intent.extras
        // The FCM doc URL key wins over the push-server URL key, and both values go through
        // CnsUtil.getRealValue.
        val docUrl =
            extras?.getString(ZpravyMessagingService.FCM_DOC_URL)?.let { CnsUtil.getRealValue(it) }
                ?: extras?.getString(ZpravyMessagingService.PUSHSERVER_URL)?.let { CnsUtil.getRealValue(it) }
        
        val title =
            CnsUtil.getRealValue(extras?.getString(ZpravyMessagingService.FCM_MESSAGE_TITLE))
                ?: CnsUtil.getRealValue(extras?.getString(ZpravyMessagingService.PUSHSERVER_TITLE))

        // When no uid extra is present, the uid is parsed from the doc URL after
        // CommonUtil.schemed has been applied to it.
        val documentUid = extras?.getString(ZpravyMessagingService.FCM_DOC_UID)?.let { CnsUtil.getRealValue(it) }
            ?: if (docUrl != null) {
                ZpravyClickHandler.getDocUidFromUri(Uri.parse(CommonUtil.schemed(docUrl)))
            } else {
                null
            }

        val sectionId =
            extras?.getString(ZpravyMessagingService.FCM_SECTION_ID)?.let { CnsUtil.getRealValue(it) }

        val sectionName =
            extras?.getString(ZpravyMessagingService.FCM_SECTION_NAME)?.let { CnsUtil.getRealValue(it) }

        // The branch order sets priority. With uid "123" and section "5", the target is DETAIL.
        // With uid "abc" and section "5", the uid fails the digits-only regex, so the target is
        // SECTION.
        val notificationTarget = when {
            !documentUid.isNullOrEmpty() && documentUid.matches(Regex("\\d+")) ->
                NotificationTarget.DETAIL
            !sectionId.isNullOrEmpty() ->
                NotificationTarget.SECTION
            !docUrl.isNullOrEmpty() && ZpravyClickHandler.containsMatchingHost(docUrl) ->
                NotificationTarget.WEB_PAGE
            else -> NotificationTarget.UNKNOWN
        }

        // The click is counted before dispatch. A SECTION target whose sectionName is null is
        // still counted, yet no callback runs for it.
        if (notificationTarget != NotificationTarget.UNKNOWN) {
            ZpravyStatUtil.hitNotificationClick(docUrl, title, documentUid)
        }

        if (notificationTarget == NotificationTarget.DETAIL && documentUid != null) {
            onHandleDocumentDetailNotification(documentUid)

        } else if (notificationTarget == NotificationTarget.SECTION && sectionId != null && sectionName != null) {
            onHandleSectionNotification(sectionId, sectionName)

        } else if (notificationTarget == NotificationTarget.WEB_PAGE && docUrl != null) {
            onHandleWebPageNotification(docUrl)
        }
    }

    fun onHandleDocumentDetailNotification(documentUid: String)

    fun onHandleSectionNotification(sectionId: String, sectionName: String)

    fun onHandleWebPageNotification(url: String)
}
