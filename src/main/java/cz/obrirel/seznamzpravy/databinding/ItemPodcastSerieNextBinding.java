/*
 * Binds the item_podcast_serie_next layout, whose FrameLayout root holds one required child,
 * seriesNextEpisodes. inflate creates the layout and hands the root to bind. bind returns a
 * binding when that child is found and otherwise throws a NullPointerException that names
 * series_next_episodes.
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

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastSerieNextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontChangableTextView seriesNextEpisodes;

  public ItemPodcastSerieNextBinding(@NonNull FrameLayout rootView,
      @NonNull FontChangableTextView seriesNextEpisodes) {
    this.rootView = rootView;
    this.seriesNextEpisodes = seriesNextEpisodes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastSerieNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSerieNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given so that inflation can derive layout parameters for the root, but attaching
    // happens only through addView. That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_podcast_serie_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSerieNextBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.series_next_episodes;
      FontChangableTextView seriesNextEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (seriesNextEpisodes == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. Any other root type throws
      // ClassCastException, even though the child was found.
      return new ItemPodcastSerieNextBinding((FrameLayout) rootView, seriesNextEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
