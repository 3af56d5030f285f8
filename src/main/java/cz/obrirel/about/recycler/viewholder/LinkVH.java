/*
 * Binds a LinkModel to a row whose root view is a TextView, setting the label and a click
 * listener.
 */
package cz.obrirel.about.recycler.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.LinkModel;

/**
 * Shows the link label; a tap opens the url in the browser.
 */
public class LinkVH extends AboutVH<LinkModel> {

    public LinkVH(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final LinkModel model) {
        ((TextView) itemView).setText(model.label);
        // The listener is replaced on every bind, so a recycled row opens the url of the model it
        // now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.url)));
            }
        });
    }
}
