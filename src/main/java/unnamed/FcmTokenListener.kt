package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import cz.obrirel.seznamzpravy.fcm.ZpravyRegistrationService
import cz.obrirel.seznamzpravy.util.Prefs

/**
 * Receives the FCM token: a new token is stored (Prefs.FCM_TOKEN) and the service subscribes to its
 * topics; on failure the stored token is cleared, so the registration is tried again later.
 */
class FcmTokenListener(
    private val prefs: Prefs,
    private val service: ZpravyRegistrationService
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // A failed task yields null, so a failure and an empty token both take the clearing path.
        val token = if (task.isSuccessful) task.result else null
        if (token.isNullOrEmpty()) {
            prefs.remove(Prefs.FCM_TOKEN)
        } else {
            prefs.put(Prefs.FCM_TOKEN, token)
            // Topics are resubscribed only after the new token has been stored.
            service.resubscribeTopics(ZpravyRegistrationService.getSubscribedTopics())
        }
    }
}
