/*
 * Binds the fragment_timeline_detail layout: a SwipeRefreshLayout and RecyclerView plus offline
 * image and text views, all under a RelativeLayout root. inflate creates the tree and hands its
 * root to bind, which looks up seven views in a fixed order and constructs the object only if
 * every one is present. Fields are final and set once. Otherwise bind throws, naming the first
 * absent ID.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentTimelineDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView noWifi;

  /**
   * Declared as FontChangableTextView; a view of another class under offlineFrom makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final FontChangableTextView offlineFrom;

  @NonNull
  public final RelativeLayout offlineIndicator;

  @NonNull
  public final FontChangableTextView offlineLabel;

  @NonNull
  public final ImageView offlineReload;

  @NonNull
  public final RecyclerView timelineDetailRv;

  @NonNull
  public final SwipeRefreshLayout timelinePtr;

  public FragmentTimelineDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView noWifi, @NonNull FontChangableTextView offlineFrom,
      @NonNull RelativeLayout offlineIndicator, @NonNull FontChangableTextView offlineLabel,
      @NonNull ImageView offlineReload, @NonNull RecyclerView timelineDetailRv,
      @NonNull SwipeRefreshLayout timelinePtr) {
    this.rootView = rootView;
    this.noWifi = noWifi;
    this.offlineFrom = offlineFrom;
    this.offlineIndicator = offlineIndicator;
    this.offlineLabel = offlineLabel;
    this.offlineReload = offlineReload;
    this.timelineDetailRv = timelineDetailRv;
    this.timelinePtr = timelinePtr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimelineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached; the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimelineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds suitable layout params without attaching; the addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_timeline_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Each failed check breaks to the throw after this block, and the order of the checks decides
    // which ID is reported when several views are missing.
    missingId: {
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

      id = R.id.timelineDetailRv;
      RecyclerView timelineDetailRv = ViewBindings.findChildViewById(rootView, id);
      if (timelineDetailRv == null) {
        break missingId;
      }

      id = R.id.timelinePtr;
      SwipeRefreshLayout timelinePtr = ViewBindings.findChildViewById(rootView, id);
      if (timelinePtr == null) {
        break missingId;
      }

      // The tree's top-level view must be a RelativeLayout, or this cast throws after all seven
      // lookups have passed.
      return new FragmentTimelineDetailBinding((RelativeLayout) rootView, noWifi, offlineFrom,
          offlineIndicator, offlineLabel, offlineReload, timelineDetailRv, timelinePtr);
    }
    // Example: a layout with timelineDetailRv but no timelinePtr fails at the last check, so the
    // message ends in id/timelinePtr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
