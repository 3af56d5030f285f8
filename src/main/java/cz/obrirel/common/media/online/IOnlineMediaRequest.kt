package cz.obrirel.common.media.online

import android.content.Context

/**
 * Implement this callback which will be called in intervals to fetch new data
 */
interface IOnlineMediaRequest {
    /**
     * Called in intervals specified via [getRefreshUpcomingInterval], [getRefreshActiveInterval] to fetch latest data
     */
    suspend fun call(context: Context?): OnlineTtsMediaModel?

    fun onUpdate() {
        // nothing
    }

    /**
     * Get interval for refreshing upcoming data
     *
     * @return interval
     */
    fun getRefreshUpcomingInterval(): Long

    /**
     * Get interval for refreshing active data
     *
     * @return interval
     */
    fun getRefreshActiveInterval(): Long
}
