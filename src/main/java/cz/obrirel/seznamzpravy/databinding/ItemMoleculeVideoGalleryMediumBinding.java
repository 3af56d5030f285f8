/*
 * Builds one medium-sized video gallery entry, a RelativeLayout root holding text views for
 * duration, source and title and two image views, one for the picture and one for its outline.
 * inflate creates the view tree and passes it to bind. bind resolves all five children by id in a
 * fixed order. It returns the binding, or throws a NullPointerException that names the first id it
 * could not find.
 */
package cz.obrirel.seznamzpravy.databinding;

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

import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeVideoGalleryMediumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as a plain TextView, unlike the quiz bindings, which use FontChangableTextView. The same
   * holds for the other text fields here.
   */
  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final ImageView mediaImage;

  /**
   * A second ImageView, separate from mediaImage. Both are required, and bind fails if either is
   * absent.
   */
  @NonNull
  public final ImageView mediaImageOutline;

  @NonNull
  public final TextView mediaSource;

  @NonNull
  public final TextView mediaTitle;

  /**
   * Keeps the root and five child references as given. bind is the path that guarantees they come
   * from one inflated layout.
   */
  public ItemMoleculeVideoGalleryMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mediaDuration, @NonNull ImageView mediaImage,
      @NonNull ImageView mediaImageOutline, @NonNull TextView mediaSource,
      @NonNull TextView mediaTitle) {
    this.rootView = rootView;
    this.mediaDuration = mediaDuration;
    this.mediaImage = mediaImage;
    this.mediaImageOutline = mediaImageOutline;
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
    // Uses no parent and no attach, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here. The addView below handles attaching, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_video_gallery_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order duration, image, outline, source, title. If the outline and title
    // are both missing, the break comes at the third step, and the error names
    // media_image_outline.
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

      id = R.id.media_image_outline;
      ImageView mediaImageOutline = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageOutline == null) {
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

      // The cast to RelativeLayout throws ClassCastException if the layout root has another type.
      return new ItemMoleculeVideoGalleryMediumBinding((RelativeLayout) rootView, mediaDuration,
          mediaImage, mediaImageOutline, mediaSource, mediaTitle);
    }
    // The id left over from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
