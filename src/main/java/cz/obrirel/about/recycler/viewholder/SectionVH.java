/*
 * Fills a heading TextView from a TextModel, where literal text wins over the resource id.
 */
package cz.obrirel.about.recycler.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.TextModel;

/**
 * Section heading that splits the about list.
 */
public class SectionVH extends AboutVH<TextModel> {

    public SectionVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TextModel model) {
        TextView textView = (TextView) itemView;
        if (model.data != null) {
            textView.setText(model.data);
        } else if (model.dataId > 0) {
            textView.setText(model.dataId);
        }
    }
}
