/*
 * Gives typed access to the item_molecule_gallery layout, whose root is itself a
 * GalleryMoleculeView, so rootView and galleryMoleculeView hold the same object. Both inflate
 * overloads end in bind, which rejects null and casts the root.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.GalleryMoleculeView;

public final class ItemMoleculeGalleryBinding implements ViewBinding {
  @NonNull
  public final GalleryMoleculeView rootView;

  @NonNull
  public final GalleryMoleculeView galleryMoleculeView;

  public ItemMoleculeGalleryBinding(@NonNull GalleryMoleculeView rootView,
      @NonNull GalleryMoleculeView galleryMoleculeView) {
    this.rootView = rootView;
    this.galleryMoleculeView = galleryMoleculeView;
  }

  @Override
  @NonNull
  public GalleryMoleculeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's layout params without
    // adding it; the add happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_molecule_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeGalleryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a GalleryMoleculeView.
    GalleryMoleculeView galleryMoleculeView = (GalleryMoleculeView) rootView;
    return new ItemMoleculeGalleryBinding((GalleryMoleculeView) rootView, galleryMoleculeView);
  }
}
