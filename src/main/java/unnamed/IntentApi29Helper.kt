package unnamed

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * API 29 part of the text-to-speech notification's content intent: an identifier keeps its
 * PendingIntent apart from the app's other activity intents.
 */
@RequiresApi(Build.VERSION_CODES.Q)
internal object IntentApi29Helper {
    fun prepare(intent: Intent) {
        // Must differ from the podcast intent's identifier, or their PendingIntents could match.
        intent.identifier = "TTS_ACTIVITY"
    }
}
