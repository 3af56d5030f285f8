package unnamed;

import cz.obrirel.feedback.FeedbackFormActivity;
import cz.obrirel.feedback.FeedbackSentCallback;

/**
 * Result listener a ReportSender reports to. Kind 19: target is the sending ReportInfoTask, and
 * the result goes on to its form through a FeedbackSentCallback.
 */
public final class ReportCallback implements FeedbackSentListener {
    public final Object target;
    public final int kind;

    public ReportCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onFeedbackSuccess() {
        sentCallback().onFeedbackSuccess();
    }

    @Override
    public final void onFeedbackError() {
        sentCallback().onFeedbackError();
    }

    /**
     * A new FeedbackSentCallback is made per result. target must be a ReportInfoTask whose target
     * is a FeedbackFormActivity, or the casts throw.
     */
    private FeedbackSentCallback sentCallback() {
        return new FeedbackSentCallback((FeedbackFormActivity) ((ReportInfoTask) target).target);
    }
}
