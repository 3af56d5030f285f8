/*
 * Binds the error_something_wrong_layout layout to an object holding its root FrameLayout, an
 * image and a retry button. inflate parses the layout and passes the root to bind. bind finds the
 * image first and then the button, and throws on the first one it cannot find.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ErrorSomethingWrongLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under error_screen_image. If the layout declares a different widget type under this
   * id, the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ImageView errorScreenImage;

  @NonNull
  public final Button errorScreenRetry;

  public ErrorSomethingWrongLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView errorScreenImage, @NonNull Button errorScreenRetry) {
    this.rootView = rootView;
    this.errorScreenImage = errorScreenImage;
    this.errorScreenRetry = errorScreenRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorSomethingWrongLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorSomethingWrongLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_something_wrong_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorSomethingWrongLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked before the button. If both are missing, the exception names
      // error_screen_image.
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

      // The root is cast only after both children are found, so a non-FrameLayout root with both
      // children still fails here.
      return new ErrorSomethingWrongLayoutBinding((FrameLayout) rootView, errorScreenImage,
          errorScreenRetry);
    }
    // id still holds the lookup that returned null, and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
