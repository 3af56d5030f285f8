/*
 * Fills a TextView from a TextModel and makes the links in it clickable.
 */
package cz.obrirel.about.recycler.viewholder;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TextModel;

/**
 * Shows the model's text, or its string resource parsed as HTML (addHtmlText).
 */
public class TextVH extends AboutVH<TextModel> {

    public TextVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TextModel model) {
        TextView textView = (TextView) itemView;
        // Literal text is set as it is. Only the resource text goes through Html.fromHtml, and
        // dataId must be positive to be used.
        if (model.data != null) {
            textView.setText(model.data);
        } else if (model.dataId > 0) {
            textView.setText(Html.fromHtml(itemView.getContext().getString(model.dataId)));
        }
        // Without this movement method, anchors in the text would not open on tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
