package unnamed

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import cz.obrirel.cns.review.AppReviewManager
import cz.obrirel.cns.review.ReviewFlowCallback
import cz.obrirel.common.util.CnsPrefs

/**
 * Runs the in-app review flow once its request is answered, and stores when the flow was shown so
 * the next request waits the minimum time.
 */
class ReviewCompleteListener(
        private val reviewManager: ReviewManager,
        private val activity: Activity,
        private val listener: AppReviewManager.IReviewListener?,
        private val cnsPrefs: CnsPrefs
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val callback = ReviewFlowCallback(listener)
            // The timestamp is stored only when the flow task succeeds, before the callback runs.
            // That task succeeds whether or not the dialog was shown, so the time marks an
            // attempt.
            reviewManager.launchReviewFlow(activity, task.result).addOnSuccessListener { result ->
                cnsPrefs.put("review_flow_completed_timestamp", System.currentTimeMillis())
                callback(result)
            }
        } else {
            // A failed request that carries no exception tells the listener nothing.
            task.exception?.let { listener?.onFailure(it) }
        }
    }
}
