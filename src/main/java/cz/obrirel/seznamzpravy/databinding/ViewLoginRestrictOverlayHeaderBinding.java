/*
 * Wraps the view_login_restrict_overlay_header tree, which has no child views to look up. bind
 * only rejects a null root, then stores the root twice: as rootView and as loginRestrictedOverlay.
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

public final class ViewLoginRestrictOverlayHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loginRestrictedOverlay;

  public ViewLoginRestrictOverlayHeaderBinding(@NonNull RelativeLayout rootView,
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
  public static ViewLoginRestrictOverlayHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginRestrictOverlayHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overloads, parent only supplies layout params here and is added to only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_login_restrict_overlay_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginRestrictOverlayHeaderBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null still arrives at run time. Casting null would
    // succeed and yield a binding with null fields, which this check prevents.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

    return new ViewLoginRestrictOverlayHeaderBinding((RelativeLayout) rootView,
        loginRestrictedOverlay);
  }
}
