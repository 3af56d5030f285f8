/*
 * Gives typed access to the item_molecule_headline_h2 layout, whose root is a single
 * FontChangableTextView, so rootView and text hold the same object. Both inflate overloads end in
 * bind, which rejects null and casts the root.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeHeadlineH2Binding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView text;

  public ItemMoleculeHeadlineH2Binding(@NonNull FontChangableTextView rootView,
      @NonNull FontChangableTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FontChangableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeHeadlineH2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeHeadlineH2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so it can shape the root's layout params; the view is added below, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_headline_h2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeHeadlineH2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type fails here with ClassCastException.
    FontChangableTextView text = (FontChangableTextView) rootView;
    return new ItemMoleculeHeadlineH2Binding((FontChangableTextView) rootView, text);
  }
}
