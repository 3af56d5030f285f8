/*
 * Gives typed access to the item_molecule_headline_h4 layout, whose root is one
 * FontChangableTextView, so rootView and text point at the same view. Both inflate overloads end
 * in bind, which rejects null and casts the root.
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

public final class ItemMoleculeHeadlineH4Binding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView text;

  public ItemMoleculeHeadlineH4Binding(@NonNull FontChangableTextView rootView,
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
  public static ItemMoleculeHeadlineH4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeHeadlineH4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent, if given, shape the layout params; the view
    // joins the parent below only on request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_headline_h4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeHeadlineH4Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type fails here with ClassCastException.
    FontChangableTextView text = (FontChangableTextView) rootView;
    return new ItemMoleculeHeadlineH4Binding((FontChangableTextView) rootView, text);
  }
}
