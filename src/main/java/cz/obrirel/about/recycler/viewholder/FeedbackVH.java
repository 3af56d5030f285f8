/*
 * Binds a feedback model to a TextView as one clickable span covering the whole description, which
 * starts the feedback flow on tap.
 */
package cz.obrirel.about.recycler.viewholder;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cz.obrirel.about.model.FeedbackModel;

import java.lang.ref.WeakReference;

public class FeedbackVH extends AboutVH<FeedbackModel> {

    public interface IFeedback {
        Activity getActivity();
    }

    /**
     * Weak, so the holder does not keep the host alive; the span gets the same object and checks
     * it again on click.
     */
    public final WeakReference<IFeedback> feedbackRef;

    public FeedbackVH(View itemView, IFeedback feedback) {
        super(itemView);
        this.feedbackRef = new WeakReference<>(feedback);
    }

    @Override
    public void bind(FeedbackModel model) {
        IFeedback feedback = feedbackRef.get();

        SpannableString spannableString = new SpannableString(model.description);
        spannableString.setSpan(
            new FeedbackLinkSpan(model.appId, feedback),
            0,
            model.description.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The root view itself must be a TextView; the adapter inflates about_text for this
        // holder.
        TextView textView = (TextView)itemView;
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
