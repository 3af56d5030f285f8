/*
 * Binds the item_online_post layout: a LinearLayout root with a FrameLayout divider, a
 * RecyclerView and two FontChangableTextView labels for publication time and title. Both inflate
 * overloads route into bind. bind resolves the four children one by one and either builds the
 * holder or throws for the first missing ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemOnlinePostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout onlineDivider;

  @NonNull
  public final RecyclerView onlineRecycler;

  @NonNull
  public final FontChangableTextView publicationTime;

  @NonNull
  public final FontChangableTextView title;

  public ItemOnlinePostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout onlineDivider, @NonNull RecyclerView onlineRecycler,
      @NonNull FontChangableTextView publicationTime, @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.onlineDivider = onlineDivider;
    this.onlineRecycler = onlineRecycler;
    this.publicationTime = publicationTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlinePostBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without layout params taken from a parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlinePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_online_post, parent, false);
    // Attaching is done here rather than by the inflater, so callers that pass attachToParent true
    // must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlinePostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run divider, recycler, publication time, title; the first null jumps past the
      // return to the throw, leaving id on the ID that was missing.
      id = R.id.online_divider;
      FrameLayout onlineDivider = ViewBindings.findChildViewById(rootView, id);
      if (onlineDivider == null) {
        break missingId;
      }

      id = R.id.online_recycler;
      RecyclerView onlineRecycler = ViewBindings.findChildViewById(rootView, id);
      if (onlineRecycler == null) {
        break missingId;
      }

      id = R.id.publication_time;
      FontChangableTextView publicationTime = ViewBindings.findChildViewById(rootView, id);
      if (publicationTime == null) {
        break missingId;
      }

      // If only title is absent, the three earlier lookups succeed and the exception names the
      // title resource.
      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked; any other root type throws ClassCastException.
      return new ItemOnlinePostBinding((LinearLayout) rootView, onlineDivider, onlineRecycler,
          publicationTime, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
