/*
 * Binds the promo document item layout, whose FrameLayout root contains ten required children, to
 * typed final fields. Five are text views (title, author, date, date divider and swipe-save
 * label); the rest are an image, an image ConstraintLayout, a foreground layout, an online
 * indicator and a save button. The inflate overloads and direct callers both go through bind. bind
 * finds the children in declaration order and builds the binding only when none is missing.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemPromoDocumentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView dateDivider;

  @NonNull
  public final TextView docAuthor;

  @NonNull
  public final TextView docDate;

  /**
   * Typed as AppCompatImageView, so bind throws ClassCastException if the view under doc_image is
   * not that class or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView docImage;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final FrameLayout foregroundLayout;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final FrameLayout onlineIndicator;

  @NonNull
  public final ImageButton save;

  @NonNull
  public final TextView swipeSave;

  public ItemPromoDocumentBinding(@NonNull FrameLayout rootView, @NonNull TextView dateDivider,
      @NonNull TextView docAuthor, @NonNull TextView docDate, @NonNull AppCompatImageView docImage,
      @NonNull TextView docTitle, @NonNull FrameLayout foregroundLayout,
      @NonNull ConstraintLayout imageLayout, @NonNull FrameLayout onlineIndicator,
      @NonNull ImageButton save, @NonNull TextView swipeSave) {
    this.rootView = rootView;
    this.dateDivider = dateDivider;
    this.docAuthor = docAuthor;
    this.docDate = docDate;
    this.docImage = docImage;
    this.docTitle = docTitle;
    this.foregroundLayout = foregroundLayout;
    this.imageLayout = imageLayout;
    this.onlineIndicator = onlineIndicator;
    this.save = save;
    this.swipeSave = swipeSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromoDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching. When attachment is asked for, it is done by
    // the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_promo_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromoDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields, from date_divider to swipe_save. A layout
    // lacking both doc_date and save reports doc_date, because the block is left at the first
    // null.
    missingId: {
      id = R.id.date_divider;
      TextView dateDivider = ViewBindings.findChildViewById(rootView, id);
      if (dateDivider == null) {
        break missingId;
      }

      id = R.id.doc_author;
      TextView docAuthor = ViewBindings.findChildViewById(rootView, id);
      if (docAuthor == null) {
        break missingId;
      }

      id = R.id.doc_date;
      TextView docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.doc_image;
      AppCompatImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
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

      id = R.id.image_layout;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      FrameLayout onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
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

      // All ten children were found. rootView is cast to FrameLayout, so a layout with another
      // root class throws ClassCastException instead of the missing-view exception.
      return new ItemPromoDocumentBinding((FrameLayout) rootView, dateDivider, docAuthor, docDate,
          docImage, docTitle, foregroundLayout, imageLayout, onlineIndicator, save, swipeSave);
    }
    // Only reached via a break, with id naming the missing view. getResourceName turns it into a
    // package:id/name string, for instance one ending in :id/save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
