/*
 * Inflates the error screen layout and binds its LinearLayout root, an image, a retry button and a
 * title into final fields. Both inflate overloads end in bind, which finds the three children in a
 * fixed order and throws on the first one that is missing.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

/**
 * A view binding class for the error screen layout.
 *
 * Provides direct access to views via their IDs, eliminating the need for findViewById calls.
 */
public final class CnsErrorScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView errorScreenImage;

  @NonNull
  public final Button errorScreenRetry;

  @NonNull
  public final TextView errorScreenTitle;

  public CnsErrorScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorScreenImage,
      @NonNull Button errorScreenRetry, @NonNull TextView errorScreenTitle) {
    this.rootView = rootView;
    this.errorScreenImage = errorScreenImage;
    this.errorScreenRetry = errorScreenRetry;
    this.errorScreenTitle = errorScreenTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CnsErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CnsErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root its layout parameters;
    // attachToParent set to true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.cns_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CnsErrorScreenBinding bind(@NonNull View rootView) {
    // Lookups run in the order image, retry, title, and each sets id first, so the exception
    // reports the first absent child: error_screen_retry when the image exists but the button does
    // not.
    int id;
    missingId: {
      id = R.id.error_screen_image;
      ImageView errorScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenImage == null) {
        break missingId;
      }

      id = R.id.error_screen_retry;
      Button errorScreenRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenRetry == null) {
        break missingId;
      }

      id = R.id.error_screen_title;
      TextView errorScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top view is not a LinearLayout
      // fails here with ClassCastException after all three children were found.
      return new CnsErrorScreenBinding((LinearLayout) rootView, errorScreenImage, errorScreenRetry,
          errorScreenTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
