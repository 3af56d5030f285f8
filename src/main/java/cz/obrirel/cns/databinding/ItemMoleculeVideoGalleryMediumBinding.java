/*
 * Binds the item_molecule_video_gallery_medium layout, a RelativeLayout root with an ImageView for
 * media_image and three TextViews for duration, source and title. inflate produces the tree and
 * bind resolves the four children in the order duration, image, source, title. bind returns a
 * holder with all of them or throws for the first one missing.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeVideoGalleryMediumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final TextView mediaSource;

  @NonNull
  public final TextView mediaTitle;

  public ItemMoleculeVideoGalleryMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mediaDuration, @NonNull ImageView mediaImage,
      @NonNull TextView mediaSource, @NonNull TextView mediaTitle) {
    this.rootView = rootView;
    this.mediaDuration = mediaDuration;
    this.mediaImage = mediaImage;
    this.mediaSource = mediaSource;
    this.mediaTitle = mediaTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but never attached by the inflater; attaching happens only in the
    // branch below.
    View root = inflater.inflate(R.layout.item_molecule_video_gallery_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw while id still holds
    // that lookup's ID. For example, a layout missing only media_source breaks after media_image
    // succeeds and reports the media_source resource name.
    missingId: {
      id = R.id.media_duration;
      TextView mediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaDuration == null) {
        break missingId;
      }

      id = R.id.media_image;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.media_source;
      TextView mediaSource = ViewBindings.findChildViewById(rootView, id);
      if (mediaSource == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check; any other root type throws
      // ClassCastException.
      return new ItemMoleculeVideoGalleryMediumBinding((RelativeLayout) rootView, mediaDuration,
          mediaImage, mediaSource, mediaTitle);
    }
    // getResourceName turns the integer ID into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
