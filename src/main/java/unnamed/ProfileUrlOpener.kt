/*
 * Looks up the user's profile URL and opens it with a view intent from the dialog listener's
 * activity. An unauthorized request starts the account dialog action instead, and any other
 * exception is only logged.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.SznCommonAccountDialogListener
import cz.obrirel.auth.exception.SznRequestUnauthorized
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.launch

class ProfileUrlOpener(
    private val listener: SznCommonAccountDialogListener,
    private val data: SznUser
) {
    suspend operator fun invoke() {
        try {
            val profileProvider = UserProfileProvider.createInstance(listener.activity.applicationContext)
            val url: String = profileProvider.getUserProfileUrl(data)
            val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
            listener.activity.startActivity(intent)
        } catch (ex: SznRequestUnauthorized) {
            // The action runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed.
            listener.activity.lifecycleScope.launch {
                AccountDialogSuspendAction(listener, data).invoke()
            }
        } catch (ex: Exception) {
            // This also catches failures from startActivity, such as no app being able to handle
            // the URL.
            Log.e("SznCommonAccountDialogListener", ex.toString())
        }
    }
}
