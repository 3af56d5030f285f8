/*
 * Wraps one onboarding page, a NestedScrollView root with two required text views. The inflate
 * methods build the page and pass its root to bind, which returns a binding only when both text
 * views exist and otherwise throws naming the one it could not find.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class OnboardingPageBinding implements ViewBinding {
  /**
   * bind casts the root to NestedScrollView, so the page layout must use that class as its root.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public OnboardingPageBinding(@NonNull NestedScrollView rootView, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives parent-based layout params while still returning the root;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; if subtitle is found but title is not, the exception names
    // title.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups return views.
      return new OnboardingPageBinding((NestedScrollView) rootView, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
