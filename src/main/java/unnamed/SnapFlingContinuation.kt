/*
 * Runs a zero-velocity fling so the snap behavior settles the scroll on a snap position and
 * returns the leftover velocity.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.material3.SnapFlingBehavior

class SnapFlingContinuation(private val flingBehavior: SnapFlingBehavior) {

    suspend fun perform(scrollScope: ScrollScope): Float {
        return with(flingBehavior) {
            scrollScope.performFling(0f)
        }
    }
}
