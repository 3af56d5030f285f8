/*
 * Wraps a layout that is just a root FrameLayout, with no child views kept. Callers inflate it,
 * optionally attaching it to parent, or pass an inflated view to bind, which rejects null with a
 * NullPointerException and casts the root.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

public final class ItemDocumentDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemDocumentDetailHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater does not attach root itself; that is done only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_document_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentDetailHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDocumentDetailHeaderBinding((FrameLayout) rootView);
  }
}
