package unnamed;

import android.view.View;

import cz.obrirel.error.widget.ErrorView;

/**
 * Click listener shared by the retry and report buttons of an ErrorView. Retry counts the press
 * and runs the retry action when retrying is enabled; report hands the error to the view's
 * listener.
 */
public final class ErrorViewClickListener implements View.OnClickListener {
    public final ErrorView view;

    public ErrorViewClickListener(ErrorView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (v == view.retryButton) {
            // The press is counted before the enabled check, so presses while retry is disabled
            // still count.
            view.retryCount++;
            if (view.retryEnabled && view.retryAction != null) view.retryAction.run();
        } else if (v == view.reportButton) {
            // Without a listener, pressing report does nothing.
            if (view.listener != null) view.listener.onReport(ErrorView.activityOf(view), view.reportWithScreenshot);
        }
    }
}
