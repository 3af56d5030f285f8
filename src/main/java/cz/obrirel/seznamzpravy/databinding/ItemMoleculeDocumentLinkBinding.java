/*
 * Binds the item_molecule_document_link layout, resolving eight required descendants of a
 * RelativeLayout root: several FontChangableTextView instances, a plain View, an image, a nested
 * RelativeLayout and an ImageButton. Control runs from inflate into bind, or into bind directly
 * for an existing view tree, and only then into the constructor. bind performs the lookups in a
 * fixed order and throws NullPointerException naming the first absent id, so callers never receive
 * a partially filled binding.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeDocumentLinkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FontChangableTextView dateDivider;

  @NonNull
  public final FontChangableTextView linkAuthor;

  @NonNull
  public final FontChangableTextView linkDate;

  /**
   * linkDivider is typed only as View, so the lookup accepts any view kind under that id, and
   * callers get no widget-specific methods from it.
   */
  @NonNull
  public final View linkDivider;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final RelativeLayout linkInner;

  @NonNull
  public final ImageButton linkSaveButton;

  @NonNull
  public final FontChangableTextView linkTitle;

  public ItemMoleculeDocumentLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull FontChangableTextView dateDivider, @NonNull FontChangableTextView linkAuthor,
      @NonNull FontChangableTextView linkDate, @NonNull View linkDivider,
      @NonNull ImageView linkImage, @NonNull RelativeLayout linkInner,
      @NonNull ImageButton linkSaveButton, @NonNull FontChangableTextView linkTitle) {
    this.rootView = rootView;
    this.dateDivider = dateDivider;
    this.linkAuthor = linkAuthor;
    this.linkDate = linkDate;
    this.linkDivider = linkDivider;
    this.linkImage = linkImage;
    this.linkInner = linkInner;
    this.linkSaveButton = linkSaveButton;
    this.linkTitle = linkTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_document_link, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null here; the returned binding's root is
      // then already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.date_divider;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches. The result is assigned to the declared type, so a view of a different class under
      // the same id would fail with ClassCastException instead of taking this missing-view path.
      FontChangableTextView dateDivider = ViewBindings.findChildViewById(rootView, id);
      if (dateDivider == null) {
        break missingId;
      }

      id = R.id.link_author;
      FontChangableTextView linkAuthor = ViewBindings.findChildViewById(rootView, id);
      if (linkAuthor == null) {
        break missingId;
      }

      id = R.id.link_date;
      FontChangableTextView linkDate = ViewBindings.findChildViewById(rootView, id);
      if (linkDate == null) {
        break missingId;
      }

      id = R.id.link_divider;
      View linkDivider = ViewBindings.findChildViewById(rootView, id);
      if (linkDivider == null) {
        break missingId;
      }

      id = R.id.link_image;
      ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      id = R.id.link_inner;
      RelativeLayout linkInner = ViewBindings.findChildViewById(rootView, id);
      if (linkInner == null) {
        break missingId;
      }

      id = R.id.link_save_button;
      ImageButton linkSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (linkSaveButton == null) {
        break missingId;
      }

      id = R.id.link_title;
      FontChangableTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameter list, which is alphabetical by
      // field name. Keeping the two in step matters: several arguments share the
      // FontChangableTextView type, so a swap would still compile.
      return new ItemMoleculeDocumentLinkBinding((RelativeLayout) rootView, dateDivider, linkAuthor,
          linkDate, linkDivider, linkImage, linkInner, linkSaveButton, linkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
