/*
 * Logs, under the manager's TAG, every media ID of a progress-sync chunk whose request failed;
 * requestProgressForList attaches one listener per chunk.
 */
package cz.obrirel.common.media.offline

import android.util.Log
import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.model.IBaseMediaModel

internal class RequestProgressForListErrorListener(
    val manager: MediaProgressManager,
    val list: List<IBaseMediaModel>
) : IUniversalErrorListener {

    override fun onAnyError() {
        // For IDs a and b, the message ends in "a, b.".
        Log.e(
            manager.TAG,
            "requestProgressForList() failed, error occurred while syncing media IDs: " +
                list.joinToString(separator = ", ", prefix = "", postfix = ".") { it.mediaId }
        )
    }
}
