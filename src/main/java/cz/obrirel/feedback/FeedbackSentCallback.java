package cz.obrirel.feedback;

import unnamed.FeedbackResultRunnable;
import unnamed.FeedbackSentListener;

/**
 * Callback for the result of sending feedback. Logs the result and hands it to the activity on the UI thread.
 */
public final class FeedbackSentCallback implements FeedbackSentListener {
    public final FeedbackFormActivity activity;

    public FeedbackSentCallback(FeedbackFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFeedbackSuccess() {
        // Called off the UI thread, so the result is posted to the activity with runOnUiThread; 0
        // reports success and 1 failure.
        Slog.d(activity.getLocalClassName(), "feedbackSent success");
        activity.runOnUiThread(new FeedbackResultRunnable(activity, 0));
    }

    @Override
    public final void onFeedbackError() {
        Slog.d(activity.getLocalClassName(), "feedbackSent failed");
        activity.runOnUiThread(new FeedbackResultRunnable(activity, 1));
    }
}
