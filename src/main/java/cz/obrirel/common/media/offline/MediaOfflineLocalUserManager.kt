/*
 * Variant of the base manager that always resolves a non-null user id, falling back to
 * LOCAL_USER_ID when there is no default account. Subclasses get to react to a user switch before
 * observers see the new id.
 */
package cz.obrirel.common.media.offline

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import cz.obrirel.common.user.SznUserProvider
import kotlinx.coroutines.launch

abstract class MediaOfflineLocalUserManager(context: Context)
    : MediaOfflineManager(context)
{

    override val TAG: String
        get() = tagName

    override val currentUserId: MutableLiveData<String>
        get() = userIdLiveData

    abstract suspend fun onUserChanged(oldUserId: String?, newUserId: String)

    override fun notifyUserChanged(userId: String?)
    {
        // The new id is posted only after onUserChanged returns, so the hook can still read the
        // old id. For example, a null argument with nobody signed in gives "-1".
        coroutineScope.launch {
            val oldUserId = currentUserId.value
            val newUserId = userId ?: getCurrentUserId()
            onUserChanged(oldUserId, newUserId)
            currentUserId.postValue(newUserId)
        }

    }

    override suspend fun getCurrentUserId(): String
    {
        val user = SznUserProvider.getInstance(appContext as Application).getDefaultAccount()
        return user?.userId?.toString() ?: LOCAL_USER_ID
    }

    private val tagName: String = this@MediaOfflineLocalUserManager.javaClass.simpleName
    private val userIdLiveData = MutableLiveData<String>()

    companion object
    {
        const val LOCAL_USER_ID = "-1"
    }


}
