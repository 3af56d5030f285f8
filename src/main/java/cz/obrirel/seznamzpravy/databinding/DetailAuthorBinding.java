/*
 * Wraps the detail_author layout: a FrameLayout that serves as the author border and contains a
 * ShapeableImageView for the picture. bind reuses the root as the border and searches under it for
 * author_image. The holder's rootView and authorBorder fields hold the same object.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.seznamzpravy.R;

public final class DetailAuthorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView; both are filled from the one cast in bind.
   */
  @NonNull
  public final FrameLayout authorBorder;

  @NonNull
  public final ShapeableImageView authorImage;

  public DetailAuthorBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout authorBorder,
      @NonNull ShapeableImageView authorImage) {
    this.rootView = rootView;
    this.authorBorder = authorBorder;
    this.authorImage = authorImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the manual add below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.detail_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAuthorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of any other type fails here with ClassCastException before the image lookup runs.
      FrameLayout authorBorder = (FrameLayout) rootView;

      // When author_image is absent, id keeps this value through the break, and the thrown message
      // carries its resource name.
      id = R.id.author_image;
      ShapeableImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      return new DetailAuthorBinding((FrameLayout) rootView, authorBorder, authorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
