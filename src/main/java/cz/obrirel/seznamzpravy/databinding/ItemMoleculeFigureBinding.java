/*
 * Binds the item_molecule_figure layout, which has the same shape as the banner binding: a
 * RelativeLayout root with six required descendants, namely a ConstraintLayout, a LinearLayout,
 * two TextViews and two ImageViews. bind fetches them in source order, aborts at the first null
 * through the labeled block and reports that id. Only a complete set reaches the constructor.
 * inflate is a thin wrapper that creates the tree and forwards it to bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeFigureBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout figureImageInfoGroup;

  @NonNull
  public final LinearLayout figureImageText;

  @NonNull
  public final TextView figureImageTextSubtitle;

  @NonNull
  public final ImageView figureInfo;

  @NonNull
  public final ImageView figureMoleculeImage;

  @NonNull
  public final TextView figureMoleculeTitle;

  public ItemMoleculeFigureBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout figureImageInfoGroup, @NonNull LinearLayout figureImageText,
      @NonNull TextView figureImageTextSubtitle, @NonNull ImageView figureInfo,
      @NonNull ImageView figureMoleculeImage, @NonNull TextView figureMoleculeTitle) {
    this.rootView = rootView;
    this.figureImageInfoGroup = figureImageInfoGroup;
    this.figureImageText = figureImageText;
    this.figureImageTextSubtitle = figureImageTextSubtitle;
    this.figureInfo = figureInfo;
    this.figureMoleculeImage = figureMoleculeImage;
    this.figureMoleculeTitle = figureMoleculeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeFigureBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from the layout file's layout_
    // attributes until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeFigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_figure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeFigureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The id variable is shared across lookups. If figure_info is missing after three successful
    // lookups, for instance, id holds R.id.figure_info when the block is left, and that is the
    // name reported.
    missingId: {
      id = R.id.figure_image_info_group;
      ConstraintLayout figureImageInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (figureImageInfoGroup == null) {
        break missingId;
      }

      id = R.id.figure_image_text;
      LinearLayout figureImageText = ViewBindings.findChildViewById(rootView, id);
      if (figureImageText == null) {
        break missingId;
      }

      id = R.id.figure_image_text_subtitle;
      TextView figureImageTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (figureImageTextSubtitle == null) {
        break missingId;
      }

      id = R.id.figure_info;
      ImageView figureInfo = ViewBindings.findChildViewById(rootView, id);
      if (figureInfo == null) {
        break missingId;
      }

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

      // The casts and argument order assume the root is a RelativeLayout and keep the two
      // ImageViews and the two TextViews in their field positions. The compiler cannot tell
      // figureInfo from figureMoleculeImage if they were swapped.
      return new ItemMoleculeFigureBinding((RelativeLayout) rootView, figureImageInfoGroup,
          figureImageText, figureImageTextSubtitle, figureInfo, figureMoleculeImage,
          figureMoleculeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
