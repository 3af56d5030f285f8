/*
 * Forwards a click to the reportListener held in the given ErrorParams, passing the view's report
 * button as the clicked view. The listener is read at click time.
 */
package cz.obrirel.error.widget;

import android.view.View;

public final class ReportClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        this.params.reportListener.onClick(this.view.reportButton);
    }

    public ReportClickListener(ErrorView2.ErrorParams errorParams, ErrorView2 errorView) {
       this.params = errorParams;
       this.view = errorView;
    }

    public final ErrorView2.ErrorParams params;
    public final ErrorView2 view;
}
