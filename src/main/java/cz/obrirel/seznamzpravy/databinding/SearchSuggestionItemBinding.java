/*
 * Gives typed access to the search_suggestion_item layout, whose root TextView is also its only
 * referenced view. Inflation ends in bind, which performs no id lookups and only checks the
 * argument for null before wrapping it.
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

public final class SearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView suggestionItem;

  public SearchSuggestionItemBinding(@NonNull TextView rootView,
      @NonNull TextView suggestionItem) {
    this.rootView = rootView;
    this.suggestionItem = suggestionItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionItemBinding bind(@NonNull View rootView) {
    // No child lookup runs, so this explicit check is the only guard against a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // suggestionItem aliases rootView. Both fields point to the one TextView, and a non-TextView
    // root throws ClassCastException here.
    TextView suggestionItem = (TextView) rootView;

    return new SearchSuggestionItemBinding((TextView) rootView, suggestionItem);
  }
}
