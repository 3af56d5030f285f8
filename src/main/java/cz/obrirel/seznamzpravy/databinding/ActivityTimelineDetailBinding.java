/*
 * Gives typed access to the views of R.layout.activity_timeline_detail. inflate creates the tree,
 * and bind checks six descendant IDs in order. bind either returns an instance holding all six or
 * throws, naming the first ID it did not find.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cz.obrirel.seznamzpravy.R;

public final class ActivityTimelineDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final FrameLayout errorScreenContainer;

  /**
   * Typed as AppCompatImageView; the view with id image must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Stores the references unchecked; bind is what guarantees that none is null.
   */
  public ActivityTimelineDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout errorDialogContainer,
      @NonNull FrameLayout errorScreenContainer, @NonNull AppCompatImageView image,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errorDialogContainer = errorDialogContainer;
    this.errorScreenContainer = errorScreenContainer;
    this.image = image;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root has no parent LayoutParams until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityTimelineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the new root rather than the parent.
    View root = inflater.inflate(R.layout.activity_timeline_detail, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelineDetailBinding bind(@NonNull View rootView) {
    int id;
    // The first of the six lookups to come back null breaks out with id still holding its ID.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.errorDialogContainer;
      FrameLayout errorDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogContainer == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root is cast to CoordinatorLayout only at this
      // point.
      return new ActivityTimelineDetailBinding((CoordinatorLayout) rootView, appBar,
          errorDialogContainer, errorScreenContainer, image, toolbar, toolbarLayout);
    }
    // Turns the failed ID into its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
