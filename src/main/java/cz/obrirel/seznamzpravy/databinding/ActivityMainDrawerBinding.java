/*
 * Gives typed access to the views of the activity_main_drawer layout, whose root is a
 * NavigationView. The inflate methods build the tree and pass its root to bind. bind finds the
 * error container and the recycler below the root and throws a NullPointerException naming the
 * first one missing. ActivityMainBinding.bind calls this bind on its main_drawer child, so this
 * class also checks that part of the main layout.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import cz.obrirel.seznamzpravy.R;

public final class ActivityMainDrawerBinding implements ViewBinding {
  @NonNull
  public final NavigationView rootView;

  @NonNull
  public final FrameLayout drawerError;

  @NonNull
  public final RecyclerView drawerRecycler;

  /**
   * bind sets this to the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final NavigationView navView;

  public ActivityMainDrawerBinding(@NonNull NavigationView rootView,
      @NonNull FrameLayout drawerError, @NonNull RecyclerView drawerRecycler,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerError = drawerError;
    this.drawerRecycler = drawerRecycler;
    this.navView = navView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the NavigationView rather than the parent.
    // The attach below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.drawerError;
      FrameLayout drawerError = ViewBindings.findChildViewById(rootView, id);
      if (drawerError == null) {
        break missingId;
      }

      id = R.id.drawer_recycler;
      RecyclerView drawerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (drawerRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed in, such as a main_drawer view of
      // another type, is not a NavigationView. It runs only after both children were found.
      NavigationView navView = (NavigationView) rootView;

      return new ActivityMainDrawerBinding((NavigationView) rootView, drawerError, drawerRecycler,
          navView);
    }
    // With drawerError present but drawer_recycler absent, id is R.id.drawer_recycler and that
    // full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
