/*
 * Gives typed access to the search_meta_item layout: a LinearLayout root with one meta_info text
 * view. The inflate overloads end in bind, which returns a binding only if meta_info is found
 * below the root. Otherwise it throws a NullPointerException naming that id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class SearchMetaItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView metaInfo;

  public SearchMetaItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView metaInfo) {
    this.rootView = rootView;
    this.metaInfo = metaInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchMetaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchMetaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a true attachToParent then adds the root by hand,
    // so it needs a non-null parent.
    View root = inflater.inflate(R.layout.search_meta_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchMetaItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // With a single lookup, any break means meta_info was not found.
    missingId: {
      id = R.id.meta_info;
      FontChangableTextView metaInfo = ViewBindings.findChildViewById(rootView, id);
      if (metaInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SearchMetaItemBinding((LinearLayout) rootView, metaInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
