/*
 * Binds a native ad item layout: a LinearLayout root that holds an ad tag TextView, a
 * ConstraintLayout for the image, the ImageView and a FontChangableTextView title. Both inflate
 * overloads inflate the layout and delegate to bind. bind resolves the four children in field
 * order; it builds the binding only when every one is found and otherwise throws with the name of
 * the first missing id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class NativeAdBigCombinedLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final ConstraintLayout docImageLayout;

  @NonNull
  public final ImageView image;

  /**
   * Typed as FontChangableTextView, so bind's generic lookup for title returns that type directly,
   * and a view of another class under that id fails with ClassCastException at the assignment.
   */
  @NonNull
  public final FontChangableTextView title;

  public NativeAdBigCombinedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adTag, @NonNull ConstraintLayout docImageLayout,
      @NonNull ImageView image, @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.adTag = adTag;
    this.docImageLayout = docImageLayout;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBigCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBigCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ad_big_combined_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBigCombinedLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // There are four lookups in a row, and a missing adTag is reported even if image or title is
      // also missing, because the chain stops at the first null.
      id = R.id.adTag;
      TextView adTag = ViewBindings.findChildViewById(rootView, id);
      if (adTag == null) {
        break missingId;
      }

      // docImageLayout and image are fetched separately by id, and bind does not check that image
      // sits inside docImageLayout.
      id = R.id.doc_image_layout;
      ConstraintLayout docImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (docImageLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NativeAdBigCombinedLayoutBinding((LinearLayout) rootView, adTag, docImageLayout,
          image, title);
    }
    // Example: if adTag, doc_image_layout and image are found but title is absent, id equals
    // R.id.title here and the message names the title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
