/*
 * Gives typed access to the search_label_item layout, whose root is itself the only view: a
 * TextView. bind needs no child lookups, so it reads no ids and has no missing-view message.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.seznamzpravy.R;

public final class SearchLabelItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView suggestionLabel;

  public SearchLabelItemBinding(@NonNull TextView rootView, @NonNull TextView suggestionLabel) {
    this.rootView = rootView;
    this.suggestionLabel = suggestionLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLabelItemBinding bind(@NonNull View rootView) {
    // Without child lookups, nothing else would catch a null argument, so it is checked here with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // suggestionLabel and rootView are the same object. Writing text through either field changes
    // the one TextView.
    TextView suggestionLabel = (TextView) rootView;

    return new SearchLabelItemBinding((TextView) rootView, suggestionLabel);
  }
}
