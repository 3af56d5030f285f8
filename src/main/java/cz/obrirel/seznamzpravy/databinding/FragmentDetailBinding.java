/*
 * Gives typed, non-null references to the views of the fragment_detail layout. These are a
 * pull-to-refresh container, a recycler, two error containers, an error wrapper and a group of
 * offline-indicator views with a label, a time field, an icon and a reload image. inflate parses
 * the layout and hands its RelativeLayout root to bind. bind finds each child beneath that root in
 * a fixed order and throws, naming the first missing id. The root itself is exposed twice, as
 * rootView and as detailRoot.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class FragmentDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout detailPtr;

  /**
   * Always the same object as rootView, because bind passes the root into both constructor slots.
   */
  @NonNull
  public final RelativeLayout detailRoot;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final ImageView noWifi;

  /**
   * Typed as FontChangableTextView. The layout must declare that class under offlineFrom, or the
   * assignment in bind throws a ClassCastException.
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
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topErrWrap;

  /**
   * Eleven views follow the root, in the order bind looks them up. Several share a type, such as
   * the two FrameLayout containers, the two ImageViews and the two FontChangableTextViews, so a
   * swapped argument still compiles.
   */
  public FragmentDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout detailPtr, @NonNull RelativeLayout detailRoot,
      @NonNull FrameLayout errorDialogContainer, @NonNull FrameLayout errorScreenContainer,
      @NonNull ImageView noWifi, @NonNull FontChangableTextView offlineFrom,
      @NonNull RelativeLayout offlineIndicator, @NonNull FontChangableTextView offlineLabel,
      @NonNull ImageView offlineReload, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout topErrWrap) {
    this.rootView = rootView;
    this.detailPtr = detailPtr;
    this.detailRoot = detailRoot;
    this.errorDialogContainer = errorDialogContainer;
    this.errorScreenContainer = errorScreenContainer;
    this.noWifi = noWifi;
    this.offlineFrom = offlineFrom;
    this.offlineIndicator = offlineIndicator;
    this.offlineLabel = offlineLabel;
    this.offlineReload = offlineReload;
    this.recyclerView = recyclerView;
    this.topErrWrap = topErrWrap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is passed to bind as a View, and bind then casts it to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // detailPtr is looked up first. If it is absent, the cast below and every later lookup are
      // skipped.
      id = R.id.detailPtr;
      SwipeRefreshLayout detailPtr = ViewBindings.findChildViewById(rootView, id);
      if (detailPtr == null) {
        break missingId;
      }

      // The root is taken by cast rather than searched for, because findChildViewById only
      // searches beneath the root. The cast runs before the remaining lookups, so a root that is
      // not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout detailRoot = (RelativeLayout) rootView;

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

      // The resource id is no_wifi while the field is noWifi. The layout must keep that snake-case
      // id for this lookup to succeed.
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

      // offlineIndicator is a RelativeLayout in its own right. Its label, time and reload views
      // are still found from the fragment root, not from inside it.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // topErrWrap is the last required view. After this check, every field of the result is known
      // to be non-null.
      id = R.id.topErrWrap;
      LinearLayout topErrWrap = ViewBindings.findChildViewById(rootView, id);
      if (topErrWrap == null) {
        break missingId;
      }

      // detailRoot appears twice because it fills both the rootView and detailRoot parameters.
      return new FragmentDetailBinding(detailRoot, detailPtr, detailRoot,
          errorDialogContainer, errorScreenContainer, noWifi, offlineFrom, offlineIndicator,
          offlineLabel, offlineReload, recyclerView, topErrWrap);
    }
    // Reached only by a break, so id is the first of the ten looked-up ids that returned null, and
    // the exception reports its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
