/*
 * Clickable span that, when tapped, starts the first action of the default feedback section for
 * its app id from the host's activity.
 */
package cz.obrirel.about.recycler.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cz.obrirel.feedback.FeedbackRouteActivity;

import java.lang.ref.WeakReference;

public final class FeedbackLinkSpan extends ClickableSpan {

    public final WeakReference<FeedbackVH.IFeedback> feedbackRef;
    public final String appId;

    public FeedbackLinkSpan(String appId, FeedbackVH.IFeedback feedback) {
        this.appId = appId;
        this.feedbackRef = new WeakReference<>(feedback);
    }

    @Override
    public final void onClick(View widget) {
        // The host is held weakly, so a tap after it is gone, or while it has no activity, does
        // nothing.
        FeedbackVH.IFeedback feedback = feedbackRef.get();
        if(feedback == null) return;

        Activity a = feedback.getActivity();
        if(a == null) return;

        // Only the first action of the section is used.
        Intent intent = (Intent) FeedbackRouteActivity.getDefaultFeedbackSection(a, appId).getActions().get(0);

        a.startActivity(intent);
    }
}
