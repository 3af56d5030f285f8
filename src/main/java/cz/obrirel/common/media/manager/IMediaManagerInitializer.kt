package cz.obrirel.common.media.manager

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

/**
 * Interface through which the media playback manager interacts with the application.
 */
interface IMediaManagerInitializer {

    /**
     * Whether advertisements are enabled
     */
    fun getAdsEnabled(): Boolean

    /**
     * List of position in the media the ads should be played at.
     * @param mediaDurationMs Duration of the media stream in milliseconds
     */
    fun getAdsMidRollPositions(mediaDurationMs: Long): IntArray

    /**
     * Additional site parameter which will be set for the ads request.
     */
    fun getAdsSiteParam(): String? {
        // Null by default, meaning no extra site parameter is added to the ads request.
        return null
    }

    /**
     * Context of the app
     */
    val context: Context

    /**
     * Coroutine scope of the app
     */
    val scope: CoroutineScope

    /**
     * Lifecycle owner of the activity or fragment which owns this manager.
     */
    val lifecycleOwner: LifecycleOwner
}
