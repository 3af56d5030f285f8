/*
 * Binds a LinearLayout-rooted figure made of an image and a title text. bind searches below the
 * root for the image, then the title, and either builds the binding from all three views or throws
 * a NullPointerException that names the first missing child. The inflate overloads produce the
 * view, optionally attach it to parent, and delegate to bind.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeFigureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView figureMoleculeImage;

  @NonNull
  public final TextView figureMoleculeTitle;

  public ItemMoleculeFigureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView figureMoleculeImage, @NonNull TextView figureMoleculeTitle) {
    this.rootView = rootView;
    this.figureMoleculeImage = figureMoleculeImage;
    this.figureMoleculeTitle = figureMoleculeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeFigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeFigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that parent still shapes the layout parameters; a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_molecule_figure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeFigureBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a failed lookup reports it.
    int id;
    // The image is checked first, so if both children are missing the message names
    // figure_molecule_image, never the title.
    missingId: {
      id = R.id.figure_molecule_image;
      ImageView figureMoleculeImage = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeImage == null) {
        break missingId;
      }

      id = R.id.figure_molecule_title;
      TextView figureMoleculeTitle = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeTitle == null) {
        break missingId;
      }

      return new ItemMoleculeFigureBinding((LinearLayout) rootView, figureMoleculeImage,
          figureMoleculeTitle);
    }
    // The name is resolved from rootView's resources, so the message carries the full resource
    // name of the id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
