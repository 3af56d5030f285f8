package cz.obrirel.cns.review

import android.app.Activity

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil

import unnamed.ReviewCompleteListener

/**
 * Requests the in-app review flow and shows it to the user.
 *
 * Use the method of this class in our apps to check if the user should be asked to review the app.
 * We don't want to show the review every time, so we limit it somehow.
 * We implement the minimum of days not to show the flow to the same user very often: we set a minimum of 30 days:
 *
 * ```
 * class ExampleActivity : AppCompatActivity(), AppReviewManager.IReviewListener {
 *
 *     fun launchInAppReview() {
 *         AppReviewManager.maybeAskForReview(this)
 *     }
 *
 *     override fun onSuccess() {
 *         TODO("Not yet implemented")
 *     }
 *
 *     override fun onFailure(ex: Exception) {
 *         TODO("Not yet implemented")
 *     }
 * }
 * ```
 */
class AppReviewManager {

    /**
     * Both callbacks have empty default bodies, so an implementer may override only the outcome it
     * cares about.
     */
    interface IReviewListener {
        fun onSuccess() {}
        fun onFailure(ex: Exception) {}
    }

    companion object {

        /**
         * We don't want to show the review every time, so we limit it somehow.
         * We implement the minimum of days not to show the flow to the same user very often: we set a minimum of 30 days:
         * 24 * 60 * 60 * 1000 * 30 = 2 592 000 000 ms
         */
        const val DEFAULT_TIME_THRESHOLD = 2592000000L


        /**
         * Use this method in our CNS apps to check if the user should be asked to review the app.
         *
         * @param activity the [Activity] to be used for the [ReviewManager] being requested.
         * @param minimumTimeSinceLastReview the minimum time which has to pass for another flow to appear.
         */
        fun maybeAskForReview(
            activity: Activity,
            minimumTimeSinceLastReview: Long = DEFAULT_TIME_THRESHOLD,
            listener: IReviewListener? = null
        ) {

            // Without a connection the review request cannot reach the store, so it returns early
            // and leaves the stored timestamp untouched.
            if (!CommonUtil.isNetworkAvailable(activity)) return

            val cnsPrefs = CnsPrefs.getInstance(activity)

            // A missing key reads as 0, which counts as "never completed".
            val flowCompletedTime =
                cnsPrefs.get("review_flow_completed_timestamp", 0L)

            // With no stored timestamp the default 0 makes the elapsed time roughly the whole
            // epoch, so the first call always passes this check. A stored time in the future gives
            // a negative difference and blocks the flow until the clock catches up.
            if ((System.currentTimeMillis() - flowCompletedTime) < minimumTimeSinceLastReview) {
                return
            }

            // The application context is used for the manager; the activity is handed to the
            // completion listener separately.
            val manager = ReviewManagerFactory.create(activity.applicationContext)
            val request: Task<ReviewInfo> = manager.requestReviewFlow()

            // The request is asynchronous; this method returns before the flow is shown, and the
            // outcome reaches the listener only through this callback.
            request.addOnCompleteListener(
                ReviewCompleteListener(
                    reviewManager = manager,
                    activity = activity,
                    listener,
                    cnsPrefs
                )
            )
        }

    }
}
