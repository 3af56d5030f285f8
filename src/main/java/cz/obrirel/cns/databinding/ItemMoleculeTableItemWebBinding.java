/*
 * Binds item_molecule_table_item_web, whose root is a FontChangableWebView. bind casts that root
 * and stores it as both rootView and tableWeb, so both fields refer to the same view and no lookup
 * by id can fail.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableWebView;

public final class ItemMoleculeTableItemWebBinding implements ViewBinding {
  @NonNull
  public final FontChangableWebView rootView;

  @NonNull
  public final FontChangableWebView tableWeb;

  public ItemMoleculeTableItemWebBinding(@NonNull FontChangableWebView rootView,
      @NonNull FontChangableWebView tableWeb) {
    this.rootView = rootView;
    this.tableWeb = tableWeb;
  }

  @Override
  @NonNull
  public FontChangableWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeTableItemWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTableItemWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params. The addView below
    // attaches the root only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_table_item_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTableItemWebBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is any other view type; the null check above
    // runs first.
    FontChangableWebView tableWeb = (FontChangableWebView) rootView;
    return new ItemMoleculeTableItemWebBinding((FontChangableWebView) rootView, tableWeb);
  }
}
