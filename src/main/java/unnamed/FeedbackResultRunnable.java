package unnamed;

import cz.obrirel.feedback.FeedbackFormActivity;

/**
 * Hands the result of sending a report to the form on the UI thread; kind 0 success, 1 failure.
 */
public final class FeedbackResultRunnable implements Runnable {
    public final FeedbackFormActivity activity;
    public final int kind;

    public FeedbackResultRunnable(FeedbackFormActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 0 counts as success; any other value, not just 1, reports failure.
        activity.onFeedbackSent(kind == 0);
    }
}
