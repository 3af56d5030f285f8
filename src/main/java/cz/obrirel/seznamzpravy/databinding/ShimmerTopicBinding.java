/*
 * Binds the shimmer_topic layout: a RelativeLayout root with three required children,
 * episode_count, image and title. bind looks them up in that order and throws a
 * NullPointerException naming the first id that is absent. The inflate overloads inflate the
 * layout and hand the tree to bind.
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

import cz.obrirel.seznamzpravy.R;

/**
 * A view binding class for the shimmer_topic.xml layout file.
 */
public final class ShimmerTopicBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;

  /**
   * All three children are typed as plain View, so none of their lookups can fail on type. Only a
   * missing view causes an error.
   */
  @NonNull public final View episodeCount;

  @NonNull public final View image;

  @NonNull public final View title;

  public ShimmerTopicBinding(@NonNull RelativeLayout rootView, @NonNull View episodeCount,
      @NonNull View image, @NonNull View title) {
    this.root = rootView;
    this.episodeCount = episodeCount;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerTopicBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break from this block leaves it holding the missing
    // view's id.
    missingId: {
      id = R.id.episode_count;
      View episodeCount = ViewBindings.findChildViewById(rootView, id);
      if (episodeCount == null) {
        break missingId;
      }

      // Reached only if episode_count was found. A missing image is reported even when title is
      // missing too.
      id = R.id.image;
      View image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The last required child, checked only after the first two succeeded.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ShimmerTopicBinding((RelativeLayout) rootView, episodeCount, image, title);
    }
    // Maps the missing id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
