/*
 * Binds item_molecule_table_item_text, whose root is itself a FontChangableTextView. bind does no
 * child lookup: it casts the root and stores it in both fields, so rootView and tableText are one
 * object.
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

public final class ItemMoleculeTableItemTextBinding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView tableText;

  public ItemMoleculeTableItemTextBinding(@NonNull FontChangableTextView rootView,
      @NonNull FontChangableTextView tableText) {
    this.rootView = rootView;
    this.tableText = tableText;
  }

  @Override
  @NonNull
  public FontChangableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeTableItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_table_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTableItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTableItemTextBinding bind(@NonNull View rootView) {
    // Guards the one failure that can happen before the cast. A non-null root of another view type
    // fails with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FontChangableTextView tableText = (FontChangableTextView) rootView;
    return new ItemMoleculeTableItemTextBinding((FontChangableTextView) rootView, tableText);
  }
}
