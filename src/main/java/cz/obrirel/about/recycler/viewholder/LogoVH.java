/*
 * Shows the logo row by setting the model's image resource id on the about_logo ImageView, which
 * is looked up once at construction.
 */
package cz.obrirel.about.recycler.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cz.obrirel.about.model.LogoModel;
import cz.obrirel.feedback.R;

public class LogoVH extends AboutVH<LogoModel> {

    public final ImageView logoView;

    public LogoVH(@NonNull View itemView) {
        super(itemView);
        logoView = (ImageView)itemView.findViewById(R.id.about_logo);
    }

    @Override
    public void bind(LogoModel model) {
        logoView.setImageResource(model.id);
    }
}
