/*
 * Binds the view_age_restricted_warning layout, a LinearLayout root with title and description
 * TextViews. The root is exposed twice, as rootView and as ageRestrictedContainer, so both fields
 * refer to the same object. bind casts the root first, then looks up description and title,
 * throwing with the resource name of the first one missing.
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

public final class ViewAgeRestrictedWarningBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout ageRestrictedContainer;

  @NonNull
  public final TextView ageRestrictedDescription;

  @NonNull
  public final TextView ageRestrictedTitle;

  public ViewAgeRestrictedWarningBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ageRestrictedContainer,
      @NonNull TextView ageRestrictedDescription, @NonNull TextView ageRestrictedTitle) {
    this.rootView = rootView;
    this.ageRestrictedContainer = ageRestrictedContainer;
    this.ageRestrictedDescription = ageRestrictedDescription;
    this.ageRestrictedTitle = ageRestrictedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgeRestrictedWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAgeRestrictedWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; attachment happens below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_age_restricted_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAgeRestrictedWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout is also the container view
      LinearLayout ageRestrictedContainer = (LinearLayout) rootView;

      // The cast above runs before any lookup, so a non-LinearLayout root throws
      // ClassCastException even when both children are present.
      id = R.id.age_restricted_description;
      TextView ageRestrictedDescription = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedDescription == null) {
        break missingId;
      }

      // If description exists but title does not, id is left at R.id.age_restricted_title and the
      // message names that resource.
      id = R.id.age_restricted_title;
      TextView ageRestrictedTitle = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedTitle == null) {
        break missingId;
      }

      return new ViewAgeRestrictedWarningBinding((LinearLayout) rootView, ageRestrictedContainer,
          ageRestrictedDescription, ageRestrictedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
