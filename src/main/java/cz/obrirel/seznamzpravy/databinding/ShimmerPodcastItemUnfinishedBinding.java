/*
 * Binds the shimmer_podcast_item_unfinished layout: a RelativeLayout root with three required
 * children, controls, image and text. bind looks them up in that order and throws a
 * NullPointerException for the first missing id, leaving the later ones unchecked. Every inflate
 * path ends in bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

/**
 * A view binding class for the shimmer_podcast_item_unfinished.xml layout file.
 */
public final class ShimmerPodcastItemUnfinishedBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;

  /**
   * A LinearLayout found by the id controls. This layout has it, while the plain and no-image item
   * layouts do not.
   */
  @NonNull public final LinearLayout controls;

  /**
   * Declared as View, so the child's concrete type is not checked.
   */
  @NonNull public final View image;

  @NonNull public final LinearLayout text;

  public ShimmerPodcastItemUnfinishedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout controls, @NonNull View image, @NonNull LinearLayout text) {
    this.root = rootView;
    this.controls = controls;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerPodcastItemUnfinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerPodcastItemUnfinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_podcast_item_unfinished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPodcastItemUnfinishedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets all three lookups share one error path. id always holds the last id
    // tried, so a break reports exactly the view that failed.
    missingId: {
      id = R.id.controls;
      LinearLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      // Reached only after controls was found. For example, if image is missing, the message names
      // image and text is never looked up.
      id = R.id.image;
      View image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This lookup casts to LinearLayout, so a text view of another type throws
      // ClassCastException instead of returning null.
      id = R.id.text;
      LinearLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ShimmerPodcastItemUnfinishedBinding((RelativeLayout) rootView, controls, image,
          text);
    }
    // The resource name of the failing id goes into the message, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
