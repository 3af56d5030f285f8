/*
 * Binds the empty-history layout, whose single required child is the emptyBookmark text view,
 * under a FrameLayout root. Both inflate overloads hand the inflated root to bind. bind looks up
 * that child and throws NullPointerException naming its id if it is missing. This binding is also
 * built from HistoryRecyclerLayoutBinding for an embedded copy of the layout.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class HistoryEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyBookmark;

  public HistoryEmptyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyBookmark) {
    this.rootView = rootView;
    this.emptyBookmark = emptyBookmark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryEmptyLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // This single lookup is the only check, so the exception path can report only
      // R.id.empty_bookmark.
      id = R.id.empty_bookmark;
      TextView emptyBookmark = ViewBindings.findChildViewById(rootView, id);
      if (emptyBookmark == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException instead.
      return new HistoryEmptyLayoutBinding((FrameLayout) rootView, emptyBookmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
