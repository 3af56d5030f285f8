/*
 * Binds a RelativeLayout-rooted link row with a date, an image and a title, plus linkInner, which
 * is the root itself. bind looks up the three children in the order date, image, title and gives
 * up at the first that is missing, throwing a NullPointerException with that view's resource name.
 * The inflate overloads create the view, optionally attach it to parent, and then call bind.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeDocumentLinkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView linkDate;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final RelativeLayout linkInner;

  @NonNull
  public final TextView linkTitle;

  public ItemMoleculeDocumentLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView linkDate, @NonNull ImageView linkImage,
      @NonNull RelativeLayout linkInner, @NonNull TextView linkTitle) {
    this.rootView = rootView;
    this.linkDate = linkDate;
    this.linkImage = linkImage;
    this.linkInner = linkInner;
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
    // parent is used only for layout parameters during inflation; the attach step below throws if
    // it is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_document_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a failed lookup reports it.
    int id;
    missingId: {
      id = R.id.link_date;
      TextView linkDate = ViewBindings.findChildViewById(rootView, id);
      if (linkDate == null) {
        break missingId;
      }

      id = R.id.link_image;
      ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      // linkInner is not looked up: it is the root cast again, so rootView and linkInner are one
      // object and a root that is not a RelativeLayout fails with a ClassCastException.
      RelativeLayout linkInner = (RelativeLayout) rootView;

      // Because the title is checked after the root cast, a root of the wrong type is reported by
      // that cast before a missing title is.
      id = R.id.link_title;
      TextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      return new ItemMoleculeDocumentLinkBinding((RelativeLayout) rootView, linkDate, linkImage,
          linkInner, linkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
