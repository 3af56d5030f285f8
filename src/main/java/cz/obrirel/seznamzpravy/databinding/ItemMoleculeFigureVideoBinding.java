/*
 * Binds the item_molecule_figure_video layout: a LinearLayout root, a title TextView and a
 * FrameLayout container resolved by id. inflate delegates to bind, and bind rejects any tree that
 * lacks either child.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeFigureVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView figureMoleculeTitle;

  @NonNull
  public final FrameLayout figurePlayerContainer;

  /**
   * Unlike the other bindings here, this constructor takes the container first and the root
   * second, so direct callers must follow this order; bind already does.
   */
  public ItemMoleculeFigureVideoBinding(@NonNull FrameLayout figurePlayerContainer,
      @NonNull LinearLayout rootView, @NonNull TextView figureMoleculeTitle) {
    this.rootView = rootView;
    this.figureMoleculeTitle = figureMoleculeTitle;
    this.figurePlayerContainer = figurePlayerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_figure_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.figure_molecule_title;
      TextView figureMoleculeTitle = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeTitle == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the snake_case ids above it, so the generated R
      // field carries that same camelCase name.
      id = R.id.figurePlayerContainer;
      FrameLayout figurePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (figurePlayerContainer == null) {
        break missingId;
      }

      return new ItemMoleculeFigureVideoBinding(figurePlayerContainer, (LinearLayout) rootView,
          figureMoleculeTitle);
    }
    // With two lookups, a missing title is reported before the container is ever checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
