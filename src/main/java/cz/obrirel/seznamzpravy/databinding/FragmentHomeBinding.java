/*
 * Gives typed access to the views of the fragment_home layout: a SwipeRefreshLayout with its
 * RecyclerView, a FrameLayout container and a group of offline image and text views. Either
 * inflate overload creates the view tree and defers to bind, which finds each required view under
 * the root in a fixed order and passes them to the constructor. Fields are final and set only
 * there. When a view is missing, bind throws with the name of the first absent ID.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final SwipeRefreshLayout homePtr;

  @NonNull
  public final RecyclerView homeRv;

  @NonNull
  public final ImageView noWifi;

  /**
   * Typed as FontChangableTextView, so the view with ID offlineFrom must be of that class, or bind
   * fails with ClassCastException on assignment.
   */
  @NonNull
  public final FontChangableTextView offlineFrom;

  @NonNull
  public final RelativeLayout offlineIndicator;

  @NonNull
  public final FontChangableTextView offlineLabel;

  @NonNull
  public final ImageView offlineReload;

  public FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout errorScreenContainer, @NonNull SwipeRefreshLayout homePtr,
      @NonNull RecyclerView homeRv, @NonNull ImageView noWifi,
      @NonNull FontChangableTextView offlineFrom, @NonNull RelativeLayout offlineIndicator,
      @NonNull FontChangableTextView offlineLabel, @NonNull ImageView offlineReload) {
    this.rootView = rootView;
    this.errorScreenContainer = errorScreenContainer;
    this.homePtr = homePtr;
    this.homeRv = homeRv;
    this.noWifi = noWifi;
    this.offlineFrom = offlineFrom;
    this.offlineIndicator = offlineIndicator;
    this.offlineLabel = offlineLabel;
    this.offlineReload = offlineReload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is created without a parent and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching happens only through the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Every check that finds null breaks out to the lines after this block, where id names the
    // view that was not found.
    missingId: {
      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.homePtr;
      SwipeRefreshLayout homePtr = ViewBindings.findChildViewById(rootView, id);
      if (homePtr == null) {
        break missingId;
      }

      id = R.id.home_rv;
      RecyclerView homeRv = ViewBindings.findChildViewById(rootView, id);
      if (homeRv == null) {
        break missingId;
      }

      id = R.id.no_wifi;
      ImageView noWifi = ViewBindings.findChildViewById(rootView, id);
      if (noWifi == null) {
        break missingId;
      }

      id = R.id.offlineFrom;
      FontChangableTextView offlineFrom = ViewBindings.findChildViewById(rootView, id);
      if (offlineFrom == null) {
        break missingId;
      }

      id = R.id.offlineIndicator;
      RelativeLayout offlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineIndicator == null) {
        break missingId;
      }

      id = R.id.offlineLabel;
      FontChangableTextView offlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (offlineLabel == null) {
        break missingId;
      }

      id = R.id.offlineReload;
      ImageView offlineReload = ViewBindings.findChildViewById(rootView, id);
      if (offlineReload == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a RelativeLayout for this
      // cast to pass.
      return new FragmentHomeBinding((RelativeLayout) rootView, errorScreenContainer, homePtr,
          homeRv, noWifi, offlineFrom, offlineIndicator, offlineLabel, offlineReload);
    }
    // Example: a layout without home_rv breaks at the third check, so id is R.id.home_rv and the
    // message ends in id/home_rv; the views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
