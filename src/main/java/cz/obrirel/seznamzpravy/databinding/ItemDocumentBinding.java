/*
 * Binds a document item: an image, a title and info text, a foreground frame, a save button and a
 * swipe-save label, all under a FrameLayout root. Both inflate overloads pass the inflated root to
 * bind. bind checks the six children in a fixed order and builds the binding only when all are
 * found. Otherwise it throws NullPointerException naming the first missing id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

/**
 * The root and foregroundLayout are distinct FrameLayout fields: the root is the cast argument of
 * bind, and foregroundLayout is found by id beneath it.
 */
public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final TextView docInfo;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final FrameLayout foregroundLayout;

  @NonNull
  public final ImageButton save;

  @NonNull
  public final TextView swipeSave;

  public ItemDocumentBinding(@NonNull FrameLayout rootView, @NonNull ImageView docImage,
      @NonNull TextView docInfo, @NonNull TextView docTitle,
      @NonNull FrameLayout foregroundLayout, @NonNull ImageButton save,
      @NonNull TextView swipeSave) {
    this.rootView = rootView;
    this.docImage = docImage;
    this.docInfo = docInfo;
    this.docTitle = docTitle;
    this.foregroundLayout = foregroundLayout;
    this.save = save;
    this.swipeSave = swipeSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Six lookups run in sequence. For example, with doc_image and doc_info present but
      // doc_title missing, the break happens with id equal to R.id.doc_title, and that name is
      // reported.
      id = R.id.doc_image;
      ImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_info;
      TextView docInfo = ViewBindings.findChildViewById(rootView, id);
      if (docInfo == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.foreground_layout;
      FrameLayout foregroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (foregroundLayout == null) {
        break missingId;
      }

      id = R.id.save;
      ImageButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.swipe_save;
      TextView swipeSave = ViewBindings.findChildViewById(rootView, id);
      if (swipeSave == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; any other root type throws
      // ClassCastException instead of the missing-view exception.
      return new ItemDocumentBinding((FrameLayout) rootView, docImage, docInfo, docTitle,
          foregroundLayout, save, swipeSave);
    }
    // Only a break reaches this point, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
