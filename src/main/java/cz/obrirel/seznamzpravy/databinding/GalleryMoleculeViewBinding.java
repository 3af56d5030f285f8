/*
 * Binds the gallery layout's twelve child views once and exposes them as final fields, so callers
 * avoid repeated id lookups. Either inflate overload inflates the layout and passes the root to
 * bind. bind then looks up each required child under that root in a fixed order and builds the
 * binding only if every one is found. The first view found missing makes bind throw
 * NullPointerException naming that view's resource id. No state is shared between bindings: each
 * call to inflate or bind yields a new object holding its own view references.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

/**
 * Every field is final and set once by the constructor, so a binding always points at the views
 * found when it was built. To use a different view tree, create a new binding.
 */
public final class GalleryMoleculeViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image0;

  @NonNull
  public final FrameLayout image0Group;

  @NonNull
  public final ImageView image0Info;

  @NonNull
  public final LinearLayout image0Text;

  @NonNull
  public final FontChangableTextView image0TextSubtitle;

  @NonNull
  public final FontChangableTextView image0TextTitle;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final FrameLayout image3ShadowLayout;

  @NonNull
  public final LinearLayout previewImagesLayout;

  @NonNull
  public final TextView text;

  /**
   * Stores the views exactly as given and checks nothing, so a caller that skips bind must ensure
   * each argument is non-null itself.
   */
  public GalleryMoleculeViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView image0,
      @NonNull FrameLayout image0Group, @NonNull ImageView image0Info,
      @NonNull LinearLayout image0Text, @NonNull FontChangableTextView image0TextSubtitle,
      @NonNull FontChangableTextView image0TextTitle, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ImageView image3, @NonNull FrameLayout image3ShadowLayout,
      @NonNull LinearLayout previewImagesLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.image0 = image0;
    this.image0Group = image0Group;
    this.image0Info = image0Info;
    this.image0Text = image0Text;
    this.image0TextSubtitle = image0TextSubtitle;
    this.image0TextTitle = image0TextTitle;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image3ShadowLayout = image3ShadowLayout;
    this.previewImagesLayout = previewImagesLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryMoleculeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryMoleculeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params for that parent
    // type; attaching is left to the explicit addView below, so the root is added to the parent at
    // most once.
    View root = inflater.inflate(R.layout.gallery_molecule_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryMoleculeViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order and the first null stops the search, so only one id is ever
      // reported. For example, if both image2 and text are absent, id still holds R.id.image2 when
      // the break happens, and image2 is the view named.
      id = R.id.image0;
      ImageView image0 = ViewBindings.findChildViewById(rootView, id);
      if (image0 == null) {
        break missingId;
      }

      id = R.id.image0_group;
      FrameLayout image0Group = ViewBindings.findChildViewById(rootView, id);
      if (image0Group == null) {
        break missingId;
      }

      id = R.id.image0_info;
      ImageView image0Info = ViewBindings.findChildViewById(rootView, id);
      if (image0Info == null) {
        break missingId;
      }

      id = R.id.image0_text;
      LinearLayout image0Text = ViewBindings.findChildViewById(rootView, id);
      if (image0Text == null) {
        break missingId;
      }

      id = R.id.image0_text_subtitle;
      FontChangableTextView image0TextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (image0TextSubtitle == null) {
        break missingId;
      }

      id = R.id.image0_text_title;
      FontChangableTextView image0TextTitle = ViewBindings.findChildViewById(rootView, id);
      if (image0TextTitle == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image3_shadow_layout;
      FrameLayout image3ShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (image3ShadowLayout == null) {
        break missingId;
      }

      id = R.id.preview_images_layout;
      LinearLayout previewImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewImagesLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException rather than the missing-view exception below.
      return new GalleryMoleculeViewBinding((LinearLayout) rootView, image0, image0Group, image0Info,
          image0Text, image0TextSubtitle, image0TextTitle, image1, image2, image3,
          image3ShadowLayout, previewImagesLayout, text);
    }
    // Reached only through a break, when id holds the lookup that failed; getResourceName gives
    // the full package:type/entry name, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
