/*
 * Gives typed access to the item_molecule_paragraph layout, whose root is a single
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

public final class ItemMoleculeParagraphBinding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView text;

  public ItemMoleculeParagraphBinding(@NonNull FontChangableTextView rootView,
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
  public static ItemMoleculeParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only to shape the root's layout params; the view is added below just when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_molecule_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeParagraphBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    FontChangableTextView text = (FontChangableTextView) rootView;
    return new ItemMoleculeParagraphBinding((FontChangableTextView) rootView, text);
  }
}
