/*
 * Holds the views of the login dialog layout: a LinearLayout root with close, login and title
 * TextViews. inflate creates the layout and passes it to bind. bind resolves the three children by
 * id and throws naming the first one missing, so a binding it returns has all three set.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginTitle;

  public LoginDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull TextView login, @NonNull TextView loginTitle) {
    this.rootView = rootView;
    this.close = close;
    this.login = login;
    this.loginTitle = loginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; the root is added to it below only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // The order close, login, login_title decides which id is reported when several are missing:
      // if both close and login are absent, only close is named.
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point, so the cast of the root to LinearLayout is
      // the last step that can fail.
      return new LoginDialogBinding((LinearLayout) rootView, close, login, loginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
