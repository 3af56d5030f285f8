package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.seznamzpravy.R;

/**
 * Typed view binding for the activity_dev_tools layout. inflate loads the layout unattached,
 * optionally adds it to a parent, and then calls bind. bind finds the five required children by id
 * in a fixed order, breaking out of a labelled block at the first one missing. The id variable
 * then names the missing view in the thrown exception. The layout root must be a
 * CoordinatorLayout, because bind casts it directly.
 */
public final class ActivityDevToolsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView devToolsClose;

  @NonNull
  public final FragmentContainerView devToolsFragmentContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only stores references. bind is the path that checks every one of them for null first.
   */
  public ActivityDevToolsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView devToolsClose, @NonNull FragmentContainerView devToolsFragmentContainer,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.devToolsClose = devToolsClose;
    this.devToolsFragmentContainer = devToolsFragmentContainer;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached on purpose, so that bind receives the layout root rather than the parent
    // that LayoutInflater returns when attaching.
    View root = inflater.inflate(R.layout.activity_dev_tools, parent, false);
    // A null parent together with true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevToolsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here and skips the constructor. Because id is assigned before each
    // lookup, it identifies the view that failed.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.dev_tools_close;
      ImageView devToolsClose = ViewBindings.findChildViewById(rootView, id);
      if (devToolsClose == null) {
        break missingId;
      }

      id = R.id.dev_tools_fragment_container;
      // The layout must declare a FragmentContainerView at this id, or the assignment throws a
      // ClassCastException.
      FragmentContainerView devToolsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (devToolsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The cast fails with a ClassCastException if the
      // root is another view type.
      return new ActivityDevToolsBinding((CoordinatorLayout) rootView, appBar, devToolsClose,
          devToolsFragmentContainer, title, toolbar);
    }
    // Turns the failing id into its full resource name. For example, if dev_tools_close is
    // missing, the message ends in id/dev_tools_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
