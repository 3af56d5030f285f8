/*
 * Gives typed access to the view_login_restrict_overlay_molecule_figure_video tree, whose
 * RelativeLayout root is the only view the binding keeps. Both inflate overloads hand the root to
 * bind. bind rejects null and exposes that one root under two fields, rootView and
 * loginRestrictedOverlay.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.seznamzpravy.R;

public final class ViewLoginRestrictOverlayMoleculeFigureVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loginRestrictedOverlay;

  public ViewLoginRestrictOverlayMoleculeFigureVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loginRestrictedOverlay) {
    this.rootView = rootView;
    this.loginRestrictedOverlay = loginRestrictedOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginRestrictOverlayMoleculeFigureVideoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Yields a detached tree whose root carries no parent-derived LayoutParams until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginRestrictOverlayMoleculeFigureVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_login_restrict_overlay_molecule_figure_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginRestrictOverlayMoleculeFigureVideoBinding bind(@NonNull View rootView) {
    // With no id lookups in this binding, a null root is the only input refused with a
    // NullPointerException. Any non-null view that is not a RelativeLayout fails at the cast with
    // ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

    return new ViewLoginRestrictOverlayMoleculeFigureVideoBinding((RelativeLayout) rootView,
        loginRestrictedOverlay);
  }
}
