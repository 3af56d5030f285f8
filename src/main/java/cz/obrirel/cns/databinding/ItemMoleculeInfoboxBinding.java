/*
 * Gives typed access to the item_molecule_infobox layout: a LinearLayout root holding a
 * RecyclerView and a FontChangableTextView title. Both inflate overloads end in bind, which looks
 * up each child by ID and fails with a NullPointerException naming the first one it cannot find.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeInfoboxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView infoboxRecycler;

  @NonNull
  public final FontChangableTextView infoboxTitle;

  public ItemMoleculeInfoboxBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView infoboxRecycler, @NonNull FontChangableTextView infoboxTitle) {
    this.rootView = rootView;
    this.infoboxRecycler = infoboxRecycler;
    this.infoboxTitle = infoboxTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeInfoboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeInfoboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; otherwise parent only shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.item_molecule_infobox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeInfoboxBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup just attempted, so after a break it names the view that was
    // missing; for example, with the recycler present but no infobox_title, id is
    // R.id.infobox_title when the block is left.
    int id;
    missingId: {
      id = R.id.infobox_recycler;
      RecyclerView infoboxRecycler = ViewBindings.findChildViewById(rootView, id);
      if (infoboxRecycler == null) {
        break missingId;
      }

      id = R.id.infobox_title;
      FontChangableTextView infoboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoboxTitle == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a LinearLayout.
      return new ItemMoleculeInfoboxBinding((LinearLayout) rootView, infoboxRecycler, infoboxTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
