package unnamed;

import cz.obrirel.feedback.FeedbackActivity;

/**
 * Runs on the UI thread once a ReportInfoTask has sent its report (kind 5): the form's send button
 * is enabled again.
 */
public final class PostAction implements Runnable {
    public final ReportInfoTask task;
    public final int kind;

    public PostAction(ReportInfoTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    /**
     * This touches a view, so it must run on the UI thread. The task's target must be a
     * FeedbackActivity, or the cast throws.
     */
    @Override
    public final void run() {
        ((FeedbackActivity) task.target).sendButton.setEnabled(true);
    }
}
