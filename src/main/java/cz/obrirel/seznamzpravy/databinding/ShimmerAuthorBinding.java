/*
 * Gives typed access to the shimmer_author layout: a RelativeLayout root with a ShapeableImageView
 * and two placeholder views for the episode count and title. bind finds the three children in
 * order. It returns a binding only if all exist, else it throws naming the first id that was
 * absent.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.seznamzpravy.R;

public final class ShimmerAuthorBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so no text methods are available through this field.
   */
  @NonNull
  public final View episodeCount;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final View title;

  public ShimmerAuthorBinding(@NonNull RelativeLayout rootView, @NonNull View episodeCount,
      @NonNull ShapeableImageView image, @NonNull View title) {
    this.rootView = rootView;
    this.episodeCount = episodeCount;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_author, parent, false);
    // A true attachToParent needs a non-null parent, since the root is added by hand after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerAuthorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Order is episode_count, image, title. For example, with image and title both absent, the
    // message names image.
    missingId: {
      id = R.id.episode_count;
      View episodeCount = ViewBindings.findChildViewById(rootView, id);
      if (episodeCount == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ShimmerAuthorBinding((RelativeLayout) rootView, episodeCount, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
