/*
 * Binds the shimmer_podcast_item layout: a RelativeLayout root with two required children, image
 * and text. bind looks them up in that order and stops at the first one missing, throwing a
 * NullPointerException that names its id. The inflate overloads produce the tree and hand it to
 * bind.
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
 * A view binding class for the shimmer_podcast_item.xml layout file.
 */
public final class ShimmerPodcastItemBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;

  /**
   * Typed only as View, so any view type with the id image is accepted.
   */
  @NonNull public final View image;

  /**
   * The child with id text. It must be a LinearLayout, or the lookup's implicit cast throws
   * ClassCastException.
   */
  @NonNull public final LinearLayout text;

  public ShimmerPodcastItemBinding(@NonNull RelativeLayout rootView, @NonNull View image,
      @NonNull LinearLayout text) {
    this.root = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerPodcastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerPodcastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_podcast_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPodcastItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup breaks out of this block, id names the
    // view that was not found. For example, if image exists but text does not, the message carries
    // the resource name for R.id.text.
    missingId: {
      id = R.id.image;
      View image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Only reached once image was found, so text is never checked when image is missing.
      id = R.id.text;
      LinearLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new ShimmerPodcastItemBinding((RelativeLayout) rootView, image, text);
    }
    // Resolves the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
