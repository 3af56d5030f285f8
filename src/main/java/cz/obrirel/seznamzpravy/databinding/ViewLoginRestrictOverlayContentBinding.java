/*
 * Binds the view_login_restrict_overlay_content tree, whose RelativeLayout root holds a duration
 * text inside its own layout, a progress view, a label and a login text. inflate creates the tree
 * and delegates to bind, which looks up the five children in a fixed order. The root itself is
 * stored twice, as rootView and as loginRestrictedOverlay, so both fields name one object.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ViewLoginRestrictOverlayContentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView fakeDuration;

  @NonNull
  public final LinearLayout fakeDurationLayout;

  /**
   * Typed only as View, so any view class carrying the fake_progress id satisfies the lookup.
   */
  @NonNull
  public final View fakeProgress;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView login;

  @NonNull
  public final RelativeLayout loginRestrictedOverlay;

  public ViewLoginRestrictOverlayContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fakeDuration, @NonNull LinearLayout fakeDurationLayout,
      @NonNull View fakeProgress, @NonNull TextView label, @NonNull TextView login,
      @NonNull RelativeLayout loginRestrictedOverlay) {
    this.rootView = rootView;
    this.fakeDuration = fakeDuration;
    this.fakeDurationLayout = fakeDurationLayout;
    this.fakeProgress = fakeProgress;
    this.label = label;
    this.login = login;
    this.loginRestrictedOverlay = loginRestrictedOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginRestrictOverlayContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginRestrictOverlayContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_login_restrict_overlay_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginRestrictOverlayContentBinding bind(@NonNull View rootView) {
    // The five lookups run in order and the first null ends the block. For example, if both label
    // and login are absent, only label appears in the exception, because the login lookup is never
    // reached.
    int id;
    missingId: {
      id = R.id.fake_duration;
      TextView fakeDuration = ViewBindings.findChildViewById(rootView, id);
      if (fakeDuration == null) {
        break missingId;
      }

      id = R.id.fake_duration_layout;
      LinearLayout fakeDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (fakeDurationLayout == null) {
        break missingId;
      }

      id = R.id.fake_progress;
      View fakeProgress = ViewBindings.findChildViewById(rootView, id);
      if (fakeProgress == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // This is not a lookup, so id is left unchanged and no missing-id case arises here. A root
      // that is not a RelativeLayout throws ClassCastException on this cast.
      RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

      // The argument order must match the constructor: fakeDuration, label and login are all
      // TextViews, so swapping two of them would compile but bind the wrong views.
      return new ViewLoginRestrictOverlayContentBinding((RelativeLayout) rootView, fakeDuration,
          fakeDurationLayout, fakeProgress, label, login, loginRestrictedOverlay);
    }
    // getResourceName turns the numeric id left in id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
