/*
 * Wraps the show-next-document item layout: a FrameLayout root that holds a LinearLayout and a
 * title TextView. Both inflate overloads inflate that layout and hand the result to bind, which
 * looks up each child by id and throws if any is absent.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemShowNextDocumentLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout showNextLayout;

  @NonNull
  public final TextView title;

  public ItemShowNextDocumentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout showNextLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.showNextLayout = showNextLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowNextDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container, and
    // the caller adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowNextDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_show_next_document_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowNextDocumentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order and the first null stops the chain, so each call reports at
      // most one missing id.
      id = R.id.show_next_layout;
      LinearLayout showNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (showNextLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root of another type with
      // both children present fails with ClassCastException.
      return new ItemShowNextDocumentLayoutBinding((FrameLayout) rootView, showNextLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
