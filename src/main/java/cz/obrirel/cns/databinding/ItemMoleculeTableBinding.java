/*
 * Binds item_molecule_table, a FrameLayout wrapping one GridLayout. inflate and bind share one
 * path: the layout is inflated, then bind looks up the grid by id and wraps it together with the
 * root.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeTableBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GridLayout tableGrid;

  /**
   * Holds references only. When built through bind, both views come from the same inflated tree.
   */
  public ItemMoleculeTableBinding(@NonNull FrameLayout rootView, @NonNull GridLayout tableGrid) {
    this.rootView = rootView;
    this.tableGrid = tableGrid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTableBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only failure bind can report is a missing table_grid, named
    // through getResourceName below.
    missingId: {
      id = R.id.table_grid;
      GridLayout tableGrid = ViewBindings.findChildViewById(rootView, id);
      if (tableGrid == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ItemMoleculeTableBinding((FrameLayout) rootView, tableGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
