package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.seznamzpravy.R;

/**
 * Typed view binding for the activity_discussion layout. inflate loads the layout unattached,
 * optionally adds it to a parent, and calls bind. bind resolves the required children by id inside
 * a labelled block, breaking out at the first missing one, so that id names it in the thrown
 * exception. discussionRoot is not looked up; it is the root view itself, so rootView and
 * discussionRoot refer to the same CoordinatorLayout.
 */
public final class ActivityDiscussionBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as discussionRoot.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout discussionErrorContainer;

  @NonNull
  public final ProgressBar discussionProgress;

  /**
   * Holds the root cast to CoordinatorLayout, not a separate child view.
   */
  @NonNull
  public final CoordinatorLayout discussionRoot;

  @NonNull
  public final WebView discussionWebview;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only stores references. bind is what guarantees that each one is non-null.
   */
  public ActivityDiscussionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout discussionErrorContainer,
      @NonNull ProgressBar discussionProgress, @NonNull CoordinatorLayout discussionRoot,
      @NonNull WebView discussionWebview, @NonNull TextView docTitle,
      @NonNull TextView sectionTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.discussionErrorContainer = discussionErrorContainer;
    this.discussionProgress = discussionProgress;
    this.discussionRoot = discussionRoot;
    this.discussionWebview = discussionWebview;
    this.docTitle = docTitle;
    this.sectionTitle = sectionTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. When attachToParent is true, LayoutInflater would return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_discussion, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscussionBinding bind(@NonNull View rootView) {
    // Kept outside the block so that the failure path can read the last id assigned.
    int id;
    // Each null lookup breaks out of this block and skips the constructor, going straight to the
    // exception.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.discussion_error_container;
      FrameLayout discussionErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (discussionErrorContainer == null) {
        break missingId;
      }

      id = R.id.discussion_progress;
      ProgressBar discussionProgress = ViewBindings.findChildViewById(rootView, id);
      if (discussionProgress == null) {
        break missingId;
      }

      // Needs no lookup and no id, because the root itself carries this role. The cast throws a
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout discussionRoot = (CoordinatorLayout) rootView;

      id = R.id.discussionWebview;
      // The layout must place a WebView at this id, or the assignment fails with a
      // ClassCastException.
      WebView discussionWebview = ViewBindings.findChildViewById(rootView, id);
      if (discussionWebview == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after the seven lookups succeed. rootView is passed again, alongside
      // discussionRoot, which was cast from the same view.
      return new ActivityDiscussionBinding((CoordinatorLayout) rootView, appbar,
          discussionErrorContainer, discussionProgress, discussionRoot, discussionWebview, docTitle,
          sectionTitle, toolbar);
    }
    // Turns the failing id into its resource name. For example, if discussion_progress is missing,
    // id still holds R.id.discussion_progress, so the message ends in id/discussion_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
