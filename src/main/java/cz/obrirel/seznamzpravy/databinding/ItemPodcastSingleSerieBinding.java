/*
 * Binds the single-series item layout, a FrameLayout root that holds one series image, to typed
 * fields. The inflate overloads lead to bind, whose only lookup is the image, so a returned
 * binding always carries it.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastSingleSerieBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView seriesImage;

  @NonNull
  public final FrameLayout seriesImageWrap;

  public ItemPodcastSingleSerieBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView seriesImage, @NonNull FrameLayout seriesImageWrap) {
    this.rootView = rootView;
    this.seriesImage = seriesImage;
    this.seriesImageWrap = seriesImageWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastSingleSerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSingleSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_podcast_single_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSingleSerieBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.series_image;
      ImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the wrap is taken as the root itself.
      // seriesImageWrap and rootView are the same FrameLayout, and a root of another type throws
      // ClassCastException here.
      FrameLayout seriesImageWrap = (FrameLayout) rootView;

      return new ItemPodcastSingleSerieBinding((FrameLayout) rootView, seriesImage,
          seriesImageWrap);
    }
    // Reached only when series_image is absent, since that is the sole lookup that can break out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
