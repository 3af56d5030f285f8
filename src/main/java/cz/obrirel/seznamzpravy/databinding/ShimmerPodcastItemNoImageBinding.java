/*
 * Binds the shimmer_podcast_item_no_image layout: a RelativeLayout root with a single required
 * LinearLayout child named text, and no image view. bind looks text up under the root and throws a
 * NullPointerException naming the id if it is absent. The inflate overloads inflate the layout and
 * then call bind.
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
 * A view binding class for the shimmer_podcast_item_no_image.xml layout file.
 */
public final class ShimmerPodcastItemNoImageBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;

  /**
   * The LinearLayout found under the root by the id text.
   */
  @NonNull public final LinearLayout text;

  public ShimmerPodcastItemNoImageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout text) {
    this.root = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerPodcastItemNoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerPodcastItemNoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_podcast_item_no_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPodcastItemNoImageBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so on failure id always equals R.id.text.
    missingId: {
      id = R.id.text;
      // Assigning the generic result to LinearLayout inserts a cast, so a differently typed view
      // with this id throws ClassCastException.
      LinearLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ShimmerPodcastItemNoImageBinding((RelativeLayout) rootView, text);
    }
    // Converts the id into its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
