/*
 * Wraps one inflated item_document_vertical layout: its LinearLayout root, plus the author text,
 * title text and image views found inside it. Callers get an instance from inflate, which builds
 * the view tree and hands it to bind, or from bind directly on an existing tree. bind checks every
 * required child before the constructor runs, so a binding returned by bind or inflate holds no
 * null view.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemDocumentVerticalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView docAuthor;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final FontChangableTextView docTitle;

  @NonNull
  public final LinearLayout titleGroup;

  public ItemDocumentVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView docAuthor, @NonNull ImageView docImage,
      @NonNull FontChangableTextView docTitle, @NonNull LinearLayout titleGroup) {
    this.rootView = rootView;
    this.docAuthor = docAuthor;
    this.docImage = docImage;
    this.docTitle = docTitle;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters here.
    // Attachment happens just below, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_document_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentVerticalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.doc_author;
      FontChangableTextView docAuthor = ViewBindings.findChildViewById(rootView, id);
      if (docAuthor == null) {
        break missingId;
      }

      id = R.id.doc_image;
      ImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_title;
      FontChangableTextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      // titleGroup is not looked up by id: it is the root itself, so titleGroup and rootView refer
      // to the same LinearLayout. A root of any other type ends in ClassCastException.
      LinearLayout titleGroup = (LinearLayout) rootView;

      return new ItemDocumentVerticalBinding((LinearLayout) rootView, docAuthor, docImage, docTitle,
          titleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
