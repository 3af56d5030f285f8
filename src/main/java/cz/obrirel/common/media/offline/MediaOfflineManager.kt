/*
 * Base class for the offline media managers. From the application context it builds the media
 * database, a new IO coroutine scope on each access, and the current user id LiveData.
 * notifyUserChanged fills that LiveData in the background.
 */
package cz.obrirel.common.media.offline

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import cz.obrirel.common.media.offline.db.MediaDatabase
import cz.obrirel.common.user.SznUserProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class MediaOfflineManager(context: Context)
{

    open val TAG: String
        get() = tagName

    open val currentUserId: MutableLiveData<String>
        get() = userIdLiveData

    open suspend fun getCurrentUserId(): String?
    {
        // Throws ClassCastException if the application context is not an Application.
        val user = SznUserProvider.getInstance(appContext as Application).getDefaultAccount()
        return user?.userId?.toString()
    }

    // A fresh job on every access, so each scope is independent
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /**
     * Coroutines launched from separate accesses share no parent job.
     */
    val coroutineScope: CoroutineScope
        get() = CoroutineScope(coroutineContext)

    val db: MediaDatabase
        get() = MediaDatabase.getInstance(appContext)



    open fun notifyUserChanged(userId: String? = null)
    {
        coroutineScope.launch {
            // If the argument is null and there is no default account, null is posted.
            currentUserId.postValue(userId ?: getCurrentUserId())
        }

    }

    val appContext: Context = context.applicationContext

    private val tagName: String = this@MediaOfflineManager.javaClass.simpleName
    private val userIdLiveData = MutableLiveData<String>()
}
