/*
 * Binds the history list screen: a RecyclerView plus two embedded layouts, each exposed as its own
 * binding. bind looks up each embedded layout's root by id under this root, then delegates to that
 * layout's own bind, so the nested bindings are complete before this one is built. A missing id at
 * this level throws NullPointerException naming it. A child missing inside an embedded layout
 * makes the nested bind throw its own exception instead.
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

import cz.obrirel.seznamzpravy.R;

public final class HistoryRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HistoryEmptyLayoutBinding emptyLayout;

  @NonNull
  public final HistoryEmptyLoginLayoutBinding emptyLoginLayout;

  @NonNull
  public final RecyclerView historyRecycler;

  public HistoryRecyclerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull HistoryEmptyLayoutBinding emptyLayout,
      @NonNull HistoryEmptyLoginLayoutBinding emptyLoginLayout,
      @NonNull RecyclerView historyRecycler) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyLoginLayout = emptyLoginLayout;
    this.historyRecycler = historyRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryRecyclerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // This id marks the root view of the embedded layout, so the lookup is typed only as View
      // and the layout's own bind checks its inner children.
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Runs before the next lookup, so a missing emptyBookmark inside this layout fails here, and
      // the emptyLoginLayout and historyRecycler ids are never checked.
      HistoryEmptyLayoutBinding binding_emptyLayout = HistoryEmptyLayoutBinding.bind(emptyLayout);

      id = R.id.emptyLoginLayout;
      View emptyLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLoginLayout == null) {
        break missingId;
      }
      HistoryEmptyLoginLayoutBinding binding_emptyLoginLayout = HistoryEmptyLoginLayoutBinding.bind(emptyLoginLayout);

      // Checked last, so when this view is missing, the two embedded bindings above have already
      // been built and are discarded when the exception is thrown.
      id = R.id.historyRecycler;
      RecyclerView historyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyRecycler == null) {
        break missingId;
      }

      return new HistoryRecyclerLayoutBinding((FrameLayout) rootView, binding_emptyLayout,
          binding_emptyLoginLayout, historyRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
