/*
 * Calls AppReviewManager.maybeAskForReview with the stored completion timestamp set one day back
 * and then 31 days back. Only the second call may ask for a review, and under Robolectric asking
 * fails and reaches the listener's onFailure.
 */
package cz.obrirel.cns

import android.app.Activity
import android.os.Looper
import cz.obrirel.cns.review.AppReviewManager
import cz.obrirel.common.util.CnsPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The in-app review prompt: asked at most once in 30 days; without the Play Store the listener hears the failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CnsViewsReviewPromptTest {

    @Test
    fun reviewIsAskedOnlyAfterTheMinimumTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val failures = mutableListOf<Exception>()
        val listener = object : AppReviewManager.IReviewListener {
            override fun onFailure(ex: Exception) { failures += ex }
        }
        // One day ago (86_400_000 ms), inside the 30 days, so nothing is asked and no failure
        // follows.
        CnsPrefs.getInstance(activity).put("review_flow_completed_timestamp", System.currentTimeMillis() - 86_400_000L)
        AppReviewManager.maybeAskForReview(activity, listener = listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, failures.size)

        // 31 days ago, past the 30-day limit, so a review is requested.
        CnsPrefs.getInstance(activity).put("review_flow_completed_timestamp", System.currentTimeMillis() - 31 * 86_400_000L)
        AppReviewManager.maybeAskForReview(activity, listener = listener)
        // The failure arrives asynchronously; this polls for up to about 5 seconds, idling the
        // main looper each time.
        for (i in 0 until 50) { if (failures.isNotEmpty()) break; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, failures.size)
    }
}
