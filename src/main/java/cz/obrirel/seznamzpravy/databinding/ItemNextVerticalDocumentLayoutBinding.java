/*
 * Holds direct references to the views of the item_next_vertical_document_layout layout so callers
 * can skip repeated lookups. Either inflate method creates the view tree and passes it to bind,
 * which finds each required child by id and builds the holder. bind can also be called on a tree
 * inflated elsewhere. The root must be a LinearLayout, and it serves as both the root and the
 * title group.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemNextVerticalDocumentLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout docImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleGroup;

  public ItemNextVerticalDocumentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout docImage, @NonNull LinearLayout titleGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.docImage = docImage;
    this.title = title;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNextVerticalDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNextVerticalDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters, and
    // adding the view is left to the next step. Passing true for attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_next_vertical_document_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNextVerticalDocumentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doc_image;
      LinearLayout docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the title group is the root itself and
      // titleGroup and rootView are the same object. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout titleGroup = (LinearLayout) rootView;

      return new ItemNextVerticalDocumentLayoutBinding((LinearLayout) rootView, docImage,
          titleGroup, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
