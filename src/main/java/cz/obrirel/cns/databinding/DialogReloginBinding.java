/*
 * Inflates the relogin dialog layout and binds its root and four text views into final fields.
 * inflate always hands the new tree to bind. bind searches for each text view, treats the root
 * itself as dialogReloginLayout and builds the binding only when every lookup succeeds; otherwise
 * it throws with the missing view's resource name.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

/**
 * A view binding class for the relogin dialog layout.
 *
 * The root layout is exposed both as the root and as dialogReloginLayout.
 */
public final class DialogReloginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogReloginDescription;

  /**
   * Holds the same instance as rootView; because findChildViewById never returns the view it
   * starts from, the root is taken by casting instead of by searching.
   */
  @NonNull
  public final LinearLayout dialogReloginLayout;

  @NonNull
  public final TextView dialogReloginManage;

  @NonNull
  public final TextView dialogReloginPassword;

  @NonNull
  public final TextView dialogReloginTitle;

  public DialogReloginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogReloginDescription, @NonNull LinearLayout dialogReloginLayout,
      @NonNull TextView dialogReloginManage, @NonNull TextView dialogReloginPassword,
      @NonNull TextView dialogReloginTitle) {
    this.rootView = rootView;
    this.dialogReloginDescription = dialogReloginDescription;
    this.dialogReloginLayout = dialogReloginLayout;
    this.dialogReloginManage = dialogReloginManage;
    this.dialogReloginPassword = dialogReloginPassword;
    this.dialogReloginTitle = dialogReloginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; addView performs the attach and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_relogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReloginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_relogin_description;
      TextView dialogReloginDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginDescription == null) {
        break missingId;
      }

      // This is assigned between the description and manage lookups, so a missing description
      // throws before the cast, and a root that is not a LinearLayout fails with
      // ClassCastException only once the description has been found.
      LinearLayout dialogReloginLayout = (LinearLayout) rootView;

      id = R.id.dialog_relogin_manage;
      TextView dialogReloginManage = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginManage == null) {
        break missingId;
      }

      id = R.id.dialog_relogin_password;
      TextView dialogReloginPassword = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginPassword == null) {
        break missingId;
      }

      id = R.id.dialog_relogin_title;
      TextView dialogReloginTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginTitle == null) {
        break missingId;
      }

      return new DialogReloginBinding((LinearLayout) rootView, dialogReloginDescription,
          dialogReloginLayout, dialogReloginManage, dialogReloginPassword, dialogReloginTitle);
    }
    // id names the last lookup attempted: a missing password view reports dialog_relogin_password,
    // because description and manage were already found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
