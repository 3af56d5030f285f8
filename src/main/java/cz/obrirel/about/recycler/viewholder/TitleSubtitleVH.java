/*
 * Fills the title and subtitle views from a TitleSubtitleModel, using each direct text when
 * present and otherwise the string resource named by its id, parsed as HTML.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.feedback.R;

public class TitleSubtitleVH extends AboutVH<TitleSubtitleModel> {

    public final TextView titleView;
    public final TextView subtitleView;

    public TitleSubtitleVH(@NonNull View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.about_title);
        subtitleView = itemView.findViewById(R.id.about_subtitle);
    }

    @Override
    public void bind(TitleSubtitleModel model) {
        final CharSequence title = model.title;
        if(title != null) {
            titleView.setText(title);
        } else if (model.titleId > 0) {
            // The -1 default fails the check above zero, so getString never sees it.
            titleView.setText(Html.fromHtml(itemView.getContext().getString(model.titleId)));
        }

        final CharSequence subtitle = model.subtitle;
        if(subtitle != null) {
            subtitleView.setText(subtitle);
        } else if(model.subtitleId > 0) {
            subtitleView.setText(Html.fromHtml(itemView.getContext().getString(model.subtitleId)));
        }

        // Only the subtitle gets a movement method, so links in the subtitle respond to taps while
        // the title's do not.
        subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
