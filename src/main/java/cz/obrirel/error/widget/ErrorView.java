/*
 * Shows an inflated error layout with a message, a retry button and a report button inside a
 * FrameLayout. Every constructor runs init, which inflates the layout, looks up the child views
 * and reads XML attributes, and then runs bindButtons, which needs those buttons to exist. Callers
 * set it up either through the setters or through Builder.build. setActive turns it on and off and
 * also decides from retryCount and maxRetriesUntilReport whether the report button appears.
 */
package cz.obrirel.error.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.obrirel.error.IError;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.Slog;

import unnamed.ErrorViewClickListener;

public class ErrorView extends FrameLayout {
    public Button reportButton, retryButton;

    public TextView messageView;
    public ViewGroup root;

    public IError listener;
    public Runnable retryAction;
    public boolean retryEnabled, reportWithScreenshot;
    /**
     * Integer.MIN_VALUE marks the limit as unset, and setActive ignores any limit that is not
     * positive, so by default setActive never reveals the report button. Within this class only
     * resetRetryCount changes retryCount.
     */
    public int maxRetriesUntilReport = Integer.MIN_VALUE, retryCount=0;
    public CharSequence message;

    /**
     * Follows the chain of ContextWrapper base contexts until it reaches an Activity. It returns
     * null when the chain ends at a context that is not a wrapper, for example when the view was
     * built with an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }


    public ErrorView(Context context) {
        super(context);
        init(context, null);
        bindButtons();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        bindButtons();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        bindButtons();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        bindButtons();
    }

    /**
     * Must run before bindButtons, because it assigns the button fields that bindButtons
     * dereferences. The children are looked up inside root, so the layout has to place message,
     * report and retry under error_root.
     */
    public final void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.layout_error, this);
        root = (ViewGroup)findViewById(R.id.error_root);
        messageView = (TextView)root.findViewById(R.id.message);

        reportButton = (Button)root.findViewById(R.id.report);
        retryButton = (Button)root.findViewById(R.id.retry);

        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorView);
            setMaxRetriesUntilReport(ta.getInt(R.styleable.BaseErrorView_retriesUntilReport, Integer.MIN_VALUE));
            // getString returns null for a missing attribute, so without one the message view is
            // cleared.
            setMessage(ta.getString(R.styleable.ErrorView_message));
            setAppId(ta.getString(R.styleable.BaseErrorView_appId));
            ta.recycle();
        }
    }

    public final void bindButtons() {
        // Both buttons share a single listener instance, which is created with this view.
        OnClickListener click = new ErrorViewClickListener(this);
        retryButton.setOnClickListener(click);
        reportButton.setOnClickListener(click);
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * Reports the visibility of the inner root, which setActive controls, not the visibility of
     * this FrameLayout.
     */
    public boolean isActive() {
        return root.getVisibility() == VISIBLE;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * With maxRetriesUntilReport 3, the report button appears once retryCount is 3 or more. This
     * method only ever makes that button visible; setting active to false hides root but leaves
     * the button's own visibility as it was.
     */
    public void setActive(boolean active) {
        Slog.d(getClass().getName(),"Setting error active,retries so far : "+retryCount);
        if(retryCount >= maxRetriesUntilReport && maxRetriesUntilReport>0) {
            reportButton.setVisibility(VISIBLE);
        }

        root.setVisibility(active ? VISIBLE : GONE);
    }

    public void setAppId(String appId) {
    }

    public void setListener(IError listener) {
        this.listener = listener;
    }

    public void setMaxRetriesUntilReport(int maxRetriesUntilReport) {
        this.maxRetriesUntilReport = maxRetriesUntilReport;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        this.messageView.setText(message);
    }

    public void setReportWithScreenshot(boolean reportWithScreenshot) {
        this.reportWithScreenshot = reportWithScreenshot;
    }

    public void setRetryAction(Runnable retryAction, boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        this.retryAction = retryAction;
    }

    /**
     * Gives static access to the private context walk and returns null in the same cases.
     */
    public static Activity activityOf(ErrorView view) {
        return view.getActivity();
    }

    public static class Builder {
        public CharSequence message;
        public Runnable retryAction;
        public String appId;
        public IError listener;
        public boolean retryEnabled;
        public boolean reportWithScreenshot;
        public int maxRetriesUntilReport;

        /**
         * Pushes every builder field onto an existing view through its setters, replacing whatever
         * XML attributes set. An unset maxRetriesUntilReport stays 0 here, which setActive also
         * treats as no limit.
         */
        public ErrorView build(ErrorView view) {
            view.setMessage(message);
            view.setRetryAction(retryAction, retryEnabled);
            view.setMaxRetriesUntilReport(maxRetriesUntilReport);
            view.setListener(listener);
            view.setAppId(appId);
            view.setReportWithScreenshot(reportWithScreenshot);

            return view;
        }

        /**
         * Uses the one-argument constructor, so no XML attributes are read before the builder
         * values are applied.
         */
        public ErrorView build(Context context) {
            return build(new ErrorView(context));
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder listener(IError listener) {
            this.listener = listener;
            return this;
        }

        public Builder maxRetriesUntilReport(int maxRetriesUntilReport) {
            this.maxRetriesUntilReport = maxRetriesUntilReport;
            return this;
        }

        public Builder message(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder reportWithScreenshot(boolean reportWithScreenshot) {
            this.reportWithScreenshot = reportWithScreenshot;
            return this;
        }

        public Builder retryAction(Runnable runnable, boolean retryEnabled) {
            this.retryAction = runnable;
            this.retryEnabled = retryEnabled;
            return this;
        }
    }
}
