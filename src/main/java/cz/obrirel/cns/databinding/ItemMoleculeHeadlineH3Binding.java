/*
 * Gives typed access to the item_molecule_headline_h3 layout, whose root is one
 * FontChangableTextView, so rootView and text are the same object. Both inflate overloads end in
 * bind, which checks for null and casts the root.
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

public final class ItemMoleculeHeadlineH3Binding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView text;

  public ItemMoleculeHeadlineH3Binding(@NonNull FontChangableTextView rootView,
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
  public static ItemMoleculeHeadlineH3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeHeadlineH3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; adding it is a separate step below,
    // taken only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_headline_h3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeHeadlineH3Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FontChangableTextView.
    FontChangableTextView text = (FontChangableTextView) rootView;
    return new ItemMoleculeHeadlineH3Binding((FontChangableTextView) rootView, text);
  }
}
