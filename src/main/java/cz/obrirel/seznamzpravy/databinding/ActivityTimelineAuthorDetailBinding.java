/*
 * Gives typed access to the views of R.layout.activity_timeline_author_detail. The inflate methods
 * build that tree and hand it to bind. bind looks up eight descendants by ID in a fixed order and
 * returns an instance only if all of them exist; otherwise it throws, naming the first missing ID.
 * getRoot returns the CoordinatorLayout root that was passed to bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.seznamzpravy.R;

public final class ActivityTimelineAuthorDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ShapeableImageView authorImage;

  @NonNull
  public final FrameLayout authorImageLayout;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final FrameLayout miniPlayerContainer;

  /**
   * AppCompat Toolbar: the view with id toolbar must be this class or a subclass; MaterialToolbar
   * also qualifies, because it extends Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Assigns the references without checking them; bind ensures none is null before calling this
   * constructor.
   */
  public ActivityTimelineAuthorDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ShapeableImageView authorImage,
      @NonNull FrameLayout authorImageLayout, @NonNull FrameLayout errorDialogContainer,
      @NonNull FrameLayout errorScreenContainer, @NonNull FrameLayout miniPlayerContainer,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.authorImage = authorImage;
    this.authorImageLayout = authorImageLayout;
    this.errorDialogContainer = errorDialogContainer;
    this.errorScreenContainer = errorScreenContainer;
    this.miniPlayerContainer = miniPlayerContainer;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimelineAuthorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelineAuthorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the inflater returns the new root rather than the
    // parent, and bind always receives that root.
    View root = inflater.inflate(R.layout.activity_timeline_author_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelineAuthorDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to that view's ID, so the order
    // below decides which ID is reported when several are absent.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.author_image;
      ShapeableImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.author_image_layout;
      FrameLayout authorImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorImageLayout == null) {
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

      id = R.id.miniPlayerContainer;
      FrameLayout miniPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerContainer == null) {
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

      // Reached only with all eight views found; the cast throws ClassCastException if the root is
      // not a CoordinatorLayout.
      return new ActivityTimelineAuthorDetailBinding((CoordinatorLayout) rootView, appBar,
          authorImage, authorImageLayout, errorDialogContainer, errorScreenContainer,
          miniPlayerContainer, toolbar, toolbarLayout);
    }
    // Converts the failed numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
