/*
 * Binds the item_molecule_banner layout: a RelativeLayout root and six required descendants of
 * mixed view types, including a ConstraintLayout, a LinearLayout, text views and image views. bind
 * resolves them one after another in the fixed order of the statements below. The first one
 * findChildViewById cannot locate stops the search, and its id is turned into a resource name for
 * the exception message. The constructor is called only when all six are found, so every public
 * field of a binding from bind or inflate is non-null.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bannerImageInfoGroup;

  @NonNull
  public final LinearLayout bannerImageText;

  @NonNull
  public final TextView bannerImageTextSubtitle;

  @NonNull
  public final ImageView bannerInfo;

  @NonNull
  public final ImageView bannerMoleculeImage;

  @NonNull
  public final TextView bannerMoleculeText;

  public ItemMoleculeBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bannerImageInfoGroup, @NonNull LinearLayout bannerImageText,
      @NonNull TextView bannerImageTextSubtitle, @NonNull ImageView bannerInfo,
      @NonNull ImageView bannerMoleculeImage, @NonNull TextView bannerMoleculeText) {
    this.rootView = rootView;
    this.bannerImageInfoGroup = bannerImageInfoGroup;
    this.bannerImageText = bannerImageText;
    this.bannerImageTextSubtitle = bannerImageTextSubtitle;
    this.bannerInfo = bannerInfo;
    this.bannerMoleculeImage = bannerMoleculeImage;
    this.bannerMoleculeText = bannerMoleculeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout parameters
    // from it without adding the view. Adding is done explicitly below, and only when requested.
    View root = inflater.inflate(R.layout.item_molecule_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block jumps straight to the throw below with id still set to
    // the view that failed. For example, if banner_image_text were absent, the message would name
    // banner_image_text even though banner_image_info_group was found first.
    missingId: {
      id = R.id.banner_image_info_group;
      ConstraintLayout bannerImageInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageInfoGroup == null) {
        break missingId;
      }

      id = R.id.banner_image_text;
      LinearLayout bannerImageText = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageText == null) {
        break missingId;
      }

      id = R.id.banner_image_text_subtitle;
      TextView bannerImageTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageTextSubtitle == null) {
        break missingId;
      }

      id = R.id.banner_info;
      ImageView bannerInfo = ViewBindings.findChildViewById(rootView, id);
      if (bannerInfo == null) {
        break missingId;
      }

      id = R.id.banner_molecule_image;
      ImageView bannerMoleculeImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMoleculeImage == null) {
        break missingId;
      }

      id = R.id.banner_molecule_text;
      TextView bannerMoleculeText = ViewBindings.findChildViewById(rootView, id);
      if (bannerMoleculeText == null) {
        break missingId;
      }

      return new ItemMoleculeBannerBinding((RelativeLayout) rootView, bannerImageInfoGroup,
          bannerImageText, bannerImageTextSubtitle, bannerInfo, bannerMoleculeImage,
          bannerMoleculeText);
    }
    // Only the first missing view is reported, because any later ones in the order are never
    // checked. Fixing one layout error may therefore reveal the next one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
