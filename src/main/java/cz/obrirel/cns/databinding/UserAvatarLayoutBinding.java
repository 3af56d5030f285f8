/*
 * Holds the views of the user_avatar_layout layout: a ConstraintLayout root with a
 * UserAvatarImageView avatar and two ImageViews, crown and notAuthIndicator. inflate inflates the
 * layout and passes the root to bind. bind resolves the three children in that order and builds
 * the holder only when all three exist; otherwise it throws with the resource name of the first
 * one missing.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.UserAvatarImageView;

public final class UserAvatarLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UserAvatarImageView avatar;

  @NonNull
  public final ImageView crown;

  @NonNull
  public final ImageView notAuthIndicator;

  public UserAvatarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserAvatarImageView avatar, @NonNull ImageView crown,
      @NonNull ImageView notAuthIndicator) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.crown = crown;
    this.notAuthIndicator = notAuthIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflating, so a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.user_avatar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAvatarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      UserAvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.crown;
      ImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      // Resource name not_auth_indicator maps to field notAuthIndicator; a missing view here is
      // reported only after avatar and crown were already found.
      id = R.id.not_auth_indicator;
      ImageView notAuthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notAuthIndicator == null) {
        break missingId;
      }

      return new UserAvatarLayoutBinding((ConstraintLayout) rootView, avatar, crown,
          notAuthIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
