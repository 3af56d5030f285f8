/*
 * Binds the five child views of the view_search layout to typed fields. inflate inflates the
 * layout and calls bind. bind looks up each required child by id and builds the binding only when
 * all are found; otherwise it throws, naming the first missing id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

/**
 * Holds the views of the view_search layout: the results list, the empty text, the progress and
 * the error container, under a RelativeLayout root.
 */
public final class ViewSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptySearch;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final NestedScrollView errorScrollView;

  @NonNull
  public final ProgressBar searchesProgress;

  @NonNull
  public final RecyclerView searchesRv;

  private ViewSearchBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptySearch,
      @NonNull FrameLayout errorScreenContainer, @NonNull NestedScrollView errorScrollView,
      @NonNull ProgressBar searchesProgress, @NonNull RecyclerView searchesRv) {
    this.rootView = rootView;
    this.emptySearch = emptySearch;
    this.errorScreenContainer = errorScreenContainer;
    this.errorScrollView = errorScrollView;
    this.searchesProgress = searchesProgress;
    this.searchesRv = searchesRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so root is the layout's own root view rather than the
    // parent, which bind needs. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBinding bind(@NonNull View rootView) {
    // Holds the id looked up last, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below; the block returns only when
    // all five are found. E.g. with errorScrollView missing, the first two lookups succeed, id is
    // R.id.errorScrollView and the message names it.
    missingId: {
      id = R.id.empty_search;
      TextView emptySearch = ViewBindings.findChildViewById(rootView, id);
      if (emptySearch == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.errorScrollView;
      NestedScrollView errorScrollView = ViewBindings.findChildViewById(rootView, id);
      if (errorScrollView == null) {
        break missingId;
      }

      id = R.id.searches_progress;
      ProgressBar searchesProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchesProgress == null) {
        break missingId;
      }

      id = R.id.searches_rv;
      RecyclerView searchesRv = ViewBindings.findChildViewById(rootView, id);
      if (searchesRv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, as in view_search; any other root type fails this cast.
      return new ViewSearchBinding((RelativeLayout) rootView, emptySearch, errorScreenContainer,
          errorScrollView, searchesProgress, searchesRv);
    }
    // getResourceName gives the full package:type/name form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
