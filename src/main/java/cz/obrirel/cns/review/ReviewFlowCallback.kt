package cz.obrirel.cns.review

import cz.obrirel.cns.stat.CnsStatUtilImpl

class ReviewFlowCallback(
    private val listener: AppReviewManager.IReviewListener?
) : (Void?) -> Unit {

    /**
     * Runs when the review flow finishes; it always records the review event with success = true
     * and then notifies the optional listener.
     */
    override fun invoke(unused: Void?) {
        // Review flow is completed.
        CnsStatUtilImpl.hitAppReview(true)

        // meaning the user successfully went through the review flow
        listener?.onSuccess()
    }
}
