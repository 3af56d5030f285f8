/*
 * Logs, under the manager's TAG, the media ID whose single-item progress-sync request failed;
 * requestProgressForMedia attaches one per request.
 */
package cz.obrirel.common.media.offline

import android.util.Log
import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.model.IBaseMediaModel

internal class RequestProgressForMediaErrorListener(
    val manager: MediaProgressManager,
    val media: IBaseMediaModel
) : IUniversalErrorListener {

    override fun onAnyError() {
        Log.e(manager.TAG, "requestProgressForMedia() failed, error occurred while syncing media ID: ${media.mediaId}")
    }
}
