/*
 * Binds the error_no_connection_layout layout to an object that exposes its root FrameLayout and
 * the retry button. inflate hands the parsed root to bind. bind requires the retry button beneath
 * that root and otherwise throws.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ErrorNoConnectionLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under the error_screen_retry id, which ErrorSomethingWrongLayoutBinding also looks up
   * for its own retry button.
   */
  @NonNull
  public final Button errorScreenRetry;

  public ErrorNoConnectionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Button errorScreenRetry) {
    this.rootView = rootView;
    this.errorScreenRetry = errorScreenRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorNoConnectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorNoConnectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false sizes the root for that parent without adding it.
    // The add happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.error_no_connection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorNoConnectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_screen_retry;
      Button errorScreenRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenRetry == null) {
        break missingId;
      }

      return new ErrorNoConnectionLayoutBinding((FrameLayout) rootView, errorScreenRetry);
    }
    // With a single lookup, reaching this line always means error_screen_retry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
