package unnamed;

/**
 * Result of sending a feedback report; called on the sending (background) thread.
 */
public interface FeedbackSentListener {

    /**
     * Called off the UI thread, so implementations must post any view changes.
     */
    void onFeedbackSuccess();

    void onFeedbackError();
}
